package com.fenrivex.bamai.ui.calendar;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.fenrivex.bamai.ui.home.components.PulseRecord;

import java.io.Serializable;
import java.time.LocalDate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Callback carrying a date or pulse record; its body is chosen by variant.
public final class CalendarPayloadDispatch implements Function0 {
    public final Object context;
    /**
     * Variant 0 needs a LocalDate payload and a MutableState context. Any other value needs a
     * PulseRecord and an Android Context. A mismatch throws ClassCastException only when invoked.
     */
    public final Serializable payload;
    public final int variant;

    /**
     * The payload comes first and the context second, the opposite of the field order.
     */
    public CalendarPayloadDispatch(Serializable serializable, Object obj, int i) {
        this.variant = i;
        this.payload = serializable;
        this.context = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object objSelectDate;
        switch (this.variant) {
            case 0:
                CalendarScreenContent.selectDate((MutableState) this.context, (LocalDate) this.payload);
                objSelectDate = Unit.INSTANCE;
                break;
            default:
                RecordListItem.openPulseDetail((Context) this.context, (PulseRecord) this.payload);
                objSelectDate = Unit.INSTANCE;
                break;
        }
        return objSelectDate;
    }
}

/*
 * Defers either a date selection or the opening of a pulse record's detail until the callback
 * runs, returning Unit.INSTANCE.
 */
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
    /**
     * Typed as Object because its real type depends on variant: a MutableState for 0, an Android
     * Context for any other value; a mismatch throws ClassCastException only on invoke.
     */
    public final Object context;
    /**
     * Must be a LocalDate for variant 0 and a PulseRecord otherwise.
     */
    public final Serializable payload;
    public final int variant;

    public CalendarPayloadDispatch(Serializable payload, Object context, int variant) {
        this.variant = variant;
        this.payload = payload;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object result;
        switch (this.variant) {
            case 0:
                CalendarScreenContent.selectDate((MutableState) this.context, (LocalDate) this.payload);
                result = Unit.INSTANCE;
                break;
            default:
                RecordListItem.openPulseDetail((Context) this.context, (PulseRecord) this.payload);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}

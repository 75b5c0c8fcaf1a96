/*
 * Turns a date argument into an update of one shared MutableState, either for a clicked day or for
 * a month change, returning Unit.INSTANCE.
 */
package com.fenrivex.bamai.ui.calendar;

import androidx.compose.runtime.MutableState;

import java.time.LocalDate;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Date callback on a state holder whose body is chosen by variant.
public final class CalendarStateDispatch1 implements Function1 {
    public final MutableState state;
    public final int variant;

    public CalendarStateDispatch1(int variant, MutableState state) {
        this.variant = variant;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object date) {
        Object result;
        switch (this.variant) {
            case 0:
                CalendarScreenContent.onDateClicked(this.state, (LocalDate) date);
                result = Unit.INSTANCE;
                break;
            default:
                CalendarScreenContent.changeMonth(this.state, (LocalDate) date);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}

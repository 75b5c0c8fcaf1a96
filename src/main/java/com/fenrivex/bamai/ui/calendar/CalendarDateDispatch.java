/*
 * Captures a month-change callback and a reference date so a UI element can trigger navigation
 * with a no-argument call that always returns Unit.INSTANCE.
 */
package com.fenrivex.bamai.ui.calendar;

import java.time.LocalDate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Month navigation callback whose body is chosen by variant.
public final class CalendarDateDispatch implements Function0 {
    public final Function1 callback;
    public final LocalDate date;
    public final int variant;

    public CalendarDateDispatch(Function1 callback, LocalDate date, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.date = date;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object result;
        // Variant 0 calls notifyNextMonth; any other value, not only 1, calls notifyPreviousMonth,
        // both with the same stored callback and date.
        switch (this.variant) {
            case 0:
                CalendarScreenKt.notifyNextMonth(this.callback, this.date);
                result = Unit.INSTANCE;
                break;
            default:
                CalendarScreenKt.notifyPreviousMonth(this.callback, this.date);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}

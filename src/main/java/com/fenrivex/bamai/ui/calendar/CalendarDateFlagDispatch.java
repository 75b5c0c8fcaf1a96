/*
 * Binds a day-click handler to a date, a callback and a boolean so a calendar cell can fire it
 * with no arguments; the variant picks the weekly or monthly click path and the call returns
 * Unit.INSTANCE.
 */
package com.fenrivex.bamai.ui.calendar;

import java.time.LocalDate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Day click callback whose body is chosen by variant.
public final class CalendarDateFlagDispatch implements Function0 {
    public final Function1 callback;
    public final LocalDate date;
    public final boolean flag;
    public final int variant;

    /**
     * The flag comes first here and is also forwarded first to both click functions, followed by
     * callback and date.
     */
    public CalendarDateFlagDispatch(boolean flag, Function1 callback, LocalDate date, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.callback = callback;
        this.date = date;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object result;
        switch (this.variant) {
            case 0:
                CalendarScreenKt.weeklyDayClick(this.flag, this.callback, this.date);
                result = Unit.INSTANCE;
                break;
            default:
                CalendarScreenKt.monthDayClick(this.flag, this.callback, this.date);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}

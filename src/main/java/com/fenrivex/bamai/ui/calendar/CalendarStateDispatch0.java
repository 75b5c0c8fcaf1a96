/*
 * Turns three actions on one shared MutableState into no-argument callbacks: showing the calendar
 * dialog, hiding it, or loading pulse records.
 */
package com.fenrivex.bamai.ui.calendar;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// No-argument callback on a state holder whose body is chosen by variant.
public final class CalendarStateDispatch0 implements Function0 {
    public final MutableState state;
    public final int variant;

    public CalendarStateDispatch0(int variant, MutableState state) {
        this.variant = variant;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object result;
        switch (this.variant) {
            case 0:
                CalendarScreenContent.showCalendarDialog(this.state);
                result = Unit.INSTANCE;
                break;
            case 1:
                CalendarScreenContent.hideCalendarDialog(this.state);
                result = Unit.INSTANCE;
                break;
            default:
                // Any variant other than 0 or 1 lands here, and unlike the dialog branches this
                // returns loadPulseRecords' own result instead of Unit.INSTANCE, so callers must
                // not assume Unit.
                result = CalendarScreenKt.loadPulseRecords(this.state);
                break;
        }
        return result;
    }
}

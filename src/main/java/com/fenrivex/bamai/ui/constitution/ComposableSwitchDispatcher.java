/*
 * Replays one of three composable calls from stored arguments when given a Composer and a changed
 * mask. Variant 0 draws NursingTabSelector with an int and a Function1. Variant 1 draws AgePicker
 * and any other variant draws GuideScreen, each with only a callback. The callback field is typed
 * as the general Function and is cast in each branch to Function1 or Function0.
 */
package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.fenrivex.bamai.ui.guide.AgePickerKt;
import com.fenrivex.bamai.ui.guide.GuideScreenKt;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableSwitchDispatcher implements Function2 {
    public final int variant;
    /**
     * For variant 0 this is the index passed to NursingTabSelector; for the other variants it is
     * the changed mask, which gets its lowest bit set.
     */
    public final int value;
    public final Function callback;
    /**
     * For variant 0 this is the changed mask; for the other variants it is passed unchanged as the
     * last argument of AgePicker or GuideScreen.
     */
    public final int changed;

    public ComposableSwitchDispatcher(int value, int changed, Function1 callback) {
        variant = 0;
        this.value = value;
        this.callback = callback;
        this.changed = changed;
    }

    /**
     * Variant 1 needs a Function1 callback and variant 2 or higher needs a Function0, to match the
     * casts in invoke.
     */
    public ComposableSwitchDispatcher(Function callback, int value, int changed, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.value = value;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    Function1 function = (Function1) this.callback;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    NursingPlanCardKt.NursingTabSelector(value, function, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Function1 function = (Function1) this.callback;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    AgePickerKt.AgePicker(function, composer, RecomposeScopeImplKt.updateChangedFlags(value | 1), changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Function0 function = (Function0) this.callback;
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    GuideScreenKt.GuideScreen(function, composer, RecomposeScopeImplKt.updateChangedFlags(value | 1), changed);
                    return Unit.INSTANCE;
                }
        }
    }
}

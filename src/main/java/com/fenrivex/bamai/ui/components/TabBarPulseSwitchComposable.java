/*
 * Replays one of two composable calls as a function of a Composer and a changed mask. Variant 0,
 * set by the first constructor, draws TabItem from an index, a boolean flag, a Function0 action
 * and a Modifier. Variant 1, set by the second constructor, draws PulseDetailCell from an index,
 * two strings and a flag. The generic first and second fields hold different types in each
 * variant, so each constructor pins the variant that matches what it stored.
 */
package com.fenrivex.bamai.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.fenrivex.bamai.ui.measure.PulseDetailActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TabBarPulseSwitchComposable implements Function2 {
    public final int variant;
    public final int index;
    public final boolean flag;
    /**
     * A Function0 for variant 0 and the first String for variant 1; invoke casts it to match.
     */
    public final Object first;
    /**
     * A Modifier for variant 0 and the second String for variant 1.
     */
    public final Object second;
    public final int changed;
    public final int defaults;

    /**
     * The Modifier comes before the Function0 in this argument list, the reverse of their order in
     * the TabItem call.
     */
    public TabBarPulseSwitchComposable(int index, int changed, int defaults, Modifier second, Function0 first, boolean flag) {
        variant = 0;
        this.index = index;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.defaults = defaults;
    }

    public TabBarPulseSwitchComposable(String first, int index, String second, int changed, int defaults, boolean flag) {
        variant = 1;
        this.index = index;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0:
                {
                    Function0 function = (Function0) this.first;
                    Modifier modifier = (Modifier) this.second;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // Ignores the value of changedArg and sets the lowest bit of the stored mask
                    // instead, so a stored 4 is passed as updateChangedFlags(5).
                    BamaiTabBarKt.TabItem(index, flag, function, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            default:
                {
                    String firstText = (String) this.first;
                    String secondText = (String) this.second;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    PulseDetailActivityKt.PulseDetailCell(index, firstText, secondText, flag, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
        }
    }
}

/*
 * Holds the arguments of one of three composable calls so they can be replayed as a two-argument
 * function that takes a Composer and a changed mask. The variant chooses the target: 0 draws
 * BamaiTabBar, 1 draws SubscribeButton, and any other value draws InspectionListScreen. The first
 * constructor fixes variant 2 and stores a Function0 in target. The second stores a Modifier there
 * and takes the variant from the caller. Each invoke reuses the stored changed mask with its
 * lowest bit set, not the changedArg passed in.
 */
package com.fenrivex.bamai.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.fenrivex.bamai.ui.inspection.InspectionListScreenKt;
import com.fenrivex.bamai.ui.subscribe.SubscribeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenSwitchComposable implements Function2 {
    public final int variant;
    public final int index;
    /**
     * Holds a Modifier for variants 0 and 1 and a Function0 for the default branch, and the cast
     * in invoke depends on this pairing.
     */
    public final Object target;
    public final Function1 callback;
    public final int changed;
    public final int defaults;

    public ScreenSwitchComposable(int index, Function0 target, Function1 callback, int changed, int defaults) {
        variant = 2;
        this.index = index;
        this.target = target;
        this.callback = callback;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Callers must pass variant 0 or 1 here, because any other value reaches the default branch,
     * which casts the stored Modifier to Function0.
     */
    public ScreenSwitchComposable(int index, Function1 callback, Modifier modifier, int changed, int defaults, int variant) {
        this.variant = variant;
        this.index = index;
        this.callback = callback;
        this.target = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0:
                {
                    Modifier modifier = (Modifier) this.target;
                    Composer composer = (Composer) composerArg;
                    // changedArg must be a non-null Integer, or unboxing throws NullPointerException.
                    int intValue = (Integer) changedArg;
                    // changed | 1 sets the lowest bit of the stored mask before it goes through
                    // updateChangedFlags; for example 6 becomes 7, and 7 stays 7.
                    BamaiTabBarKt.BamaiTabBar(index, callback, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Modifier modifier = (Modifier) this.target;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    SubscribeScreenKt.SubscribeButton(index, callback, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Function0 function = (Function0) this.target;
                    Composer composer = (Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    InspectionListScreenKt.InspectionListScreen(index, function, callback, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                    return Unit.INSTANCE;
                }
        }
    }
}

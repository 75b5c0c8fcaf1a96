/*
 * Binds an index to one of two targets so it can run as a no-argument action. The first
 * constructor pins variant 0 and stores a MutableState, which selectRecipeTab receives with the
 * index. The second pins variant 1 and stores a Function1, which nursingTabClick receives with the
 * index. Pairing each constructor with its own variant keeps the cast in invoke matched to the
 * stored type.
 */
package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class DietStateCallable implements Function0 {
    public final int variant;
    public final int index;
    public final Object target;

    public DietStateCallable(int index, MutableState target) {
        variant = 0;
        this.index = index;
        this.target = target;
    }

    public DietStateCallable(Function1 target, int index) {
        variant = 1;
        this.target = target;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    MutableState state = (MutableState) this.target;
                    DietCardContentKt.selectRecipeTab(index, state);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Function1 onSelected = (Function1) this.target;
                    NursingPlanCardKt.nursingTabClick(index, onSelected);
                    return Unit.INSTANCE;
                }
        }
    }
}

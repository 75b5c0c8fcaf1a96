/*
 * Binds a target object and a MutableState so one of two helpers can run as a no-argument action.
 * Variant 0 treats target as ConstitutionData and calls openSheetIfRecipes. Any other value treats
 * it as a Context and calls DietWellnessSheetContent.openMedicalReferences. Both branches return
 * Unit.
 */
package com.fenrivex.bamai.ui.constitution;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class StateContextCallable implements Function0 {
    public final int variant;
    public final Object target;
    public final MutableState state;

    public StateContextCallable(Object target, MutableState state, int variant) {
        this.variant = variant;
        this.target = target;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                DietWellnessCardColumnContentKt.openSheetIfRecipes((ConstitutionData) target, state);
                return Unit.INSTANCE;
            default:
                DietWellnessSheetContent.openMedicalReferences((Context) target, state);
                return Unit.INSTANCE;
        }
    }
}

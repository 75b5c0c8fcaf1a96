package com.fenrivex.bamai.ui.constitution;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Variant 0 needs the target to be a ConstitutionData, and any other value needs a Context. The
 * cast runs only when invoked.
 */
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
                return DietWellnessCardKt$DietWellnessCard$1$1$1.invoke$lambda$3$lambda$2$lambda$1$lambda$0((ConstitutionData) target, state);
            default:
                return DietWellnessCardKt$DietWellnessCard$1$1$3.invoke$lambda$10$lambda$0$lambda$1((Context) target, state);
        }
    }
}

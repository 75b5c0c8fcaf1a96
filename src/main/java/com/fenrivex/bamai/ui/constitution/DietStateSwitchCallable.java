package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Each variant runs a different handler on the same MutableState. Values 0 to 5 are explicit, and
 * any other value falls to the last ConstitutionScreen handler, so unknown values never throw.
 */
public final class DietStateSwitchCallable implements Function0 {
    public final int variant;
    public final MutableState state;

    public DietStateSwitchCallable(int variant, MutableState state) {
        this.variant = variant;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return ConstitutionScreenKt$ConstitutionScreen$5$1$1$2$1$7.invoke$lambda$1$lambda$0(state);
            case 1:
                return ConstitutionScreenKt$ConstitutionScreen$5$1$1$2$1$7.invoke$lambda$3$lambda$2(state);
            case 2:
                return DietWellnessCardKt$DietWellnessCard$1.invoke$lambda$3$lambda$0$lambda$2(state);
            case 3:
                return DietWellnessCardKt$DietWellnessCard$1$1$1.invoke$lambda$1$lambda$0$lambda$0(state);
            case 4:
                return DietWellnessCardKt$DietWellnessCard$1$1$3.invoke$lambda$10$lambda$0$lambda$0(state);
            case 5:
                return ConstitutionScreenKt.ConstitutionScreen$lambda$79$lambda$78$lambda$2(state);
            default:
                return ConstitutionScreenKt.ConstitutionScreen$lambda$79$lambda$78$lambda$4(state);
        }
    }
}

/*
 * Replays one of four composables that take only a ConstitutionData, a Composer and a changed
 * mask. Variant 0 draws VipDietContent, 1 VipDiseaseContent, 2 VipNursingContent, and any other
 * value SleepTimeSection. The Composer cast and the Integer unboxing happen before the switch, so
 * a bad argument fails whichever variant is set.
 */
package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ConstitutionCardSwitchComposable implements Function2 {
    public final int variant;
    public final ConstitutionData data;
    public final int changed;

    public ConstitutionCardSwitchComposable(ConstitutionData data, int changed, int variant) {
        this.variant = variant;
        this.data = data;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        Composer composer = (Composer) o;
        int intValue = (Integer) o1;
        switch (variant) {
            case 0:
                // The mask gets its lowest bit set with no updateChangedFlags step; for example 8
                // becomes 9.
                DietWellnessCardKt.VipDietContent(data, composer, changed | 1);
                return Unit.INSTANCE;
            case 1:
                DiseaseRiskCardKt.VipDiseaseContent(data, composer, changed | 1);
                return Unit.INSTANCE;
            case 2:
                NursingPlanCardKt.VipNursingContent(data, composer, changed | 1);
                return Unit.INSTANCE;
            default:
                TodayWellnessCardKt.SleepTimeSection(data, composer, changed | 1);
                return Unit.INSTANCE;
        }
    }
}

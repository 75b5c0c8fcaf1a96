/*
 * Replays one of seven card composables that all take the same ConstitutionData, Modifier, changed
 * mask and defaults mask. Variant 0 draws LockedContent, 1 VipContent, 2 ConstitutionInfoCard, 3
 * ConstitutionRadarHeader, 4 DiseaseRiskCard, 5 NursingPlanCard, and any other value
 * TodayWellnessCard. Because every branch shares one signature, a single class with stored fields
 * covers all of them, and the Composer arrives as the first argument of invoke.
 */
package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ConstitutionCardComposable implements Function2 {
    public final int variant;
    public final ConstitutionData data;
    public final Modifier modifier;
    /**
     * Stored changed mask. Invoke sets its lowest bit and passes it straight to the card without
     * updateChangedFlags, so 0 becomes 1 and 2 becomes 3.
     */
    public final int changed;
    /**
     * Forwarded unchanged to whichever composable the variant chooses.
     */
    public final int defaults;

    public ConstitutionCardComposable(ConstitutionData data, Modifier modifier, int changed, int defaults, int variant) {
        this.variant = variant;
        this.data = data;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    ConstitutionInfoCardKt.LockedContent(data, modifier, composer, changed | 1, defaults);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    ConstitutionInfoCardKt.VipContent(data, modifier, composer, changed | 1, defaults);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    ConstitutionInfoCardKt.ConstitutionInfoCard(data, modifier, composer, changed | 1, defaults);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    ConstitutionRadarHeaderKt.ConstitutionRadarHeader(data, modifier, composer, changed | 1, defaults);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    DiseaseRiskCardKt.DiseaseRiskCard(data, modifier, composer, changed | 1, defaults);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    NursingPlanCardKt.NursingPlanCard(data, modifier, composer, changed | 1, defaults);
                    return Unit.INSTANCE;
                }
            // Any variant outside 0 to 5, negative ones included, ends up here.
            default:
                {
                    Composer composer = (Composer) o;
                    int intValue = (Integer) o1;
                    TodayWellnessCardKt.TodayWellnessCard(data, modifier, composer, changed | 1, defaults);
                    return Unit.INSTANCE;
                }
        }
    }
}

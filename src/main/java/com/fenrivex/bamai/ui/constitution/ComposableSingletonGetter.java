package com.fenrivex.bamai.ui.constitution;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Captures nothing but the variant, so instances with the same variant behave alike. Variants 0 to
 * 8 each pick one target. Nine and any larger or negative value fall through to the last one.
 */
public final class ComposableSingletonGetter implements Function0 {
    public final int variant;

    public ComposableSingletonGetter(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                DietWellnessCardKt.previewClick();
                return Unit.INSTANCE;
            case 1:
                DietWellnessCardKt.previewClick();
                return Unit.INSTANCE;
            case 2:
                DietWellnessCardKt.previewClick();
                return Unit.INSTANCE;
            case 3:
                DietWellnessCardKt.previewClick();
                return Unit.INSTANCE;
            case 4:
                DietWellnessCardKt.previewClick();
                return Unit.INSTANCE;
            case 5:
                DietWellnessCardKt.previewClick();
                return Unit.INSTANCE;
            case 6:
                DietWellnessCardKt.previewClick();
                return Unit.INSTANCE;
            case 7:
                return ConstitutionScreenKt.hasEnoughPulseRecords();
            case 8:
                return ConstitutionScreenKt.getAllPulseRecords();
            default:
                return ConstitutionScreenKt.hasEnoughPulseRecords();
        }
    }
}

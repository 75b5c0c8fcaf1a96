/*
 * Supplies a value on demand by delegating to one of ten static helpers chosen by variant. Values
 * 0 to 8 each name one helper, and any other value uses the ConstitutionScreen helper in the
 * default branch. The helpers come from AboutConstitutionCard, DietWellnessCard and
 * ConstitutionScreen code, and whatever they return is passed back unchanged as the result of
 * invoke.
 */
package com.fenrivex.bamai.ui.constitution;

import kotlin.jvm.functions.Function0;

public final class ComposableSingletonGetter implements Function0 {
    public final int variant;

    public ComposableSingletonGetter(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Nothing is cached, so each call runs the chosen helper again.
        switch (variant) {
            case 0:
                return ComposableSingletons$AboutConstitutionCardKt$1.lambda1$lambda0$lambda$0$lambda$18();
            case 1:
                return ComposableSingletons$AboutConstitutionCardKt$1.lambda1$lambda0$lambda$0$lambda$17();
            case 2:
                return ComposableSingletons$AboutConstitutionCardKt$2.lambda3$lambda2$lambda$0$lambda$22();
            case 3:
                return ComposableSingletons$AboutConstitutionCardKt$2.lambda3$lambda2$lambda$0$lambda$23();
            case 4:
                return ComposableSingletons$DietWellnessCardKt$4.lambda1$lambda0$lambda$4$lambda$3();
            case 5:
                return ComposableSingletons$DietWellnessCardKt$5.lambda2$lambda1$lambda$0$lambda$7();
            case 6:
                return ComposableSingletons$DietWellnessCardKt$6.lambda3$lambda2$lambda$0$lambda$10();
            case 7:
                return ConstitutionScreenKt$ConstitutionScreen$5$1$1$2$1$4.invoke$lambda$0();
            case 8:
                return ConstitutionScreenKt.getAllPulseRecords$lambda$100$lambda$96();
            default:
                return ConstitutionScreenKt.ConstitutionScreen$lambda$79$lambda$77();
        }
    }
}

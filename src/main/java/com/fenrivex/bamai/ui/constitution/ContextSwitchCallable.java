package com.fenrivex.bamai.ui.constitution;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Nine actions that take a Context, spread over several cards. Values 0 to 7 pick by position, and
 * any other value runs the TodayWellnessCard action. The Context stays referenced for as long as
 * this instance does.
 */
public final class ContextSwitchCallable implements Function0 {
    public final int variant;
    public final Context context;

    public ContextSwitchCallable(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return ConstitutionScreenKt$ConstitutionScreen$5$1$1$2$1$8.invoke$lambda$0(context);
            case 1:
                return AboutConstitutionCardKt.AboutConstitutionCard$lambda$21$lambda$20$lambda$19(context);
            case 2:
                return ConstitutionInfoCardKt.VipContent$lambda$8$lambda$7(context);
            case 3:
                return ConstitutionScreenKt.ConstitutionScreen$lambda$79$lambda$78$lambda$6(context);
            case 4:
                return ConstitutionScreenKt.ConstitutionScreen$lambda$79$lambda$78$lambda$8(context);
            case 5:
                return DietWellnessCardKt.DietWellnessCard$lambda$6$lambda$5$lambda$4(context);
            case 6:
                return DiseaseRiskCardKt.DiseaseRiskCard$lambda$2$lambda$0(context);
            case 7:
                return NursingPlanCardKt.LockedContent$lambda$19(context);
            default:
                return TodayWellnessCardKt.TodayWellnessCard$lambda$6(context);
        }
    }
}

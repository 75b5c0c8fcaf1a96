package com.fenrivex.bamai.ui.constitution;

import com.fenrivex.bamai.data.UserManager;

import kotlin.jvm.functions.Function0;

/**
 * Variants 0 to 4 need the target to be a Function0, and any other value casts it to UserManager.
 * The cast runs only on invoke, so a mismatched target fails when clicked, not when built.
 */
public final class ConstitutionCallbackSwitch implements Function0 {
    public final int variant;
    public final Object target;

    public ConstitutionCallbackSwitch(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return AboutConstitutionCardKt$AboutConstitutionCard$1$1$1.invokeWhatClick$lambda$0((Function0) target);
            case 1:
                return AboutConstitutionCardKt$AboutConstitutionCard$1$1$1.invokeWhyClick$lambda$1((Function0) target);
            case 2:
                return AboutConstitutionCardKt.invokeWhatClick$lambda$0((Function0) target);
            case 3:
                return AboutConstitutionCardKt.invokeWhyClick$lambda$1((Function0) target);
            case 4:
                return AboutConstitutionCardKt.invokeClickableSection$lambda$0((Function0) target);
            default:
                return ConstitutionScreenKt.isVipUser$lambda$22((UserManager) target);
        }
    }
}

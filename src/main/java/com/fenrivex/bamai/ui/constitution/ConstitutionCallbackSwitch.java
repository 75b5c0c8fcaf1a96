/*
 * Runs one stored action chosen by variant. Variants 0 to 4 treat target as a Function0 and hand
 * it to an AboutConstitutionCardKt click helper, returning Unit. Any other variant treats target
 * as a UserManager and returns whatever isVipUser gives.
 */
package com.fenrivex.bamai.ui.constitution;

import com.fenrivex.bamai.data.UserManager;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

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
                AboutConstitutionCardKt.invokeWhatClick((Function0) target);
                return Unit.INSTANCE;
            case 1:
                AboutConstitutionCardKt.invokeWhyClick((Function0) target);
                return Unit.INSTANCE;
            case 2:
                AboutConstitutionCardKt.invokeWhatClick((Function0) target);
                return Unit.INSTANCE;
            case 3:
                AboutConstitutionCardKt.invokeWhyClick((Function0) target);
                return Unit.INSTANCE;
            case 4:
                AboutConstitutionCardKt.invokeClickableSection((Function0) target);
                return Unit.INSTANCE;
            // This branch returns the helper's result instead of Unit, so the same class serves as
            // both an action and a value getter.
            default:
                return ConstitutionScreenKt.isVipUser((UserManager) target);
        }
    }
}

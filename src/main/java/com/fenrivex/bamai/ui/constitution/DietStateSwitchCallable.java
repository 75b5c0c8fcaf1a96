/*
 * Binds a MutableState to one of several show or hide helpers so it can run as a no-argument
 * action. Variants 0 and 1 call ConstitutionScreenKt.hideDialog, and 2 and 4 call the hideSheet of
 * two different diet wellness classes. Variant 3 calls openSheet, and 5 and any other value call
 * showDialog.
 */
package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DietStateSwitchCallable implements Function0 {
    public final int variant;
    /**
     * The only data the helpers receive; the same object goes to whichever helper runs.
     */
    public final MutableState state;

    public DietStateSwitchCallable(int variant, MutableState state) {
        this.variant = variant;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                ConstitutionScreenKt.hideDialog(state);
                return Unit.INSTANCE;
            case 1:
                ConstitutionScreenKt.hideDialog(state);
                return Unit.INSTANCE;
            case 2:
                DietWellnessCardColumn.hideSheet(state);
                return Unit.INSTANCE;
            case 3:
                DietWellnessCardColumnContentKt.openSheet(state);
                return Unit.INSTANCE;
            case 4:
                DietWellnessSheetContent.hideSheet(state);
                return Unit.INSTANCE;
            case 5:
                ConstitutionScreenKt.showDialog(state);
                return Unit.INSTANCE;
            default:
                ConstitutionScreenKt.showDialog(state);
                return Unit.INSTANCE;
        }
    }
}

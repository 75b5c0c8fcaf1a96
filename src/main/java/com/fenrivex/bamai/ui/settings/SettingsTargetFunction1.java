/*
 * One-argument callback whose captured target is either the feedback view model, which receives a
 * result object, or a Context used to show a toast with the given String.
 */
package com.fenrivex.bamai.ui.settings;

import kotlin.Unit;
import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class SettingsTargetFunction1 implements Function1 {

    // Selects which lambda body this instance runs.
    public final int id;
    public final Object target;

    public SettingsTargetFunction1(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The target must match the id: an IssueFeedbackViewModel for 0 and a Context otherwise.
        switch (this.id) {
            case 0:
                ((IssueFeedbackViewModel) this.target).onResult(obj);
                return Unit.INSTANCE;
            default:
                SettingsScreenKt.showToast((Context) this.target, (String) obj);
                return Unit.INSTANCE;
        }
    }
}

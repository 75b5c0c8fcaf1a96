/*
 * Binds the About screen's back, privacy policy and user agreement buttons to methods on the
 * captured AboutAppActivity, with the id picking the method.
 */
package com.fenrivex.bamai.ui.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AboutAppActionFunction implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;
    public final AboutAppActivity activity;

    public AboutAppActionFunction(AboutAppActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids other than 0 and 1 fall to the user agreement handler; the method results are
        // discarded and Unit is returned.
        switch (this.id) {
            case 0:
                this.activity.onBackClick();
                return Unit.INSTANCE;
            case 1:
                this.activity.onPrivacyPolicyClick();
                return Unit.INSTANCE;
            default:
                this.activity.onUserAgreementClick();
                return Unit.INSTANCE;
        }
    }
}

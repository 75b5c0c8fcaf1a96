/*
 * Holds no captured state, only an id, so each instance is a fixed no-argument action for the
 * login screen or the privacy dialog.
 */
package com.fenrivex.bamai.ui.privacy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyDialogProvider implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;

    public PrivacyDialogProvider(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 to 2 map to login, user agreement and privacy policy clicks, and every other id
        // dismisses the privacy dialog; each branch returns Unit.
        switch (this.id) {
            case 0:
                LoginScreenKt.onLoginClick();
                return Unit.INSTANCE;
            case 1:
                LoginScreenKt.onUserAgreementClick();
                return Unit.INSTANCE;
            case 2:
                LoginScreenKt.onPrivacyPolicyClick();
                return Unit.INSTANCE;
            default:
                LoginActivity.onPrivacyDialogDismiss();
                return Unit.INSTANCE;
        }
    }
}

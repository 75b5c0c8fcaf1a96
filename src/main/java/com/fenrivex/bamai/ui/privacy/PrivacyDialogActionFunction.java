/*
 * Wraps a caller's Function0 so the privacy dialog and login text links can route it through a
 * handler chosen by id. Dismiss, agree and disagree go to dialog handlers, and ids 3 and above go
 * to text-link handlers.
 */
package com.fenrivex.bamai.ui.privacy;

import kotlin.jvm.functions.Function0;

public final class PrivacyDialogActionFunction implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;
    /**
     * Passed unchanged to whichever handler runs, and invoke returns that handler's result rather
     * than Unit.
     */
    public final Function0 callback;

    public PrivacyDialogActionFunction(int id, Function0 callback) {
        this.id = id;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return LoginActivity$PrivacyProtectionDialog$2.onDismissRequest(this.callback);
            case 1:
                return LoginActivity$PrivacyProtectionDialog$4.onAgreeClick(this.callback);
            case 2:
                return LoginActivity$PrivacyProtectionDialog$4.onDisagreeClick(this.callback);
            case 3:
                return LoginScreenKt.onPrivacyPolicyTextClick(this.callback);
            default:
                return LoginScreenKt.onUserAgreementTextClick(this.callback);
        }
    }
}

package com.fenrivex.bamai.ui.privacy;

import kotlin.jvm.functions.Function0;

public final class PrivacyDialogProvider implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;

    public PrivacyDialogProvider(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return ComposableSingletons$LoginScreenKt$1.onLoginClick();
            case 1:
                return ComposableSingletons$LoginScreenKt$1.onUserAgreementClick();
            case 2:
                return ComposableSingletons$LoginScreenKt$1.onPrivacyPolicyClick();
            // Every id above 2, not only 3, reaches the dismiss body, and no branch here uses
            // captured state.
            default:
                return LoginActivity.onPrivacyDialogDismiss();
        }
    }
}

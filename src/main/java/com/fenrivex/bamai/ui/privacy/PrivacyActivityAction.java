/*
 * Packs five login and privacy screen actions into one Function0. invoke() casts the stored target
 * to the type its branch needs and forwards it to a static handler, returning that handler's
 * result.
 */
package com.fenrivex.bamai.ui.privacy;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class PrivacyActivityAction implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;
    /**
     * A LoginActivity for ids 0 to 3 and a MutableState for any other id; a mismatched pairing
     * fails with ClassCastException only when invoked.
     */
    public final Object target;

    public PrivacyActivityAction(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return LoginActivity$onCreate$1$1$1.onBackClick((LoginActivity) this.target);
            case 1:
                return LoginActivity$onCreate$1$1$1.onLoginClick((LoginActivity) this.target);
            case 2:
                return LoginActivity$onCreate$1$1$1.onPrivacyPolicyClick((LoginActivity) this.target);
            case 3:
                return LoginActivity$onCreate$1$1$1.onUserAgreementClick((LoginActivity) this.target);
            default:
                return LoginActivity$onCreate$1$1$1.dismissPrivacyDialog((MutableState) this.target);
        }
    }
}

package com.fenrivex.bamai.ui.privacy;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.jvm.functions.Function1;

/**
 * Any id other than 0 runs the list-content body, so an unexpected id falls through to it rather
 * than failing.
 */
public final class PrivacyDialogFunction implements Function1 {

    // Selects which lambda body this instance runs.
    public final int id;

    public PrivacyDialogFunction(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return ComposableSingletons$LoginScreenKt$1.onCheckedChange((Boolean) obj);
            default:
                return LoginActivity$PrivacyProtectionDialog$4.privacyContent((LazyListScope) obj);
        }
    }
}

/*
 * One Function1 serving two login-screen roles selected by id: a checkbox change handler and the
 * content builder for the privacy dialog's lazy list.
 */
package com.fenrivex.bamai.ui.privacy;

import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PrivacyDialogFunction implements Function1 {

    // Selects which lambda body this instance runs.
    public final int id;

    public PrivacyDialogFunction(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Id 0 expects a Boolean and any other id a LazyListScope; both return Unit.
        switch (this.id) {
            case 0:
                LoginScreenKt.onCheckedChange((Boolean) obj);
                return Unit.INSTANCE;
            default:
                LoginActivity.privacyContent((LazyListScope) obj);
                return Unit.INSTANCE;
        }
    }
}

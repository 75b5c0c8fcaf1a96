/*
 * Text field change handler for the issue feedback form. It passes the caller's new String,
 * together with the captured MutableState, to the content or contact change handler.
 */
package com.fenrivex.bamai.ui.settings;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class SettingsStringStateFunction1 implements Function1 {

    // Selects which lambda body this instance runs.
    public final int id;
    public final MutableState state;

    public SettingsStringStateFunction1(int id, MutableState state) {
        this.id = id;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Id 0 handles the content field and any other id the contact field; a non-String argument
        // fails the cast.
        switch (this.id) {
            case 0:
                IssueFeedbackScreenKt.onContentChange(this.state, (String) obj);
                return Unit.INSTANCE;
            default:
                IssueFeedbackScreenKt.onContactChange(this.state, (String) obj);
                return Unit.INSTANCE;
        }
    }
}

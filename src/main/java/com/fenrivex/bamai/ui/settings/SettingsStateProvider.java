package com.fenrivex.bamai.ui.settings;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SettingsStateProvider implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;
    public final MutableState state;

    public SettingsStateProvider(int id, MutableState state) {
        this.id = id;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                SettingsScreenKt.dismissDialog(this.state);
                return Unit.INSTANCE;
            // Both branches act on the same captured state: the dialog's dismiss request and its
            // cancel button both hide it through dismissDialog.
            default:
                SettingsScreenKt.dismissDialog(this.state);
                return Unit.INSTANCE;
        }
    }
}

package com.fenrivex.bamai.ui.settings;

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
                return SettingsScreenKt$SettingsScreen$7.onDismiss(this.state);
            // Both branches act on the same captured state, and any nonzero id runs dismissDialog
            // instead of the dismiss body.
            default:
                return SettingsScreenKt.dismissDialog(this.state);
        }
    }
}

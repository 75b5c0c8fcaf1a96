/*
 * Back and logout actions keyed by id; each forwards its captured target to a static handler and
 * returns that handler's result.
 */
package com.fenrivex.bamai.ui.settings;

import com.fenrivex.bamai.data.UserManager;

import kotlin.jvm.functions.Function0;

public final class SettingsTargetProvider implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;
    /**
     * An IssueFeedbackActivity for id 0, a SettingActivity for id 1, and a UserManager for any
     * other id, where invoke performs logout.
     */
    public final Object target;

    public SettingsTargetProvider(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return IssueFeedbackActivity$onCreate$1$1$1.onBackClick((IssueFeedbackActivity) this.target);
            case 1:
                return SettingActivity$onCreate$1$1$1.onBackClick((SettingActivity) this.target);
            default:
                return SettingsScreenKt.onLogout((UserManager) this.target);
        }
    }
}

/*
 * No-argument functions with nothing captured, serving two roles chosen by id. Ids 0 to 5 run
 * fixed click or submit handlers, and ids 6 to 11 produce About screen defaults or fresh initial
 * states for the feedback form and the settings dialog.
 */
package com.fenrivex.bamai.ui.settings;

import kotlin.jvm.functions.Function0;

public final class SettingsNoArgProvider implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;

    public SettingsNoArgProvider(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every branch returns its handler's result unchanged, so ids 6 and up yield the created
        // value itself; ids above 11 also create dialog state.
        switch (this.id) {
            case 0:
                return ComposableSingletons$SettingsScreenKt$6.onClick();
            case 1:
                return ComposableSingletons$SettingsScreenKt$7.onClick();
            case 2:
                return ComposableSingletons$VipMemberCardKt$1.onClick();
            case 3:
                return ComposableSingletons$VipMemberCardKt$2.onClick();
            case 4:
                return ComposableSingletons$VipMemberCardKt$3.onClick();
            case 5:
                return IssueFeedbackActivity$onCreate$1$1$1.onFeedbackSubmitted();
            case 6:
                return AboutAppActivityKt.localDarkThemeDefault();
            case 7:
                return AboutAppActivityKt.localIsVipOrTrialDefault();
            case 8:
                return AboutAppActivityKt.gradientBackgroundDefault();
            case 9:
                return IssueFeedbackScreenKt.createContentState();
            case 10:
                return IssueFeedbackScreenKt.createContactState();
            default:
                return SettingsScreenKt.createDialogState();
        }
    }
}

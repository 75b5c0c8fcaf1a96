/*
 * Routes a caller's callback through the About screen's back or close handler, or through the
 * issue feedback screen's back handler, chosen by id.
 */
package com.fenrivex.bamai.ui.settings;

import kotlin.jvm.functions.Function0;

public final class SettingsActionFunction implements Function0 {

    // Selects which lambda body this instance runs.
    public final int id;
    public final Function0 callback;

    public SettingsActionFunction(int id, Function0 callback) {
        this.id = id;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 and 1 belong to the About screen, and every other id goes to the feedback screen's
        // back handler; each returns its handler's result.
        switch (this.id) {
            case 0:
                return AboutAppActivityKt$AboutAppScreen$3$1$1.onBackClick(this.callback);
            case 1:
                return AboutAppActivityKt$AboutAppScreen$3$1$1.onCloseClick(this.callback);
            default:
                return IssueFeedbackScreenKt$IssueFeedbackScreen$3.onBackClick(this.callback);
        }
    }
}

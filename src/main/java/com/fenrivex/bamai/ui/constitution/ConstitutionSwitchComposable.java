/*
 * Adapts three helpers that each take a title, a click action, an int and the Composer call
 * arguments, and returns what the helper returns instead of Unit. Variant 0 goes to an
 * AboutConstitutionCard section, 1 to the settings top title bar, and any other value to a pay
 * option item.
 */
package com.fenrivex.bamai.ui.constitution;

import androidx.compose.runtime.Composer;

import com.fenrivex.bamai.ui.settings.SettingsScreenKt;
import com.fenrivex.bamai.ui.subscribe.PayTypeBottomSheetKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConstitutionSwitchComposable implements Function2 {
    public final int variant;
    public final String title;
    public final Function0 onClick;
    public final int changed;

    public ConstitutionSwitchComposable(String title, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        Composer composer = (Composer) o;
        int intValue = (Integer) o1;
        switch (variant) {
            case 0:
                // Unlike the other composable holders here, this one forwards the unboxed
                // changedArg along with the stored changed value, which keeps its lowest bit as
                // stored.
                return AboutConstitutionCardKt.invokeAboutClickableSection(title, onClick, changed, composer, intValue);
            case 1:
                return SettingsScreenKt.topTitleBarContent(title, onClick, changed, composer, intValue);
            default:
                return PayTypeBottomSheetKt.invokePayOptionItemLambda(title, onClick, changed, composer, intValue);
        }
    }
}

/*
 * Replays one of three composable calls with a stored modifier, two callbacks and two flag words,
 * fitting Compose's (Composer, Int) restart shape. Selector 0 draws the home screen, 1 the privacy
 * agreement text, and any other value the promotion dialog.
 */
package com.fenrivex.bamai.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.fenrivex.bamai.ui.privacy.LoginScreenKt;
import com.fenrivex.bamai.ui.subscribe.XiaohongshuPromotionDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeComposableContent implements Function2 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final Modifier modifier;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int defaultFlags;
    public final int flags;

    /**
     * Fixes selector at 0; its fourth argument becomes flags and its fifth becomes defaultFlags.
     */
    public HomeComposableContent(Modifier modifier, Function0 primaryAction, Function0 secondaryAction, int flags, int defaultFlags) {
        this.selector = 0;
        this.modifier = modifier;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Takes the selector explicitly and stores the fourth argument in flags and the fifth in
     * defaultFlags, so new HomeComposableContent(a, b, m, 6, 0, 1) later calls
     * PrivacyAgreementText with flags 6 and defaults 0.
     */
    public HomeComposableContent(Function0 primaryAction, Function0 secondaryAction, Modifier modifier, int defaultFlags, int flags, int selector) {
        this.selector = selector;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.modifier = modifier;
        this.flags = defaultFlags;
        this.defaultFlags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.selector) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    int intValue = ((Integer) changedArg).intValue();
                    // ORs bit 0 into flags before updateChangedFlags, so flags 6 arrives as
                    // updateChangedFlags(7), while defaultFlags passes through unchanged; the
                    // unboxing above needs changedArg to be a non-null Integer.
                    HomeScreenKt.HomeScreen(modifier, primaryAction, secondaryAction, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), defaultFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    int intValue = ((Integer) changedArg).intValue();
                    LoginScreenKt.PrivacyAgreementText(primaryAction, secondaryAction, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), defaultFlags);
                    return Unit.INSTANCE;
                }
            // Reached by selector 2 and any other value besides 0 and 1.
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int intValue = ((Integer) changedArg).intValue();
                    XiaohongshuPromotionDialogKt.XiaohongshuPromotionDialog(primaryAction, secondaryAction, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), defaultFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}

/*
 * Recomposition callback shaped as a Function2 of Composer and changed flags. It replays either
 * the About screen's app info card or the pay type bottom sheet with the three callbacks captured
 * at first composition.
 */
package com.fenrivex.bamai.ui.settings;

import androidx.compose.runtime.Composer;

import com.fenrivex.bamai.ui.subscribe.PayTypeBottomSheetKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsComposableFunction2 implements Function2 {

    // Selects which lambda body this instance runs.
    public final int id;
    public final Function0 first;
    public final Function0 second;
    public final Function0 third;
    /**
     * Flags from the original call, forwarded unchanged next to the runtime's own changed
     * argument.
     */
    public final int changedFlags;

    public SettingsComposableFunction2(Function0 first, Function0 second, Function0 third, int changedFlags, int id) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument arrives boxed and is unboxed to int; id 0 targets the app info card
        // and any other id the bottom sheet.
        switch (this.id) {
            case 0:
                return AboutAppActivityKt.recomposeAppInfoCard(this.first, this.second, this.third, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            default:
                return PayTypeBottomSheetKt.recomposePayTypeBottomSheet(this.first, this.second, this.third, this.changedFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
        }
    }
}

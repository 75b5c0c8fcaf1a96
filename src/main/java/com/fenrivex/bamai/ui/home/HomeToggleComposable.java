/*
 * Replays one of two button composables with a stored enabled flag, click callback, modifier and
 * flag words, matching Compose's (Composer, Int) restart shape. Selector 0 draws the record-screen
 * delete button, and any other value draws the privacy agree button.
 */
package com.fenrivex.bamai.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.fenrivex.bamai.ui.privacy.LoginScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeToggleComposable implements Function2 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int defaultFlags;
    public final int flags;

    /**
     * The argument order differs from the fields: flags, defaultFlags, selector, modifier,
     * callback, enabled.
     */
    public HomeToggleComposable(int flags, int defaultFlags, int selector, Modifier modifier, Function0 function0, boolean enabled) {
        this.selector = selector;
        this.enabled = enabled;
        this.onClick = function0;
        this.modifier = modifier;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.selector) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    int intValue = ((Integer) changedArg).intValue();
                    // Bit 0 is ORed into flags before updateChangedFlags, so flags 4 arrives as
                    // updateChangedFlags(5); defaultFlags passes through, and changedArg must
                    // unbox as a non-null Integer.
                    MoreRecordScreenKt.DeleteButton(enabled, onClick, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), defaultFlags);
                    return Unit.INSTANCE;
                }
            // Selector 1 and every other nonzero value, negatives included.
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int intValue = ((Integer) changedArg).intValue();
                    LoginScreenKt.PrivacyAgreeButton(enabled, onClick, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1), defaultFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}

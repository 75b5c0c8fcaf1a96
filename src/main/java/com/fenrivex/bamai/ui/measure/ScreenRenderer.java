/*
 * Re-runs one of three screen-level composables with a stored modifier and content lambda: the
 * measure navigation bar for selector 0, the settings screen for 1 and the subscribe navigation
 * bar for any other value. Each branch ORs bit 0 into changedBits before updateChangedFlags,
 * passes changedBits2 unchanged and returns Unit.
 */
package com.fenrivex.bamai.ui.measure;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.fenrivex.bamai.ui.settings.SettingsScreenKt;
import com.fenrivex.bamai.ui.subscribe.SubscribeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenRenderer implements Function2 {
    public final int selector;
    public final Modifier modifier;
    public final Function0 content;
    public final int changedBits;
    public final int changedBits2;

    /**
     * This constructor takes the modifier first and always sets selector 1, so it can only build
     * the settings screen.
     */
    public ScreenRenderer(Modifier modifier, Function0 content, int changedBits, int changedBits2) {
        this.selector = 1;
        this.modifier = modifier;
        this.content = content;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    /**
     * This constructor takes the content lambda first and lets the caller pick the selector;
     * because Modifier and Function0 differ in type, the compiler rejects calls that swap the two.
     */
    public ScreenRenderer(Function0 content, Modifier modifier, int changedBits, int changedBits2, int selector) {
        this.selector = selector;
        this.content = content;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.selector) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                HeartRateMeasureActivityKt.CustomMeasureNavigationBar(this.content, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.changedBits2);
                return Unit.INSTANCE;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                // SettingsScreen takes the modifier before the content lambda, the reverse of the
                // two navigation bars.
                SettingsScreenKt.SettingsScreen(this.modifier, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.changedBits2);
                return Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                SubscribeScreenKt.SubscribeNavigationBar(this.content, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.changedBits2);
                return Unit.INSTANCE;
            }
        }
    }
}

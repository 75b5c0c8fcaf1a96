/*
 * Composable that keeps the system bars in step with the system theme. It obtains a
 * SystemUiController, computes whether the system is in light mode, and remembers a p_2 action
 * built from those two values. That action is handed to SideEffect, which runs it after each
 * applied composition. The function also registers a restart scope so Compose can recompose it on
 * its own.
 */
package app.main;

import androidx.compose.foundation.DarkThemeKt;
import androidx.compose.foundation.text.p_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ScopeUpdateScope;

import com.fenrivex.bamai.ui.settings.SettingsFlagsComposable;
import com.google.accompanist.systemuicontroller.SystemUiController;
import com.google.accompanist.systemuicontroller.SystemUiControllerKt;

import kotlin.jvm.functions.Function0;

public abstract class SystemBarsHelper {
    public static final void TransparentSystemBars(Composer composer, int i) {
        Composer startRestartGroup = composer.startRestartGroup(-1374335830);
        // Unlike the flag tests in MainContentLambda, the body is skipped only when the whole flag
        // value i is 0 and the composer allows skipping.
        if (i != 0 || !startRestartGroup.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1374335830, i, -1, "com.fenrivex.bamai.TransparentSystemBars (MainActivity.kt:182)");
            }
            SystemUiController rememberSystemUiController = SystemUiControllerKt.rememberSystemUiController(null, startRestartGroup, 0, 1);
            // z is true when the system is not in dark theme.
            boolean z = !DarkThemeKt.isSystemInDarkTheme(startRestartGroup, 0);
            Composer composer2 = startRestartGroup;
            composer2.startReplaceGroup(-1909443890);
            // The bitwise | makes both changed() calls run, since each records its value in its
            // own slot. A short-circuit || would skip the second call whenever the first returned
            // true, leaving its slot out of step.
            boolean changed = composer2.changed(rememberSystemUiController) | composer2.changed(z);
            Object rememberedValue = composer2.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new p_2(rememberSystemUiController, z);
                composer2.updateRememberedValue(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composer2.endReplaceGroup();
            // SideEffect runs the action only after the composition is applied, and again after
            // each later recomposition that reaches this call.
            EffectsKt.SideEffect(function0, startRestartGroup, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing read inside the group can trigger a
        // recomposition, so the scope is updated only when one exists.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart lambda receives the same flag value i, so a recomposition of this scope
            // re-enters TransparentSystemBars with those flags.
            endRestartGroup.updateScope(new SettingsFlagsComposable(i, 13));
        }
    }
}

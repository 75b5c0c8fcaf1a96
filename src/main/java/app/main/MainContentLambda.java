/*
 * Supplies Compose content for MainActivity as a function of (composer, changed flags) whose
 * behaviour is chosen by actionId. Id 0 builds the main screen: it remembers four
 * MainActionHandler callbacks, ids 2 to 5, keyed on the activity instance, and passes them to
 * MainScreen. Any other id wraps a remembered id-0 lambda in BamaiNoRippleTheme. Each branch can
 * skip its whole body and keep the previous output when the flags show no change and the composer
 * allows skipping.
 */
package app.main;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.fenrivex.bamai.MainActivity;
import com.fenrivex.bamai.ui.main.MainScreenKt;
import com.fenrivex.bamai.ui.theme.NoRippleThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MainContentLambda implements Function2 {
    public final int actionId;
    public final MainActivity activity;

    public MainContentLambda(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.actionId) {
            // Id 0 is the main screen content that the theme wrapper in the default branch passes
            // to BamaiNoRippleTheme.
            case 0:
                Composer composerIn = (Composer) composerArg;
                int intValue = ((Number) changedArg).intValue();
                // The body runs unless the low two bits of the changed flags equal 2 and the
                // composer reports it may skip. For example, flags 6 give 6 & 3 = 2, so a skipping
                // composer jumps to the group end.
                if ((intValue & 3) != 2 || !composerIn.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(11276818, intValue, -1, "com.fenrivex.bamai.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:101)");
                    }
                    Composer composer = composerIn;
                    // Each of the four replace groups has its own key, so the four remembered
                    // handlers occupy separate slots and cannot overwrite each other.
                    composer.startReplaceGroup(-1917784065);
                    boolean changedInstance = composer.changedInstance(this.activity);
                    MainActivity mainActivity = this.activity;
                    Object measureHandler = composer.rememberedValue();
                    // A handler is rebuilt only when the activity instance differs from the one
                    // last seen in this slot, or the slot is still empty. Otherwise the stored
                    // object is reused, so MainScreen receives the same callback instance across
                    // recompositions.
                    if (changedInstance || measureHandler == Composer.Companion.getEmpty()) {
                        // Id 2 is the measure action, which checks the camera permission before
                        // opening the measurement screen.
                        measureHandler = new MainActionHandler(mainActivity, 2);
                        composer.updateRememberedValue(measureHandler);
                    }
                    Function0 onMeasureClick = (Function0) measureHandler;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1917778882);
                    boolean changedInstance2 = composer.changedInstance(this.activity);
                    MainActivity mainActivity2 = this.activity;
                    Object settingsHandler = composer.rememberedValue();
                    if (changedInstance2 || settingsHandler == Composer.Companion.getEmpty()) {
                        // Id 3 opens the settings activity.
                        settingsHandler = new MainActionHandler(mainActivity2, 3);
                        composer.updateRememberedValue(settingsHandler);
                    }
                    Function0 onSettingsClick = (Function0) settingsHandler;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1917770967);
                    boolean changedInstance3 = composer.changedInstance(this.activity);
                    MainActivity mainActivity3 = this.activity;
                    Object faceDiagnosisHandler = composer.rememberedValue();
                    if (changedInstance3 || faceDiagnosisHandler == Composer.Companion.getEmpty()) {
                        // Id 4 sets functionType 1 and starts diagnosis with argument 0.
                        faceDiagnosisHandler = new MainActionHandler(mainActivity3, 4);
                        composer.updateRememberedValue(faceDiagnosisHandler);
                    }
                    Function0 onFaceDiagnosisClick = (Function0) faceDiagnosisHandler;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1917764698);
                    boolean changedInstance4 = composer.changedInstance(this.activity);
                    MainActivity mainActivity4 = this.activity;
                    Object tongueDiagnosisHandler = composer.rememberedValue();
                    if (changedInstance4 || tongueDiagnosisHandler == Composer.Companion.getEmpty()) {
                        // Id 5 falls into the handler's default branch, which sets functionType 2
                        // and starts diagnosis with argument 1.
                        tongueDiagnosisHandler = new MainActionHandler(mainActivity4, 5);
                        composer.updateRememberedValue(tongueDiagnosisHandler);
                    }
                    composer.endReplaceGroup();
                    // The first argument is passed as null, and the trailing 0 and 1 are the
                    // changed and default flags of the Compose calling convention.
                    MainScreenKt.MainScreen(null, onMeasureClick, onSettingsClick, onFaceDiagnosisClick, (Function0) tongueDiagnosisHandler, composer, 0, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // skipToGroupEnd leaves the previously composed main screen in place without
                    // recreating the handlers.
                    composerIn.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                // Every id other than 0 renders the theme wrapper.
                Composer themeComposer = (Composer) composerArg;
                int intValue2 = ((Number) changedArg).intValue();
                // Uses the same skip rule as the main screen branch, with this lambda's own
                // changed flags.
                if ((intValue2 & 3) != 2 || !themeComposer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(927744893, intValue2, -1, "com.fenrivex.bamai.MainActivity.onCreate.<anonymous> (MainActivity.kt:92)");
                    }
                    // The content lambda (id 0, the main screen) is remembered, so it is not rebuilt
                    // on every recomposition of this theme wrapper.
                    NoRippleThemeKt.BamaiNoRippleTheme(false, (Function2) ComposableLambdaKt.rememberComposableLambda(-1971299315, true, new MainContentLambda(this.activity, 0), themeComposer, 54), themeComposer, 48, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping here also skips the nested main screen content.
                    themeComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}

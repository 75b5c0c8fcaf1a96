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

/**
 * Composable body. Id 0 builds the main screen and any other id wraps it in the no-ripple theme.
 * The second argument carries the Compose change flags.
 */
public final class MainContentLambda implements Function2 {
    public final int actionId;
    public final MainActivity activity;

    public MainContentLambda(MainActivity mainActivity, int i) {
        this.actionId = i;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.actionId) {
            case 0:
                Composer composerIn = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The body is skipped only when the low two flag bits equal 2 and the composer
                // allows skipping. Otherwise it runs in full.
                if ((intValue & 3) != 2 || !composerIn.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(11276818, intValue, -1, "com.fenrivex.bamai.MainActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:101)");
                    }
                    Composer composer = composerIn;
                    // Each handler is remembered in its own replace group. It is rebuilt only when
                    // the activity instance changes or nothing is stored yet, so MainScreen gets
                    // the same callbacks across recompositions. These groups must stay in this
                    // order, because remembered slots are matched by position.
                    composer.startReplaceGroup(-1917784065);
                    boolean changedInstance = composer.changedInstance(this.activity);
                    MainActivity mainActivity = this.activity;
                    Object obj3 = composer.rememberedValue();
                    if (changedInstance || obj3 == Composer.Companion.getEmpty()) {
                        // Handler ids 2, 3, 4 and 5 fill the four callbacks of MainScreen in that
                        // order. Swapping them swaps which action each control triggers.
                        obj3 = new MainActionHandler(mainActivity, 2);
                        composer.updateRememberedValue(obj3);
                    }
                    Function0 function0 = (Function0) obj3;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1917778882);
                    boolean changedInstance2 = composer.changedInstance(this.activity);
                    MainActivity mainActivity2 = this.activity;
                    Object obj4 = composer.rememberedValue();
                    if (changedInstance2 || obj4 == Composer.Companion.getEmpty()) {
                        obj4 = new MainActionHandler(mainActivity2, 3);
                        composer.updateRememberedValue(obj4);
                    }
                    Function0 function02 = (Function0) obj4;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1917770967);
                    boolean changedInstance3 = composer.changedInstance(this.activity);
                    MainActivity mainActivity3 = this.activity;
                    Object obj5 = composer.rememberedValue();
                    if (changedInstance3 || obj5 == Composer.Companion.getEmpty()) {
                        obj5 = new MainActionHandler(mainActivity3, 4);
                        composer.updateRememberedValue(obj5);
                    }
                    Function0 function03 = (Function0) obj5;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-1917764698);
                    boolean changedInstance4 = composer.changedInstance(this.activity);
                    MainActivity mainActivity4 = this.activity;
                    Object obj6 = composer.rememberedValue();
                    if (changedInstance4 || obj6 == Composer.Companion.getEmpty()) {
                        obj6 = new MainActionHandler(mainActivity4, 5);
                        composer.updateRememberedValue(obj6);
                    }
                    composer.endReplaceGroup();
                    MainScreenKt.MainScreen(null, function0, function02, function03, (Function0) obj6, composer, 0, 1);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composerIn.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer themeComposer = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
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
                    themeComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}

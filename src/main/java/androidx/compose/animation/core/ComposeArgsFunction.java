package androidx.compose.animation.core;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.tooling.ComposeViewAdapter;
import androidx.compose.ui.tooling.CompositionDataRecord;
import androidx.compose.ui.tooling.InspectableKt;

import com.fenrivex.bamai.ui.constitution.NursingPlanCardKt;
import com.fenrivex.bamai.ui.measure.HeartRateDataDisplayCardKt;
import com.fenrivex.bamai.ui.measure.PulseDetailActivityKt;
import com.fenrivex.bamai.ui.measure.PulseResultModel;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A unified lambda class that handles various function signatures based on the `kind` parameter.
 * Each `kind` corresponds to a different function signature within various Composable methods.
 */
public final class ComposeArgsFunction implements Function2 {

    /**
     * This overload always sets kind 7. It keeps the contents array in first and the block in
     * second, which matches kind 7 passing changed between the two.
     */
    public ComposeArgsFunction(Object[] contents, int $$changed, ComposableLambdaNImpl block) {
        // Constructor for kind 7
        this.kind = 7;
        this.first = contents;
        this.changed = $$changed;
        this.second = block;
    }
    /**
     * Decides how invoke casts first and second. Values 0–11 are listed, and anything else is
     * handled as kind 12.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * Passed as the $$changed argument on every call, separate from the changedInt Integer that
     * invoke receives.
     */
    public final int changed;

    /**
     * Note the parameter order: changed comes before kind, and the objects come last. first and
     * second must have the types the chosen kind casts them to.
     */
    public ComposeArgsFunction(int changed, int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    /**
     * composer must be a Composer and changedInt an Integer, or the casts throw
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object changedInt) {
        // Any kind outside 0–11 reaches the default and casts first to PulseResultModel. A stray
        // kind therefore fails there rather than being ignored.
        switch (kind) {
            case (0): {
                // kind 0: Function that takes (Object param1, Object param2, int $$changed, Composer, Integer)
                return Transition.b((Transition<Object>) first, second, changed, (Composer) composer, (Integer) changedInt);
            }
            case (1): {
                // kind 1: Function that takes (Object parameter1, Object parameter2, int $$changed, Composer, Integer)
                return CanvasKt.b((Modifier) first, (Function1) second, changed, (Composer) composer, (Integer) changedInt);
            }
            case (2): {
                // kind 2: Function that takes (Object param1, Object param2, int $$changed, Composer, Integer)
                return ContextMenuScope.a((ContextMenuScope) first, (ContextMenuColors) second, changed, (Composer) composer, (Integer) changedInt);
            }
            // Kinds 3, 4 and 5 call different CompositionLocalKt overloads. They are told apart by
            // first: a single ProvidedValue, an array of them, or a CompositionLocalContext.
            case (3): {
                // kind 3: Function that takes (Object param1, Object param2, int $$changed, Composer, Integer)
                return CompositionLocalKt.a((ProvidedValue<?>) first, (Function2) second, changed, (Composer) composer, (Integer) changedInt);
            }
            case (4): {
                // kind 4: Function that takes (Object param1, Object param2, int $$changed, Composer, Integer)
                return CompositionLocalKt.c((ProvidedValue<?>[]) first, (Function2) second, changed, (Composer) composer, (Integer) changedInt);
            }
            case (5): {
                // kind 5: Function that takes (Object param1, Object param2, int $$changed, Composer, Integer)
                return CompositionLocalKt.b((CompositionLocalContext) first, (Function2) second, changed, (Composer) composer, (Integer) changedInt);
            }
            // second is passed without a cast, so any object is accepted for kind 6.
            case (6): {
                // kind 6: Function that takes (Object param1, Object param2, int $$changed, Composer, Integer)
                return ComposableLambdaImpl.o((ComposableLambdaImpl) first, second, changed, (Composer) composer, (Integer) changedInt);
            }
            case (7): {
                // kind 7: Function that takes (Object param1, int $$changed, Object param2, Composer, Integer)
                return ComposableLambdaNImpl.a((Object[]) first, changed, (ComposableLambdaNImpl) second, (Composer) composer, (Integer) changedInt);
            }
            case (8): {
                // kind 8: Function that takes (Object param1, Object param2, int $$changed, Composer, Integer)
                return ComposeViewAdapter.d((ComposeViewAdapter) first, (Function2) second, changed, (Composer) composer, (Integer) changedInt);
            }
            case (9): {
                // kind 9: Function that takes (Object param1, Object param2, int $$changed, Composer, Integer)
                return InspectableKt.b((CompositionDataRecord) first, (Function2) second, changed, (Composer) composer, (Integer) changedInt);
            }
            // kind 10: (String, List, Int, Composer, Int)
            case (10):
                return NursingPlanCardKt.nursingSectionUpdate((String) first, (List) second, changed, (Composer) composer, (Integer) changedInt);
            case (11): {
                // kind 11 : (List, List, Int, Composer, Int)
                return HeartRateDataDisplayCardKt.recomposeHeartRateCard((List) first, (List) second, changed, (Composer) composer, (Integer) changedInt);
            }
            default: {
                // kind 12: Function that takes (Object param1, Object param2, int $$changed, Composer, Integer)
                return PulseDetailActivityKt.composePulseDataCell((PulseResultModel) first, (Function0) second, changed, (Composer) composer, (Integer) changedInt);
            }
        }
    }
}

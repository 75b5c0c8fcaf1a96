/*
 * Packs one target object and a changed-flags int into a Kotlin Function2, so that one of seven
 * composable calls can run later with a Composer and an extra Integer. The constructor fixes kind,
 * target and changed. invoke switches on kind, casts target to the type that branch needs, and
 * forwards everything in the order (target, changed, composer, changedInt). Kinds 0 to 5 each pick
 * one call, and any other value falls to the LoginActivity branch.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolderKt;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.fenrivex.bamai.ui.calendar.CalendarScreenKt;
import com.fenrivex.bamai.ui.privacy.LoginActivity;

import java.time.LocalDate;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Implementation of {@link kotlin.jvm.functions.Function2} that calls one of several composable functions,
 * such as {@link InfiniteTransition#a(InfiniteTransition, int, Composer, int)},
 * {@link BoxKt#a(Modifier, int, Composer, int)}, {@link LazySaveableStateHolderKt#b(Function3, int, Composer, int)}, etc.
 * It distinguishes between the different functions using the "kind" parameter.
 */
public final class ComposeSwitchFunction implements Function2 {

    public final int kind;

    public final Object target;

    public final int changed;

    /**
     * The argument order differs from the field order, with kind last here. Nothing checks that
     * kind matches the runtime type of target.
     */
    public ComposeSwitchFunction(Object target, int changed, int kind) {
        this.kind = kind;
        this.target = target;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedInt) {
        // If target's type does not match its kind, the cast fails with ClassCastException here,
        // when invoke runs, not when the object is built.
        switch (kind) {
            case (0): {
                return InfiniteTransition.a((InfiniteTransition) target, changed, (Composer) composer, (Integer) changedInt);
            }
            case (1): {
                return BoxKt.a((Modifier) target, changed, (Composer) composer, (Integer) changedInt);
            }
            case (2): {
                return LazySaveableStateHolderKt.b(
                        (Function3) target, changed, (Composer) composer, (Integer) changedInt);
            }
            case (3): {
                return CoreTextFieldKt.d((TextFieldSelectionManager) target, changed, (Composer) composer, (Integer) changedInt);
            }
            case (4): {
                return TextLinkScope.l((TextLinkScope) target, changed, (Composer) composer, (Integer) changedInt);
            }
            case (5): {
                return CalendarScreenKt.recomposeLunarCalendar((LocalDate) target, changed, (Composer) composer,(Integer) changedInt);
            }
            // Reached for kind 6 and for any other value outside 0 to 5.
            default: {
                return LoginActivity.invokeShowDialog(
                        (LoginActivity) target, changed, (Composer) composer, (Integer) changedInt);
            }
        }
    }
}

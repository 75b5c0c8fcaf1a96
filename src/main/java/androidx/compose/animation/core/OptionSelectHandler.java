/*
 * Stores up to five arguments plus a changed int. When invoked with a Composer and an Integer, it
 * forwards them to one of three composable calls chosen by kind. Kind 0 goes to TransitionKt.i and
 * kind 1 to ComposableLambdaImpl.n. Any other kind goes to the LoginActivity privacy dialog, which
 * casts second to fifth as Function0.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.fenrivex.bamai.ui.privacy.LoginActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OptionSelectHandler implements Function2 {

    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public final Object fifth;

    public final int changed;

    public OptionSelectHandler(Object p0, Object p1, Object p2, Object p3, Object p4, int p5, int kind) {
        this.kind = kind;
        first = p0;
        second = p1;
        third = p2;
        fourth = p3;
        fifth = p4;
        changed = p5;
    }

    /**
     * This constructor always sets kind 1 and takes its parameters in the order first, third,
     * fourth, second, fifth. invoke's kind 1 branch passes them on in exactly that order, so
     * arguments (L, a, b, c, d, 3) reach n as (L, a, b, c, d, 3).
     */
    public OptionSelectHandler(ComposableLambdaImpl first, Object third, Object fourth, Object second, Object fifth, int changed) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedInt) {
        switch (kind) {
            case (0): {
                return TransitionKt.i((Transition) first, (Transition.TransitionAnimationState) second, third, fourth, (androidx.compose.animation.core.FiniteAnimationSpec) fifth, changed, (Composer) composer, (Integer) changedInt);
            }
            case (1): {
                return ComposableLambdaImpl.n((ComposableLambdaImpl) first, third, fourth, second, fifth, changed, (Composer) composer, (Integer) changedInt);
            }
            default: {
                return LoginActivity.invokePrivacyProtectionDialog((LoginActivity) first, (Function0) second, (Function0) third, (Function0) fourth, (Function0) fifth, changed, (Composer) composer, (Integer) changedInt);
            }
        }
    }
}

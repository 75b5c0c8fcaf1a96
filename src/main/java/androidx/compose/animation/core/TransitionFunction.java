/*
 * Binds a Transition to a one-argument Kotlin function that receives a DisposableEffectScope. Kind
 * 0 forwards both to TransitionKt.h, and any other kind forwards them to TransitionKt.c.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

public final class TransitionFunction implements Function1 {

    public final int kind;

    public final Transition transition;

    public TransitionFunction(Transition transition, int kind) {
        this.kind = kind;
        this.transition = transition;
    }

    @Override
    public final Object invoke(Object disposableEffectScope) {
        switch (kind) {
            case 0:
                return TransitionKt.h(transition, (DisposableEffectScope) disposableEffectScope);
            default:
                return TransitionKt.c(transition, (DisposableEffectScope) disposableEffectScope);
        }
    }
}

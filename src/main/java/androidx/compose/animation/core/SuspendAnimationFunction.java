/*
 * Wraps an AnimationState in a no-argument Kotlin function that passes the stored state to
 * SuspendAnimationKt.d when kind is 0, and to SuspendAnimationKt.i for any other kind.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

public final class SuspendAnimationFunction implements Function0 {
    public final int kind;

    public final AnimationState state;


    public SuspendAnimationFunction(int n, AnimationState animationState) {
        this.kind = n;
        this.state = animationState;
    }
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return SuspendAnimationKt.d(state);
            default:
                return SuspendAnimationKt.i(state);
        }
    }
}

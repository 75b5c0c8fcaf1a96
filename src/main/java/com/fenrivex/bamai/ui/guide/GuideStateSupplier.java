package com.fenrivex.bamai.ui.guide;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback that runs one of five guide-screen page bodies against the same
 * MutableIntState, chosen by $selector.
 */
public final class GuideStateSupplier implements Function0 {
    // Picks which lambda body invoke() runs
    public final int $selector;
    public final MutableIntState state$delegate;

    public GuideStateSupplier(MutableIntState mutableIntState, int selector) {
        this.$selector = selector;
        this.state$delegate = mutableIntState;
    }

    /**
     * Selectors 0 to 3 map to named cases; every other value, including negatives, runs nextPage.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$selector) {
            case 0:
                return GuideScreenKt.advanceToNextPage$lambda$5(this.state$delegate);
            case 1:
                return GuideScreenKt.previousPage$lambda$2(this.state$delegate);
            case 2:
                return GuideScreenKt.startNextPage$lambda$6(this.state$delegate);
            case 3:
                return GuideScreenKt.advanceOnClick$lambda$9(this.state$delegate);
            default:
                return GuideScreenKt.nextPage$lambda$1(this.state$delegate);
        }
    }
}

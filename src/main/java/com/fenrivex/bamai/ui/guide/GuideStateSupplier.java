package com.fenrivex.bamai.ui.guide;

import kotlin.Unit;
import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback that moves the guide screen's page index held in the same
 * MutableIntState, one page back or forward as selector says.
 */
public final class GuideStateSupplier implements Function0 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final MutableIntState state$delegate;

    public GuideStateSupplier(MutableIntState mutableIntState, int selector) {
        this.selector = selector;
        this.state$delegate = mutableIntState;
    }

    /**
     * Selector 1 runs previousPage; every other value, including negatives, runs nextPage.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                GuideScreenKt.nextPage(this.state$delegate);
                return Unit.INSTANCE;
            case 1:
                GuideScreenKt.previousPage(this.state$delegate);
                return Unit.INSTANCE;
            case 2:
                GuideScreenKt.nextPage(this.state$delegate);
                return Unit.INSTANCE;
            case 3:
                GuideScreenKt.nextPage(this.state$delegate);
                return Unit.INSTANCE;
            default:
                GuideScreenKt.nextPage(this.state$delegate);
                return Unit.INSTANCE;
        }
    }
}

package com.fenrivex.bamai.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Forwards the stored callback to a home-screen body; selector 0 picks the header's measure
 * button, any other value the banner carousel's close icon.
 */
public final class HomeFunctionCaller implements Function0 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final Function0 callback;

    public HomeFunctionCaller(int selector, Function0 function0) {
        this.selector = selector;
        this.callback = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                HomeHeaderItem.runMeasureClick(this.callback);
                return Unit.INSTANCE;
            default:
                HomeScreenKt.runCloseClick(this.callback);
                return Unit.INSTANCE;
        }
    }
}

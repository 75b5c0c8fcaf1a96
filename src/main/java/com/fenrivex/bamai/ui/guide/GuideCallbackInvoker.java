package com.fenrivex.bamai.ui.guide;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds one callback and hands it to a guide-screen or main-screen body chosen by selector.
 */
public final class GuideCallbackInvoker implements Function0 {
    // Picks which lambda body invoke() runs
    public final int selector;
    public final Function0 callback;

    public GuideCallbackInvoker(int selector, Function0 function0) {
        this.selector = selector;
        this.callback = function0;
    }

    /**
     * Selector 0 goes to the guide screen's body; 1 and every other value are the main screen's
     * lambdas, which only run the callback.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                GuideScreenKt.invokeCallback(this.callback);
                return Unit.INSTANCE;
            case 1:
                return this.callback.invoke();
            default:
                return this.callback.invoke();
        }
    }
}

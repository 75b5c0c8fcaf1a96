package com.fenrivex.bamai.ui.guide;

import com.fenrivex.bamai.ui.main.MainScreenKt;

import kotlin.jvm.functions.Function0;

/**
 * Holds one callback and hands it to a guide-screen or main-screen body chosen by $selector.
 */
public final class GuideCallbackInvoker implements Function0 {
    // Picks which lambda body invoke() runs
    public final int $selector;
    public final Function0 callback;

    public GuideCallbackInvoker(int selector, Function0 function0) {
        this.$selector = selector;
        this.callback = function0;
    }

    /**
     * Selector 0 goes to the guide screen; 1 and every other value go to the main screen's two
     * bodies.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$selector) {
            case 0:
                return GuideScreenKt.invokeCallback$lambda$13(this.callback);
            case 1:
                return MainScreenKt.MainScreen$lambda$5$lambda$4$lambda$3(this.callback);
            default:
                return MainScreenKt.MainScreen$lambda$8$lambda$7$lambda$6(this.callback);
        }
    }
}

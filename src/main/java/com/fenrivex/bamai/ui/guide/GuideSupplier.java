package com.fenrivex.bamai.ui.guide;

import kotlin.jvm.functions.Function0;

/**
 * Holds only selector, so what invoke() returns depends on nothing captured from the caller.
 */
public final class GuideSupplier implements Function0 {
    // Picks which lambda body invoke() runs
    public final int selector;

    public GuideSupplier(int selector) {
        this.selector = selector;
    }

    /**
     * Selectors above 2 and negative ones all run the last GuidePagerHost body.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return RulerViewKt$RulerView$3$1.invoke$lambda$8$lambda$3$lambda$1();
            case 1:
                return GuideScreenKt.PagerIndicator$lambda$8$lambda$7$lambda$6();
            case 2:
                return GuideScreenKt.GuidePagerHost$lambda$19$lambda$12();
            default:
                return GuideScreenKt.GuidePagerHost$lambda$19$lambda$13();
        }
    }
}

package com.fenrivex.bamai.ui.main;

import kotlin.jvm.functions.Function0;

public final class MainScreenSupplier implements Function0 {
    public final int selector;

    public MainScreenSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Any selector other than 0 to 3, including negatives, falls through to unitActionThree.
        // Selector 3 maps to unitActionFour, not unitActionThree.
        switch (this.selector) {
            case 0:
                return ComposableSingletons$MainScreenKt$1.unitResult();
            case 1:
                return MainScreenKt.unitActionOne();
            case 2:
                return MainScreenKt.unitActionTwo();
            case 3:
                return MainScreenKt.unitActionFour();
            default:
                return MainScreenKt.unitActionThree();
        }
    }
}

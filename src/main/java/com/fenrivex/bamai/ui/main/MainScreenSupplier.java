package com.fenrivex.bamai.ui.main;

import kotlin.Unit;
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
                MainScreenKt.unitResult();
                return Unit.INSTANCE;
            case 1:
                MainScreenKt.unitActionOne();
                return Unit.INSTANCE;
            case 2:
                MainScreenKt.unitActionTwo();
                return Unit.INSTANCE;
            case 3:
                MainScreenKt.unitActionFour();
                return Unit.INSTANCE;
            default:
                MainScreenKt.unitActionThree();
                return Unit.INSTANCE;
        }
    }
}

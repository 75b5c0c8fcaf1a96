/*
 * Wraps one of five argument-free MainScreenKt click handlers as a Kotlin Function0, chosen once
 * by the selector given at construction; invoke runs that handler and returns Unit.INSTANCE, so
 * the object can stand wherever a Unit-returning callback is expected.
 */
package com.fenrivex.bamai.ui.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainScreenSupplier implements Function0 {
    /**
     * Set once in the constructor and never changed, so one instance always runs the same handler.
     */
    public final int selector;

    public MainScreenSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Any selector other than 0 to 3, including negatives, falls through to
        // noOpFaceDiagnosisClick. Selector 3 maps to noOpTongueDiagnosisClick, not
        // noOpFaceDiagnosisClick.
        switch (this.selector) {
            case 0:
                MainScreenKt.noOpPreviewClick();
                return Unit.INSTANCE;
            case 1:
                MainScreenKt.noOpMeasureClick();
                return Unit.INSTANCE;
            case 2:
                MainScreenKt.noOpSettingsClick();
                return Unit.INSTANCE;
            case 3:
                MainScreenKt.noOpTongueDiagnosisClick();
                return Unit.INSTANCE;
            default:
                MainScreenKt.noOpFaceDiagnosisClick();
                return Unit.INSTANCE;
        }
    }
}

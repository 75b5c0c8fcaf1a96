/*
 * Wraps one of two argument-free actions as a Function0: selector 0 runs the measures dialog's
 * dismiss action and any other value runs the pulse detail empty action, each returning Unit.
 */
package com.fenrivex.bamai.ui.measure;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MeasureSupplier implements Function0 {
    public final int selector;

    public MeasureSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                MeasuresDialogKt.showDialogDismissAction();
                return Unit.INSTANCE;
            default:
                PulseDetailActivityKt.emptyAction();
                return Unit.INSTANCE;
        }
    }
}

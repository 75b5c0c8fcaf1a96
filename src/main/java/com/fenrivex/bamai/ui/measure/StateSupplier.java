/*
 * Binds a MutableState to one of four PulseDetailActivityKt dialog actions as a Function0:
 * selector 0 dismisses the delete dialog, 1 dismisses a dialog, 2 opens one and any other value
 * dismisses the measures dialog.
 */
package com.fenrivex.bamai.ui.measure;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSupplier implements Function0 {
    public final int selector;
    public final MutableState state;

    /**
     * The selector comes before the state here, the reverse of the suppliers that take their
     * target first, such as ContextSupplier and PulseActivityAction.
     */
    public StateSupplier(int selector, MutableState state) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                PulseDetailActivityKt.dismissDeleteDialog(this.state);
                return Unit.INSTANCE;
            case 1:
                PulseDetailActivityKt.dismissDialogState(this.state);
                return Unit.INSTANCE;
            case 2:
                PulseDetailActivityKt.openDialogState(this.state);
                return Unit.INSTANCE;
            default:
                PulseDetailActivityKt.dismissMeasuresDialog(this.state);
                return Unit.INSTANCE;
        }
    }
}

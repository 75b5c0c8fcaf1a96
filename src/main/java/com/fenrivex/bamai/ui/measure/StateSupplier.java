package com.fenrivex.bamai.ui.measure;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateSupplier implements Function0 {
    public final int selector;
    public final MutableState state;

    public StateSupplier(int selector, MutableState state) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // All four actions act on the one stored state. Selector 2 opens, the others dismiss, so a
        // wrong selector can flip the dialog the wrong way.
        switch (this.selector) {
            case 0:
                return PulseDetailActivityKt$PulseDetailScreen$2$4.dismissDeleteDialog(this.state);
            case 1:
                return PulseDetailActivityKt.dismissDialogState(this.state);
            case 2:
                return PulseDetailActivityKt.openDialogState(this.state);
            default:
                return PulseDetailActivityKt.dismissMeasuresDialog(this.state);
        }
    }
}

/*
 * Binds a PulseDetailActivity to one of two callbacks as a Function0: selector 0 requests a close
 * and any other value reports a successful delete, both returning Unit.
 */
package com.fenrivex.bamai.ui.measure;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PulseActivityAction implements Function0 {
    public final int selector;
    public final PulseDetailActivity activity;

    public PulseActivityAction(PulseDetailActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                PulseDetailActivity.onCloseRequested(this.activity);
                return Unit.INSTANCE;
            default:
                PulseDetailActivity.onDeleteSuccess(this.activity);
                return Unit.INSTANCE;
        }
    }
}

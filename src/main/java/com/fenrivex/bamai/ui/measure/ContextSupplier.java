/*
 * Binds a Context to one of two PulseDetailActivityKt actions as a Function0: selector 0 starts
 * the subscribe flow and any other value opens the medical references, each with the stored
 * context, returning Unit.
 */
package com.fenrivex.bamai.ui.measure;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextSupplier implements Function0 {
    public final int selector;
    public final Context context;

    public ContextSupplier(Context context, int selector) {
        this.selector = selector;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                PulseDetailActivityKt.startSubscribe(this.context);
                return Unit.INSTANCE;
            default:
                PulseDetailActivityKt.openMedicalReferences(this.context);
                return Unit.INSTANCE;
        }
    }
}

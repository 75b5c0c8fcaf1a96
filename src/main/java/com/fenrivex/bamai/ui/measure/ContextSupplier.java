package com.fenrivex.bamai.ui.measure;

import android.content.Context;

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
        // Selector 0 starts subscribe. Every other value opens medical references with the same
        // context.
        switch (this.selector) {
            case 0:
                return PulseDetailActivityKt$PulseDetailCell$1$1.startSubscribe(this.context);
            default:
                return PulseDetailActivityKt$PulseDetailScreen$2$1$2$1$2.openMedicalReferences(this.context);
        }
    }
}

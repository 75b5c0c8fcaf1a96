package com.fenrivex.bamai.ui.measure;

import kotlin.jvm.functions.Function0;

public final class HeartRateActivityAction implements Function0 {
    public final int selector;
    public final HeartRateMeasureActivity activity;

    public HeartRateActivityAction(HeartRateMeasureActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Selector 0 closes and 1 starts. Every other value stops, so an unexpected selector stops
        // rather than failing.
        switch (this.selector) {
            case 0:
                return HeartRateMeasureActivity$onCreate$1$1.closeScreen(this.activity);
            case 1:
                return HeartRateMeasureActivity$onCreate$1$1.onStartClick(this.activity);
            default:
                return HeartRateMeasureActivity$onCreate$1$1.onStopClick(this.activity);
        }
    }
}

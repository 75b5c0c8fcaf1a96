/*
 * Turns one HeartRateMeasureActivity button action into a Function0: selector 0 closes the screen,
 * 1 starts measuring and any other value stops it, all on the stored activity.
 */
package com.fenrivex.bamai.ui.measure;

import kotlin.Unit;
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
        switch (this.selector) {
            case 0:
                HeartRateMeasureActivity.closeScreen(this.activity);
                return Unit.INSTANCE;
            case 1:
                HeartRateMeasureActivity.onStartClick(this.activity);
                return Unit.INSTANCE;
            // Every selector above 1 or below 0 lands here, so an out-of-range value stops
            // measurement rather than failing.
            default:
                HeartRateMeasureActivity.onStopClick(this.activity);
                return Unit.INSTANCE;
        }
    }
}

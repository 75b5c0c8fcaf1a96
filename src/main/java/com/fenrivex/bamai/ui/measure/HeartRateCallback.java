/*
 * Routes a single-argument callback to a target chosen by selector: cases 0 to 3 forward the
 * measurement result, progress, heartbeat state and signal quality to the stored
 * HeartRateMeasureActivity, while any other value draws the trend chart from a stored list into a
 * DrawScope.
 */
package com.fenrivex.bamai.ui.measure;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HeartRateCallback implements Function1 {
    public final int selector;
    /**
     * Typed as Object because it holds the activity for selectors 0 to 3 and a List for the rest;
     * a mismatch shows up only as a ClassCastException when invoke runs.
     */
    public final Object owner;

    public HeartRateCallback(Object owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.selector) {
            case 0:
                HeartRateMeasureActivity.onMeasurementResult((HeartRateMeasureActivity) this.owner, (HeartRateMeasurementResult) o);
                return Unit.INSTANCE;
            case 1:
                HeartRateMeasureActivity.onMeasurementProgress((HeartRateMeasureActivity) this.owner, (Float) o);
                return Unit.INSTANCE;
            case 2:
                HeartRateMeasureActivity.onHeartbeatStateChanged((HeartRateMeasureActivity) this.owner, (HeartRateDetector.HeartbeatType) o);
                return Unit.INSTANCE;
            case 3:
                HeartRateMeasureActivity.onSignalQualityChanged((HeartRateMeasureActivity) this.owner, (SignalQualityAssessment.SignalQuality) o);
                return Unit.INSTANCE;
            default:
                HeartRateDataDisplayCardKt.drawTrendChartCanvas((java.util.List) this.owner, (androidx.compose.ui.graphics.drawscope.DrawScope) o);
                return Unit.INSTANCE;
        }
    }
}

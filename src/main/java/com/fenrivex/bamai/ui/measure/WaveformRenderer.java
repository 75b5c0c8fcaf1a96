package com.fenrivex.bamai.ui.measure;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WaveformRenderer implements Function2 {
    public final int selector;
    public final java.util.List samples;
    public final SignalQualityAssessment.SignalQuality quality;
    public final int changedBits;

    public WaveformRenderer(java.util.List samples, SignalQualityAssessment.SignalQuality quality, int changedBits, int selector) {
        this.selector = selector;
        this.samples = samples;
        this.quality = quality;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Both branches take the same samples and quality and redraw WaveformStats, which has two
        // restart points (its early return for empty samples and its end); the selectors stand for
        // those two.
        switch (this.selector) {
            case 0:
                ((Integer) o1).intValue();
                HeartRateWaveformViewKt.WaveformStats(this.samples, this.quality, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) o1).intValue();
                HeartRateWaveformViewKt.WaveformStats(this.samples, this.quality, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
        }
    }
}

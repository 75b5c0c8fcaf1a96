package com.fenrivex.bamai.ui.measure;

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
        // Both branches take the same samples and quality. Selector 0 uses the first stats
        // function, and every other value uses the alternate one.
        switch (this.selector) {
            case 0:
                return HeartRateWaveformViewKt.recomposeWaveformStats(this.samples, this.quality, this.changedBits, (androidx.compose.runtime.Composer) o, (Integer) o1);
            default:
                return HeartRateWaveformViewKt.recomposeWaveformStatsAlt(this.samples, this.quality, this.changedBits, (androidx.compose.runtime.Composer) o, (Integer) o1);
        }
    }
}

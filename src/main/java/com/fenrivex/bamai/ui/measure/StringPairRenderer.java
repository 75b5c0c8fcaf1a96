/*
 * Re-runs one of three composables that show a pair of strings: a heart rate stat item for
 * selector 0, a waveform stat item for 1 and a diagnose item for any other value, each returning
 * Unit.
 */
package com.fenrivex.bamai.ui.measure;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringPairRenderer implements Function2 {
    public final int selector;
    public final String firstText;
    public final String secondText;
    public final int changedBits;

    /**
     * Parameters arrive as first text, changedBits, selector, second text, which differs from the
     * field order, so positional calls must keep this sequence.
     */
    public StringPairRenderer(String firstText, int changedBits, int selector, String secondText) {
        this.selector = selector;
        this.firstText = firstText;
        this.secondText = secondText;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.selector) {
            case 0:
                ((Integer) o1).intValue();
                // firstText goes first and secondText second in every branch; the Integer argument
                // is unboxed but not passed on.
                HeartRateDataDisplayCardKt.StatItem(this.firstText, this.secondText, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) o1).intValue();
                HeartRateWaveformViewKt.WaveformStatItem(this.firstText, this.secondText, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) o1).intValue();
                PulseDetailActivityKt.DiagnoseItem(this.firstText, this.secondText, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
        }
    }
}

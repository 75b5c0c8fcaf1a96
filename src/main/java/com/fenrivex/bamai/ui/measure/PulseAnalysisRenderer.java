/*
 * Re-runs one of three pulse analysis composables with the stored result and three colors; unlike
 * the Unit-returning renderers, invoke returns whatever the callee returns.
 */
package com.fenrivex.bamai.ui.measure;

import kotlin.jvm.functions.Function2;

public final class PulseAnalysisRenderer implements Function2 {
    public final int selector;
    public final PulseWaveformAnalyzer.PulseAnalysisResult result;
    public final long colorA;
    public final long colorB;
    public final long colorC;
    /**
     * Passed raw, with no bit ORed in and no updateChangedFlags call here, so any such adjustment
     * is left to the callee.
     */
    public final int changedBits;

    public PulseAnalysisRenderer(PulseWaveformAnalyzer.PulseAnalysisResult result, long colorA, long colorB, long colorC, int changedBits, int selector) {
        this.selector = selector;
        this.result = result;
        this.colorA = colorA;
        this.colorB = colorB;
        this.colorC = colorC;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.selector) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                // The unboxed second argument goes in as the last parameter, so the callee
                // receives both the stored mask and the live Integer.
                int intValue = (Integer) o1;
                return PulseAnalysisDisplayKt.recomposePulseResult(this.result, this.colorA, this.colorB, this.colorC, this.changedBits, composer, intValue);
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                return PulseAnalysisDisplayKt.recomposePulseMetrics(this.result, this.colorA, this.colorB, this.colorC, this.changedBits, composer, intValue);
            }
            // Selector 2 and any value outside 0 to 1 draw the summary.
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                return PulseAnalysisDisplayKt.recomposePulseSummary(this.result, this.colorA, this.colorB, this.colorC, this.changedBits, composer, intValue);
            }
        }
    }
}

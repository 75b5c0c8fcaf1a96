/*
 * Re-runs either the pulse overview (selector 0) or the pulse details (any other value) with the
 * stored result and four colors, returning the callee's result directly.
 */
package com.fenrivex.bamai.ui.measure;

import kotlin.jvm.functions.Function2;

public final class PulseDisplayRenderer implements Function2 {
    public final int selector;
    /**
     * The same result object feeds both branches; changing the selector changes only which view is
     * rebuilt.
     */
    public final PulseWaveformAnalyzer.PulseAnalysisResult result;
    public final long colorA;
    public final long colorB;
    public final long colorC;
    public final long colorD;
    /**
     * Forwarded raw alongside the unboxed second argument of invoke; no bit is set here.
     */
    public final int changedBits;

    public PulseDisplayRenderer(PulseWaveformAnalyzer.PulseAnalysisResult result, long colorA, long colorB, long colorC, long colorD, int changedBits, int selector) {
        this.selector = selector;
        this.result = result;
        this.colorA = colorA;
        this.colorB = colorB;
        this.colorC = colorC;
        this.colorD = colorD;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.selector) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                // Casting the second argument to Integer and unboxing it throws on null or another
                // type before the callee runs.
                int intValue = (Integer) o1;
                return PulseAnalysisDisplayKt.recomposePulseOverview(this.result, this.colorA, this.colorB, this.colorC, this.colorD, this.changedBits, composer, intValue);
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                return PulseAnalysisDisplayKt.recomposePulseDetails(this.result, this.colorA, this.colorB, this.colorC, this.colorD, this.changedBits, composer, intValue);
            }
        }
    }
}

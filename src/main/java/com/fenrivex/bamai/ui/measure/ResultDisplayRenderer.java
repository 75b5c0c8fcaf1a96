/*
 * Re-runs one of four result composables whose data type depends on the selector: data quality,
 * assessment and full analysis from the HRV analyzer for 0 to 2, and waveform export data for any
 * other value. The data is stored as Serializable and cast on each invoke, and the callee's result
 * is returned directly rather than Unit.
 */
package com.fenrivex.bamai.ui.measure;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

public final class ResultDisplayRenderer implements Function2 {
    public final int selector;
    /**
     * Its real type must match the selector given at construction; for example, selector 1 with a
     * DataQuality object fails with ClassCastException only when invoke runs, not when the
     * renderer is built.
     */
    public final Serializable data;
    public final long colorA;
    public final long colorB;
    public final long colorC;
    /**
     * Forwarded raw together with the unboxed second argument, so each callee receives both.
     */
    public final int changedBits;

    public ResultDisplayRenderer(Serializable data, long colorA, long colorB, long colorC, int changedBits, int selector) {
        this.selector = selector;
        this.data = data;
        this.colorA = colorA;
        this.colorB = colorB;
        this.colorC = colorC;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.selector) {
            case 0: {
                HRVAnalyzer.DataQuality data = (HRVAnalyzer.DataQuality) this.data;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                return HRVResultDisplayKt.recomposeDataQuality(data, this.colorA, this.colorB, this.colorC, this.changedBits, composer, intValue);
            }
            case 1: {
                HRVAnalyzer.HRVAssessment data = (HRVAnalyzer.HRVAssessment) this.data;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                return HRVResultDisplayKt.recomposeAssessment(data, this.colorA, this.colorB, this.colorC, this.changedBits, composer, intValue);
            }
            case 2: {
                HRVAnalyzer.HRVAnalysisResult data = (HRVAnalyzer.HRVAnalysisResult) this.data;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                return HRVResultDisplayKt.recomposeAnalysisResult(data, this.colorA, this.colorB, this.colorC, this.changedBits, composer, intValue);
            }
            // Any selector other than 0, 1 or 2, including negatives, expects WaveformExportData.
            default: {
                WaveformDataManager.WaveformExportData data = (WaveformDataManager.WaveformExportData) this.data;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                return PulseAnalysisDisplayKt.recomposeWaveformExport(data, this.colorA, this.colorB, this.colorC, this.changedBits, composer, intValue);
            }
        }
    }
}

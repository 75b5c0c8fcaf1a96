/*
 * Re-runs one of two HRV result composables with the stored analysis result and four colors,
 * taking the composer from the first argument of invoke and returning Unit.
 */
package com.fenrivex.bamai.ui.measure;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HrvDisplayRenderer implements Function2 {
    public final int selector;
    /**
     * Shared by both branches, and the four colors go to either card in the same order, A, B, C,
     * D.
     */
    public final HRVAnalyzer.HRVAnalysisResult result;
    public final long colorA;
    public final long colorB;
    public final long colorC;
    public final long colorD;
    /**
     * Mask captured at construction; each call ORs in bit 0 and passes the result through
     * updateChangedFlags rather than forwarding it raw.
     */
    public final int changedBits;

    public HrvDisplayRenderer(HRVAnalyzer.HRVAnalysisResult result, long colorA, long colorB, long colorC, long colorD, int changedBits, int selector) {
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
        // Selector 0 gives the core-metrics overview, and every other value gives the clinical
        // interpretation.
        switch (this.selector) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                // The second argument is unboxed into a local that is never read, so a null or
                // non-Integer value throws before the card is drawn.
                int intValue = (Integer) o1;
                HRVResultDisplayKt.CoreMetricsOverview(this.result, this.colorA, this.colorB, this.colorC, this.colorD, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                HRVResultDisplayKt.ClinicalInterpretationCard(this.result, this.colorA, this.colorB, this.colorC, this.colorD, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Re-runs one of four composables that show a stored PulseResultModel: the heart rate stats for
 * selector 0, then the diagnose, feature and head cells for 1, 2 and any other value.
 */
package com.fenrivex.bamai.ui.measure;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PulseModelRenderer implements Function2 {
    public final int selector;
    public final PulseResultModel model;
    /**
     * Each branch ORs bit 0 into this mask and passes it through updateChangedFlags before handing
     * it to the composable.
     */
    public final int changedBits;

    public PulseModelRenderer(PulseResultModel model, int changedBits, int selector) {
        this.selector = selector;
        this.model = model;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.selector) {
            case 0:
                ((Integer) o1).intValue();
                // The Integer argument is only unboxed, not forwarded, but its cast still throws
                // on null or a non-Integer value.
                HeartRateDataDisplayCardKt.HeartRateDataStats(this.model, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) o1).intValue();
                PulseDetailActivityKt.PulseDiagnoseCell(this.model, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) o1).intValue();
                PulseDetailActivityKt.PulseFeatureCell(this.model, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
            // Negative selectors and any selector above 2 draw the head cell.
            default:
                ((Integer) o1).intValue();
                PulseDetailActivityKt.PulseHeadCell(this.model, (androidx.compose.runtime.Composer) o, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
                return Unit.INSTANCE;
        }
    }
}

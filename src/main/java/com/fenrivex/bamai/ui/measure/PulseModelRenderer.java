package com.fenrivex.bamai.ui.measure;

import kotlin.jvm.functions.Function2;

public final class PulseModelRenderer implements Function2 {
    public final int selector;
    public final PulseResultModel model;
    public final int changedBits;

    public PulseModelRenderer(PulseResultModel model, int changedBits, int selector) {
        this.selector = selector;
        this.model = model;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Each selector draws a different cell from the same model, and any value not 0, 1 or 2
        // draws the head cell. Unboxing a null second argument throws NullPointerException.
        switch (this.selector) {
            case 0:
                return HeartRateDataDisplayCardKt.replayDataStats(this.model, this.changedBits, (androidx.compose.runtime.Composer) o, (Integer) o1);
            case 1:
                return PulseDetailActivityKt.composePulseDiagnoseCell(this.model, this.changedBits, (androidx.compose.runtime.Composer) o, (Integer) o1);
            case 2:
                return PulseDetailActivityKt.composePulseFeatureCell(this.model, this.changedBits, (androidx.compose.runtime.Composer) o, (Integer) o1);
            default:
                return PulseDetailActivityKt.composePulseHeadCell(this.model, this.changedBits, (androidx.compose.runtime.Composer) o, (Integer) o1);
        }
    }
}

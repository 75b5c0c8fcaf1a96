package com.fenrivex.bamai.ui.measure;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class ListCardRenderer implements Function2 {
    public final int selector;
    public final java.util.List items;
    public final Modifier modifier;
    public final int changedBits;
    /**
     * A second set of change bits, passed on untouched after the first.
     */
    public final int changedBits2;

    public ListCardRenderer(java.util.List items, Modifier modifier, int changedBits, int changedBits2, int selector) {
        this.selector = selector;
        this.items = items;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Selector 0 calls the update variant of the trend chart. Any other value calls the plain
        // chart, both with the same items and modifier.
        switch (this.selector) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                return HeartRateDataDisplayCardKt.replayTrendChartUpdate(this.items, this.modifier, this.changedBits, this.changedBits2, composer, intValue);
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                return HeartRateDataDisplayCardKt.replayTrendChart(this.items, this.modifier, this.changedBits, this.changedBits2, composer, intValue);
            }
        }
    }
}

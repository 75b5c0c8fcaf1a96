/*
 * Rebuilds the heart rate trend chart from the stored item list and modifier whenever invoke is
 * called with a composer, returning Unit.
 */
package com.fenrivex.bamai.ui.measure;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListCardRenderer implements Function2 {
    public final int selector;
    public final java.util.List items;
    public final Modifier modifier;
    public final int changedBits;
    /**
     * Forwarded unchanged as the last argument, unlike changedBits, which gets bit 0 set and goes
     * through updateChangedFlags.
     */
    public final int changedBits2;

    /**
     * Any selector value produces the same call; for example, selector 5 behaves exactly like
     * selector 1.
     */
    public ListCardRenderer(java.util.List items, Modifier modifier, int changedBits, int changedBits2, int selector) {
        this.selector = selector;
        this.items = items;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Both selectors redraw the trend chart with the same items and modifier. The chart has two
        // restart points (its early return for empty data and its end); the selectors stand for
        // those two.
        switch (this.selector) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                // The Integer argument is unboxed and discarded; a null there throws
                // NullPointerException before the chart redraws.
                int intValue = (Integer) o1;
                HeartRateDataDisplayCardKt.HeartRateTrendChart(this.items, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.changedBits2);
                return Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                int intValue = (Integer) o1;
                HeartRateDataDisplayCardKt.HeartRateTrendChart(this.items, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), this.changedBits2);
                return Unit.INSTANCE;
            }
        }
    }
}

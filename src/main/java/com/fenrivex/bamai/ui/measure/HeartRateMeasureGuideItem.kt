package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Lazy list item content that shows the measurement guide. */
internal class HeartRateMeasureGuideItem(
    private val isStart: Boolean,
    private val status: String
) {
    /**
     * Captured values never change; create a new item to show another status.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        MeasurementGuideView(isStart, status)
    }
}

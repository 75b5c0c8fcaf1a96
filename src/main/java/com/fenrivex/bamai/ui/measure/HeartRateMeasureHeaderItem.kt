/*
 * Captures progress and four status flags at construction, then renders them as a lazy list item
 * through the header view.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Lazy list item content that shows the measurement header. */
internal class HeartRateMeasureHeaderItem(
    private val progress: Float,
    private val isStart: Boolean,
    private val isFinish: Boolean,
    private val isMeasuring: Boolean,
    private val isFingerDetected: Boolean
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Arguments are passed positionally, in constructor order.
        MeasurementHeaderView(progress, isStart, isFinish, isMeasuring, isFingerDetected)
    }
}

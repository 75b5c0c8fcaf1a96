/*
 * Lazy-list entry that passes the full HRV result, the card color and both text colors on to the
 * detailed metrics card. It takes no primary color.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class HRVDetailedMetricsItem(
    private val hrvResult: HRVAnalyzer.HRVAnalysisResult,
    private val cardColor: Color,
    private val textPrimary: Color,
    private val textSecondary: Color
) {
    @Composable
    fun LazyItemScope.invoke() {
        DetailedMetricsCard(
            hrvResult = hrvResult,
            cardColor = cardColor,
            textPrimary = textPrimary,
            textSecondary = textSecondary
        )
    }
}

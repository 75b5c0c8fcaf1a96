/*
 * Lazy-list entry for the data quality report. It keeps no primary color and passes on only the
 * result's dataQuality field, not the whole result.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class HRVDataQualityItem(
    private val hrvResult: HRVAnalyzer.HRVAnalysisResult,
    private val cardColor: Color,
    private val textPrimary: Color,
    private val textSecondary: Color
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Only the dataQuality part of the stored result reaches the card.
        DataQualityReportCard(
            dataQuality = hrvResult.dataQuality,
            cardColor = cardColor,
            textPrimary = textPrimary,
            textSecondary = textSecondary
        )
    }
}

/*
 * Lazy-list entry for the overall assessment card. It passes only the result's assessment field,
 * together with the primary, card and primary-text colors, and holds no secondary text color.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class HRVProfessionalOverallItem(
    private val hrvResult: HRVAnalyzer.HRVAnalysisResult,
    private val primaryColor: Color,
    private val cardColor: Color,
    private val textPrimary: Color
) {
    @Composable
    fun LazyItemScope.invoke() {
        ProfessionalOverallCard(
            assessment = hrvResult.assessment,
            primaryColor = primaryColor,
            cardColor = cardColor,
            textPrimary = textPrimary
        )
    }
}

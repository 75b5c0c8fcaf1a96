/*
 * Wraps one lazy-list entry that shows the clinical interpretation card. It stores an HRV analysis
 * result and four theme colors, and passes them all on unchanged when invoked.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class HRVClinicalInterpretationItem(
    private val hrvResult: HRVAnalyzer.HRVAnalysisResult,
    private val primaryColor: Color,
    private val cardColor: Color,
    private val textPrimary: Color,
    private val textSecondary: Color
) {
    /**
     * Because this is a member extension, a caller needs both an instance of this class and a
     * LazyItemScope receiver in scope.
     */
    @Composable
    fun LazyItemScope.invoke() {
        ClinicalInterpretationCard(
            hrvResult = hrvResult,
            primaryColor = primaryColor,
            cardColor = cardColor,
            textPrimary = textPrimary,
            textSecondary = textSecondary
        )
    }
}

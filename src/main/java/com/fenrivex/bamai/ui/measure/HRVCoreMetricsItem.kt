/*
 * Holds an HRV analysis result and theme colors. When invoked inside a lazy list, it hands them
 * unchanged to the core metrics overview composable.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class HRVCoreMetricsItem(
    private val hrvResult: HRVAnalyzer.HRVAnalysisResult,
    private val primaryColor: Color,
    private val cardColor: Color,
    private val textPrimary: Color,
    private val textSecondary: Color
) {
    /**
     * As a member extension on LazyItemScope, this can only be called from within a lazy list item
     * while this object is in scope.
     */
    @Composable
    fun LazyItemScope.invoke() {
        CoreMetricsOverview(
            hrvResult = hrvResult,
            primaryColor = primaryColor,
            cardColor = cardColor,
            textPrimary = textPrimary,
            textSecondary = textSecondary
        )
    }
}

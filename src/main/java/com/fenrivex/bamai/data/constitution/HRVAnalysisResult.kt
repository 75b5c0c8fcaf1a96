/*
 * Carries either computed HRV metrics or the error that stopped their calculation.
 */
package com.fenrivex.bamai.data.constitution

sealed class HRVAnalysisResult {
    data class Success(val metrics: HRVMetrics) : HRVAnalysisResult()
    data class Failure(val error: HRVCalculationError) : HRVAnalysisResult()
}

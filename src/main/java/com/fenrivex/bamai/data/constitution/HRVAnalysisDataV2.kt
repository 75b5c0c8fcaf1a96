package com.fenrivex.bamai.data.constitution

/**
 * HRV分析数据（基础指标 + 超短时指标 + 心率统计 + 数据质量）
 */
data class HRVAnalysisDataV2(
    val metrics: HRVMetrics,
    val ultraShortMetrics: UltraShortHRVMetrics,
    val heartRateStats: HeartRateStatsV2,
    val quality: DataQualityAssessmentV2
)

/*
 * Bundles ultra-short HRV measurements and maps the stress index onto four StressLevel values.
 */
package com.fenrivex.bamai.data.constitution

import com.fenrivex.bamai.ui.measure.HRVAnalyzer.StressLevel

/**
 * 超短时HRV指标
 */
data class UltraShortHRVMetrics(
    val ultraShortRMSSD: Double,         // 超短时RMSSD
    val ultraShortSDNN: Double,          // 超短时SDNN
    val coefficientOfVariation: Double,   // 变异系数
    val stressIndex: Double,             // 压力指数
    val autonomicBalance: Double,        // 自主神经平衡度
    val qualityScore: Double             // 测量质量评分
) {
    /**
     * 获取压力等级
     */
    fun getStressLevel(): StressLevel = when {
        // Bounds are inclusive and checked in rising order, so 50 gives LOW and 50.1 gives
        // MODERATE. Values above 150 give VERY_HIGH, and so does NaN, because it fails every
        // comparison.
        stressIndex <= 50 -> StressLevel.LOW
        stressIndex <= 100 -> StressLevel.MODERATE
        stressIndex <= 150 -> StressLevel.HIGH
        else -> StressLevel.VERY_HIGH
    }
}

package com.fenrivex.bamai.data.constitution

/**
 * 心率统计
 */
data class HeartRateStatsV2(
    val averageHR: Double,
    val minHR: Double,
    val maxHR: Double,
    val hrVariability: Double, // 心率变异性
    val dataPoints: Int,
    val duration: Long
)

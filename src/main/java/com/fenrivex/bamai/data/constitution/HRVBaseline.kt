package com.fenrivex.bamai.data.constitution

/**
 * HRV 基线数据
 */
data class HRVBaseline(
    val rmssd: Double,
    val sdnn: Double
)

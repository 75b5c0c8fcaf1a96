package com.fenrivex.bamai.data.constitution

/**
 * HRV相对得分
 */
data class HRVRelativeScore(
    val rmssdRatio: Double,        // RMSSD相对得分
    val sdnnRatio: Double,         // SDNN相对得分
    val overallRatio: Double,      // 综合相对得分
    val grade: String              // 等级评价
)

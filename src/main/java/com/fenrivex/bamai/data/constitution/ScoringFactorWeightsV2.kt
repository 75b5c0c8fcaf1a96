package com.fenrivex.bamai.data.constitution

/**
 * 评分因子权重
 */
data class ScoringFactorWeightsV2(
    val hrvWeight: Double,         // HRV权重
    val heartRateWeight: Double,   // 心率权重
    val variabilityWeight: Double, // 变异性权重
    val ageAdjustment: Double,     // 年龄调整
    val genderAdjustment: Double   // 性别调整
)

package com.fenrivex.bamai.data.constitution

/**
 * HRV 计算结果
 */
data class HRVMetrics(
    val rmssd: Double,        // 均方根连续差值
    val sdnn: Double,         // 标准差
    val pnn50: Double,        // 相邻 RR 间期差值大于 50ms 的百分比
    val meanRR: Double,       // 平均 RR 间期（毫秒）
    val hrvIndex: Double,     // HRV 指数
    val sampleSize: Int,      // 样本数量
    val duration: Long,       // 测量时长
    val reliability: HRVReliability,  // 数据可靠性
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * All four checks must pass. A zero or negative rmssd or sdnn always makes the metrics
     * invalid.
     */
    val isValid: Boolean
        get() = sampleSize >= 10 && duration >= 30 && rmssd > 0 && sdnn > 0
    
    /**
     * 获取身体状态评级
     */
    fun getHealthGrade(): HRVHealthGrade = when {
        // The first band whose floors both values meet wins. For example, rmssd 45 with sdnn 35
        // gives FAIR.
        rmssd >= 40 && sdnn >= 50 -> HRVHealthGrade.EXCELLENT
        rmssd >= 30 && sdnn >= 40 -> HRVHealthGrade.GOOD
        rmssd >= 20 && sdnn >= 30 -> HRVHealthGrade.FAIR
        else -> HRVHealthGrade.POOR
    }
    
    /**
     * 获取平均心率
     */
    fun getAverageHeartRate(): Double = if (meanRR > 0) 60000.0 / meanRR else 0.0
}

/*
 * Rates how reliable a heart-rate recording is by scoring four aspects from 0 to 1 and adding them
 * with weights 0.3, 0.25, 0.2 and 0.25, which sum to 1.0. The aspects are sample count, heart-rate
 * spread, regularity of timestamp gaps, and whether the metrics fall in expected ranges. The
 * weighted total is then mapped onto HRVReliability bands. Each aspect is computed on its own, and
 * no state is kept between calls.
 */
package com.fenrivex.bamai.data.constitution

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * HRV数据质量评估器
 * 评估HRV数据的可靠性
 */
object HRVQualityAssessor {
    
    /**
     * 评估HRV数据质量
     */
    fun assessQuality(
        heartRates: List<Double>,
        timestamps: List<Long>,
        metrics: HRVMetrics
    ): HRVReliability {
        // Example: 60 samples add 0.24, consistency 1.0 adds 0.25, timestamps 0.8 add 0.16 and
        // metrics 1.0 add 0.25, for a total of 0.90, which is HIGH.
        var score = 0.0
        
        // 1. 数据量评估 (30%)
        score += when {
            heartRates.size >= 120 -> 1.0
            heartRates.size >= 60 -> 0.8
            heartRates.size >= 30 -> 0.6
            else -> 0.3
        } * 0.3
        
        // 2. 数据一致性评估 (25%)
        score += assessConsistency(heartRates) * 0.25
        
        // 3. 时间间隔评估 (20%)
        score += assessTimestampRegularity(timestamps) * 0.2
        
        // 4. 指标合理性评估 (25%)
        score += assessMetricsReasonableness(metrics) * 0.25
        
        return when {
            score >= 0.8 -> HRVReliability.HIGH
            score >= 0.6 -> HRVReliability.MODERATE
            score >= 0.4 -> HRVReliability.LOW
            else -> HRVReliability.VERY_LOW
        }
    }
    
    private fun assessConsistency(heartRates: List<Double>): Double {
        // With fewer than three samples this returns 0, and so does the timestamp check, which
        // caps the total at 0.55.
        if (heartRates.size < 3) return 0.0
        
        val mean = heartRates.average()
        val deviations = heartRates.map { (it - mean).pow(2) }
        // Coefficient of variation is the population standard deviation over the mean. For rates
        // 60, 70 and 80 it is about 8.16/70 ≈ 0.117, which scores 0.8.
        val cv = sqrt(deviations.average()) / mean
        
        return when {
            cv <= 0.1 -> 1.0  // 变异系数 <= 10%
            cv <= 0.2 -> 0.8  // 变异系数 <= 20%
            cv <= 0.3 -> 0.6  // 变异系数 <= 30%
            else -> 0.3
        }
    }
    
    private fun assessTimestampRegularity(timestamps: List<Long>): Double {
        if (timestamps.size < 3) return 0.0
        
        // The timestamps 0, 1000, 2000 and 3500 give the gaps 1000, 1000 and 1500, so n timestamps
        // yield n-1 gaps.
        val intervals = timestamps.zipWithNext { a, b -> b - a }
        val mean = intervals.average()
        val deviations = intervals.map { (it - mean).pow(2) }
        val cv = sqrt(deviations.average()) / mean
        
        return when {
            cv <= 0.1 -> 1.0  // 时间间隔变异系数 <= 10%
            cv <= 0.2 -> 0.8  // 时间间隔变异系数 <= 20%
            cv <= 0.3 -> 0.6  // 时间间隔变异系数 <= 30%
            else -> 0.3
        }
    }
    
    private fun assessMetricsReasonableness(metrics: HRVMetrics): Double {
        var score = 0.0
        
        // RMSSD 合理性 (10-150)
        score += when {
            // The narrow range is tested first, so an in-range value takes the higher score. The
            // best case adds up to 0.4+0.4+0.2 = 1.0.
            metrics.rmssd in 10.0..150.0 -> 0.4
            metrics.rmssd in 5.0..200.0 -> 0.3
            else -> 0.1
        }
        
        // SDNN 合理性 (20-100)
        score += when {
            metrics.sdnn in 20.0..100.0 -> 0.4
            metrics.sdnn in 10.0..150.0 -> 0.3
            else -> 0.1
        }
        
        // pNN50 合理性 (0-50%)
        score += when {
            metrics.pnn50 in 0.0..50.0 -> 0.2
            metrics.pnn50 in 0.0..100.0 -> 0.1
            else -> 0.0
        }
        
        return score
    }
}

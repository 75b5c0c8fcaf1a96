/*
 * Turns a list of detected pulse peaks into a full heart-rate-variability report. Peaks first pass
 * a count and duration check. They are then converted to RR intervals and cleaned by
 * intervalProcessor, and rejected if the cleaned quality score falls below the threshold. The
 * cleaned intervals feed the time-domain, frequency and nonlinear calculators in turn. Their
 * metrics are scored into one assessment, which then drives the interpretation text and
 * recommendations. Either rejection returns a zero-filled result whose reason text ends up in both
 * the assessment interpretation and the quality issues.
 */
package com.fenrivex.bamai.ui.measure

import android.util.Log
import java.io.Serializable

/**
 * HRV分析器
 * 整合所有HRV分析功能，提供完整的心率变异分析结果
 */
class HRVAnalyzer {
    
    companion object {
        private const val TAG = "HRVAnalyzer"
        
        // 最小数据要求
        private const val MIN_DURATION_SECONDS = 120.0 // 最少2分钟数据
        /**
         * This limit is compared against the number of peaks, not intervals, so exactly 50 peaks
         * (49 intervals) pass the first check.
         */
        private const val MIN_INTERVALS = 50           // 最少50个间期
        /**
         * Used twice: as the gate after interval processing and as the acceptability test in
         * createDataQuality, so both stay consistent.
         */
        private const val QUALITY_THRESHOLD = 0.6      // 质量阈值
    }
    
    /**
     * Used in a fixed order by analyzeHRV: intervals are extracted and processed first, and the
     * three metric calculators only ever see the processed intervals.
     */
    private val intervalProcessor = IntervalProcessor()
    private val timedomainHRV = TimedomainHRV()
    private val frequencyHRV = FrequencyHRV()
    private val nonlinearHRV = NonlinearHRV()
    
    /**
     * 完整的HRV分析结果
     */
    data class HRVAnalysisResult(
        val isValid: Boolean,
        val timeDomain: TimedomainHRV.TimedomainMetrics,
        val frequency: FrequencyHRV.FrequencyMetrics,
        val nonlinear: NonlinearHRV.NonlinearMetrics,
        val assessment: HRVAssessment,
        val dataQuality: DataQuality,
        val recommendations: List<String>
    ) : Serializable {
        
        companion object {
            /**
             * Builds a result with every metric zero-filled through positional arguments, so the
             * argument counts must follow the metric classes' constructors (19, 12 and 11 values).
             */
            fun insufficient(reason: String) = HRVAnalysisResult(
                isValid = false,
                timeDomain = TimedomainHRV.TimedomainMetrics(
                    0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                    0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0
                ),
                frequency = FrequencyHRV.FrequencyMetrics(
                    0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                    0.0, 0.0
                ),
                nonlinear = NonlinearHRV.NonlinearMetrics(
                    0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                    0.0
                ),
                assessment = HRVAssessment.poor(reason),
                dataQuality = DataQuality.insufficient(reason),
                recommendations = listOf("需要更长时间的高质量测量数据")
            )
        }
    }
    
    /**
     * HRV评估结果
     */
    data class HRVAssessment(
        val overallScore: Double,           // 总体评分 (0-100)
        val stressLevel: StressLevel,       // 压力水平
        val autonomicBalance: Double,       // 自主神经平衡
        val parasympatheticActivity: Double, // 副交感活跃度
        val sympatheticActivity: Double,    // 交感活跃度
        val interpretation: String          // 解释说明
    ) : Serializable {
        
        companion object {
            fun poor(reason: String) = HRVAssessment(
                overallScore = 0.0,
                stressLevel = StressLevel.UNKNOWN,
                autonomicBalance = 0.0,
                parasympatheticActivity = 0.0,
                sympatheticActivity = 0.0,
                interpretation = reason
            )
        }
    }
    
    /**
     * 压力水平枚举
     */
    enum class StressLevel {
        LOW,        // 低压力
        MODERATE,   // 中等压力
        HIGH,       // 高压力
        VERY_HIGH,  // 极高压力
        UNKNOWN     // 未知
    }
    
    /**
     * 数据质量评估
     */
    data class DataQuality(
        val score: Double,              // 整体质量评分 (0-1)
        val duration: Double,           // 测量时长（秒）
        val intervalCount: Int,         // 间期数量
        val artifactRate: Double,       // 伪迹比例
        val signalQuality: Double,      // 信号质量
        val isAcceptable: Boolean,      // 是否可接受
        val issues: List<String>        // 质量问题
    ) : Serializable {
        
        companion object {
            /**
             * An artifact rate of 1.0 marks all data as unusable, while the reason becomes the
             * single issue.
             */
            fun insufficient(reason: String) = DataQuality(
                score = 0.0,
                duration = 0.0,
                intervalCount = 0,
                artifactRate = 1.0,
                signalQuality = 0.0,
                isAcceptable = false,
                issues = listOf(reason)
            )
        }
    }
    
    /**
     * 执行完整的HRV分析
     */
    fun analyzeHRV(
        peaks: List<POSPeakDetector.SignalMeasurement>,
        samplingRate: Double = 30.0
    ): HRVAnalysisResult {
        Log.d(TAG, "Starting HRV analysis with ${peaks.size} peaks")
        
        // 1. 数据质量评估
        val initialQuality = checkDataSufficiency(peaks, samplingRate)
        // Both the peak-count and the duration problems are joined with "; ", so one reason string
        // can report two failures.
        if (!initialQuality.isAcceptable) {
            return HRVAnalysisResult.insufficient(initialQuality.issues.joinToString("; "))
        }
        
        // 2. RR间期提取和处理
        val rrIntervals = intervalProcessor.extractRRIntervals(peaks)
        // The processed result supplies the intervals, interpolatedRate, qualityScore and
        // artifactCount that every later step reads.
        val processedIntervals = intervalProcessor.processIntervals(
            rrIntervals,
            true,
            true,
            4
        )
        
        // Second gate: data can pass the count and duration check but still be rejected here when
        // too much of it is degraded by cleaning.
        if (processedIntervals.qualityScore < QUALITY_THRESHOLD) {
            return HRVAnalysisResult.insufficient("处理后数据质量不足: ${processedIntervals.qualityScore}")
        }
        
        // 3. 时域HRV分析
        val timeMetrics = timedomainHRV.calculate(processedIntervals.intervals)
        
        // 4. 频域HRV分析
        val frequencyMetrics = frequencyHRV.calculate(
            processedIntervals.intervals,
            processedIntervals.interpolatedRate
        )
        
        // 5. 非线性HRV分析
        val nonlinearMetrics = nonlinearHRV.calculate(processedIntervals.intervals)
        
        // 6. 综合评估
        val assessment = assessOverallHRV(timeMetrics, frequencyMetrics, nonlinearMetrics)
        
        // 7. 创建最终质量评估
        val finalQuality = createDataQuality(processedIntervals, initialQuality)
        
        // 8. 生成建议
        val recommendations = generateRecommendations(assessment, finalQuality)
        
        Log.d(TAG, "HRV analysis completed. Overall score: ${assessment.overallScore}")
        
        return HRVAnalysisResult(
            isValid = true,
            timeDomain = timeMetrics,
            frequency = frequencyMetrics,
            nonlinear = nonlinearMetrics,
            assessment = assessment,
            dataQuality = finalQuality,
            recommendations = recommendations
        )
    }
    
    /**
     * 检查数据充分性
     */
    private fun checkDataSufficiency(
        peaks: List<POSPeakDetector.SignalMeasurement>,
        samplingRate: Double
    ): DataQuality {
        val issues = mutableListOf<String>()
        
        if (peaks.size < MIN_INTERVALS) {
            issues.add("峰值数量不足: ${peaks.size} < $MIN_INTERVALS")
        }
        
        // Timestamps are divided by 1000, so they are treated as milliseconds. For example, a
        // first peak at 0 and a last peak at 125000 give 125 s, which passes the 120 s minimum.
        // Fewer than two peaks give 0 s.
        val durationSeconds = if (peaks.size >= 2) {
            (peaks.last().timestamp - peaks.first().timestamp) / 1000.0
        } else 0.0
        
        if (durationSeconds < MIN_DURATION_SECONDS) {
            issues.add("测量时长不足: ${durationSeconds}s < ${MIN_DURATION_SECONDS}s")
        }
        
        val isAcceptable = issues.isEmpty()
        
        // The score is binary here, and artifact rate and signal quality are fixed because no
        // interval processing has happened yet. Only duration is carried into the final quality.
        return DataQuality(
            score = if (isAcceptable) 1.0 else 0.0,
            duration = durationSeconds,
            intervalCount = peaks.size - 1,
            artifactRate = 0.0,
            signalQuality = 1.0,
            isAcceptable = isAcceptable,
            issues = issues
        )
    }
    
    /**
     * 综合HRV评估
     */
    private fun assessOverallHRV(
        timeMetrics: TimedomainHRV.TimedomainMetrics,
        freqMetrics: FrequencyHRV.FrequencyMetrics,
        nonlinearMetrics: NonlinearHRV.NonlinearMetrics
    ): HRVAssessment {
        
        // 基于各项指标计算总体评分
        val timeScore = assessTimedomainScore(timeMetrics)
        // Each sub-score lies between 20 and 100 (nonlinear between 30 and 100). Example: time 80,
        // frequency 90 and nonlinear 60 give 32 + 36 + 12 = 80.
        val freqScore = assessFrequencyScore(freqMetrics)
        val nonlinearScore = assessNonlinearScore(nonlinearMetrics)
        
        // 加权平均（频域和时域更重要）
        val overallScore = (timeScore * 0.4 + freqScore * 0.4 + nonlinearScore * 0.2)
            .coerceIn(0.0, 100.0)
        
        // 压力水平评估
        val stressLevel = assessStressLevel(freqMetrics.lfhfRatio, timeMetrics.rmssd)
        
        // 自主神经活动
        val autonomicBalance = freqMetrics.lfhfRatio
        
        // 副交感和交感活跃度（归一化到0-100）
        val parasympathetic = normalizeHFPower(freqMetrics.hf)
        // Both powers are divided by the same 1000 scale and clamped, so the two activity values
        // are directly comparable on 0 to 100.
        val sympathetic = normalizeLFPower(freqMetrics.lf)
        
        val interpretation = generateInterpretation(overallScore, stressLevel, autonomicBalance)
        
        return HRVAssessment(
            overallScore = overallScore,
            stressLevel = stressLevel,
            autonomicBalance = autonomicBalance,
            parasympatheticActivity = parasympathetic,
            sympatheticActivity = sympathetic,
            interpretation = interpretation
        )
    }
    
    /**
     * 时域指标评分
     */
    private fun assessTimedomainScore(metrics: TimedomainHRV.TimedomainMetrics): Double {
        var score = 0.0
        
        // RMSSD评分 (50%)
        score += when {
            // Each metric contributes half of its band score. Example: rmssd 35 gives 80 × 0.5 =
            // 40, and sdNN 55 gives 100 × 0.5 = 50, for a total of 90.
            metrics.rmssd >= 50 -> 100.0
            metrics.rmssd >= 30 -> 80.0
            metrics.rmssd >= 20 -> 60.0
            metrics.rmssd >= 10 -> 40.0
            else -> 20.0
        } * 0.5
        
        // SDNN评分 (50%)
        score += when {
            metrics.sdNN >= 50 -> 100.0
            metrics.sdNN >= 30 -> 80.0
            metrics.sdNN >= 20 -> 60.0
            metrics.sdNN >= 10 -> 40.0
            else -> 20.0
        } * 0.5
        
        return score
    }
    
    /**
     * 频域指标评分
     */
    private fun assessFrequencyScore(metrics: FrequencyHRV.FrequencyMetrics): Double {
        var score = 0.0
        
        // 总功率评分 (50%)
        score += when {
            metrics.totalPower >= 1000 -> 100.0
            metrics.totalPower >= 500 -> 80.0
            metrics.totalPower >= 200 -> 60.0
            metrics.totalPower >= 100 -> 40.0
            else -> 20.0
        } * 0.5
        
        // LF/HF比值评分 (50%)
        score += when {
            // The ranges are nested and checked from narrowest to widest, so the first match wins.
            // A ratio of 2.5 misses 0.5..2.0 and scores 80. Values outside 0.1..5.0, or NaN, fall
            // to 40.
            metrics.lfhfRatio in 0.5..2.0 -> 100.0
            metrics.lfhfRatio in 0.3..3.0 -> 80.0
            metrics.lfhfRatio in 0.1..5.0 -> 60.0
            else -> 40.0
        } * 0.5
        
        return score
    }
    
    /**
     * 非线性指标评分
     */
    private fun assessNonlinearScore(metrics: NonlinearHRV.NonlinearMetrics): Double {
        var score = 0.0
        
        // SD1评分 (50%) - 短期变异性
        score += when {
            metrics.sd1 >= 30 -> 100.0
            metrics.sd1 >= 20 -> 80.0
            metrics.sd1 >= 10 -> 60.0
            metrics.sd1 >= 5 -> 40.0
            else -> 20.0
        } * 0.5
        
        // 样本熵评分 (50%) - 复杂性
        score += when {
            // The lowest entropy band still scores 40, so this half never drops below 20 points.
            metrics.sampleEntropy >= 1.5 -> 100.0
            metrics.sampleEntropy >= 1.0 -> 80.0
            metrics.sampleEntropy >= 0.5 -> 60.0
            else -> 40.0
        } * 0.5
        
        return score
    }
    
    /**
     * 压力水平评估
     */
    private fun assessStressLevel(lfhfRatio: Double, rmssd: Double): StressLevel {
        return when {
            // Either condition alone is enough, and the earlier branch wins. Example: lfhfRatio
            // 1.0 with rmssd 20 fails the first line's rmssd test but meets rmssd < 25, giving
            // HIGH.
            lfhfRatio > 4.0 || rmssd < 15 -> StressLevel.VERY_HIGH
            lfhfRatio > 2.5 || rmssd < 25 -> StressLevel.HIGH
            lfhfRatio > 1.5 || rmssd < 35 -> StressLevel.MODERATE
            else -> StressLevel.LOW
        }
    }
    
    /**
     * 生成解释说明
     */
    private fun generateInterpretation(
        overallScore: Double,
        stressLevel: StressLevel,
        autonomicBalance: Double
    ): String {
        val scoreDesc = when {
            overallScore >= 80 -> "优秀"
            overallScore >= 60 -> "良好"
            overallScore >= 40 -> "一般"
            else -> "需要改善"
        }
        
        val stressDesc = when (stressLevel) {
            StressLevel.LOW -> "压力水平较低，身心状态良好"
            StressLevel.MODERATE -> "压力水平适中，注意调节"
            StressLevel.HIGH -> "压力水平较高，建议放松"
            StressLevel.VERY_HIGH -> "压力水平很高，需要重视"
            StressLevel.UNKNOWN -> "压力水平未知"
        }
        
        val balanceDesc = when {
            autonomicBalance < 1.0 -> "副交感神经相对活跃"
            // Ratios from 1.0 to 2.0 inclusive count as balanced.
            autonomicBalance > 2.0 -> "交感神经相对活跃"
            else -> "自主神经平衡良好"
        }
        
        // toInt truncates, so a score of 79.9 prints as 79 while the word is still the one for the
        // 60 to 80 band.
        return "HRV评分：$scoreDesc (${overallScore.toInt()}分)，$stressDesc，$balanceDesc"
    }
    
    /**
     * 创建最终数据质量评估
     */
    private fun createDataQuality(
        processedIntervals: IntervalProcessor.ProcessedIntervals,
        initialQuality: DataQuality
    ): DataQuality {
        return DataQuality(
            score = processedIntervals.qualityScore,
            duration = initialQuality.duration,
            intervalCount = processedIntervals.intervals.size,
            artifactRate = processedIntervals.artifactCount.toDouble() / processedIntervals.intervals.size,
            signalQuality = processedIntervals.qualityScore,
            isAcceptable = processedIntervals.qualityScore >= QUALITY_THRESHOLD,
            issues = if (processedIntervals.qualityScore >= QUALITY_THRESHOLD) emptyList() 
                    else listOf("数据质量不足")
        )
    }
    
    /**
     * 生成建议
     */
    private fun generateRecommendations(
        assessment: HRVAssessment,
        dataQuality: DataQuality
    ): List<String> {
        val recommendations = mutableListOf<String>()
        
        // 基于压力水平的建议
        when (assessment.stressLevel) {
            StressLevel.VERY_HIGH, StressLevel.HIGH -> {
                recommendations.add("建议进行深呼吸、冥想或其他放松练习")
                recommendations.add("保证充足的睡眠，避免过度劳累")
                recommendations.add("适当进行有氧运动，如散步、瑜伽")
            }
            StressLevel.MODERATE -> {
                recommendations.add("注意工作与休息的平衡")
                recommendations.add("保持规律的作息时间")
            }
            StressLevel.LOW -> {
                recommendations.add("继续保持良好的生活习惯")
                recommendations.add("可适当增加运动强度")
            }
            else -> {}
        }
        
        // 基于自主神经平衡的建议
        if (assessment.autonomicBalance > 2.5) {
            recommendations.add("交感神经过度活跃，建议减少咖啡因摄入")
        } else if (assessment.autonomicBalance < 0.5) {
            recommendations.add("可适当增加轻度运动来激活交感神经")
        }
        
        // 基于数据质量的建议
        if (dataQuality.artifactRate > 0.1) {
            recommendations.add("测量时请保持静止，避免移动和说话")
        }
        
        return recommendations
    }
    
    /**
     * Example: hf 250 gives 25. Any power of 1000 or more gives 100, and negative values give 0.
     */
    private fun normalizeHFPower(hf: Double): Double = (hf / 1000.0).coerceIn(0.0, 1.0) * 100
    private fun normalizeLFPower(lf: Double): Double = (lf / 1000.0).coerceIn(0.0, 1.0) * 100
}

/*
 * Grades a stream of signal samples into a SignalQuality level and produces advice for the user.
 * Each assessQuality call appends the sample to a sliding buffer. Once 60 samples exist, it
 * derives SNR, stability, motion, brightness and strength into a QualityMetrics, stores that in a
 * ten-entry history and maps it to a grade through a weighted score. getCurrentQuality,
 * isSignalSuitableForMeasurement and the report read the grade kept in currentQuality, while the
 * suggestions and report draw on the history. reset empties both lists so grading starts again
 * from UNKNOWN.
 */
package com.fenrivex.bamai.ui.measure

import android.util.Log
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 信号质量评估类
 * 实时分析信号的质量，为用户提供质量反馈
 */
class SignalQualityAssessment {

    companion object {
        private const val TAG = "SignalQualityAssessment"

        // 质量评估参数
        private const val QUALITY_WINDOW_SIZE = 60      // 质量评估窗口大小
        private const val STABILITY_WINDOW_SIZE = 90    // 稳定性评估窗口
        private const val MOTION_DETECTION_WINDOW = 30  // 运动检测窗口

        // 质量阈值
        private const val MIN_SNR_THRESHOLD = -10.0     // 最小信噪比
        private const val MAX_VARIANCE_THRESHOLD = 0.1  // 最大方差阈值
        private const val MAX_NOISE_RATIO = 0.8         // 最大噪声比例
        private const val MOTION_THRESHOLD = 0.2        // 运动阈值
    }

    // 信号质量等级
    enum class SignalQuality {
        EXCELLENT,  // 优秀
        GOOD,       // 良好
        FAIR,       // 一般
        POOR,       // 较差
        UNKNOWN     // 未知
    }

    // 质量评估结果
    data class QualityMetrics(
        val snr: Double,                    // 信噪比
        val stability: Double,              // 稳定性
        val motionLevel: Double,            // 运动水平
        val brightness: Double,             // 亮度
        val signalStrength: Double,         // 信号强度
        val timestamp: Long                 // 时间戳
    )

    // 内部状态
    private val signalBuffer = mutableListOf<Double>()
    /**
     * Holds at most the ten newest metrics; the report averages the newest five and the
     * suggestions read only the newest one.
     */
    private val qualityHistory = mutableListOf<QualityMetrics>()

    /**
     * Stays UNKNOWN until the 60th sample after construction or reset, because earlier calls
     * return before updating it.
     */
    private var currentQuality = SignalQuality.UNKNOWN

    /**
     * 评估信号质量
     * @param signalValue 当前信号值
     * @param rawValue 原始值
     * @return 信号质量等级
     */
    fun assessQuality(signalValue: Double, rawValue: Double): SignalQuality {
        // 添加到缓冲区
        addToSignalBuffer(signalValue)

        // After this point the buffer never shrinks below 60 until reset, so every later call is
        // graded.
        if (signalBuffer.size < QUALITY_WINDOW_SIZE) {
            return SignalQuality.UNKNOWN
        }

        // 计算质量指标
        val metrics = calculateQualityMetrics(signalValue, rawValue)

        // 更新历史记录
        qualityHistory.add(metrics)
        if (qualityHistory.size > 10) {
            qualityHistory.removeAt(0)
        }

        // 评估整体质量
        val previousQuality = currentQuality
        currentQuality = evaluateOverallQuality(metrics)

        // Logs only on a change of grade, so a steady signal adds no repeated log lines.
        if (currentQuality != previousQuality) {
            Log.d(TAG, "Signal quality changed to: $currentQuality, " +
                    "SNR=${metrics.snr}, stability=${metrics.stability}, motion=${metrics.motionLevel}")
        }

        return currentQuality
    }

    /**
     * 添加到信号缓冲区
     */
    private fun addToSignalBuffer(value: Double) {
        signalBuffer.add(value)
        // Dropping the oldest sample keeps the buffer a sliding window of the latest 90 values.
        if (signalBuffer.size > STABILITY_WINDOW_SIZE) {
            signalBuffer.removeAt(0)
        }
    }

    /**
     * 计算质量指标
     */
    private fun calculateQualityMetrics(signalValue: Double, rawValue: Double): QualityMetrics {
        // The buffer holds up to 90 samples. SNR, motion and strength use the latest 60; stability
        // uses the whole 90-sample window it needs.
        val recentSignal = signalBuffer.takeLast(QUALITY_WINDOW_SIZE)

        // 计算信噪比
        val snr = calculateSNR(recentSignal)

        // 计算稳定性
        val stability = calculateStability(signalBuffer)

        // 计算运动水平
        val motionLevel = detectMotionLevel(recentSignal)

        // 评估亮度
        val brightness = evaluateBrightness(rawValue)

        // 计算信号强度
        val signalStrength = calculateSignalStrength(recentSignal)

        return QualityMetrics(
            snr = snr,
            stability = stability,
            motionLevel = motionLevel,
            brightness = brightness,
            signalStrength = signalStrength,
            timestamp = System.currentTimeMillis()
        )
    }

    /**
     * 计算信噪比
     */
    private fun calculateSNR(signal: List<Double>): Double {
        if (signal.size < 10) return 0.0

        val mean = signal.average()
        val variance = signal.map { (it - mean).pow(2) }.average()
        val noise = sqrt(variance)
        val signal_power = mean.pow(2)

        // Computes mean squared over variance in decibels: a mean of 2 with variance 1 gives
        // 10*log10(4) ≈ 6.0, which later scores 4. A mean of 0 gives negative infinity and the
        // lowest SNR score, and a flat signal returns Double.MAX_VALUE, the top score.
        return if (variance > 0) {
            10 * kotlin.math.log10(signal_power / variance)
        } else {
            Double.MAX_VALUE
        }
    }

    /**
     * 计算稳定性
     */
    private fun calculateStability(signal: List<Double>): Double {
        // With 60 to 89 buffered samples this returns 0.0, so stability scores 1.0 until the
        // buffer holds all 90.
        if (signal.size < STABILITY_WINDOW_SIZE) return 0.0

        // 计算相邻值之间的变化
        val differences = mutableListOf<Double>()
        for (i in 1 until signal.size) {
            differences.add(abs(signal[i] - signal[i - 1]))
        }

        val avgDifference = differences.average()
        val maxDifference = differences.maxOrNull() ?: 0.0

        // 稳定性 = 1 - (平均变化 / 最大变化)
        return if (maxDifference > 0) {
            1.0 - (avgDifference / maxDifference)
        } else {
            1.0
        }
    }

    /**
     * 检测运动水平
     */
    private fun detectMotionLevel(signal: List<Double>): Double {
        if (signal.size < MOTION_DETECTION_WINDOW) return 0.0

        val recentSignal = signal.takeLast(MOTION_DETECTION_WINDOW)
        var motionSpikes = 0

        // 检测突然的峰值变化
        for (i in 2 until recentSignal.size) {
            val current = recentSignal[i]
            val previous = recentSignal[i - 1]
            val beforePrevious = recentSignal[i - 2]

            // 检测突然的上升或下降
            val diff1 = abs(current - previous)
            val diff2 = abs(previous - beforePrevious)

            if (diff1 > 0.1 && diff2 > 0.1) {
                motionSpikes++
            }
        }

        // Divides by 30 rather than by the 28 checks, so the level tops out near 0.93. Six spikes
        // give 0.2, which scores 2.0 because the motion bands use strict less-than.
        return motionSpikes.toDouble() / recentSignal.size
    }

    /**
     * 评估亮度
     */
    private fun evaluateBrightness(rawValue: Double): Double {
        // 归一化到 0-1
        val normalized = rawValue / 255.0

        // Produces only three outputs: 1.0 for 0.3 to 0.8, 0.6 for the bands just outside that
        // range, and 0.2 when too dark or over-exposed. The brightness score is therefore only
        // ever 4, 2 or 1.
        return when {
            normalized < 0.2 -> 0.2  // 太暗
            normalized > 0.9 -> 0.2  // 太亮（过曝）
            normalized >= 0.3 && normalized <= 0.8 -> 1.0  // 理想范围
            else -> 0.6  // 可接受范围
        }
    }

    /**
     * 计算信号强度
     */
    private fun calculateSignalStrength(signal: List<Double>): Double {
        if (signal.isEmpty()) return 0.0

        // 计算信号变化范围
        val maxValue = signal.maxOrNull() ?: 0.0
        val minValue = signal.minOrNull() ?: 0.0
        val dynamicRange = maxValue - minValue

        // 标准化信号强度
        val mean = abs(signal.average())

        // Averages the peak-to-peak range and the absolute mean; the value is stored in the
        // metrics but not used by the grading below.
        return (dynamicRange + mean) / 2.0
    }

    /**
     * 评估整体质量
     */
    private fun evaluateOverallQuality(metrics: QualityMetrics): SignalQuality {
        // The weights add to 1.0, so the score is a weighted mean of band scores from 1 to 4. For
        // example, SNR 3, stability 1, motion 2 and brightness 4 give 1.2+0.3+0.4+0.4 = 2.3, which
        // is GOOD.
        var score = 0.0

        // SNR 评分 (权重: 0.4)
        val snrScore = when {
            metrics.snr > 0 -> 4.0
            metrics.snr > -10 -> 3.0
            metrics.snr > -20 -> 2.0
            else -> 1.0
        }
        score += snrScore * 0.4

        // 稳定性评分 (权重: 0.3)
        val stabilityScore = when {
            metrics.stability > 0.8 -> 4.0
            metrics.stability > 0.6 -> 3.0
            metrics.stability > 0.4 -> 2.0
            else -> 1.0
        }
        score += stabilityScore * 0.3

        // 运动评分 (权重: 0.2)
        val motionScore = when {
            metrics.motionLevel < 0.1 -> 4.0
            metrics.motionLevel < 0.2 -> 3.0
            metrics.motionLevel < 0.3 -> 2.0
            else -> 1.0
        }
        score += motionScore * 0.2

        // 亮度评分 (权重: 0.1)
        val brightnessScore = when {
            metrics.brightness > 0.8 -> 4.0
            metrics.brightness > 0.6 -> 3.0
            metrics.brightness > 0.4 -> 2.0
            else -> 1.0
        }
        score += brightnessScore * 0.1

        // 根据总分确定质量等级
        return when {
            score >= 3.0 -> SignalQuality.EXCELLENT
            score >= 2.2 -> SignalQuality.GOOD
            score >= 1.5 -> SignalQuality.FAIR
            else -> SignalQuality.POOR
        }
    }

    /**
     * 获取当前质量
     */
    fun getCurrentQuality(): SignalQuality {
        return currentQuality
    }

    /**
     * 获取详细质量报告
     */
    fun getDetailedQualityReport(): QualityReport {
        // Averages over up to the five newest metrics; with an empty history every average falls
        // back to 0.0.
        val recentMetrics = qualityHistory.takeLast(5)

        return QualityReport(
            currentQuality = currentQuality,
            averageSNR = if (recentMetrics.isNotEmpty()) {
                recentMetrics.map { it.snr }.average()
            } else 0.0,
            averageStability = if (recentMetrics.isNotEmpty()) {
                recentMetrics.map { it.stability }.average()
            } else 0.0,
            averageMotionLevel = if (recentMetrics.isNotEmpty()) {
                recentMetrics.map { it.motionLevel }.average()
            } else 0.0,
            suggestions = getQualityImprovementSuggestions()
        )
    }

    /**
     * 质量报告数据类
     */
    data class QualityReport(
        val currentQuality: SignalQuality,
        val averageSNR: Double,
        val averageStability: Double,
        val averageMotionLevel: Double,
        val suggestions: List<String>
    )

    /**
     * 获取质量改善建议
     */
    fun getQualityImprovementSuggestions(): List<String> {
        val suggestions = mutableListOf<String>()

        /**
         * With no metrics yet, the list comes back empty rather than holding the positive message.
         */
        if (qualityHistory.isNotEmpty()) {
            val latest = qualityHistory.last()

            // Only the first failing check adds advice, tested in the order SNR, stability,
            // motion, brightness. Brightness below 0.3 can only mean the 0.2 value, which covers
            // both too dark and too bright.
            when {
                latest.snr < MIN_SNR_THRESHOLD -> {
                    suggestions.add("请确保手指完全覆盖相机镜头")
                    suggestions.add("请保持手指稳定，避免移动")
                }
                latest.stability < 0.5 -> {
                    suggestions.add("请保持手指稳定，减少晃动")
                    suggestions.add("请确保手指与镜头接触良好")
                }
                latest.motionLevel > MOTION_THRESHOLD -> {
                    suggestions.add("检测到运动，请保持静止")
                    suggestions.add("请将手机放在稳定的表面上")
                }
                latest.brightness < 0.3 -> {
                    suggestions.add("请调整光照条件")
                    suggestions.add("确保闪光灯正常工作")
                }
            }

            if (suggestions.isEmpty()) {
                suggestions.add("信号质量良好，继续保持")
            }
        }

        return suggestions
    }

    /**
     * 检查信号是否适合测量
     */
    fun isSignalSuitableForMeasurement(): Boolean {
        // POOR and UNKNOWN are the rejected grades, so a new or reset assessor is not suitable
        // until 60 samples have been graded.
        return currentQuality in listOf(
            SignalQuality.EXCELLENT,
            SignalQuality.GOOD,
            SignalQuality.FAIR
        )
    }

    /**
     * 重置评估器
     */
    fun reset() {
        // Clearing both lists means the next 59 calls return UNKNOWN and stability stays 0.0 until
        // 90 samples are buffered again.
        signalBuffer.clear()
        qualityHistory.clear()
        currentQuality = SignalQuality.UNKNOWN

        Log.d(TAG, "Signal quality assessment reset")
    }
}

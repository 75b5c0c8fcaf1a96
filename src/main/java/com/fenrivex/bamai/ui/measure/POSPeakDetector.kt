/*
 * Detects heartbeats in a stream of POS signal samples by finding local minima (valleys), and
 * derives a heart rate from the spacing between them. processSample stamps each sample with the
 * wall clock and appends it to a rolling buffer while tracking a running minimum and maximum. It
 * then tests whether the centre of the latest seven samples is a deep, well-spaced valley.
 * Accepted valley times feed the heart rate, the statistics and getAllPeaks. The running extremes
 * feed signal quality and plot normalisation, and reset returns every field to its starting state.
 */
package com.fenrivex.bamai.ui.measure

import android.util.Log
import java.io.Serializable
import kotlin.math.min

/**
 * POS信号峰值检测算法实现
 * 基于POS信号的谷值检测心跳
 * 使用移动窗口寻找局部谷值，并计算谷值间隔得出心率
 */
class POSPeakDetector {
    // POS信号数据缓冲区
    private val signalBuffer = mutableListOf<SignalMeasurement>()
    
  // 已检测到的谷值时间戳列表
    private val valleys = mutableListOf<Long>()
    
    // 统计指标
    private var detectedValleys = 0
    /**
     * Both extremes cover every sample since the last reset, not just the buffer. The opposite
     * infinities make the first sample set both.
     */
    private var minimum = Double.MAX_VALUE
    private var maximum = -Double.MAX_VALUE
    
    // 配置参数
    companion object {
        private const val TAG = "POSPeakDetector"
        
        private const val SAMPLE_RATE = 30.0
        /**
         * This is 10 seconds only at about 30 samples per second, because samples are timestamped
         * on arrival.
         */
        private const val SIGNAL_BUFFER_SIZE = 300 // 10秒缓冲，用于谷值检测
        /**
         * The centre sample (index 3) is the one tested, so a valley is reported three samples
         * after it happens.
         */
        private const val VALLEY_DETECTION_WINDOW = 7 // 谷值检测窗口大小
        
        // 心率计算参数
        private const val MIN_HEART_RATE = 30
        private const val MAX_HEART_RATE = 180
    }
    
    data class SignalMeasurement(
        val timestamp: Long,
        val value: Double
    ) : Serializable
    
    data class DetectionStatistics(
        val totalValleys: Int,
        val currentHeartRate: Int,
        val signalQuality: Double
    )
    
    /**
     * 处理新的POS信号值并检测心跳
     * 返回值：如果检测到谷值，则返回true
     */
    fun processSample(signalValue: Double): Boolean {
        // 添加测量值到缓冲区
        addMeasurement(signalValue, System.currentTimeMillis())
        
        // 检测谷值
        return detectValley()
    }
    
    private fun addMeasurement(value: Double, timestamp: Long) {
        val measurement = SignalMeasurement(timestamp, value)
        signalBuffer.add(measurement)
        
        // 维护最小/最大值
        if (value < minimum) minimum = value
        if (value > maximum) maximum = value
        
        // 保持缓冲区大小，便于检测
        if (signalBuffer.size > SIGNAL_BUFFER_SIZE) {
            // Dropping the oldest sample does not recompute minimum or maximum, so they can still
            // reflect values that have left the buffer.
            signalBuffer.removeAt(0)
        }
    }
    
    /**
     * 使用移动窗口算法检测谷值
     */
    private fun detectValley(): Boolean {
        if (signalBuffer.size < VALLEY_DETECTION_WINDOW) return false
        
        // 获取最近的N个测量点
        val window = signalBuffer.takeLast(VALLEY_DETECTION_WINDOW)
        
         // 如果中间点值小于其他所有值，则检测到谷值
        val middleValue = window[VALLEY_DETECTION_WINDOW / 2].value
        var isValley = true
        
        for (i in window.indices) {
            // The test is strict: any neighbour equal to or below the centre rejects it, so a
            // flat-bottomed dip never counts.
            if (i != VALLEY_DETECTION_WINDOW / 2 && window[i].value <= middleValue) {
                isValley = false
                break
            }
        }
        
        if (isValley) {
            // 检查此谷值是否显著（深度至少0.005）
            val leftMax = window.subList(0, VALLEY_DETECTION_WINDOW / 2).map { it.value }.maxOrNull() ?: middleValue
            val rightMax = window.subList(VALLEY_DETECTION_WINDOW / 2 + 1, window.size).map { it.value }.maxOrNull() ?: middleValue
            val valleyDepth = min(leftMax, rightMax) - middleValue
            
            if (valleyDepth >= 0.005) {
                // 检查两个谷值之间的最小时间间隔（300毫秒 = 最大每分钟200次）
                if (valleys.isNotEmpty()) {
                    val lastValley = valleys.last()
                    // Timestamps are in milliseconds. A valley 250 ms after the last accepted one
                    // gives 0.25 s and is dropped without being recorded, so the next check still
                    // measures from the older valley.
                    val timeSinceLast = (window[VALLEY_DETECTION_WINDOW / 2].timestamp - lastValley) / 1000.0
                    if (timeSinceLast < 0.3) {
                        return false // 太近，跳过此谷值
                    }
                }
                
               // This total keeps counting after the timestamp list is trimmed to 15.
               detectedValleys++
                valleys.add(window[VALLEY_DETECTION_WINDOW / 2].timestamp)
                
                // 保持仅最近15个谷值
                if (valleys.size > 15) {
                    valleys.removeAt(0)
                }
                
                Log.d(TAG, "Valley detected, total: $detectedValleys, depth: $valleyDepth")
                return true
            }
        }
        
        return false
    }
    
    /**
     * 使用检测到的谷值间隔计算心率
     */
    fun getCurrentHeartRate(): Int? {
        if (valleys.size < 2) return null
        
        // 使用最近的最多6个谷值计算RR间期
        val recentValleys = valleys.takeLast(6)
        if (recentValleys.size < 2) return null
        
        val intervals = mutableListOf<Double>()
        for (i in 1 until recentValleys.size) {
            val interval = (recentValleys[i] - recentValleys[i-1]) / 1000.0
            // 过滤不合理的间隔
            if (interval >= 0.33 && interval <= 60.0 / MIN_HEART_RATE) {
                intervals.add(interval)
            }
        }
        
        if (intervals.isEmpty()) return null
        
        // 计算中位数RR间期（更稳健的方法）
        val medianInterval = if (intervals.size >= 3) {
            // For an even count this takes the upper middle element. For example, [0.7, 0.8, 0.9,
            // 1.0] gives 0.9 s.
            intervals.sorted()[intervals.size / 2]
        } else {
            intervals.average()
        }
        
        // toInt truncates: 60/0.9 = 66.67 becomes 66.
        val heartRate = (60.0 / medianInterval).toInt()
        return heartRate.coerceIn(MIN_HEART_RATE, MAX_HEART_RATE)
    }
    
    /**
     * 获取当前检测统计信息
     */
    fun getDetectionStatistics(): DetectionStatistics {
        return DetectionStatistics(
            totalValleys = detectedValleys,
            currentHeartRate = getCurrentHeartRate() ?: 0,
            signalQuality = if (maximum - minimum > 0) {
                // A value range of 100 or more gives full quality, and a range of 50 gives 0.5.
                min(1.0, (maximum - minimum) / 100.0)
            } else 0.0
        )
    }
    
    /**
     * 获取实时绘图的信号缓冲区
     */
    fun getSignalBuffer(): List<SignalMeasurement> = signalBuffer.toList()
    
    /**
     * 获取相对于当前范围归一化的值（用于绘图）
     */
    fun getStandardizedValues(): List<Pair<Long, Float>> {
        if (signalBuffer.isEmpty() || maximum == minimum) return emptyList()
        
        // 使用累计记录的最小/最大值进行归一化
        return signalBuffer.map { measurement ->
            val standardizedValue = ((measurement.value - minimum) / (maximum - minimum)).toFloat()
            // Because the cumulative extremes are used, the values in the buffer may not span the
            // full 0 to 1 range.
            Pair(measurement.timestamp, standardizedValue)
        }
    }
    
    /**
     * 获取所有检测到的谷值对应的测量点
     */
    fun getAllPeaks(): List<SignalMeasurement> {
        // 找到缓冲区中具有检测到谷值时间戳的测量值
        return valleys.mapNotNull { valleyTime: Long ->
            signalBuffer.filter { measurement: SignalMeasurement -> 
                Math.abs(measurement.timestamp - valleyTime) < 100 
            }.minByOrNull { measurement: SignalMeasurement -> Math.abs(measurement.timestamp - valleyTime) }
        }
    }
    
    /**
     * 重置检测器
     */
    fun reset() {
        signalBuffer.clear()
        valleys.clear()
        detectedValleys = 0
        // Restoring the sentinels lets the next sample set both extremes again.
        minimum = Double.MAX_VALUE
        maximum = -Double.MAX_VALUE
        
        Log.d(TAG, "POS peak detector reset")
    }
}

/*
 * Collects per-session statistics for a PPG measurement pipeline: frame processing times, JVM heap
 * use, heart-rate readings compared against optional reference rates, and counts of three error
 * kinds. Callers start a session, which clears every counter, then report data through the monitor
 * and record methods, and finally end the session to get a PerformanceReport that is also logged.
 * getRealTimeMetrics reads the same counters mid-session without resetting them. Every public
 * method first checks the companion flag isEnabled and, while it is false, changes nothing and
 * returns an empty result where one is expected.
 */
package com.fenrivex.bamai.ui.measure

import android.util.Log
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * PPG 算法性能监控器，用于评估算法性能和准确率
 */
class PPGPerformanceMonitor {
    
    companion object {
        private const val TAG = "PPGPerformanceMonitor"
        /**
         * While this is false, no counter ever changes and callers only get the all-zero results
         * from the empty() factories.
         */
        private val isEnabled = false
    }
    
    // 性能指标存储
    private var totalFramesProcessed = 0L
    /**
     * Sum of all reported frame times in milliseconds; it is divided by the frame count for the
     * average and is also the denominator for FPS.
     */
    private var totalProcessingTime = 0L
    private var maxProcessingTime = 0L
    /**
     * Starts at Long.MAX_VALUE so the first frame always replaces it. generatePerformanceReport
     * turns an untouched value back into 0.
     */
    private var minProcessingTime = Long.MAX_VALUE
    
    // 内存使用量监控
    private var peakMemoryUsage = 0L
    /**
     * Running mean of used heap bytes, kept as a Long, so each update truncates toward zero.
     */
    private var averageMemoryUsage = 0L
    /**
     * Number of samples already folded into averageMemoryUsage; it weights the old mean on the
     * next update.
     */
    private var memoryMeasurements = 0
    
    // 准确率统计
    private val heartRateAccuracyHistory = mutableListOf<AccuracyMeasurement>()
    private var signalQualityErrors = 0
    private var peakDetectionErrors = 0
    private var heartRateValidationErrors = 0
    
    /**
     * 准确率测量数据类
     */
    data class AccuracyMeasurement(
        val measuredRate: Int,
        val referenceRate: Int?,
        val timestamp: Long,
        val error: Int?
    )
    
    /**
     * 性能报告数据类
     */
    data class PerformanceReport(
        val totalFramesProcessed: Long,
        val averageProcessingTime: Double,
        val maxProcessingTime: Long,
        val minProcessingTime: Long,
        val averageFPS: Double,
        val peakMemoryUsage: Long,
        val averageMemoryUsage: Long,
        val accuracyStatistics: AccuracyStatistics,
        val errorCounts: ErrorCounts
    ) {
        /**
         * Memory figures use integer division by 1024 twice, so any value under 1 MiB prints as
         * 0MB.
         */
        override fun toString(): String {
            return """
                PPG Algorithm Performance Report:
                ================================
                Frames Processed: $totalFramesProcessed
                Average Processing Time: ${"%.2f".format(averageProcessingTime)}ms
                Max Processing Time: ${maxProcessingTime}ms
                Min Processing Time: ${minProcessingTime}ms
                Average FPS: ${"%.1f".format(averageFPS)}
                Peak Memory Usage: ${peakMemoryUsage / 1024 / 1024}MB
                Average Memory Usage: ${averageMemoryUsage / 1024 / 1024}MB
                
                Accuracy Statistics:
                - Total Measurements: ${accuracyStatistics.totalMeasurements}
                - Valid Measurements: ${accuracyStatistics.validMeasurements}
                - Average Error: ${"%.1f".format(accuracyStatistics.averageError)} BPM
                - Max Error: ${accuracyStatistics.maxError} BPM
                - Min Error: ${accuracyStatistics.minError} BPM
                - Standard Deviation: ${"%.2f".format(accuracyStatistics.standardDeviation)}
                
                Error Counts:
                - Signal Quality Errors: ${errorCounts.signalQualityErrors}
                - Peak Detection Errors: ${errorCounts.peakDetectionErrors}
                - Heart Rate Validation Errors: ${errorCounts.heartRateValidationErrors}
                - Total Errors: ${errorCounts.totalErrors}
            """.trimIndent()
        }
        
        companion object {
            /**
             * Returned by endMonitoringSession when monitoring is disabled.
             */
            fun empty() = PerformanceReport(
                totalFramesProcessed = 0,
                averageProcessingTime = 0.0,
                maxProcessingTime = 0,
                minProcessingTime = 0,
                averageFPS = 0.0,
                peakMemoryUsage = 0,
                averageMemoryUsage = 0,
                accuracyStatistics = AccuracyStatistics.empty(),
                errorCounts = ErrorCounts(0, 0, 0)
            )
        }
    }
    
    /**
     * 准确率统计数据类
     */
    data class AccuracyStatistics(
        val totalMeasurements: Int,
        val validMeasurements: Int,
        val averageError: Double,
        val maxError: Int,
        val minError: Int,
        val standardDeviation: Double
    ) {
        companion object {
            fun empty() = AccuracyStatistics(0, 0, 0.0, 0, 0, 0.0)
        }
    }
    
    /**
     * 错误计数数据类
     */
    data class ErrorCounts(
        val signalQualityErrors: Int,
        val peakDetectionErrors: Int,
        val heartRateValidationErrors: Int
    ) {
        /**
         * Computed on every read instead of stored, so it always matches the three counts.
         */
        val totalErrors: Int
            get() = signalQualityErrors + peakDetectionErrors + heartRateValidationErrors
    }
    
    /**
     * 开始监控会话
     */
    fun startMonitoringSession() {
        if (!isEnabled) return
        
        // Clearing first means a new session never inherits frames, memory samples, readings or
        // errors from an earlier one.
        reset()
        Log.d(TAG, "Performance monitoring session started")
    }
    
    /**
     * 结束监控会话并返回性能报告
     */
    fun endMonitoringSession(): PerformanceReport {
        if (!isEnabled) return PerformanceReport.empty()
        
        val report = generatePerformanceReport()
        Log.d(TAG, "Performance monitoring session ended")
        // The full multi-line report is logged at info level as well as returned.
        Log.i(TAG, report.toString())
        
        return report
    }
    
    /**
     * 监控帧处理性能
     * @param processingTimeMs 处理时间（毫秒）
     */
    fun monitorFrameProcessing(processingTimeMs: Long) {
        if (!isEnabled) return
        
        totalFramesProcessed++
        totalProcessingTime += processingTimeMs
        
        if (processingTimeMs > maxProcessingTime) {
            maxProcessingTime = processingTimeMs
        }
        
        // A frame that takes 0 ms is a valid minimum, because only the Long.MAX_VALUE sentinel is
        // treated as unset.
        if (processingTimeMs < minProcessingTime) {
            minProcessingTime = processingTimeMs
        }
        
        // 检查是否有性能问题
        if (processingTimeMs > 50) { // 超过50ms可能影响实时性
            Log.w(TAG, "Frame processing took ${processingTimeMs}ms (may affect real-time performance)")
        }
    }
    
    /**
     * 监控内存使用情况
     */
    fun monitorMemoryUsage() {
        if (!isEnabled) return
        
        val runtime = Runtime.getRuntime()
        // Used heap is the memory the runtime has allocated minus its free part, so heap not yet
        // claimed up to maxMemory is not counted.
        val usedMemory = runtime.totalMemory() - runtime.freeMemory()
        
        if (usedMemory > peakMemoryUsage) {
            peakMemoryUsage = usedMemory
        }
        
        // Incremental mean: with a mean of 100 over 3 samples and a new sample of 200, (300 + 200)
        // / 4 = 125. This must run before memoryMeasurements is incremented.
        averageMemoryUsage = ((averageMemoryUsage * memoryMeasurements) + usedMemory) / (memoryMeasurements + 1)
        memoryMeasurements++
        
        // 检查内存使用是否过高
        val memoryUsageRatio = usedMemory.toDouble() / runtime.maxMemory()
        // Measured against maxMemory, the heap ceiling, rather than the currently allocated total.
        // Only a ratio above 0.8 warns.
        if (memoryUsageRatio > 0.8) { // 超过80%内存使用
            Log.w(TAG, "High memory usage detected: ${(memoryUsageRatio * 100).toInt()}%")
        }
    }
    
    /**
     * 记录心率测量准确率
     * @param measuredRate 测量的心率
     * @param referenceRate 参考心率（如果有的话）
     */
    fun recordHeartRateAccuracy(measuredRate: Int, referenceRate: Int? = null) {
        if (!isEnabled) return
        
        val timestamp = System.currentTimeMillis()
        // Stays null when no reference is given. Otherwise it is the absolute difference, so 72
        // measured against a reference of 75 gives 3.
        val error = referenceRate?.let { abs(measuredRate - it) }
        
        val measurement = AccuracyMeasurement(
            measuredRate = measuredRate,
            referenceRate = referenceRate,
            timestamp = timestamp,
            error = error
        )
        
        heartRateAccuracyHistory.add(measurement)
        
        // 保持最近100个测量记录
        if (heartRateAccuracyHistory.size > 100) {
            // Dropping index 0 removes the oldest reading, so the list never grows beyond 100.
            heartRateAccuracyHistory.removeAt(0)
        }
    }
    
    /**
     * 记录信号质量错误
     */
    fun recordSignalQualityError() {
        if (!isEnabled) return
        signalQualityErrors++
    }
    
    /**
     * 记录峰值检测错误
     */
    fun recordPeakDetectionError() {
        if (!isEnabled) return
        peakDetectionErrors++
    }
    
    /**
     * 记录心率验证错误
     */
    fun recordHeartRateValidationError() {
        if (!isEnabled) return
        heartRateValidationErrors++
    }
    
    /**
     * 获取实时性能指标
     */
    fun getRealTimeMetrics(): RealTimeMetrics {
        if (!isEnabled) return RealTimeMetrics.empty()
        
        val averageProcessingTime = if (totalFramesProcessed > 0) {
            totalProcessingTime.toDouble() / totalFramesProcessed
        } else 0.0
        
        // This FPS is derived from processing time alone: 10 frames totalling 250 ms give 40.0. If
        // every frame reports 0 ms, the total stays 0 and the result is 0.0.
        val averageFPS = if (totalProcessingTime > 0) {
            totalFramesProcessed * 1000.0 / totalProcessingTime
        } else 0.0
        
        return RealTimeMetrics(
            averageProcessingTime = averageProcessingTime,
            currentFPS = averageFPS,
            framesProcessed = totalFramesProcessed,
            memoryUsage = averageMemoryUsage
        )
    }
    
    /**
     * 实时性能指标数据类
     */
    data class RealTimeMetrics(
        val averageProcessingTime: Double,
        val currentFPS: Double,
        val framesProcessed: Long,
        val memoryUsage: Long
    ) {
        companion object {
            fun empty() = RealTimeMetrics(0.0, 0.0, 0, 0)
        }
    }
    
    /**
     * 生成性能报告
     */
    private fun generatePerformanceReport(): PerformanceReport {
        val averageProcessingTime = if (totalFramesProcessed > 0) {
            totalProcessingTime.toDouble() / totalFramesProcessed
        } else 0.0
        
        val averageFPS = if (totalProcessingTime > 0) {
            totalFramesProcessed * 1000.0 / totalProcessingTime
        } else 0.0
        
        val accuracyStats = calculateAccuracyStatistics()
        
        return PerformanceReport(
            totalFramesProcessed = totalFramesProcessed,
            averageProcessingTime = averageProcessingTime,
            maxProcessingTime = maxProcessingTime,
            minProcessingTime = if (minProcessingTime == Long.MAX_VALUE) 0 else minProcessingTime,
            averageFPS = averageFPS,
            peakMemoryUsage = peakMemoryUsage,
            averageMemoryUsage = averageMemoryUsage,
            accuracyStatistics = accuracyStats,
            errorCounts = ErrorCounts(signalQualityErrors, peakDetectionErrors, heartRateValidationErrors)
        )
    }
    
    /**
     * 计算准确率统计信息
     */
    private fun calculateAccuracyStatistics(): AccuracyStatistics {
        if (heartRateAccuracyHistory.isEmpty()) {
            return AccuracyStatistics.empty()
        }
        
        // Only readings recorded with a reference rate carry an error. The rest count toward
        // totalMeasurements but not toward validMeasurements.
        val errors = heartRateAccuracyHistory.mapNotNull { it.error }
        
        // Covers a history that holds readings but none with a reference rate.
        if (errors.isEmpty()) {
            return AccuracyStatistics(
                totalMeasurements = heartRateAccuracyHistory.size,
                validMeasurements = 0,
                averageError = 0.0,
                maxError = 0,
                minError = 0,
                standardDeviation = 0.0
            )
        }
        
        val average = errors.average()
        val max = errors.maxOrNull() ?: 0
        val min = errors.minOrNull() ?: 0
        
        // 计算标准差
        val variance = errors.map { (it - average).pow(2.0) }.average()
        val stdDev = sqrt(variance)
        
        return AccuracyStatistics(
            totalMeasurements = heartRateAccuracyHistory.size,
            validMeasurements = errors.size,
            averageError = average,
            maxError = max,
            minError = min,
            standardDeviation = stdDev
        )
    }
    
    /**
     * 重置统计数据
     */
    private fun reset() {
        // Has no isEnabled check of its own; its only caller is startMonitoringSession, after that
        // method's guard.
        totalFramesProcessed = 0
        totalProcessingTime = 0
        maxProcessingTime = 0
        minProcessingTime = Long.MAX_VALUE
        peakMemoryUsage = 0
        averageMemoryUsage = 0
        memoryMeasurements = 0
        heartRateAccuracyHistory.clear()
        signalQualityErrors = 0
        peakDetectionErrors = 0
        heartRateValidationErrors = 0
    }
}

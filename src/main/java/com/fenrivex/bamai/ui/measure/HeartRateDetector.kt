/*
 * Turns camera preview frames into a timed heart-rate measurement. Each frame is decoded to RGB
 * and fed to the signal processor, the quality assessor and the POS peak detector. A detected
 * valley switches the state to RED, and its rate is smoothed and, after warmup, recorded; the
 * optional waveform manager receives the same samples, peaks and rates. startDetection must run
 * before frames arrive, since it resets all state and sets startTime. Once 35 seconds have passed,
 * the recorded data is delivered once through onMeasurementComplete.
 */
package com.fenrivex.bamai.ui.measure

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

class HeartRateDetector {

    companion object {
        private const val TAG = "HeartRateDetector"
        /**
         * Progress is elapsed seconds divided by 35, capped at 1, so 17.5 s gives 0.5; completion
         * fires on the first frame at or past 35 s.
         */
        private const val MEASUREMENT_WINDOW_SECONDS = 35 // 测量窗口
        /**
         * Rates from the first 3 seconds still go through smoothing but are left out of the HRV
         * data lists.
         */
        private const val WARMUP_SECONDS = 3 // 预热时间
        /**
         * Bounds are inclusive; a rate outside 30..180 is dropped entirely, neither smoothed,
         * recorded nor sent to the waveform manager.
         */
        private const val MIN_HEART_RATE = 30 // 最低心率
        private const val MAX_HEART_RATE = 180 // 最大心率
    }

    // 增强的信号处理组件
    private val signalProcessor = PPGSignalProcessor()
    private val peakDetector = POSPeakDetector()
    private val qualityAssessment = SignalQualityAssessment()

    // 高级分析组件
    private val hrvAnalyzer = HRVAnalyzer()
    private val pulseWaveformAnalyzer = PulseWaveformAnalyzer()
    /**
     * Every use is null-safe, so measuring works without it; in that case getHeartbeatCycles
     * returns an empty list and the waveform and pulse getters return null.
     */
    private var waveformDataManager: WaveformDataManager? = null

    // 状态管理
    private var currentType: HeartbeatType = HeartbeatType.GREEN
    /**
     * Only processFrame checks this flag; processFrameWithPixels called directly has no overlap
     * guard.
     */
    private val processing = AtomicBoolean(false)

    // 测量数据
    private var startTime = 0L
    private var beats = 0.0
    /**
     * Holds at most the last 10 smoothed rates, and its size is reported as beatsDetected.
     */
    private val heartRateHistory = mutableListOf<Int>()
    private var lastHeartRateUpdate = 0L

    // 心率平滑处理
    private val heartRateSmoothing = mutableListOf<Int>()
    /**
     * Zero means no smoothed value yet, which turns off the outlier check for the next rate.
     */
    private var lastSmoothedHeartRate = 0

    // 数据记录
    private val heartRateDataList = mutableListOf<Double>()
    private val timestampsList = mutableListOf<Long>()
    private var measurementStartTime = 0L
    /**
     * Keeps completion to one delivery per run until startDetection resets it.
     */
    private var measurementCompleted = false

    // 回调接口
    private var onHeartbeatStateChanged: ((HeartbeatType) -> Unit)? = null
    private var onMeasurementProgress: ((Float) -> Unit)? = null
    private var onMeasurementComplete: ((HeartRateMeasurementResult) -> Unit)? = null
    private var onSignalQualityChanged: ((SignalQualityAssessment.SignalQuality) -> Unit)? = null

    /**
     * 心跳类型状态枚举
     */
    enum class HeartbeatType {
        GREEN,  // 未检测到谷值
        RED     // 检测到谷值
    }

    fun setOnHeartbeatStateChanged(callback: (HeartbeatType) -> Unit) {
        onHeartbeatStateChanged = callback
    }

    fun setOnMeasurementProgress(callback: (Float) -> Unit) {
        onMeasurementProgress = callback
    }

    fun setOnMeasurementComplete(callback: (HeartRateMeasurementResult) -> Unit) {
        onMeasurementComplete = callback
    }

    fun setOnSignalQualityChanged(callback: (SignalQualityAssessment.SignalQuality) -> Unit) {
        onSignalQualityChanged = callback
    }

    fun setWaveformDataManager(manager: WaveformDataManager) {
        waveformDataManager = manager
    }

    /**
     * 处理相机预览帧数据
     */
    fun processFrame(imageData: ByteArray, width: Int, height: Int) {
        // compareAndSet both tests and takes the flag in one atomic step, so a frame arriving
        // while another is processed is dropped rather than queued.
        if (!processing.compareAndSet(false, true)) {
            return // 如果已经在处理中，跳过这一帧
        }

        try {
            // 转换为RGB像素数组
            val rgbPixels = ImageProcessing.decodeYUV420SPtoRGB(imageData, width, height)
            // An empty decode skips the whole frame, including the progress update and the
            // completion check.
            if (rgbPixels.isNotEmpty()) {
                processFrameWithPixels(rgbPixels, width, height)
            }

        } finally {
            // 释放处理锁
            processing.set(false)
        }
    }

    /**
     * 处理像素数组数据（推荐方法）
     */
    fun processFrameWithPixels(pixels: IntArray, width: Int, height: Int) {
        // 使用增强的信号处理器
        val processedValue = signalProcessor.processSample(pixels, width, height)
        // 原始样本（红色通道平均值）
        val rawValue = pixels.map { (it shr 16) and 0xFF }.sum().toDouble() / pixels.size

        // 添加到波形数据管理器
        waveformDataManager?.let { manager ->
            // 添加原始样本
            manager.addRawSample(rawValue)
            // 添加处理后的信号样本
            manager.addProcessedSample(processedValue)
        }

        // 信号质量评估 - 使用增强的质量评估系统
        val quality = qualityAssessment.assessQuality(processedValue, rawValue)
        // Only read by the log line below.
        val isSignalQualityGood = signalProcessor.isSignalQualityGood()
        onSignalQualityChanged?.invoke(quality)

        // 更新波形数据管理器的信号质量
        waveformDataManager?.updateSignalQuality(quality)

        // 增强的峰值检测 - 使用POS算法
        val valleyDetected = peakDetector.processSample(processedValue)

        // The non-valley branch emits GREEN, so the state callback fires on every processed frame.
        if (valleyDetected) {
            // 检测到谷值，状态变为RED
            currentType = HeartbeatType.RED
            onHeartbeatStateChanged?.invoke(currentType)

            // 添加当前峰值到波形数据管理器
            waveformDataManager?.let { manager ->
                // 使用处理后信号的当前索引作为峰值索引
                val currentSignalIndex = manager.processedSignalData.value.size - 1
                manager.addPeak(currentSignalIndex.coerceAtLeast(0), 1.0)
                Log.d(TAG, "Peak added at index $currentSignalIndex")
            }

            // 获取当前心率
            val currentHeartRate = peakDetector.getCurrentHeartRate()
            Log.d(TAG, "Valley detected - Heart rate: $currentHeartRate, Signal good: $isSignalQualityGood, Peak added to waveform manager")

            if (currentHeartRate != null && currentHeartRate in MIN_HEART_RATE..MAX_HEART_RATE) {
                val currentTime = System.currentTimeMillis()
                // Measured from startTime; if startDetection was never called, startTime is 0, so
                // warmup and the 35 s window count as already passed.
                val elapsedTime = (currentTime - startTime) / 1000.0

                // 记录心率数据用于HRV分析
                if (elapsedTime >= WARMUP_SECONDS) {
                    heartRateDataList.add(currentHeartRate.toDouble())
                    timestampsList.add(currentTime)
                    Log.d(TAG, "HRV data collected - HR: $currentHeartRate, Time: ${elapsedTime}s, Total points: ${heartRateDataList.size}")
                }

                // 更新心率历史和平滑处理
                updateHeartRateHistory(currentHeartRate)

                // 更新波形数据管理器的心率
                waveformDataManager?.updateHeartRate(currentHeartRate)
            }
        } else {
            // 未检测到谷值，状态变为GREEN
            currentType = HeartbeatType.GREEN
            onHeartbeatStateChanged?.invoke(currentType)
        }

        // 实时更新测量进度
        val elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0
        val progress = (elapsedTime / MEASUREMENT_WINDOW_SECONDS).toFloat().coerceAtMost(1.0f)
        onMeasurementProgress?.invoke(progress)

        // 检查是否完成测量
        if (elapsedTime >= MEASUREMENT_WINDOW_SECONDS && !measurementCompleted) {
            measurementCompleted = true
            calculateEnhancedHeartRate()
        }
    }

    /**
     * 已弃用的单值处理入口
     */
    private fun processFrameEnhanced(rawValue: Int) {
        Log.w(TAG, "processFrameEnhanced with single rawValue is deprecated, use processFrameWithPixels instead")
    }

    /**
     * 更新心率历史和平滑处理
     */
    private fun updateHeartRateHistory(heartRate: Int) {
        // 异常值过滤
        val isOutlier = lastSmoothedHeartRate > 0 && abs(heartRate - lastSmoothedHeartRate) > 35
        if (isOutlier) {
            // 突变太大，忽略本次，沿用上次平滑值
            if (lastSmoothedHeartRate > 0) {
                heartRateHistory.add(lastSmoothedHeartRate)
            }
        } else {
            // 平滑处理
            heartRateSmoothing.add(heartRate)
            if (heartRateSmoothing.size > 5) heartRateSmoothing.removeAt(0)

            // 加权移动平均
            val weights = doubleArrayOf(0.10, 0.15, 0.20, 0.25, 0.30) // 最新权重大
            var sum = 0.0
            var weightSum = 0.0
            for (i in heartRateSmoothing.indices) {
                val w = if (i < weights.size) weights[i] else 1.0/heartRateSmoothing.size
                sum += heartRateSmoothing[i] * w
                weightSum += w
            }
            // toInt truncates, so 76.9 becomes 76.
            lastSmoothedHeartRate = (sum / weightSum).toInt()

            heartRateHistory.add(lastSmoothedHeartRate)
        }

        // 保持最近10个心率值
        if (heartRateHistory.size > 10) {
            heartRateHistory.removeAt(0)
        }

        lastHeartRateUpdate = System.currentTimeMillis()
    }

    /**
     * 启动心率检测
     */
    fun startDetection() {
        // Reset runs first because it clears measurementStartTime, which is then set from the new
        // startTime.
        reset()
        startTime = System.currentTimeMillis()
        measurementStartTime = startTime // 设置测量开始时间
        lastHeartRateUpdate = startTime

        // 开始数据录制
        waveformDataManager?.startMeasurement()

        Log.d(TAG, "Heart rate detection started with enhanced algorithm")
    }

    /**
     * 停止心率检测
     */
    fun stopDetection() {
        // Only clears the overlap flag; later frames are still processed and can still complete
        // the measurement.
        processing.set(false)
        Log.d(TAG, "Heart rate detection stopped")
    }

    /**
     * 重置检测器
     */
    private fun reset() {
        // startTime and lastHeartRateUpdate are not cleared here; startDetection sets them right
        // after.
        signalProcessor.reset()
        peakDetector.reset()
        qualityAssessment.reset()

        // 重置波形数据管理器
        waveformDataManager?.clearAllData()

        currentType = HeartbeatType.GREEN // 从GREEN开始
        processing.set(false)
        heartRateHistory.clear()
        heartRateSmoothing.clear()
        lastSmoothedHeartRate = 0

        // 重置HRV数据收集
        heartRateDataList.clear()
        timestampsList.clear()
        measurementStartTime = 0L
        measurementCompleted = false

        Log.d(TAG, "HeartRateDetector reset")
    }

    /**
     * 增强的心率计算
     */
    private fun calculateEnhancedHeartRate() {
        // Runs inside processFrameWithPixels, so when reached through processFrame the flag is
        // cleared here and again by its finally block.
        processing.set(false)

        // measurementStartTime equals startTime for a run begun with startDetection.
        val duration = (System.currentTimeMillis() - measurementStartTime) / 1000.0
        // toList hands the callback new lists, so a later reset does not empty the delivered
        // result.
        val measurementResult = HeartRateMeasurementResult(
            heartRateData = heartRateDataList.toList(),
            timestamps = timestampsList.toList(),
            measurementDuration = duration
        )

        Log.d(TAG, "Heart rate measurement completed: ${heartRateDataList.size} data points, ${duration}s duration")
        // minOrNull and maxOrNull print null when no rate passed warmup and range checks.
        Log.d(TAG, "Heart rate data range: ${heartRateDataList.minOrNull()} - ${heartRateDataList.maxOrNull()} BPM")

        onMeasurementComplete?.invoke(measurementResult)
    }

    /**
     * 获取当前测量统计信息
     */
    fun getMeasurementStats(): MeasurementStats {
        // Computed live from startTime on each call, so it keeps working after completion and caps
        // progress at 1.
        val elapsedTime = (System.currentTimeMillis() - startTime) / 1000.0
        val progress = (elapsedTime / MEASUREMENT_WINDOW_SECONDS).toFloat().coerceAtMost(1.0f)

        return MeasurementStats(
            elapsedTime = elapsedTime,
            progress = progress,
            beatsDetected = heartRateHistory.size,
            currentType = currentType,
            isEnhancedMode = true,
            signalQuality = qualityAssessment.getCurrentQuality()
        )
    }

    /**
     * The defaults apply only to other constructions; getMeasurementStats always passes enhanced
     * mode and the current quality.
     */
    data class MeasurementStats(
        val elapsedTime: Double,
        val progress: Float,
        val beatsDetected: Int,
        val currentType: HeartbeatType,
        val isEnhancedMode: Boolean = false,
        val signalQuality: SignalQualityAssessment.SignalQuality? = null
    )

    /**
     * 获取当前心跳状态
     */
    fun getCurrentHeartbeatType(): HeartbeatType = currentType

    /**
     * 检查是否正在处理
     */
    fun isProcessing(): Boolean = processing.get()

    /**
     * 获取处理后的信号数据（用于UI显示）
     */
    fun getProcessedSignalData(): List<Double> {
        // This getter and the following ones delegate directly to the owned components and add no
        // state of their own.
        return signalProcessor.getProcessedSignalBuffer()
    }

    /**
     * 获取信号处理统计信息
     */
    fun getSignalProcessingStats(): PPGSignalProcessor.SignalStatistics {
        return signalProcessor.getSignalStatistics()
    }

    /**
     * 获取峰值检测统计信息
     */
    fun getPeakDetectionStats(): POSPeakDetector.DetectionStatistics {
        return peakDetector.getDetectionStatistics()
    }

    /**
     * 获取信号质量报告
     */
    fun getSignalQualityReport(): SignalQualityAssessment.QualityReport {
        return qualityAssessment.getDetailedQualityReport()
    }

    /**
     * 获取所有检测到的峰值
     */
    fun getAllDetectedPeaks(): List<POSPeakDetector.SignalMeasurement> {
        return peakDetector.getAllPeaks()
    }

    /**
     * 获取心跳周期数据
     */
    fun getHeartbeatCycles(): List<WaveformDataManager.HeartbeatCycle> {
        // Without a manager there are no cycles, so an empty list is returned instead of null.
        return waveformDataManager?.getHeartbeatCycles() ?: emptyList()
    }

    /**
     * 获取平均心跳波形
     */
    fun getAverageHeartbeatWaveform(): WaveformDataManager.AverageWaveform? {
        return waveformDataManager?.getAverageHeartbeatWaveform()
    }

    /**
     * 获取波形数据（用于导出）
     */
    fun getWaveformData(): WaveformDataManager.WaveformExportData? {
        return waveformDataManager?.exportWaveformData()
    }

    /**
     * 进行HRV分析
     */
    fun getHRVAnalysis(): HRVAnalyzer.HRVAnalysisResult? {
        // 直接使用已检测到的峰值
        val measurements = peakDetector.getAllPeaks()
        // Elapsed time counts from startDetection, so this needs frames to keep arriving for 60
        // seconds, well past the 35 s point where completion fires.
        val totalTime = (System.currentTimeMillis() - startTime) / 1000.0

        // 检查数据足够性
        val minRequiredPeaks = 30 // 最少需要30个峰值
        val minDuration = 60.0 // 最少60秒测量时间

        // Too few peaks or too short a time returns null without calling the analyzer, so callers
        // must handle null for both that case and failures.
        return if (measurements.size < minRequiredPeaks || totalTime < minDuration) {
            Log.d(TAG, "Insufficient data for HRV analysis: peaks=${measurements.size}, duration=${totalTime}s")
            null
        } else {
            try {
                // 处理SignalMeasurement类型
                val result = hrvAnalyzer.analyzeHRV(measurements)
                Log.d(TAG, "HRV analysis completed: valid=${result.isValid}, score=${result.assessment.overallScore}")
                result
            } catch (e: Exception) {
                Log.e(TAG, "Error during HRV analysis", e)
                null
            }
        }
    }

    /**
     * 进行脉搏波形分析
     */
    fun getPulseAnalysis(): PulseWaveformAnalyzer.PulseAnalysisResult? {
        // Pulse analysis depends on the waveform manager; without one, export gives null and
        // analysis is skipped.
        val waveformData = getWaveformData()
        return if (waveformData == null) {
            Log.d(TAG, "No waveform data available for pulse analysis")
            null
        } else {
            Log.d(TAG, "Starting pulse analysis with ${waveformData.processedData.size} data points and ${waveformData.peaks.size} peaks")
            try {
                val result = pulseWaveformAnalyzer.analyzePulse(waveformData)
                // The analyzer's result may be null, so the log uses safe calls and the null is
                // returned as is.
                Log.d(TAG, "Pulse analysis result: ${result?.overallType?.description}, confidence: ${result?.confidence}")
                result
            } catch (e: Exception) {
                Log.e(TAG, "Error during pulse analysis", e)
                null
            }
        }
    }


}

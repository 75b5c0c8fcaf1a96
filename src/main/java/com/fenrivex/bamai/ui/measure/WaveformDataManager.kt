package com.fenrivex.bamai.ui.measure

import android.util.Log
import kotlin.math.sqrt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages waveform data collection, storage, and processing for heartbeat visualization.
 * 
 * This class serves as the central data hub for heartbeat cycle analysis functionality,
 * handling sensor data (30Hz) and converting it to formats suitable for UI rendering.
 * 
 * **Key Features:**
 * - Bounded sample buffers
 * - Dual data streams (raw and processed signals)
 * - Peak detection management
 * - Synchronized buffer access
 * - Export functionality for sharing and analysis
 * 
 * **Data Types Managed:**
 * - Raw PPG signal data (unfiltered sensor readings)
 * - Processed signal data
 * - Peak indices (heartbeat cycle boundaries)
 * - Timestamp information for temporal analysis
 * - Signal quality assessment data
 * 
 * **Limits:**
 * - Maximum 1200 data points (~40 seconds at 30Hz)
 * - Peaks older than 40 seconds are discarded
 * 
 * @property TAG Logging identifier for debugging and monitoring
 * @property MAX_DISPLAY_POINTS Maximum number of data points to retain in memory
 * @property rawSignalData StateFlow containing raw PPG signal data points
 * @property processedSignalData StateFlow containing filtered and processed signal data
 * @property peakIndices StateFlow containing indices of detected heartbeat peaks
 * @property currentHeartRate StateFlow containing current estimated heart rate
 * @property signalQuality StateFlow containing current signal quality assessment
 */
class WaveformDataManager {
    
    /**
     * 1200 points at 30 Hz cover 40 s, the same span as the 40,000 ms peak retention time.
     */
    companion object {
        private const val TAG = "WaveformDataManager"
        
        /** Maximum number of data points to display (40 seconds at 30Hz) */
        private const val MAX_DISPLAY_POINTS = 1200
        
        /** Maximum time to keep peaks (40 seconds) */
        private const val PEAK_RETENTION_TIME = 40000L // 40 seconds

        /** A peak shifted out of the front of the buffer has a negative index. */
        @JvmStatic
        fun isNegativeIndex(peak: PeakData): Boolean = peak.index < 0
    }
    
    // StateFlows for UI observation
    private val _rawSignalData = MutableStateFlow<List<Double>>(emptyList())
    val rawSignalData: StateFlow<List<Double>> = _rawSignalData.asStateFlow()
    
    private val _processedSignalData = MutableStateFlow<List<Double>>(emptyList())
    val processedSignalData: StateFlow<List<Double>> = _processedSignalData.asStateFlow()
    
    private val _peakIndices = MutableStateFlow<List<Int>>(emptyList())
    val peakIndices: StateFlow<List<Int>> = _peakIndices.asStateFlow()
    
    /**
     * The rate is 0 after construction and after clearAllData.
     */
    private val _currentHeartRate = MutableStateFlow(0)
    val currentHeartRate: StateFlow<Int> = _currentHeartRate.asStateFlow()
    
    private val _signalQuality = MutableStateFlow(SignalQualityAssessment.SignalQuality.UNKNOWN)
    val signalQuality: StateFlow<SignalQualityAssessment.SignalQuality> = _signalQuality.asStateFlow()
    
    // Internal data storage
    private val rawDataBuffer = mutableListOf<Double>()
    private val processedDataBuffer = mutableListOf<Double>()
    private val peakDataBuffer = mutableListOf<PeakData>()
    
    // Data statistics
    private var totalSamplesReceived = 0L
    private var lastUpdateTime = 0L
    
    // Measurement timing tracking
    private var measurementStartTime = 0L
    
    /**
     * Internal data structure for peak information.
     */
    data class PeakData(
        val index: Int,
        val timestamp: Long,
        val confidence: Double
    )
    
    /**
     * Adds a new raw signal data point to the buffer.
     * 
     * Keeps at most the most recent 1200 samples (40 seconds at 30Hz),
     * dropping the oldest one when the limit is exceeded.
     * 
     * @param value Raw PPG signal value from sensor
     */
    fun addRawSample(value: Double) {
        synchronized(rawDataBuffer) {
            rawDataBuffer.add(value)
            totalSamplesReceived++
            lastUpdateTime = System.currentTimeMillis()
            
            // Maintain buffer size
            if (rawDataBuffer.size > MAX_DISPLAY_POINTS) {
                // Peak indices are positions in the raw buffer, so dropping its oldest sample
                // shifts every stored peak down by one. This runs while the raw lock is held and
                // then takes the peak lock, so any code that needs both locks must take them in
                // that same order.
                rawDataBuffer.removeAt(0)
                // Adjust peak indices when removing old data
                adjustPeakIndicesForRemoval()
            }
            
            // Observers receive a copy, so later changes to the buffer never alter a list they
            // already hold.
            _rawSignalData.value = rawDataBuffer.toList()
            
            // At 30 Hz this logs about once every 3.3 seconds.
            if (totalSamplesReceived % 100 == 0L) {
                Log.d(TAG, "Raw samples: $totalSamplesReceived")
            }
        }
    }
    
    /**
     * Adds a new processed signal data point to the buffer.
     * 
     * @param value Processed PPG signal value
     */
    fun addProcessedSample(value: Double) {
        synchronized(processedDataBuffer) {
            processedDataBuffer.add(value)
            
            // Maintain buffer size
            if (processedDataBuffer.size > MAX_DISPLAY_POINTS) {
                processedDataBuffer.removeAt(0)
            }
            
            _processedSignalData.value = processedDataBuffer.toList()
        }
    }
    
    /**
     * Adds a detected peak index with metadata.
     * 
     * Peaks represent heartbeat cycle boundaries and are used for
     * cycle analysis and heart rate calculation.
     * 
     * @param index Index in the signal buffer where peak was detected
     * @param confidence Confidence level of the peak detection
     */
    fun addPeak(index: Int, confidence: Double = 1.0) {
        synchronized(peakDataBuffer) {
            // The timestamp is the wall-clock time at which the peak was reported. Cycle
            // durations, intervals and peak expiry all rely on it.
            val currentTime = System.currentTimeMillis()
            val peakData = PeakData(index, currentTime, confidence)
            // Expired peaks are pruned only here, when a new peak arrives. Without new peaks, old
            // ones stay in the buffer.
            peakDataBuffer.add(peakData)
            
            // Clean up old peaks
            cleanupExpiredPeaks(currentTime)
            
            // Update peak indices for UI
            updatePeakIndices()
        }
    }
    
    /**
     * Updates the current heart rate estimation.
     * 
     * @param heartRate Current heart rate in BPM
     */
    fun updateHeartRate(heartRate: Int) {
        _currentHeartRate.value = heartRate
    }
    
    /**
     * Updates the signal quality assessment.
     * 
     * @param quality Current signal quality level
     */
    fun updateSignalQuality(quality: SignalQualityAssessment.SignalQuality) {
        // A StateFlow does not emit a value equal to its current one, so only real changes are
        // logged.
        val changed = _signalQuality.value != quality
        _signalQuality.value = quality
        if (changed) {
            Log.d(TAG, "Signal quality updated: $quality")
        }
    }
    
    /**
     * Gets recent data for analysis operations.
     * 
     * @param sampleCount Number of recent samples to retrieve
     * @return List of recent processed signal data
     */
    fun getRecentSignalData(sampleCount: Int = 60): List<Double> {
        synchronized(processedDataBuffer) {
            // A sampleCount at or above the buffer size returns the whole buffer. A negative
            // sampleCount reaches takeLast, which throws IllegalArgumentException.
            return if (processedDataBuffer.size <= sampleCount) {
                processedDataBuffer.toList()
            } else {
                processedDataBuffer.takeLast(sampleCount)
            }
        }
    }
    
    /**
     * Gets statistics about the collected data.
     * 
     * @return WaveformStatistics object with detailed information
     */
    fun getDataStatistics(): WaveformStatistics {
        val currentTime = System.currentTimeMillis()
        return WaveformStatistics(
            totalSamples = totalSamplesReceived,
            rawDataPoints = rawDataBuffer.size,
            processedDataPoints = processedDataBuffer.size,
            peakCount = peakDataBuffer.size,
            timeSinceLastUpdate = if (lastUpdateTime > 0) currentTime - lastUpdateTime else 0L,
            currentHeartRate = _currentHeartRate.value,
            signalQuality = _signalQuality.value
        )
    }
    
    /**
     * Clears all collected data.
     */
    fun clearAllData() {
        // Each buffer is cleared under its own lock, one at a time, so no two locks are held
        // together. Observers may briefly see one stream empty while another still holds data.
        synchronized(rawDataBuffer) {
            rawDataBuffer.clear()
            _rawSignalData.value = emptyList()
        }
        
        synchronized(processedDataBuffer) {
            processedDataBuffer.clear()
            _processedSignalData.value = emptyList()
        }
        
        synchronized(peakDataBuffer) {
            peakDataBuffer.clear()
            _peakIndices.value = emptyList()
        }
        
        _currentHeartRate.value = 0
        _signalQuality.value = SignalQualityAssessment.SignalQuality.UNKNOWN
        
        totalSamplesReceived = 0L
        lastUpdateTime = 0L
        // Until startMeasurement is called again, an export measures duration from the peak
        // timestamps instead.
        measurementStartTime = 0L // Reset measurement start time
        
        Log.d(TAG, "All waveform data cleared")
    }
    
    /**
     * Exports all collected waveform data for sharing and analysis.
     * 
     * This method creates a data package including:
     * - Raw and processed signal data
     * - Peak timestamps and indices
     * - Measurement metadata
     * 
     * @return WaveformExportData containing all collected information
     */
    fun exportWaveformData(): WaveformExportData {
        synchronized(rawDataBuffer) { synchronized(processedDataBuffer) { synchronized(peakDataBuffer) {
        Log.d(TAG, "Exporting waveform data: ${rawDataBuffer.size} raw, ${processedDataBuffer.size} processed, ${peakDataBuffer.size} peaks")
        
        val currentTime = System.currentTimeMillis()
        // The result is in seconds, so a start 12,500 ms ago gives 12.5. Without a start time, the
        // span from the first to the last retained peak is used instead. That span is 0 with zero
        // or one peak, because both ends then fall back to currentTime.
        val measurementDuration = (if (measurementStartTime > 0) {
            // Use the recorded measurement start time
            currentTime - measurementStartTime
        } else {
            // Fallback: calculate from peak timestamps if available
            val firstPeak = peakDataBuffer.firstOrNull()?.timestamp ?: currentTime
            val lastPeak = peakDataBuffer.lastOrNull()?.timestamp ?: currentTime
            lastPeak - firstPeak
        }).toDouble() / 1000.0 // Convert to seconds
        
        Log.d(TAG, "Export: measurement duration = ${measurementDuration}s, peaks = ${peakDataBuffer.size}")
        
        // samplingRate is fixed at 30.0 to match the 30 Hz rate that the buffer limits assume.
        return WaveformExportData(
            rawData = rawDataBuffer.toList(),
            processedData = processedDataBuffer.toList(),
            peaks = peakDataBuffer.map { peak ->
                WaveformExportData.PeakInfo(
                    index = peak.index,
                    timestamp = peak.timestamp,
                    confidence = peak.confidence
                )
            },
            statistics = getDataStatistics(),
            exportTimestamp = currentTime,
            samplingRate = 30.0,
            measurementDuration = measurementDuration
        )
        } } }
    }
    
    /**
     * Gets heartbeat cycle analysis for waveform visualization.
     * 
     * @return List of analyzed heartbeat cycles with detailed information
     */
    fun getHeartbeatCycles(): List<HeartbeatCycle> {
        synchronized(processedDataBuffer) { synchronized(peakDataBuffer) {
        // At least two peaks are needed to form even one cycle.
        if (peakDataBuffer.size < 2 || processedDataBuffer.isEmpty()) {
            return emptyList()
        }
        
        val cycles = mutableListOf<HeartbeatCycle>()
        
        for (i in 0 until peakDataBuffer.size - 1) {
            val startPeak = peakDataBuffer[i]
            val endPeak = peakDataBuffer[i + 1]
            
            // Both peaks must fall inside the processed buffer, which is trimmed separately from
            // the raw buffer.
            if (startPeak.index < processedDataBuffer.size && 
                endPeak.index < processedDataBuffer.size) {
                
                // The end index is exclusive, so the sample at the next peak belongs to the
                // following cycle. subList needs startPeak.index <= endPeak.index or it throws. The
                // range is copied so the cycle does not depend on processedDataBuffer.
                val cycleData = processedDataBuffer.subList(startPeak.index, endPeak.index).toList()
                // Durations come from the times the peaks arrived, not from sample counts. The 0.3
                // to 2.0 s window keeps only cycles between 30 BPM (60 / 2.0) and 200 BPM (60 /
                // 0.3).
                val cycleDuration = (endPeak.timestamp - startPeak.timestamp) / 1000.0
                
                // Validate cycle duration (should be realistic heartbeat period)
                if (cycleData.isNotEmpty() && cycleDuration > 0.3 && cycleDuration < 2.0) {
                    cycles.add(
                        HeartbeatCycle(
                            startIndex = startPeak.index,
                            endIndex = endPeak.index,
                            duration = cycleDuration,
                            waveformData = cycleData,
                            peakValue = cycleData.maxOrNull() ?: 0.0,
                            valleyValue = cycleData.minOrNull() ?: 0.0,
                            timestamp = startPeak.timestamp
                        )
                    )
                }
            }
        }
        
        return cycles
        } }
    }
    
    /**
     * Gets the most representative average waveform from all heartbeat cycles.
     * 
     * This function finds cycles with similar lengths and calculates their average
     * to represent the user's typical heartbeat waveform.
     * 
     * @return Average waveform data with quality metrics
     */
    fun getAverageHeartbeatWaveform(): AverageWaveform? {
        val cycles = getHeartbeatCycles()
        // Fewer than 3 cycles, before or after the length filter, gives null instead of an
        // average.
        if (cycles.size < 3) { // Need at least 3 cycles for meaningful average
            return null
        }
        
        // Find most common cycle length in samples
        val targetLength = cycles
            .groupingBy { it.waveformData.size }
            .eachCount()
            .maxByOrNull { it.value }?.key ?: return null
        
        // Filter cycles with similar length (within 2 samples)
        val similarCycles = cycles.filter { 
            // The target length is the most frequent cycle length, and a tie goes to the length
            // seen first. Cycles within 2 samples of it are kept, so a target of 25 accepts
            // lengths 23 through 27.
            kotlin.math.abs(it.waveformData.size - targetLength) <= 2 
        }
        
        if (similarCycles.size < 3) {
            return null
        }
        
        // Calculate average waveform
        val averageData = DoubleArray(targetLength) { 0.0 }
        val sampleCounts = IntArray(targetLength)
        
        similarCycles.forEach { cycle ->
            val minLength = minOf(cycle.waveformData.size, targetLength)
            // Cycles longer than the target are cut to targetLength. Positions past the end of a
            // shorter cycle get nothing added for that cycle.
            for (i in 0 until minLength) {
                averageData[i] += cycle.waveformData[i]
                sampleCounts[i]++
            }
        }
        
        // Normalize by number of cycles
        for (i in averageData.indices) {
            // Each position is divided by the number of cycles that reached it.
            averageData[i] /= sampleCounts[i]
        }
        
        // Calculate average duration from actual cycles
        val averageDuration = similarCycles.map { it.duration }.average()
        
        return AverageWaveform(
            waveformData = averageData.toList(),
            cycleCount = similarCycles.size,
            averageDuration = averageDuration,
            quality = calculateWaveformQuality(similarCycles)
        )
    }
    
    /**
     * Calculates the quality of the average waveform based on cycle consistency.
     */
    private fun calculateWaveformQuality(cycles: List<HeartbeatCycle>): Double {
        if (cycles.isEmpty()) return 0.0
        
        // Calculate consistency of durations
        val durations = cycles.map { it.duration }
        val avgDuration = durations.average()
        val durationVariance = durations.map { (it - avgDuration) * (it - avgDuration) }.average()
        // This is the coefficient of variation, the standard deviation divided by the mean. The
        // mean is never zero here because every cycle lasts over 0.3 s. For example, durations of
        // 0.8 and 1.0 s give a mean of 0.9, a standard deviation of 0.1, a CV of about 0.111 and a
        // quality of about 0.889.
        val durationCV = sqrt(durationVariance) / avgDuration
        
        // Lower coefficient of variation = higher quality
        val durationConsistency = (1.0 - durationCV.coerceIn(0.0, 1.0))
        
        // The result is always between 0.0 and 1.0 because the CV is clamped to that range first.
        return durationConsistency.coerceAtLeast(0.0)
    }
    
    /**
     * Updates the peak indices StateFlow for UI consumption.
     */
    private fun updatePeakIndices() {
        val indices = peakDataBuffer.map { it.index }
        _peakIndices.value = indices.toList()
    }
    
    /**
     * Adjusts peak indices after removing old data from the buffer.
     */
    private fun adjustPeakIndicesForRemoval() {
        // Called from addRawSample with the raw lock already held. For example, a peak at index 0
        // becomes -1 and is removed.
        synchronized(peakDataBuffer) {
            // Adjust all peak indices by subtracting 1 (since we removed the first element)
            for (i in peakDataBuffer.indices) {
                val peak = peakDataBuffer[i]
                // PeakData is immutable, so each entry is replaced with a shifted copy.
                peakDataBuffer[i] = peak.copy(index = peak.index - 1)
            }
            
            // Remove peaks that would have negative indices (they're out of the buffer range)
            peakDataBuffer.removeAll { isNegativeIndex(it) }
            
            // Update the StateFlow
            updatePeakIndices()
        }
    }
    
    /**
     * Removes peaks that are older than the retention time.
     */
    private fun cleanupExpiredPeaks(currentTime: Long) {
        // The caller must hold the peakDataBuffer lock. For example, with a 40 s retention time, a
        // peak reported 40,001 ms ago is removed.
        peakDataBuffer.removeAll { 
            currentTime - it.timestamp > PEAK_RETENTION_TIME 
        }
    }
    
    /**
     * Data class representing statistics about collected waveform data.
     */
    data class WaveformStatistics(
        val totalSamples: Long,             // Total samples processed in session
        val rawDataPoints: Int,             // Current raw data points in buffer
        val processedDataPoints: Int,       // Current processed data points in buffer
        val peakCount: Int,                 // Current number of detected peaks
        val timeSinceLastUpdate: Long,      // Milliseconds since last data update
        val currentHeartRate: Int,          // Current heart rate estimation
        val signalQuality: SignalQualityAssessment.SignalQuality // Current signal quality
    ) : java.io.Serializable
    
    /**
     * Represents a single heartbeat cycle with detailed analysis.
     */
    data class HeartbeatCycle(
        val startIndex: Int,            // Start index in waveform buffer
        val endIndex: Int,              // End index in waveform buffer
        val duration: Double,           // Cycle duration in seconds
        val waveformData: List<Double>, // Processed signal data for this cycle
        val peakValue: Double,          // Maximum value in cycle
        val valleyValue: Double,        // Minimum value in cycle
        val timestamp: Long             // Timestamp when cycle started
    ) : java.io.Serializable {
        
        /**
         * Gets the amplitude of this cycle (peak - valley).
         */
        fun getAmplitude(): Double = peakValue - valleyValue
        
        /**
         * Gets the heart rate implied by this cycle.
         */
        fun getHeartRate(): Double = 60.0 / duration
    }
    
    /**
     * Represents the average waveform from multiple heartbeat cycles.
     */
    data class AverageWaveform(
        val waveformData: List<Double>,  // Average waveform data points
        val cycleCount: Int,             // Number of cycles averaged
        val averageDuration: Double,     // Average duration from actual cycles
        val quality: Double              // Quality score (0.0 to 1.0)
    ) : java.io.Serializable {
        
        /**
         * Gets the peak-to-peak amplitude of the average waveform.
         */
        fun getAmplitude(): Double {
            val peak = waveformData.maxOrNull() ?: 0.0
            val valley = waveformData.minOrNull() ?: 0.0
            return peak - valley
        }
        
        /**
         * Gets the average heart rate from this waveform.
         */
        fun getAverageHeartRate(): Double = 60.0 / averageDuration
        
        /**
         * Gets the peak value of the average waveform.
         */
        fun getPeakValue(): Double = waveformData.maxOrNull() ?: 0.0
        
        /**
         * Gets the valley value of the average waveform.
         */
        fun getValleyValue(): Double = waveformData.minOrNull() ?: 0.0
    }
    
    /**
     * Statistics about intervals between consecutive peaks.
     */
    data class PeakIntervalStats(
        val averageInterval: Double,    // Average interval in milliseconds
        val minInterval: Long,          // Shortest interval in milliseconds
        val maxInterval: Long,          // Longest interval in milliseconds
        val intervalCount: Int,         // Number of intervals measured
        val estimatedHeartRate: Int     // Estimated heart rate from intervals
    )
    
    /**
     * Gets comprehensive peak interval statistics.
     * 
     * @return PeakIntervalStats object or null if insufficient data
     */
    fun getPeakIntervalStatistics(): PeakIntervalStats? {
        synchronized(peakDataBuffer) {
            if (peakDataBuffer.size < 2) return null
            
            val intervals = mutableListOf<Long>()
            for (i in 1 until peakDataBuffer.size) {
                // Intervals are measured between arrival timestamps. A pause in peak reports shows
                // up as one long interval.
                intervals.add(peakDataBuffer[i].timestamp - peakDataBuffer[i - 1].timestamp)
            }
            if (intervals.isEmpty()) return null
            
            val avgInterval = intervals.average()
            val minInterval = intervals.minOrNull() ?: 0L
            val maxInterval = intervals.maxOrNull() ?: 0L
            // The division result is truncated. A 700 ms average gives 85.7, reported as 85, and
            // an 800 ms average gives 75.
            val estimatedHR = if (avgInterval > 0) (60000.0 / avgInterval).toInt() else 0
            
            return PeakIntervalStats(
                averageInterval = avgInterval,
                minInterval = minInterval,
                maxInterval = maxInterval,
                intervalCount = intervals.size,
                estimatedHeartRate = estimatedHR
            )
        }
    }
    
    /**
     * Sets debug mode for detailed waveform manager logging.
     * 
     * @param enabled Whether to enable debug mode
     */
    fun enableDebugMode(enabled: Boolean) {
        // Only logs the state change
        Log.d(TAG, "Debug mode ${if (enabled) "enabled" else "disabled"}")
    }
    
    /**
     * Sets the measurement start time for accurate duration calculation.
     * Should be called when measurement actually starts.
     */
    fun startMeasurement() {
        // Uses wall-clock time, the same clock as the peak timestamps that exportWaveformData
        // subtracts from.
        measurementStartTime = System.currentTimeMillis()
        Log.d(TAG, "Measurement started at: $measurementStartTime")
    }
    
    /**
     * Data class for exported waveform data.
     */
    data class WaveformExportData(
        val rawData: List<Double>,
        val processedData: List<Double>,
        val peaks: List<PeakInfo>,
        val statistics: WaveformStatistics,
        val exportTimestamp: Long,
        val samplingRate: Double,
        val measurementDuration: Double
    ) : java.io.Serializable {
        
        /**
         * Information about a detected peak.
         */
        data class PeakInfo(
            val index: Int,
            val timestamp: Long,
            val confidence: Double
        ) : java.io.Serializable
    }
}

/*
 * Turns a series of detected beat peaks into a cleaned RR-interval series for
 * heart-rate-variability work. extractRRIntervals takes the differences between consecutive peak
 * timestamps and scores each interval; its RRIntervals result is what processIntervals takes, so
 * the two are called in that order. processIntervals runs a fixed sequence: median-based artifact
 * correction, resampling onto an evenly spaced time grid by linear interpolation, then removal of
 * a linear trend. Each step can be switched off and is skipped when there are too few points. No
 * state is kept between calls.
 */
package com.fenrivex.bamai.ui.measure

import android.util.Log
import kotlin.math.abs

/**
 * Processes RR intervals for HRV analysis
 * Implements interpolation, detrending, and artifact correction
 */
class IntervalProcessor {

    companion object {
        private const val TAG = "IntervalProcessor"
        private const val MIN_RR_INTERVAL = 300.0  // ms (max 200 BPM)
        private const val MAX_RR_INTERVAL = 2000.0 // ms (min 30 BPM)
        /**
         * Used twice: as the relative change from the previous interval in assessIntervalQuality,
         * and as the relative deviation from the local median in correctArtifacts.
         */
        private const val ARTIFACT_THRESHOLD = 0.2 // 20% deviation
    }

    /**
     * The three lists run in parallel: entry k is the interval ending at peak k+1, the timestamp
     * of that later peak, and its quality score.
     */
    data class RRIntervals(
        val intervals: List<Double>,      // In milliseconds
        val timestamps: List<Long>,       // Timestamps of beats
        val quality: List<Double>,        // Quality scores 0.0-1.0
        val samplingRate: Double = 30.0   // Original FPS
    )

    /**
     * Intervals stay in milliseconds, and after detrending they are values with the slope removed.
     * Timestamps are in seconds.
     */
    data class ProcessedIntervals(
        val intervals: List<Double>,
        val timestamps: List<Double>,
        val interpolatedRate: Int,
        val artifactCount: Int,
        val qualityScore: Double
    )

    /**
     * Extract RR intervals from peak measurements
     */
    fun extractRRIntervals(peaks: List<POSPeakDetector.SignalMeasurement>): RRIntervals {
        /**
         * Fewer than two peaks give no difference to take, so all three lists come back empty.
         */
        if (peaks.size < 2) {
            return RRIntervals(
                intervals = emptyList(),
                timestamps = emptyList(),
                quality = emptyList()
            )
        }

        val intervals = mutableListOf<Double>()
        val timestamps = mutableListOf<Long>()
        val quality = mutableListOf<Double>()

        for (i in 1 until peaks.size) {
            // Peaks at 1000 and 1850 give an 850 ms interval.
            val intervalMs = (peaks[i].timestamp - peaks[i-1].timestamp).toDouble()

            // Assess quality
            val q = assessIntervalQuality(intervalMs, intervals.lastOrNull())

            // Quality was scored against the last entry before this add, so it is compared with
            // the preceding raw interval. The first interval gets no change check.
            intervals.add(intervalMs)
            timestamps.add(peaks[i].timestamp)
            quality.add(q)
        }

        Log.d(TAG, "Extracted ${intervals.size} RR intervals")

        return RRIntervals(
            intervals = intervals,
            timestamps = timestamps,
            quality = quality
        )
    }

    /**
     * Process intervals through cleaning, interpolation, and filtering
     */
    fun processIntervals(
        rrIntervals: RRIntervals,
        correctArtifacts: Boolean = true,
        interpolate: Boolean = true,
        interpolationRate: Int = 4,
        detrend: Boolean = true
    ): ProcessedIntervals {
        // Start with original data
        var intervals = rrIntervals.intervals.toMutableList()
        // Timestamps go from milliseconds to seconds here, so the interpolation grid and the
        // output timestamps are in seconds.
        var timestamps = rrIntervals.timestamps.map { it / 1000.0 }.toMutableList() // Convert to seconds
        var artifactCount = 0

        // 1. Correct artifacts if requested
        if (correctArtifacts) {
            // Correction replaces values in place and never removes any, so intervals and
            // timestamps keep the same length and stay parallel.
            val (corrected, artifacts) = correctArtifacts(intervals)
            intervals = corrected.toMutableList()
            artifactCount = artifacts
        }

        // 2. Interpolate to uniform sampling
        var interpolatedIntervals = intervals.toList()
        var interpolatedTimestamps = timestamps.toList()
        var finalRate = interpolationRate

        // With fewer than three intervals the data passes through unchanged, keeping the beat-time
        // timestamps.
        if (interpolate && intervals.size >= 3) {
            val interpolated = interpolateIntervals(
                intervals,
                timestamps,
                interpolationRate
            )
            interpolatedIntervals = interpolated.intervals
            interpolatedTimestamps = interpolated.timestamps
            finalRate = interpolated.samplingRate
        }

        // 3. Detrend if requested
        if (detrend && interpolatedIntervals.size >= 10) {
            // Detrending runs on the resampled series when interpolation happened, and on the
            // corrected beat series otherwise.
            interpolatedIntervals = detrendSignal(interpolatedIntervals)
        }

        // Calculate quality score
        val qualityScore = calculateOverallQuality(
            rrIntervals.quality,
            artifactCount,
            intervals.size
        )

        Log.d(TAG, "Processed intervals: ${interpolatedIntervals.size}, artifacts: $artifactCount, quality: $qualityScore")

        // The quality score uses the per-interval scores from extraction. It is not recomputed
        // after correction, and its artifact ratio divides by the interval count, which correction
        // leaves unchanged.
        return ProcessedIntervals(
            intervals = interpolatedIntervals,
            timestamps = interpolatedTimestamps,
            interpolatedRate = finalRate,
            artifactCount = artifactCount,
            qualityScore = qualityScore
        )
    }

    /**
     * Assess quality of an RR interval
     */
    private fun assessIntervalQuality(
        interval: Double,
        previousInterval: Double?
    ): Double {
        // Possible results are 1.0, 0.5 (large change), 0.3 (out of range) or 0.15 (both). For
        // example, 250 ms after 800 ms is out of range and changes by 0.69, which gives 0.15.
        var quality = 1.0

        // Check if interval is within physiological range
        if (interval < MIN_RR_INTERVAL || interval > MAX_RR_INTERVAL) {
            quality *= 0.3
        }

        // Check for large change from previous
        if (previousInterval != null) {
            // If the previous interval is 0, a nonzero interval gives an infinite ratio and is
            // penalised. Two zeros give NaN, which fails the comparison.
            val changeRatio = abs(interval - previousInterval) / previousInterval
            if (changeRatio > ARTIFACT_THRESHOLD) {
                quality *= 0.5
            }
        }

        return quality
    }

    /**
     * Calculate overall quality score
     */
    private fun calculateOverallQuality(
        individualQualities: List<Double>,
        artifactCount: Int,
        totalIntervals: Int
    ): Double {
        if (individualQualities.isEmpty()) return 0.0

        // Average individual qualities
        val avgQuality = individualQualities.average()

        // Penalty for artifacts
        val artifactRatio = artifactCount.toDouble() / totalIntervals
        // Each artifact share costs half as much quality. An average of 0.9 with 2 artifacts in 10
        // intervals gives a penalty of 0.9 and a score of 0.81.
        val artifactPenalty = 1.0 - (artifactRatio * 0.5)

        return (avgQuality * artifactPenalty).coerceIn(0.0, 1.0)
    }

    /**
     * Correct artifacts in RR intervals
     */
    private fun correctArtifacts(intervals: List<Double>): Pair<List<Double>, Int> {
        if (intervals.size < 3) return Pair(intervals, 0)

        val corrected = intervals.toMutableList()
        var artifactCount = 0
        // The window is centred on i and cut off at the list ends. It holds up to 5 values, so
        // near an edge the median comes from 4 or fewer.
        val windowSize = minOf(5, intervals.size)

        // The first and last intervals are never corrected, since each has only one neighbour to
        // average.
        for (i in 1 until intervals.size - 1) {
            // The median is taken from the original list, not from corrected values, so one
            // correction does not shift the next window. For an even count, the upper of the two
            // middle values is used.
            val median = intervals
                .subList(
                    maxOf(0, i - windowSize / 2),
                    minOf(intervals.size, i + windowSize / 2 + 1)
                )
                .sorted()
                .let { it[it.size / 2] }

            val deviation = abs(intervals[i] - median) / median

            if (deviation > ARTIFACT_THRESHOLD) {
                // For [800, 810, 1200, 790, 800] at i=2 the median is 800 and the deviation is
                // 0.5, so 1200 becomes (810+790)/2 = 800.
                corrected[i] = (intervals[i - 1] + intervals[i + 1]) / 2.0
                artifactCount++
                Log.d(TAG, "Corrected artifact at index $i: ${intervals[i]} -> ${corrected[i]}")
            }
        }

        return Pair(corrected, artifactCount)
    }

    /**
     * Interpolate RR intervals to uniform sampling rate
     * Uses linear interpolation
     */
    private fun interpolateIntervals(
        intervals: List<Double>,
        timestamps: List<Double>,
        targetRate: Int
    ): InterpolatedData {
        if (intervals.size < 2) {
            return InterpolatedData(intervals, timestamps, targetRate)
        }

        // Calculate target timestamps
        val startTime = timestamps.first()
        val endTime = timestamps.last()
        val duration = endTime - startTime
        // The count is truncated. For 1.0 s to 11.0 s at 4 Hz it is 40 samples spaced 10/39 s
        // apart, and both grid ends land exactly on the first and last beat.
        val targetSamples = (duration * targetRate).toInt()

        if (targetSamples < 2) {
            return InterpolatedData(intervals, timestamps, targetRate)
        }

        // Generate uniform timestamps
        val uniformTimestamps = (0 until targetSamples).map { i ->
            startTime + (i * duration / (targetSamples - 1))
        }

        // Interpolate intervals at uniform timestamps
        val interpolatedIntervals = uniformTimestamps.map { t ->
            interpolateValue(t, timestamps, intervals)
        }

        return InterpolatedData(
            intervals = interpolatedIntervals,
            timestamps = uniformTimestamps,
            samplingRate = targetRate
        )
    }

    /**
     * Linear interpolation of a single value
     */
    private fun interpolateValue(t: Double, times: List<Double>, values: List<Double>): Double {
        // Handle edge cases
        if (t <= times.first()) return values.first()
        // Points outside the beat range are held at the end values rather than extrapolated.
        if (t >= times.last()) return values.last()

        // Find surrounding points
        for (i in 0 until times.size - 1) {
            // The scan expects ascending times and uses the first segment that brackets t. With
            // times [1.0, 1.8], values [800, 820] and t=1.2, the ratio is 0.5 and the result is
            // 810.
            if (t >= times[i] && t <= times[i + 1]) {
                val ratio = (t - times[i]) / (times[i + 1] - times[i])
                return values[i] + ratio * (values[i + 1] - values[i])
            }
        }

        // This is reached only when no segment brackets t, which ascending times with t inside the
        // range do not produce.
        return values.last()
    }

    /**
     * Remove linear trend from signal
     */
    private fun detrendSignal(intervals: List<Double>): List<Double> {
        if (intervals.size < 10) return intervals

        val n = intervals.size
        val indices = (0 until n).map { it.toDouble() }

        // Least-squares linear regression from sums
        val sumX = indices.sum()
        val sumY = intervals.sum()
        val sumXY = indices.zip(intervals) { x, y -> x * y }.sum()
        val sumX2 = indices.map { it * it }.sum()

        // This is the least-squares slope over sample indices 0 to n-1. The denominator is nonzero
        // for n ≥ 2, which the size guard ensures.
        val slope = (sumXY * n - sumX * sumY) / (sumX2 * n - sumX * sumX)
        val intercept = (sumY - sumX * slope) / n

        // Remove trend; the intercept cancels, so only the slope is subtracted
        return intervals.mapIndexed { i, value ->
            value - (slope * i + intercept - intercept)
        }
    }

    /**
     * The sampling rate is the requested target rate, not the actual spacing of the grid.
     */
    data class InterpolatedData(
        val intervals: List<Double>,
        val timestamps: List<Double>,
        val samplingRate: Int
    )
}

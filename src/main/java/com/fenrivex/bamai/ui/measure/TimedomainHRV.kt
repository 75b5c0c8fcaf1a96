package com.fenrivex.bamai.ui.measure

import android.util.Log
import java.io.Serializable
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Time-Domain HRV Analyzer
 *
 * Calculates comprehensive time-domain HRV metrics from IBI data.
 */
class TimedomainHRV {

    /**
     * Values are in ms except cvNN, cvsd, pnn50 and pnn20 (percent) and hti and sdrmssd (unitless
     * ratios).
     */
    data class TimedomainMetrics(
        val meanNN: Double,              // Mean NN interval
        val sdNN: Double,                // Standard deviation of NN intervals
        val medianNN: Double,            // Median NN interval
        val madNN: Double,               // Median absolute deviation
        val cvNN: Double,                // Coefficient of variation (%)
        val iqrNN: Double,               // Interquartile range
        val minNN: Double,               // Min NN interval
        val maxNN: Double,               // Max NN interval
        val rangeNN: Double,             // Range NN intervals
        val rmssd: Double,               // Root mean square of successive differences
        val sdsd: Double,                // Standard deviation of successive differences
        val pnn50: Double,               // Percentage of intervals differing by >50ms
        val pnn20: Double,               // Percentage of intervals differing by >20ms
        val cvsd: Double,                // Coefficient of variation of successive differences
        val tinn: Double,                // Triangular interpolation of NN interval histogram
        val hti: Double,                 // HRV triangular index
        val prc20NN: Double,             // 20th percentile NN
        val prc80NN: Double,             // 80th percentile NN
        val sdrmssd: Double              // Ratio SDNN/RMSSD
    ) : Serializable

    companion object {
        private const val TAG = "TimedomainHRV"
    }

    /**
     * Calculate all time-domain HRV metrics from IBI data
     * @param intervals List of inter-beat intervals in milliseconds
     * @return TimedomainMetrics containing all calculated metrics
     */
    fun calculate(intervals: List<Double>): TimedomainMetrics {
        // Empty input returns all zeros without logging.
        if (intervals.isEmpty()) {
            return createEmptyMetrics()
        }

        Log.d(TAG, "Calculating time-domain HRV for ${intervals.size} intervals")

        // Basic statistics
        val meanNN = intervals.average()
        val sdNN = calculateStandardDeviation(intervals)
        val medianNN = calculateMedian(intervals)
        val madNN = calculateMAD(intervals, medianNN)
        // The guard keeps a zero or negative mean from dividing and yields 0.0.
        val cvNN = if (meanNN > 0) (sdNN / meanNN) * 100.0 else 0.0
        val iqrNN = calculateIQR(intervals)
        val minNN = intervals.minOrNull() ?: 0.0
        val maxNN = intervals.maxOrNull() ?: 0.0
        val rangeNN = maxNN - minNN

        // Successive differences
        val sd = calculateSuccessiveDifferences(intervals)
        val rmssd = calculateRMSSD(sd)
        val sdsd = calculateStandardDeviation(sd)
        val pnn50 = calculatePNNx(sd, 50.0)
        val pnn20 = calculatePNNx(sd, 20.0)

        // Derived metrics
        val cvsd = if (meanNN > 0) (rmssd / meanNN) * 100.0 else 0.0
        val tinn = calculateTINN(intervals)
        val hti = calculateHTI(intervals)

        // Percentiles
        val sortedIbi = intervals.sorted()
        val prc20NN = calculatePercentile(sortedIbi, 20.0)
        val prc80NN = calculatePercentile(sortedIbi, 80.0)

        // Ratio SDNN/RMSSD
        val sdrmssd = if (rmssd > 0) sdNN / rmssd else 0.0

        return TimedomainMetrics(
            meanNN = meanNN,
            sdNN = sdNN,
            medianNN = medianNN,
            madNN = madNN,
            cvNN = cvNN,
            iqrNN = iqrNN,
            minNN = minNN,
            maxNN = maxNN,
            rangeNN = rangeNN,
            rmssd = rmssd,
            sdsd = sdsd,
            pnn50 = pnn50,
            pnn20 = pnn20,
            cvsd = cvsd,
            tinn = tinn,
            hti = hti,
            prc20NN = prc20NN,
            prc80NN = prc80NN,
            sdrmssd = sdrmssd
        )
    }

    /**
     * Calculate absolute successive differences between consecutive intervals
     * Equivalent to |diff(IBI)|
     */
    private fun calculateSuccessiveDifferences(ibi: List<Double>): List<Double> {
        // With fewer than two intervals this list is empty, and every metric built from it returns
        // 0.0.
        if (ibi.size < 2) return emptyList()

        // Differences are absolute values, so sdsd measures the spread of their magnitudes, not of
        // signed changes.
        return ibi.zipWithNext { a, b -> kotlin.math.abs(b - a) }
    }

    /**
     * Root mean square of successive differences
     * RMSSD = sqrt(mean(diff(IBI)^2))
     */
    private fun calculateRMSSD(sd: List<Double>): Double {
        if (sd.isEmpty()) return 0.0
        val squaredDiffs = sd.map { it.pow(2) }
        return sqrt(squaredDiffs.average())
    }

    /**
     * Population standard deviation
     * SD = sqrt(mean((x - mean(x))^2))
     */
    private fun calculateStandardDeviation(values: List<Double>): Double {
        // Population form that divides by n; a single value gives 0.0.
        if (values.size < 2) return 0.0
        val mean = values.average()
        val variance = values.map { (it - mean).pow(2) }.average()
        return sqrt(variance)
    }

    /**
     * Median absolute deviation
     * MAD = median(|x - median(x)|)
     */
    private fun calculateMAD(values: List<Double>, median: Double): Double {
        if (values.isEmpty()) return 0.0
        val deviations = values.map { kotlin.math.abs(it - median) }
        return calculateMedian(deviations)
    }

    /**
     * Calculate median
     */
    private fun calculateMedian(values: List<Double>): Double {
        if (values.isEmpty()) return 0.0
        val sorted = values.sorted()
        val n = sorted.size
        // For an even count, the two middle values are averaged.
        return if (n % 2 == 0) {
            (sorted[n / 2] + sorted[n / 2 - 1]) / 2.0
        } else {
            sorted[n / 2]
        }
    }

    /**
     * Interquartile range
     * IQR = prctile(x, 75) - prctile(x, 25)
     */
    private fun calculateIQR(values: List<Double>): Double {
        if (values.isEmpty()) return 0.0
        val sorted = values.sorted()
        val q1 = calculatePercentile(sorted, 25.0)
        val q3 = calculatePercentile(sorted, 75.0)
        return q3 - q1
    }

    /**
     * Calculate percentile by linear interpolation between the closest ranks
     */
    private fun calculatePercentile(sortedValues: List<Double>, percentile: Double): Double {
        // The input must already be sorted ascending; this function does not sort it.
        if (sortedValues.isEmpty()) return 0.0

        // The rank is interpolated across size - 1 gaps. With 10 values, the 20th percentile has
        // index 1.8 and equals 0.2 * s[1] + 0.8 * s[2]. With 11 values it has index 2.0 and equals
        // s[2] exactly.
        val index = (percentile / 100.0) * (sortedValues.size - 1)
        val lower = floor(index).toInt()
        val upper = ceil(index).toInt()

        return if (lower == upper) {
            sortedValues[lower]
        } else {
            val fraction = index - lower
            sortedValues[lower] * (1 - fraction) + sortedValues[upper] * fraction
        }
    }

    /**
     * Percentage of successive differences >X ms
     * pNN50 = count(|diff(IBI)| > 50) / count(diff(IBI)) * 100
     */
    private fun calculatePNNx(sd: List<Double>, thresholdMs: Double): Double {
        if (sd.isEmpty()) return 0.0
        // The test is strictly greater than the threshold, so a difference of exactly 50 ms is not
        // counted.
        val count = sd.count { it > thresholdMs }
        return (count.toDouble() / sd.size) * 100.0
    }

    /**
     * Triangular interpolation of NN interval histogram
     * TINN = baseline width of NN interval histogram
     */
    private fun calculateTINN(ibi: List<Double>): Double {
        // With fewer than 20 intervals, TINN is reported as 0.0.
        if (ibi.size < 20) return 0.0

        val min = ibi.minOrNull() ?: return 0.0
        val max = ibi.maxOrNull() ?: return 0.0
        val range = max - min

        // When every interval is identical, the result is 0.0 rather than the width of a single
        // bin.
        if (range <= 0) return 0.0

        // Create histogram with 7.8125 ms bins
        val binSize = 7.8125
        val nBins = (range / binSize).toInt()
        val hist = IntArray(nBins + 1)

        for (value in ibi) {
            // The bin index for the largest value works out to exactly nBins, which is why hist
            // has nBins + 1 slots. For example, a range of 100 ms gives 100 / 7.8125 = 12.8, so
            // nBins = 12 and there are 13 bins. The coerceIn keeps rounding from stepping past
            // either end.
            val binIndex = ((value - min) / binSize).toInt().coerceIn(0, nBins)
            hist[binIndex]++
        }

        val maxCount = hist.maxOrNull() ?: 0
        if (maxCount == 0) return 0.0

        // Width covered by non-empty bins (approximation)
        var nShort = hist.count { it > 0 }

        // Only occupied bins are counted, so empty bins inside the range add no width. Three
        // occupied bins give 3 * 7.8125 = 23.4375 ms, even when they lie far apart.
        return nShort * binSize
    }

    /**
     * HRV triangular index
     * HTI = length(IBI) / max(histogram)
     */
    private fun calculateHTI(ibi: List<Double>): Double {
        if (ibi.size < 20) return 0.0

        val min = ibi.minOrNull() ?: return 0.0
        val max = ibi.maxOrNull() ?: return 0.0
        val range = max - min

        if (range <= 0) return 0.0

        // Create histogram with 7.8125 ms bins
        val binSize = 7.8125
        val nBins = (range / binSize).toInt()
        val hist = IntArray(nBins + 1)

        for (value in ibi) {
            // Same binning as the TINN histogram, so both metrics see identical bins for the same
            // input.
            val binIndex = ((value - min) / binSize).toInt().coerceIn(0, nBins)
            hist[binIndex]++
        }

        val maxCount = hist.maxOrNull() ?: 0
        if (maxCount == 0) return 0.0

        // For example, 100 intervals with a tallest bin of 25 give an index of 4.0.
        return ibi.size.toDouble() / maxCount
    }

    private fun createEmptyMetrics() = TimedomainMetrics(
        meanNN = 0.0,
        sdNN = 0.0,
        medianNN = 0.0,
        madNN = 0.0,
        cvNN = 0.0,
        iqrNN = 0.0,
        minNN = 0.0,
        maxNN = 0.0,
        rangeNN = 0.0,
        rmssd = 0.0,
        sdsd = 0.0,
        pnn50 = 0.0,
        pnn20 = 0.0,
        cvsd = 0.0,
        tinn = 0.0,
        hti = 0.0,
        prc20NN = 0.0,
        prc80NN = 0.0,
        sdrmssd = 0.0
    )
}

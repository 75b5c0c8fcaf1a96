package com.fenrivex.bamai.ui.measure

import android.util.Log
import java.io.Serializable
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Nonlinear HRV Analysis
 *
 * Provides advanced nonlinear metrics for heart rate variability:
 * - Poincaré Plot Analysis (SD1, SD2) for geometric relationships
 * - Sample Entropy (SampEn) for signal predictability
 * - Approximate Entropy (ApEn) for regularity measures
 * - Detrended Fluctuation Analysis (DFA) for fractal correlations
 * - Recurrence Quantification Analysis (RQA) metrics
 */
class NonlinearHRV {

    companion object {
        private const val TAG = "NonlinearHRV"
    }

    /**
     * Comprehensive nonlinear HRV metrics
     */
    data class NonlinearMetrics(
        val sd1: Double,               // Poincaré plot short-term variability
        val sd2: Double,               // Poincaré plot long-term variability
        val sd1sd2Ratio: Double,       // SD1/SD2 ratio
        val ellipseArea: Double,       // Area of Poincaré ellipse
        val sampleEntropy: Double,     // Sample Entropy
        val approximateEntropy: Double, // Approximate Entropy
        val dfa1: Double,              // DFA short-term scaling exponent (box sizes 4-16)
        val dfa2: Double,              // DFA long-term scaling exponent (box sizes 16-64)
        val dfaRatio: Double,          // DFA1/DFA2 ratio
        val recurrenceRate: Double,    // Recurrence rate (0-1)
        val lmax: Double               // Maximum line length in RQA
    ) : Serializable

    /**
     * Calculate all nonlinear HRV metrics
     * @param intervals List of RR intervals
     * @return NonlinearMetrics data class containing all measures
     */
    fun calculate(intervals: List<Double>): NonlinearMetrics {
        // Below 20 intervals every metric is 0.0, which looks the same as a real zero result.
        if (intervals.size < 20) {
            Log.w(TAG, "Insufficient data for nonlinear analysis: ${intervals.size} points")
            return createEmptyMetrics()
        }

        Log.d(TAG, "Calculating nonlinear HRV for ${intervals.size} intervals")

        // Poincaré plot analysis
        val sd1 = calculateSD1(intervals)
        val sd2 = calculateSD2(intervals, sd1)
        // A zero SD2, as with constant intervals, gives a ratio of 0.0 instead of a division by
        // zero.
        val sd1sd2Ratio = if (sd2 > 0) sd1 / sd2 else 0.0
        // Example: SD1 = 20 and SD2 = 50 give an area of about 3141.6.
        val ellipseArea = PI * sd1 * sd2  // Area of Poincaré ellipse

        // Entropy measures
        val sampleEntropy = calculateSampleEntropy(intervals)
        val approximateEntropy = calculateApproximateEntropy(intervals)

        // DFA analysis
        val dfa1 = calculateDFA(intervals, minBoxSize = 4, maxBoxSize = 16)
        val dfa2 = calculateDFA(intervals, minBoxSize = 16, maxBoxSize = 64)
        val dfaRatio = if (dfa2 > 0) dfa1 / dfa2 else 0.0

        // RQA metrics
        val recurrenceRate = calculateRecurrenceRate(intervals)
        val lmax = calculateLmax(intervals)

        return NonlinearMetrics(
            sd1 = sd1,
            sd2 = sd2,
            sd1sd2Ratio = sd1sd2Ratio,
            ellipseArea = ellipseArea,
            sampleEntropy = sampleEntropy,
            approximateEntropy = approximateEntropy,
            dfa1 = dfa1,
            dfa2 = dfa2,
            dfaRatio = dfaRatio,
            recurrenceRate = recurrenceRate,
            lmax = lmax
        )
    }

    /**
     * Calculate Poincaré plot SD1 (short-term variability)
     * SD1 = sqrt(mean((RR(i+1) - RR(i))²) / 2)
     */
    private fun calculateSD1(rrIntervals: List<Double>): Double {
        if (rrIntervals.size < 2) return 0.0

        val differences = (1 until rrIntervals.size).map {
            rrIntervals[it] - rrIntervals[it - 1]
        }

        val diffVariance = differences.map { it.pow(2) }.average()
        // Example: successive differences of 10 and -10 give a mean square of 100, so SD1 =
        // sqrt(50) ≈ 7.07.
        return sqrt(diffVariance / 2.0)
    }

    /**
     * Calculate Poincaré plot SD2 (long-term variability)
     * SD2 = sqrt(2*std(RR)² - SD1²)
     */
    private fun calculateSD2(rrIntervals: List<Double>, sd1: Double): Double {
        if (rrIntervals.size < 2) return 0.0

        val mean = rrIntervals.average()
        val variance = rrIntervals.map { (it - mean).pow(2) }.average()
        val stdDev = sqrt(variance)

        // Rounding can make this slightly negative when SD1 is close to sqrt(2)*std, so it is
        // clamped before sqrt.
        val sd2Squared = 2.0 * stdDev.pow(2) - sd1.pow(2)
        return sqrt(sd2Squared.coerceAtLeast(0.0))
    }

    /**
     * Calculate Sample Entropy (SampEn)
     * Measures regularity/predictability of time series
     *
     * @param data Time series data
     * @param m Pattern length
     * @param r Tolerance as a fraction of the standard deviation
     * @return Sample Entropy value (higher = more complex/irregular)
     */
    private fun calculateSampleEntropy(data: List<Double>, m: Int = 2, r: Double = 0.2): Double {
        if (data.size < m + 1) return 0.0

        // Constant data makes the tolerance 0, but equal values still match because isMatch
        // rejects only differences greater than r.
        val tolerance = r * calculateStandardDeviation(data)
        val n = data.size

        var countM = 0L
        var countM1 = 0L

        for (i in 0 until (n - m)) {
            for (j in i + 1 until (n - m)) {
                if (isMatch(data, i, j, m, tolerance)) {
                    countM++
                    if (j < n - m - 1 && isMatch(data, i, j, m + 1, tolerance)) {
                        countM1++
                    }
                }
            }
        }

        // With no matches at either length this returns 0.0 instead of an infinite or undefined
        // logarithm, so 0.0 can also mean too few matches.
        return if (countM1 > 0 && countM > 0) {
            -ln(countM1.toDouble() / countM.toDouble())
        } else {
            0.0
        }
    }

    /**
     * Calculate Approximate Entropy (ApEn)
     *
     * @param data Time series data
     * @param m Pattern length
     * @param r Tolerance as a fraction of the standard deviation
     * @return Approximate Entropy value
     */
    private fun calculateApproximateEntropy(data: List<Double>, m: Int = 2, r: Double = 0.2): Double {
        if (data.size < m + 1) return 0.0

        val tolerance = r * calculateStandardDeviation(data)
        val n = data.size

        fun phi(pattern_length: Int): Double {
            val patterns = n - pattern_length + 1
            var sum = 0.0

            for (i in 0 until patterns) {
                var count = 0
                // j also takes the value i, and a segment always matches itself, so count is at
                // least 1 and the logarithm below is always defined.
                for (j in 0 until patterns) {
                    if (isMatch(data, i, j, pattern_length, tolerance)) {
                        count++
                    }
                }
                if (count > 0) {
                    sum += ln(count.toDouble() / patterns.toDouble())
                }
            }
            // Entries with count == 0 are skipped in the sum but patterns still counts them, so
            // the result is the mean over all patterns.
            return sum / patterns
        }

        return phi(m) - phi(m + 1)
    }

    /**
     * Calculate DFA (Detrended Fluctuation Analysis)
     *
     * @param data Time series data
     * @param minBoxSize Minimum box size
     * @param maxBoxSize Maximum box size
     * @return DFA scaling exponent (alpha)
     */
    private fun calculateDFA(data: List<Double>, minBoxSize: Int, maxBoxSize: Int): Double {
        // dfa1 needs at least 32 intervals and dfa2 at least 128. Below that the exponent is 0.0.
        if (data.size < maxBoxSize * 2) return 0.0

        // Create cumulative sum series
        val mean = data.average()
        val cumulativeSeries = mutableListOf<Double>()
        var cumSum = 0.0

        for (value in data) {
            // Each point is a running sum of deviations from the mean, so the series ends at about
            // 0.
            cumSum += (value - mean)
            cumulativeSeries.add(cumSum)
        }

        // Calculate fluctuations for different box sizes
        val boxSizes = mutableListOf<Int>()
        val fluctuations = mutableListOf<Double>()

        var boxSize = minBoxSize
        // Example: with 128 intervals and the 16..64 range, the limit is boxSize < 32, so the
        // sizes are 16, 19, 22, 26 and 31.
        while (boxSize <= maxBoxSize && boxSize < data.size / 4) {
            val fluctuation = calculateFluctuation(cumulativeSeries, boxSize)
            if (fluctuation > 0) {
                boxSizes.add(boxSize)
                fluctuations.add(fluctuation)
            }
            // Geometric progression, always advancing by at least one
            boxSize = maxOf(boxSize + 1, (boxSize * 1.2).toInt())
        }

        // A slope fitted to fewer than three log-log points is treated as unreliable.
        if (boxSizes.size < 3) return 0.0

        // Linear regression in log-log plot to find alpha
        val logBoxSizes = boxSizes.map { ln(it.toDouble()) }
        val logFluctuations = fluctuations.map { ln(it) }

        return calculateSlope(logBoxSizes, logFluctuations)
    }

    /**
     * Calculate fluctuation for DFA
     */
    private fun calculateFluctuation(cumulativeSeries: List<Double>, boxSize: Int): Double {
        val n = cumulativeSeries.size
        var totalVariance = 0.0
        var numBoxes = 0

        // Only full boxes are used, and any tail shorter than boxSize is dropped. With n = 40 and
        // boxSize = 6, the boxes start at 0, 6, ..., 30 and the last 4 points are ignored.
        for (startIdx in 0 until n - boxSize + 1 step boxSize) {
            val endIdx = min(startIdx + boxSize, n)
            val boxData = cumulativeSeries.subList(startIdx, endIdx)

            if (boxData.size >= 3) {
                // Detrend by linear fitting
                val variance = calculateLinearTrendVariance(boxData)
                totalVariance += variance
                numBoxes++
            }
        }

        return if (numBoxes > 0) {
            sqrt(totalVariance / numBoxes)
        } else {
            0.0
        }
    }

    /**
     * Calculate variance around linear trend
     */
    private fun calculateLinearTrendVariance(data: List<Double>): Double {
        val n = data.size
        if (n < 2) return 0.0

        val x = (0 until n).map { it.toDouble() }
        val y = data

        val slope = calculateSlope(x, y)
        val intercept = y.average() - slope * x.average()

        var variance = 0.0
        for (i in data.indices) {
            val predicted = slope * i + intercept
            variance += (data[i] - predicted).pow(2)
        }

        return variance / n
    }

    /**
     * Calculate linear slope
     */
    private fun calculateSlope(x: List<Double>, y: List<Double>): Double {
        if (x.size != y.size || x.size < 2) return 0.0

        val n = x.size
        val sumX = x.sum()
        val sumY = y.sum()
        val sumXY = (x.indices).map { x[it] * y[it] }.sum()
        val sumXX = x.map { it.pow(2) }.sum()

        // The denominator is zero only when all x values are equal. The slope is then reported as
        // 0.0.
        val denominator = n * sumXX - sumX.pow(2)
        return if (denominator != 0.0) {
            (n * sumXY - sumX * sumY) / denominator
        } else {
            0.0
        }
    }

    /**
     * Calculate Recurrence Rate (RQA)
     */
    private fun calculateRecurrenceRate(data: List<Double>): Double {
        if (data.size < 10) return 0.0

        // Recurrence threshold: 10% of the standard deviation
        val r = 0.1 * calculateStandardDeviation(data)
        val n = data.size
        var recurrences = 0
        // Only pairs with i < j are counted, so self-comparisons are excluded. Because n >= 10
        // here, this is at least 45.
        val totalPairs = n * (n - 1) / 2

        for (i in 0 until n) {
            for (j in i + 1 until n) {
                // The strict "<" means that when every value is equal, r is 0 and no pair counts,
                // giving a rate of 0. isMatch uses "> r", so equal values do match there.
                if (kotlin.math.abs(data[i] - data[j]) < r) {
                    recurrences++
                }
            }
        }

        return if (totalPairs > 0) {
            recurrences.toDouble() / totalPairs.toDouble()
        } else {
            0.0
        }
    }

    /**
     * Calculate Lmax (maximum line length in RQA)
     */
    private fun calculateLmax(data: List<Double>): Double {
        if (data.size < 5) return 0.0

        // Recurrence threshold: 10% of the standard deviation
        val r = 0.1 * calculateStandardDeviation(data)
        val n = data.size
        var maxLine = 0

        for (i in 0 until n - 2) {
            // This counts how many consecutive later values stay within r of data[i], starting at
            // 1 for data[i] itself, so the result is at least 1. The last two start points are
            // never used.
            var currentLine = 1
            for (j in i + 1 until n) {
                if (kotlin.math.abs(data[i] - data[j]) < r) {
                    currentLine++
                } else {
                    break
                }
            }
            maxLine = maxOf(maxLine, currentLine)
        }

        return maxLine.toDouble()
    }

    /**
     * Check if two segments match within tolerance
     */
    private fun isMatch(data: List<Double>, i: Int, j: Int, m: Int, r: Double): Boolean {
        for (k in 0 until m) {
            if (kotlin.math.abs(data[i + k] - data[j + k]) > r) {
                return false
            }
        }
        return true
    }

    /**
     * Calculate standard deviation
     */
    private fun calculateStandardDeviation(data: List<Double>): Double {
        // This is the population standard deviation, dividing by n rather than n - 1.
        if (data.size < 2) return 0.0
        val mean = data.average()
        val variance = data.map { (it - mean).pow(2) }.average()
        return sqrt(variance)
    }

    /**
     * Create empty metrics when insufficient data
     */
    private fun createEmptyMetrics(): NonlinearMetrics {
        return NonlinearMetrics(
            sd1 = 0.0, sd2 = 0.0, sd1sd2Ratio = 0.0, ellipseArea = 0.0,
            sampleEntropy = 0.0, approximateEntropy = 0.0,
            dfa1 = 0.0, dfa2 = 0.0, dfaRatio = 0.0,
            recurrenceRate = 0.0, lmax = 0.0
        )
    }
}

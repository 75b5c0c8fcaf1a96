package com.fenrivex.bamai.ui.measure

import android.util.Log
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * POS ì•Œê³ ë¦¬ì¦˜ ê¸°ë°˜ PPG ì‹ í˜¸ ì²˜ë¦¬
 * Plane-Orthogonal-to-Skin (POS) ë‹¨ì¼ ì±„ë„ í„íŒŒì‹ í˜¸ ì¶”ì¶œ
 */
class PPGSignalProcessor {

    // POS ì•Œê³ ë¦¬ì¦˜ íŒŒë¼ë¯¸í„°
    private val windowSize = (SAMPLE_RATE * WINDOW_SIZE_SEC).toInt() // 48í”„ë ˆì„
    private val rgbBuffer = mutableListOf<DoubleArray>() // RGB 3ì±„ë„ ë²„í¼
    private val posSignalBuffer = mutableListOf<Double>() // POS ì‹ í˜¸ ë²„í¼
    private val overlapAddBuffer = mutableListOf<Double>() // ì˜¤ë²„ë© ì• ë“œ ë²„í¼

    // ì‹¤ì‹œê°„ ê³„ì‚°ì„ ìœ„í•œ ì¶”ê°€ í•„í„°
    private val filterCoefficients = calculateButterworthCoefficients()
    private var x1 = 0.0
    private var x2 = 0.0
    private var y1 = 0.0
    private var y2 = 0.0

    // ì¶”ê°€ ìŠ¤ë¬´ë”©
    private val smoothingWindowSize = 3
    private val smoothingBuffer = mutableListOf<Double>()

    data class FilterCoefficients(
        val a0: Double,
        val a1: Double,
        val a2: Double,
        val b1: Double,
        val b2: Double
    )

    /**
     * POS ì•Œê³ ë¦¬ì¦˜ì„ ì‚¬ìš©í•œ ì‹¤ì‹œê°„ PPG ì‹ í˜¸ ì¶”ì¶œ
     */
    fun processSample(pixels: IntArray, width: Int, height: Int): Double {
        val rgbAverage = calculateRGBAverage(pixels, width, height)
        addToRGBBuffer(rgbAverage)

        val posSignal = applyPOSAlgorithm()
        // Until the POS window fills, the filter state is left untouched and 0.0 goes to the
        // smoother instead.
        val filtered = if (posSignal != null) applyBandpassFilter(posSignal) else 0.0
        val smoothed = applyAdditionalSmoothing(filtered)

        addToPOSBuffer(smoothed)
        return smoothed
    }

    /**
     * POS (Plane-Orthogonal-to-Skin) ì•Œê³ ë¦¬ì¦˜ ì ìš©
     */
    private fun applyPOSAlgorithm(): Double? {
        // The window covers the newest windowSize (48) RGB samples. startIdx stays negative, and
        // null is returned, until 48 frames have arrived.
        val startIdx = rgbBuffer.size - 1 - windowSize + 1 // +1 for inclusive range
        val endIdx = rgbBuffer.size - 1

        if (startIdx < 0 || endIdx >= rgbBuffer.size) return null

        // ë²„í¼ í™•ìž¥
        while (overlapAddBuffer.size <= endIdx) {
            overlapAddBuffer.add(0.0)
        }

        // ìœˆë„ìš° ì¶”ì¶œ
        val window = rgbBuffer.subList(startIdx, endIdx + 1)

        // RGB ì±„ë„ë³„ í‰ê·  ê³„ì‚°
        val meanR = window.map { it[0] }.average()
        val meanG = window.map { it[1] }.average()
        val meanB = window.map { it[2] }.average()

        // A zero channel mean would divide by zero in the normalization below, for example on an
        // all-black frame.
        if (meanR <= 0 || meanG <= 0 || meanB <= 0) return null

        // RGB ì‹ í˜¸ ì •ê·œí™”
        val normalizedRGB = window.map { rgb ->
            doubleArrayOf(
                rgb[0] / meanR,
                rgb[1] / meanG,
                rgb[2] / meanB
            )
        }

        // POS ì•Œê³ ë¦¬ì¦˜: S1(í”„ë¡œì…˜) ê³„ì‚°
        val s1Signal = normalizedRGB.map { rgb ->
            rgb[1] - rgb[2] // G - B (pulse related)
        }

        // POS ì•Œê³ ë¦¬ì¦˜: S2(ê·¸ë¦¼ì ì œê±°) ê³„ì‚°
        val s2Signal = normalizedRGB.map { rgb ->
            -2 * rgb[0] + rgb[1] + rgb[2] // -2R + G + B (shadow/specular removal)
        }

        // í‘œì¤€í¸ì°¨ ê³„ì‚° (ì ì‘ì  ê°€ì¤‘ì¹˜)
        val s1Std = calculateStandardDeviation(s1Signal)
        val s2Std = calculateStandardDeviation(s2Signal)

        // ì ì‘ì  ê°€ì¤‘ì¹˜ ê³„ì‚°
        val alpha = if (s2Std > 0.001) s1Std / s2Std else 0.0

        // ìµœì¢… POS ì‹ í˜¸ ê³„ì‚°: S = S1 + alpha * S2
        val posSignal = s1Signal.zip(s2Signal).map { (s1, s2) ->
            s1 + alpha * s2
        }

        // DC ì„±ë¶„ ì œê±° (í‰ê·  ì œê±°)
        val posMean = posSignal.average()
        val centeredPOS = posSignal.map { it - posMean }

        // Overlap-Add ë°©ì‹ìœ¼ë¡œ ì‹ í˜¸ ìž¬êµ¬ì„±
        for (i in centeredPOS.indices) {
            val targetIdx = startIdx + i
            if (targetIdx < overlapAddBuffer.size) {
                overlapAddBuffer[targetIdx] += centeredPOS[i]
            }
        }

        // í˜„ìž¬ íƒ€ì´ë°ì˜ í¬ì¸íŠ¸ ë°˜í™˜
        return if (endIdx < overlapAddBuffer.size) {
            overlapAddBuffer[endIdx]
        } else 0.0
    }

    /**
     * bandpass í•„í„° êµ¬í˜„ (45~180 BPM)
     */
    private fun applyBandpassFilter(input: Double): Double {
        // This destructures in declaration order: a0, a1, a2, b1, b2.
        val (a0, a1, a2, b1, b2) = filterCoefficients

        // This is a second-order recursion on the two previous inputs and outputs. a1 is always 0,
        // so x1 only feeds x2.
        val output = a0 * input + a1 * x1 + a2 * x2 - b1 * y1 - b2 * y2

        // ì§€ì—° ë²„í¼ ì—…ë°ì´íŠ¸
        x2 = x1
        x1 = input
        y2 = y1
        y1 = output

        return output
    }

    /**
     * Butterworth ë°´ë“œíŒ¨ìŠ¤ í•„í„° ê³„ìˆ˜ ê³„ì‚°
     */
    private fun calculateButterworthCoefficients(): FilterCoefficients {
        // Butterworth í•„í„° ê³„ìˆ˜ ê³„ì‚°
        val omegaLow = 2 * kotlin.math.PI * LOW_CUTOFF / SAMPLE_RATE
        // Example at 30 Hz: tan(π·0.75/30) ≈ 0.0787 and tan(π·3/30) ≈ 0.3249. That gives product
        // ≈ 0.0256 and bw ≈ 0.2401, so a0 ≈ 0.1936, a2 ≈ -0.1936, b1 ≈ -1.5324 and b2 ≈ 0.6128.
        val omegaHigh = 2 * kotlin.math.PI * HIGH_CUTOFF / SAMPLE_RATE

        val wL = kotlin.math.tan(omegaLow / 2)
        val wH = kotlin.math.tan(omegaHigh / 2)
        val product = wL * wH
        val bw = (wH - wL) / (1 + product)

        val norm = 1 + bw
        val a0 = bw / norm
        val a1 = 0.0
        val a2 = -bw / norm
        val b1 = 2 * (product - 1) / ((1 + product) * norm)
        val b2 = (1 - bw) / norm

        return FilterCoefficients(a0, a1, a2, b1, b2)
    }

    /**
     * ì¶”ê°€ ìŠ¤ë¬´ë”© í•„í„°
     */
    private fun applyAdditionalSmoothing(input: Double): Double {
        smoothingBuffer.add(input)
        // This is a 3-sample moving average. The first outputs average over only 1 or 2 samples.
        if (smoothingBuffer.size > smoothingWindowSize) {
            smoothingBuffer.removeAt(0)
        }

        // ì´ë™ í‰ê·  ì ìš©
        return smoothingBuffer.average()
    }

    /**
     * RGB ë²„í¼ ê´€ë¦¬
     */
    private fun addToRGBBuffer(rgb: DoubleArray) {
        rgbBuffer.add(rgb)
        // The buffer is capped at 300 samples, which is 10 s at 30 fps, by dropping the oldest
        // entry.
        if (rgbBuffer.size > SIGNAL_BUFFER_SIZE) {
            rgbBuffer.removeAt(0)
            if (overlapAddBuffer.isNotEmpty()) overlapAddBuffer.removeAt(0)
        }
    }

    /**
     * POS ì‹ í˜¸ ë²„í¼ ê´€ë¦¬
     */
    private fun addToPOSBuffer(value: Double) {
        posSignalBuffer.add(value)
        if (posSignalBuffer.size > SIGNAL_BUFFER_SIZE) {
            posSignalBuffer.removeAt(0)
        }
    }

    /**
     * RGB í‰ê·  ê³„ì‚°
     */
    private fun calculateRGBAverage(rgbPixels: IntArray, width: Int, height: Int): DoubleArray {
        var rSum = 0L
        var gSum = 0L
        var bSum = 0L

        // Only the low 24 bits (R, G, B) are read, and any alpha byte is ignored. Long sums cannot
        // overflow for any pixel count.
        rgbPixels.forEach { pixel ->
            val r = (pixel shr 16) and 0xFF
            val g = (pixel shr 8) and 0xFF
            val b = pixel and 0xFF

            rSum += r
            gSum += g
            bSum += b
        }

        // The divisor is width * height, not pixels.size. If that product is zero, the Double
        // division gives NaN or Infinity instead of throwing.
        val totalPixels = width * height
        val rAvg = rSum.toDouble() / totalPixels
        val gAvg = gSum.toDouble() / totalPixels
        val bAvg = bSum.toDouble() / totalPixels

        return doubleArrayOf(rAvg, gAvg, bAvg)
    }

    /**
     * í‘œì¤€í¸ì°¨ ê³„ì‚°
     */
    private fun calculateStandardDeviation(values: List<Double>): Double {
        // Fewer than two values give 0, which the caller's alpha check then treats as no spread.
        if (values.isEmpty() || values.size == 1) return 0.0

        val mean = values.average()
        val variance = values.map { (it - mean).pow(2) }.average()

        return sqrt(variance).coerceAtLeast(0.001)
    }

    /**
     * ì²˜ë¦¬ëœ ì‹ í˜¸ ë²„í¼ ì ‘ê·¼
     */
    fun getProcessedSignalBuffer(): List<Double> {
        return posSignalBuffer.toList()
    }

    /**
     * RGB ì‹ í˜¸ ë²„í¼ ì ‘ê·¼
     */
    fun getRGBSignalBuffer(): List<DoubleArray> {
        // This is a new list, but the DoubleArray elements are the same objects held in rgbBuffer.
        return rgbBuffer.toList()
    }

    /**
     * ì‹ í˜¸ í†µê³„ ê³„ì‚° (POS ê¸°ë°˜)
     */
    fun getSignalStatistics(): SignalStatistics {
        if (posSignalBuffer.isEmpty()) {
            return SignalStatistics(0.0, 0.0, 0.0, 0.0, 0.0, posSignalBuffer.size.toLong())
        }

        // These are the last 100 samples, about 3.3 s at 30 fps, but sampleCount below reports the
        // whole buffer.
        val recent = posSignalBuffer.takeLast(100) // ìµœê·¼ 100ê°œ ìƒ˜í”Œ

        val mean = recent.average()
        val variance = recent.map { (it - mean).pow(2) }.average()
        val std = sqrt(variance)
        val range = (recent.maxOrNull() ?: 0.0) - (recent.minOrNull() ?: 0.0)

        // SNR ê³„ì‚° (ì‹ í˜¸/ìž¡ìŒ ë¹„ìœ¨)
        val snr = if (variance > 0) {
            // This is mean²/variance in dB. A mean of exactly 0 yields negative infinity.
            10 * kotlin.math.log10((mean * mean) / variance)
        } else 0.0

        return SignalStatistics(
            mean = mean,
            standardDeviation = std,
            variance = variance,
            range = range,
            snr = snr,
            sampleCount = posSignalBuffer.size.toLong()
        )
    }

    data class SignalStatistics(
        val mean: Double,
        val standardDeviation: Double,
        val variance: Double,
        val range: Double,
        val snr: Double,
        val sampleCount: Long
    )

    /**
     * ì²˜ë¦¬ ìƒíƒœ í™•ì¸
     */
    fun isSignalQualityGood(): Boolean {
        /**
         * This checks only sample counts, not signal content.
         */
        return posSignalBuffer.size >= windowSize && rgbBuffer.size >= windowSize
    }

    /**
     * ë¦¬ì…‹
     */
    fun reset() {
        // The filter coefficients are kept because they depend only on constants.
        rgbBuffer.clear()
        posSignalBuffer.clear()
        smoothingBuffer.clear()
        overlapAddBuffer.clear()

        // í•„í„° ìƒíƒœ ë¦¬ì…‹
        x1 = 0.0
        x2 = 0.0
        y1 = 0.0
        y2 = 0.0

        Log.d(TAG, "POS PPG Signal processor reset")
    }

    companion object {
        private const val TAG = "PPGSignalProcessor"
        private const val SIGNAL_BUFFER_SIZE = 300 // 10ì´ˆ ë¶„ëŸ‰ (30fps)
        private const val SAMPLE_RATE = 30.0

        // POS ì•Œê³ ë¦¬ì¦˜ íŒŒë¼ë¯¸í„°
        private const val WINDOW_SIZE_SEC = 1.6 // 1.6ì´ˆ ìœˆë„ìš°

        // bandpass í•„í„° ì„¤ì • (45~180 BPM = 0.75~3.0 Hz)
        private const val LOW_CUTOFF = 0.75  // 45 BPM
        private const val HIGH_CUTOFF = 3.0   // 180 BPM
    }
}

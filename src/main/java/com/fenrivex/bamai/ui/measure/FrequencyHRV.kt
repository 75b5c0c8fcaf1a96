/*
 * Estimates frequency-domain heart rate variability from a list of R-R intervals by building a
 * power spectrum and integrating it over five fixed frequency bands. calculate is the public entry
 * point: it rejects short input, gets a spectrum through calculatePSD, then reads band powers and
 * peak frequencies from the resulting PowerSpectralDensity. Both spectrum paths share one
 * per-segment pipeline: mean removal, Hanning window, direct DFT, then scaling by length times
 * sampling rate. The interval list is treated as already evenly sampled at samplingRate, with no
 * resampling here. No state is kept between calls.
 */
package com.fenrivex.bamai.ui.measure

import android.util.Log
import java.io.Serializable
import kotlin.Pair
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 频域HRV分析
 * 基于心率变异性的功率谱密度（PSD）分析
 */
class FrequencyHRV {
    
    /**
     * Band edges in Hz. calculateBandPower and findPeakFrequency test both ends inclusively, and
     * ULF starts at 0.0, so the zero-frequency bin counts toward ULF even though each segment's
     * mean is removed first.
     */
    companion object {
        private const val TAG = "FrequencyHRV"
        
        // 频带定义（Hz）
        private val ULF_BAND = Pair(0.0, 0.0033)      // 超低频
        private val VLF_BAND = Pair(0.0033, 0.04)     // 极低频
        private val LF_BAND = Pair(0.04, 0.15)        // 低频
        private val HF_BAND = Pair(0.15, 0.4)         // 高频
        private val VHF_BAND = Pair(0.4, 0.5)         // 超高频
    }
    
    /**
     * 频域HRV分析结果
     */
    data class FrequencyMetrics(
        val ulf: Double,        // Ultra-Low Frequency Power
        val vlf: Double,        // Very-Low Frequency Power
        val lf: Double,         // Low Frequency Power
        val hf: Double,         // High Frequency Power
        val vhf: Double,        // Very-High Frequency Power
        val totalPower: Double, // Total Power
        val lfNorm: Double,     // Normalized LF (%)
        val hfNorm: Double,     // Normalized HF (%)
        val lfhfRatio: Double,  // LF/HF ratio
        val lnHF: Double,       // ln(HF)
        val peakLF: Double,     // LF peak frequency (Hz)
        val peakHF: Double      // HF peak frequency (Hz)
    ) : Serializable
    
    /**
     * Power Spectral Density Result
     */
    data class PowerSpectralDensity(
        val frequencies: List<Double>,
        val powers: List<Double>
    )
    
    /**
     * Calculate frequency-domain HRV metrics
     * 
     * @param intervals R-R intervals
     * @param samplingRate Sampling rate (Hz), default 4Hz
     * @param method PSD calculation method: "welch", "periodogram"
     * @return Frequency-domain HRV metrics
     */
    fun calculate(
        intervals: List<Double>,
        samplingRate: Int = 4,
        method: String = "welch"
    ): FrequencyMetrics {
        /**
         * Because of this floor of 50, welchPSD always gets n/4 of at least 12, so its periodogram
         * fallback is not reached through calculate.
         */
        if (intervals.size < 50) {
            Log.w(TAG, "Insufficient data for frequency analysis: ${intervals.size} points")
            return createEmptyMetrics()
        }
        
        Log.d(TAG, "Calculating frequency-domain HRV for ${intervals.size} intervals")
        
        // Calculate Power Spectral Density
        val psd = calculatePSD(intervals, samplingRate, method)
        
        if (psd.frequencies.isEmpty() || psd.powers.isEmpty()) {
            Log.w(TAG, "Failed to calculate PSD")
            return createEmptyMetrics()
        }
        
        // Calculate power in each frequency band
        val ulf = calculateBandPower(psd, ULF_BAND.first, ULF_BAND.second)
        val vlf = calculateBandPower(psd, VLF_BAND.first, VLF_BAND.second)
        val lf = calculateBandPower(psd, LF_BAND.first, LF_BAND.second)
        val hf = calculateBandPower(psd, HF_BAND.first, HF_BAND.second)
        val vhf = calculateBandPower(psd, VHF_BAND.first, VHF_BAND.second)
        
        /**
         * Total is the sum of the five band integrals, not of the whole spectrum; at the default 4
         * Hz the axis runs to just under 2 Hz, so bins above 0.5 Hz add nothing.
         */
        val totalPower = ulf + vlf + lf + hf + vhf
        
        // Calculate normalized units
        val lfhfTotal = lf + hf
        /**
         * Only LF+HF is the denominator: lf=300 and hf=100 give lfNorm 75 and hfNorm 25; a zero
         * sum yields 0.0 for both instead of NaN.
         */
        val lfNorm = if (lfhfTotal > 0) (lf / lfhfTotal) * 100 else 0.0
        val hfNorm = if (lfhfTotal > 0) (hf / lfhfTotal) * 100 else 0.0
        
        // LF/HF ratio
        val lfhfRatio = if (hf > 0) lf / hf else 0.0
        
        // ln(HF)
        val lnHF = if (hf > 0) ln(hf) else 0.0
        
        // Find peak frequencies
        val peakLF = findPeakFrequency(psd, LF_BAND.first, LF_BAND.second)
        /**
         * A peak stays 0.0 when no in-band bin has positive power; with the 0.0 fallbacks for
         * lfhfRatio and lnHF, a zero can mean either no power or no data.
         */
        val peakHF = findPeakFrequency(psd, HF_BAND.first, HF_BAND.second)
        
        return FrequencyMetrics(
            ulf = ulf,
            vlf = vlf,
            lf = lf,
            hf = hf,
            vhf = vhf,
            totalPower = totalPower,
            lfNorm = lfNorm,
            hfNorm = hfNorm,
            lfhfRatio = lfhfRatio,
            lnHF = lnHF,
            peakLF = peakLF,
            peakHF = peakHF
        )
    }
    
    /**
     * Calculate Power Spectral Density using selected method
     */
    private fun calculatePSD(
        intervals: List<Double>,
        samplingRate: Int,
        method: String
    ): PowerSpectralDensity {
        // The method string must match exactly; any other value, including "Welch", uses Welch.
        return when (method) {
            "welch" -> welchPSD(intervals, samplingRate)
            "periodogram" -> periodogramPSD(intervals, samplingRate)
            else -> welchPSD(intervals, samplingRate)  // 默认使用Welch
        }
    }
    
    /**
     * Welch Method - 分段加窗FFT
     */
    private fun welchPSD(intervals: List<Double>, samplingRate: Int): PowerSpectralDensity {
        val n = intervals.size
        // Example: n=100 gives nFFT 25 and overlap 12, so segments step by 13 and start at 0, 13,
        // …, 65, six in all, leaving the last 10 samples unused. From n=1024 up, nFFT is capped at
        // 256.
        val nFFT = min(256, n / 4)  // FFT长度
        val nOverlap = nFFT / 2     // 50%重叠
        
        // Segments shorter than 8 samples fall back to one periodogram over the whole list.
        if (nFFT < 8) {
            return periodogramPSD(intervals, samplingRate)
        }
        
        val frequencies = mutableListOf<Double>()
        val powers = mutableListOf<Double>()
        
        // Calculate frequency resolution
        val df = samplingRate.toDouble() / nFFT
        // With nFFT 25 at 4 Hz, df is 0.16 Hz, so the bins are 0, 0.16, 0.32, …; no bin lies in
        // 0.04–0.15 and LF comes out 0. With nFFT 256, df is 0.015625 Hz.
        for (i in 0 until nFFT / 2) {
            frequencies.add(i * df)
        }
        
        // 初始化功率向量
        for (i in 0 until nFFT / 2) {
            powers.add(0.0)
        }
        
        // 分段处理
        var segmentCount = 0
        var start = 0
        // Only full-length segments are processed; a tail shorter than nFFT is dropped.
        while (start + nFFT <= n) {
            val segment = intervals.subList(start, start + nFFT)
            val segmentPSD = computeSegmentPSD(segment, samplingRate)
            
            // 累加功率
            for (i in segmentPSD.indices) {
                // computeSegmentPSD returns nFFT/2 values, the same length as powers, so this
                // guard normally always passes.
                if (i < powers.size) {
                    powers[i] += segmentPSD[i]
                }
            }
            
            segmentCount++
            start += (nFFT - nOverlap)
        }
        
        // 平均
        if (segmentCount > 0) {
            // Dividing the summed spectra by the segment count gives the Welch average.
            for (i in powers.indices) {
                powers[i] /= segmentCount
            }
        }
        
        return PowerSpectralDensity(frequencies, powers)
    }
    
    /**
     * Periodogram Method - 直接FFT
     */
    private fun periodogramPSD(intervals: List<Double>, samplingRate: Int): PowerSpectralDensity {
        return computeSegmentPSDWithFreqs(intervals, samplingRate)
    }
    
    /**
     * Compute PSD for a segment
     */
    private fun computeSegmentPSD(segment: List<Double>, samplingRate: Int): List<Double> {
        // Same pipeline as computeSegmentPSDWithFreqs but without a frequency axis, since welchPSD
        // builds that once for all segments.
        val n = segment.size
        
        // 去均值
        val mean = segment.average()
        val detrended = segment.map { it - mean }
        
        // 应用Hanning窗
        val windowed = applyHanningWindow(detrended)
        
        // FFT
        val fft = simpleFFT(windowed)
        
        // 计算功率谱
        val powers = fft.map { (it * it) / (n * samplingRate) }
        
        // Squared magnitudes are divided by length times rate (256*4 = 1024 for a full segment);
        // simpleFFT already returns n/2 values, so take keeps them all.
        return powers.take(n / 2)  // 只取前半部分
    }
    
    /**
     * Compute PSD for a segment with frequencies
     */
    private fun computeSegmentPSDWithFreqs(
        segment: List<Double>,
        samplingRate: Int
    ): PowerSpectralDensity {
        // Runs the pipeline over the entire list as one segment, so DFT cost grows with the square
        // of the list length.
        val n = segment.size
        
        // 去均值
        val mean = segment.average()
        val detrended = segment.map { it - mean }
        
        // 应用Hanning窗
        val windowed = applyHanningWindow(detrended)
        
        // FFT
        val fft = simpleFFT(windowed)
        
        // 计算功率谱
        val powers = fft.map { (it * it) / (n * samplingRate) }
        
        // 频率轴
        val frequencies = (0 until n / 2).map { it.toDouble() * samplingRate / n }
        
        // Bin i sits at i*samplingRate/n Hz, matching the n/2 magnitudes from simpleFFT.
        return PowerSpectralDensity(frequencies, powers.take(n / 2))
    }
    
    /**
     * Apply Hanning Window
     */
    private fun applyHanningWindow(data: List<Double>): List<Double> {
        val n = data.size
        // Weights rise from 0 at both ends to 1 in the middle: n=5 gives 0, 0.5, 1, 0.5, 0. The
        // n-1 divisor needs at least two samples.
        return data.mapIndexed { i, value ->
            val window = 0.5 * (1 - cos(2 * PI * i / (n - 1)))
            value * window
        }
    }
    
    /**
     * Simple FFT implementation, returns magnitudes of the first n/2 bins
     */
    private fun simpleFFT(data: List<Double>): List<Double> {
        // Direct DFT rather than a fast transform: each of the first n/2 bins sums over all
        // samples, 128*256 = 32768 cos/sin pairs for a 256-sample segment. Only the magnitude is
        // kept; phase is discarded.
        val n = data.size
        val result = mutableListOf<Double>()
        
        // Simple DFT (Discrete Fourier Transform)
        for (k in 0 until n / 2) {
            var realPart = 0.0
            var imagPart = 0.0
            
            for (t in data.indices) {
                // The negative sign gives the forward transform; it does not change the magnitude.
                val angle = -2 * PI * k * t / n
                realPart += data[t] * cos(angle)
                imagPart += data[t] * sin(angle)
            }
            
            val magnitude = sqrt(realPart * realPart + imagPart * imagPart)
            result.add(magnitude)
        }
        
        return result
    }
    
    /**
     * Calculate power in a frequency band
     */
    private fun calculateBandPower(
        psd: PowerSpectralDensity,
        lowFreq: Double,
        highFreq: Double
    ): Double {
        var power = 0.0
        // Rectangle-rule integration using the spacing of the first two bins; a single-bin
        // spectrum uses a width of 1.0. At df 0.015625, HF covers bins 10 to 25 (0.15625 to
        // 0.390625 Hz), 16 bins.
        val df = if (psd.frequencies.size > 1) {
            psd.frequencies[1] - psd.frequencies[0]
        } else {
            1.0
        }
        
        for (i in psd.frequencies.indices) {
            if (psd.frequencies[i] >= lowFreq && psd.frequencies[i] <= highFreq) {
                power += psd.powers[i] * df
            }
        }
        
        return power
    }
    
    /**
     * Find peak frequency in a band
     */
    private fun findPeakFrequency(
        psd: PowerSpectralDensity,
        lowFreq: Double,
        highFreq: Double
    ): Double {
        // Starting at 0.0 with a strict greater-than means zero-power bins never become the peak,
        // and ties keep the lowest frequency.
        var maxPower = 0.0
        var peakFreq = 0.0
        
        for (i in psd.frequencies.indices) {
            if (psd.frequencies[i] >= lowFreq && psd.frequencies[i] <= highFreq) {
                if (psd.powers[i] > maxPower) {
                    maxPower = psd.powers[i]
                    peakFreq = psd.frequencies[i]
                }
            }
        }
        
        return peakFreq
    }
    
    /**
     * Create empty metrics
     */
    private fun createEmptyMetrics(): FrequencyMetrics {
        // Returned both for fewer than 50 intervals and for an empty PSD, so callers cannot tell
        // these cases apart from the values alone.
        return FrequencyMetrics(
            ulf = 0.0,
            vlf = 0.0,
            lf = 0.0,
            hf = 0.0,
            vhf = 0.0,
            totalPower = 0.0,
            lfNorm = 0.0,
            hfNorm = 0.0,
            lfhfRatio = 0.0,
            lnHF = 0.0,
            peakLF = 0.0,
            peakHF = 0.0
        )
    }
}

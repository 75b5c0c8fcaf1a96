/*
 * Turns a recorded pulse waveform (processed samples plus detected peaks) into a traditional
 * Chinese pulse reading. The public analyzePulse derives RR intervals from high-confidence peak
 * frame indices at 30 frames per second. It runs them through outlier, continuity, median and
 * stability filters, computes corrected HRV metrics, and maps those through fixed thresholds to
 * rate, strength, rhythm, form and intensity categories. These then become one combined PulseType
 * with a confidence, descriptive text and suggestions. Short or poor data yields a fixed
 * low-confidence placeholder instead. The class keeps no mutable state, and a second set of
 * helpers classifies per-beat cycles cut between peaks by amplitude and waveform shape.
 */
package com.fenrivex.bamai.ui.measure

import android.util.Log
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class PulseWaveformAnalyzer {
    
    /**
     * RHYTHM_REGULARITY_THRESHOLD is the 0.1 coefficient-of-variation cutoff (10% spread of cycle
     * durations) below which analyzePulseRhythm reports REGULAR.
     */
    companion object {
        private const val TAG = "PulseWaveformAnalyzer"
        
        // 脉象强度阈值
        private const val STRONG_PULSE_AMPLITUDE_THRESHOLD = 0.6    // 强脉幅度阈值
        private const val WEAK_PULSE_AMPLITUDE_THRESHOLD = 0.2      // 弱脉幅度阈值
        
        // 脉律规整度阈值
        private const val RHYTHM_REGULARITY_THRESHOLD = 0.1         // 节律规整度变异系数阈值
        
        // 最小分析周期数
        private const val MIN_CYCLES_FOR_ANALYSIS = 3                // 最少需要3个完整心跳周期进行分析
    }
    
    /**
     * One beat between two consecutive peaks, built by extractHeartbeatCycles. startIndex is
     * inclusive and endIndex exclusive into processedData, and waveformData is exactly that slice.
     * peakValue and valleyValue are the slice's max and min, timestamp is the start peak's time in
     * milliseconds, and duration is in seconds.
     */
    data class HeartbeatCycle(
        val startIndex: Int,
        val endIndex: Int,
        val duration: Double,  // 心跳周期时长 (秒)
        val waveformData: List<Double>,
        val peakValue: Double,
        val valleyValue: Double,
        val timestamp: Long
    ) {
        /**
         * Peak-to-trough height within the cycle. It is never negative, because peak and valley
         * are the max and min of the same non-empty slice.
         */
        val amplitude: Double get() = peakValue - valleyValue
        /**
         * Beats per minute from one cycle's duration in seconds, e.g. 0.8 s gives 75 bpm. The
         * extractor keeps durations strictly between 0.3 and 2.0 s, so values fall between 30 and
         * 200.
         */
        val heartRate: Double get() = 60.0 / duration
    }
    
    /**
     * The range strings are display text only; the code's cutoffs are <60 SLOW, >120 VERY_FAST,
     * >100 FAST, else NORMAL. So exactly 60 or 100 bpm counts as NORMAL.
     */
    enum class PulseRate(val description: String, val range: String) {
        SLOW("迟脉", "< 60次/分"),
        NORMAL("平脉", "60-100次/分"),
        FAST("数脉", "> 100次/分"),
        VERY_FAST("疾脉", "> 120次/分")
    }
    
    enum class PulseStrength(val description: String) {
        WEAK("弱脉"),
        NORMAL("平脉"),
        STRONG("强脉"),
        VERY_STRONG("洪脉")
    }
    
    enum class PulseForm(val description: String) {
        SMOOTH("滑脉"),
        ROUGH("涩脉"),
        ROUND("缓脉")
    }
    
    enum class PulseIntensity(val description: String) {
        WEAK("微脉"),
        NORMAL("平脉"),
        STRONG("洪脉")
    }
    
    enum class PulseRhythm(val description: String) {
        REGULAR("规整"),          // 正常脉律：节律整齐，间距均匀
        IRREGULAR("不规整"),      // 不规整脉：节律不齐，间距不均
        INTERMITTENT("间歇"),     // 间歇脉：偶有中断或缺失
        CHAOTIC("混乱")          // 混乱脉：节律紊乱，规律性差
    }
    
    /**
     * Every entry carries exactly four characteristic phrases. generateHRVBasedSuggestions appends
     * them, each prefixed, to the suggestion list.
     */
    enum class PulseType(val description: String, val characteristics: List<String>) {
        NORMAL("平脉", listOf("节律规整", "脉力适中", "脉率正常", "身体状态良好")),
        WEAK_SLOW("虚迟脉", listOf("脉力微弱", "脉率偏慢", "多见于阳虚体质", "需要温补调理")),
        WEAK_FAST("虚数脉", listOf("脉力微弱", "脉率偏快", "多见于阴虚内热", "需要滋阴降火")),
        WEAK_IRREGULAR("虚结脉", listOf("脉力微弱", "节律不齐", "多见于心气不足", "需要补气养心")),
        THIN_WEAK("细弱脉", listOf("脉形细小", "脉力微弱", "多见于血虚", "需要补血调理")),
        STRONG_FAST("洪数脉", listOf("脉力强盛", "脉率偏快", "多见于实热证", "需要清热泻火")),
        STRONG_SLOW("洪迟脉", listOf("脉力强盛", "脉率偏慢", "多见于寒实证", "需要温阳散寒")),
        SLIPPERY_FAST("滑数脉", listOf("脉来流利", "脉率偏快", "多见于痰热内盛", "需要清热化痰")),
        IRREGULAR_WEAK("结代脉", listOf("节律不整", "脉力不足", "多见于心律不齐", "建议就医检查")),
        ROUGH_SLOW("涩迟脉", listOf("脉来艰涩", "脉率偏慢", "多见于血瘀寒凝", "需要活血温阳")),
        ROUGH_WEAK("涩弱脉", listOf("脉来艰涩", "脉力微弱", "多见于血虚血瘀", "需要补血活血")),
        THIN_FAST("细数脉", listOf("脉形细小", "脉率偏快", "多见于阴虚火旺", "需要滋阴清热")),
        SLIPPERY_NORMAL("滑脉", listOf("脉来流利", "节律规整", "可能怀孕或痰湿", "建议进一步检查")),
        DEEP_WEAK("沉弱脉", listOf("脉位较深", "脉力微弱", "多见于肾阳虚", "需要温肾助阳")),
        SLIPPERY_STRONG("滑实脉", listOf("脉来流利", "脉力充实", "多见于痰湿壅盛", "需要化痰利湿")),
        IRREGULAR_FAST("促脉", listOf("脉率偏快", "时有间歇", "多见于心悸", "建议医院检查")),
        IRREGULAR_SLOW("结脉", listOf("脉率偏慢", "时有间歇", "多见于心气不足", "需要补气养心"))
    }
    
    /**
     * Marked java.io.Serializable, so every field type must stay serializable for that to keep
     * working. isCompoundPulse is false only when overallType is NORMAL.
     */
    data class PulseAnalysisResult(
        val pulseRate: PulseRate,
        val pulseStrength: PulseStrength,
        val pulseRhythm: PulseRhythm,
        val pulseForm: PulseForm,
        val pulseIntensity: PulseIntensity,
        val overallType: PulseType,
        val confidence: Double,
        val characteristics: List<String>,
        val suggestions: List<String>,
        val isCompoundPulse: Boolean
    ) : Serializable
    
    /**
     * 基于HRV（心率变异性）分析来判断脉象类型
     */
    private fun analyzeBasedOnHRV(
        hrv: HRVMetrics,
        rrIntervals: List<Double>,
        waveformData: WaveformDataManager.WaveformExportData,
        age: Int = 40 // 默认年龄
    ): PulseAnalysisResult {
        // 年龄修正因子
        val ageCorrection = when {
            // Age bands are under 30 → 1.0, 30–49 → 0.9, 50–64 → 0.8 and 65+ → 0.7. Only SDNN and
            // RMSSD are scaled, so older users reach WEAK strength and IRREGULAR rhythm from
            // higher raw values; e.g. SDNN 50 at age 70 becomes 35 (NORMAL) instead of 45 at age
            // 40 (NORMAL) or 50 at 25 (STRONG).
            age < 30 -> 1.0
            age < 50 -> 0.9
            age < 65 -> 0.8
            else -> 0.7
        }
        
        Log.d(TAG, "Age correction applied: age=$age, correction=$ageCorrection")
        
        // 计算平均心率
        val avgHeartRate = 60000.0 / hrv.meanNN // MeanNN in ms to BPM
        // The >120 test must come before >100 so that, e.g., 130 bpm is VERY_FAST rather than
        // FAST.
        val pulseRate = when {
            avgHeartRate < 60 -> PulseRate.SLOW
            avgHeartRate > 120 -> PulseRate.VERY_FAST
            avgHeartRate > 100 -> PulseRate.FAST
            else -> PulseRate.NORMAL
        }
        Log.d(TAG, "Heart rate analysis: avgHeartRate=${avgHeartRate}bpm, pulseRate=${pulseRate.description}")
        
        // 应用年龄修正到HRV指标
        val adjustedSdnn = hrv.sdnn * ageCorrection
        val adjustedRmssd = hrv.rmssd * ageCorrection
        
        // 基于HRV指标分析强度（年龄修正）
        val pulseStrength = when {
            // Strength is read from SDNN, not from waveform amplitude: adjusted <20 WEAK, >65
            // VERY_STRONG, >45 STRONG, otherwise NORMAL. E.g. SDNN 60 at age 40 → 54 → STRONG.
            adjustedSdnn < 20 -> PulseStrength.WEAK
            adjustedSdnn > 65 -> PulseStrength.VERY_STRONG
            adjustedSdnn > 45 -> PulseStrength.STRONG
            else -> PulseStrength.NORMAL
        }
        
        Log.d(TAG, "HRV analysis: original SDNN=${hrv.sdnn}, adjusted SDNN=$adjustedSdnn, strength=${pulseStrength.description}")
        
        // Any adjusted RMSSD below 12 gives IRREGULAR whatever pNN50 is. Otherwise CVNN above 12%
        // gives CHAOTIC, else REGULAR. This mapping has no path to INTERMITTENT.
        val pulseRhythm = when {
            // 优先使用pNN50，然后考虑RMSSD
            hrv.pnn50 < 2.0 && adjustedRmssd < 12.0 -> PulseRhythm.IRREGULAR
            adjustedRmssd < 12.0 -> PulseRhythm.IRREGULAR  // 低RMSSD判为不规整
            hrv.cvnn > 12.0 -> PulseRhythm.CHAOTIC
            else -> PulseRhythm.REGULAR
        }
        
        // CVNN here is built from the corrected but not age-adjusted SDNN: <3% ROUGH, >8% SMOOTH,
        // else ROUND. E.g. meanNN 800 ms with SDNN 40 → 5% → ROUND.
        val pulseForm = when {
            // 变异系数越小越粗糙，越大越光滑
            hrv.cvnn < 3.0 -> PulseForm.ROUGH
            hrv.cvnn > 8.0 -> PulseForm.SMOOTH
            else -> PulseForm.ROUND
        }
        
        // triangularIndex equals meanNN / SDNN, which is 100 / CVNN. So <10 means CVNN above 10%
        // and >20 means CVNN below 5%. E.g. CVNN 3.5% → index ≈ 28.6 → STRONG.
        val pulseIntensity = when {
            hrv.triangularIndex < 10.0 -> PulseIntensity.WEAK
            hrv.triangularIndex > 20.0 -> PulseIntensity.STRONG
            else -> PulseIntensity.NORMAL
        }
        
        // determineHRVBasedPulseType resolves the combined type from the rate, strength and rhythm
        // categories, with CVNN as a tie-breaker inside its rules.
        val compoundPulseType = determineHRVBasedPulseType(
            adjustedSdnn, adjustedRmssd, hrv.cvnn, pulseRate, pulseStrength, pulseRhythm
        )
        
        Log.d(TAG, "Pulse type determination: ${compoundPulseType.description} (CVNN=${hrv.cvnn}%, adjusted SDNN=$adjustedSdnn, adjusted RMSSD=$adjustedRmssd)")
        
        // 计算置信度
        val confidence = calculateHRVBasedConfidence(hrv, rrIntervals.size, waveformData.statistics)
        
        val overallType = compoundPulseType
        
        val characteristics = generateHRVBasedCharacteristics(
            hrv, pulseRate, pulseStrength, pulseRhythm, pulseForm, pulseIntensity
        )
        
        // Suggestions compare hrv.sdnn, which is corrected but not age-adjusted, against their own
        // bands. So they can disagree with pulseStrength, which used the age-adjusted value.
        val suggestions = generateHRVBasedSuggestions(hrv, overallType)
        
        return PulseAnalysisResult(
            pulseRate = pulseRate,
            pulseStrength = pulseStrength,
            pulseRhythm = pulseRhythm,
            pulseForm = pulseForm,
            pulseIntensity = pulseIntensity,
            overallType = overallType,
            confidence = confidence,
            characteristics = characteristics,
            suggestions = suggestions,
            isCompoundPulse = isCompoundPulseType(overallType)
        )
    }
    
    /**
     * 提取心跳周期
     * 基于相邻峰值进行分割
     */
    private fun extractHeartbeatCycles(
        waveformData: WaveformDataManager.WaveformExportData
    ): List<HeartbeatCycle> {
        val cycles = mutableListOf<HeartbeatCycle>()
        // Sorting by sample index makes each pair of neighbours in the loop consecutive beats.
        // Durations come from timestamps, so a non-increasing timestamp shows up as a non-positive
        // duration and is rejected below.
        val peaks = waveformData.peaks.sortedBy { it.index }
        val data = waveformData.processedData
        
        Log.d(TAG, "Extracting cycles from ${peaks.size} peaks and ${data.size} data points")
        
        // 检查峰值列表是否为空
        if (peaks.isEmpty()) {
            Log.d(TAG, "No peaks available for cycle extraction")
            return cycles
        }
        
        // 基于峰值分割周期，而不是简单的周期性分割
        for (i in 0 until peaks.size - 1) {
            // Pairs peak i with peak i+1, so n peaks yield at most n−1 cycles and a single peak
            // yields none.
            val currentPeak = peaks[i]
            val nextPeak = peaks[i + 1]
            
            Log.d(TAG, "Processing peak pair $i: start=${currentPeak.index}, end=${nextPeak.index}")
            
            // 确保索引有效
            if (currentPeak.index < data.size && nextPeak.index < data.size && nextPeak.index > currentPeak.index) {
                // Both indices must lie inside processedData and strictly increase, so duplicate
                // peak indices never produce an empty slice. The end index is exclusive, so the
                // next peak's sample starts the next cycle.
                val waveformSegment = data.subList(currentPeak.index, nextPeak.index)
                // Timestamps are milliseconds; e.g. peaks at 1250 and 2050 ms give 0.8 s.
                val duration = (nextPeak.timestamp - currentPeak.timestamp) / 1000.0 // 转换为秒
                
                Log.d(TAG, "Cycle $i: duration=${duration}s, data points=${waveformSegment.size}")
                
                // Only durations strictly between 0.3 and 2.0 s (30–200 bpm) are kept. E.g. a 0.25
                // s pair from a double detection, or a 2.1 s gap left by a missed peak, is dropped
                // and logged as rejected.
                if (waveformSegment.isNotEmpty() && duration > 0.3 && duration < 2.0) { // 合理的心跳周期范围
                    cycles.add(HeartbeatCycle(
                        startIndex = currentPeak.index,
                        endIndex = nextPeak.index,
                        duration = duration,
                        waveformData = waveformSegment,
                        peakValue = waveformSegment.maxOrNull() ?: 0.0,
                        valleyValue = waveformSegment.minOrNull() ?: 0.0,
                        timestamp = currentPeak.timestamp
                    ))
                    
                    Log.d(TAG, "Added cycle $i with duration ${duration}s")
                } else {
                    Log.d(TAG, "Rejected cycle $i: duration=${duration}s, data points=${waveformSegment.size}")
                }
            } else {
                Log.d(TAG, "Invalid peak indices: start=${currentPeak.index}, end=${nextPeak.index}, data size=${data.size}")
            }
        }
        
        Log.d(TAG, "Extracted ${cycles.size} valid heartbeat cycles")
        return cycles
    }
    
    /**
     * 分析脉象频率/心率
     */
    private fun analyzePulseRate(cycles: List<HeartbeatCycle>): PulseRate {
        // Averages per-cycle bpm rather than converting the mean duration. E.g. durations 0.5 and
        // 1.0 s give (120 + 60) / 2 = 90, whereas 60 / 0.75 would be 80. An empty list averages to
        // NaN, which fails every comparison below and lands on NORMAL.
        val avgHeartRate = cycles.map { it.heartRate }.average()
        
        return when {
            avgHeartRate < 60 -> PulseRate.SLOW
            avgHeartRate > 120 -> PulseRate.VERY_FAST
            avgHeartRate > 100 -> PulseRate.FAST
            else -> PulseRate.NORMAL
        }
    }
    
    /**
     * 分析脉象强度
     */
    private fun analyzePulseStrength(cycles: List<HeartbeatCycle>): PulseStrength {
        // The early return keeps average() from running on an empty list.
        if (cycles.isEmpty()) {
            return PulseStrength.NORMAL
        }
        
        val amplitudes = cycles.map { it.amplitude }
        val avgAmplitude = amplitudes.average()
        val maxAmplitude = amplitudes.maxOrNull() ?: 0.0
        val minAmplitude = amplitudes.minOrNull() ?: 0.0
        // Population variance (divided by n, not n−1), and the CV is guarded so a zero mean
        // amplitude yields 0 instead of a division by zero.
        val amplitudeVariance = amplitudes.map { (it - avgAmplitude).pow(2) }.average()
        val amplitudeCV = if (avgAmplitude > 0) sqrt(amplitudeVariance) / avgAmplitude else 0.0
        
        Log.d(TAG, "Pulse strength analysis: avgAmplitude=$avgAmplitude, maxAmplitude=$maxAmplitude, CV=$amplitudeCV")
        
        // Branch order decides overlaps: the absolute amplitude tests win over the variability
        // tests. E.g. average 0.9 with CV 0.6 is STRONG, average 0.4 with CV 0.6 is WEAK, average
        // 0.4 with CV 0.05 is STRONG, and average 0.4 with CV 0.2 is NORMAL.
        val result = when {
            avgAmplitude < 0.1 -> PulseStrength.WEAK
            avgAmplitude > 0.8 -> PulseStrength.STRONG
            amplitudeCV > 0.5 -> PulseStrength.WEAK              // 高变异性判为弱脉
            amplitudeCV < 0.1 && avgAmplitude > 0.3 -> PulseStrength.STRONG
            else -> PulseStrength.NORMAL
        }
        
        Log.d(TAG, "Pulse strength result: ${result.description}")
        return result
    }
    
    /**
     * 分析脉象脉律规整度
     */
    private fun analyzePulseRhythm(cycles: List<HeartbeatCycle>): PulseRhythm {
        // Duration coefficient of variation using population SD. E.g. 0.8, 0.9 and 1.0 s give mean
        // 0.9, SD ≈ 0.082 and CV ≈ 0.091 → REGULAR. An empty list makes the CV NaN, which fails
        // every < test and falls through to CHAOTIC.
        val durations = cycles.map { it.duration }
        val avgDuration = durations.average()
        val durationVariance = durations.map { (it - avgDuration).pow(2) }.average()
        val durationCV = sqrt(durationVariance) / avgDuration
        
        return when {
            durationCV < RHYTHM_REGULARITY_THRESHOLD -> PulseRhythm.REGULAR          // <10% 变异系数，节律规整
            durationCV < 0.2 -> PulseRhythm.IRREGULAR        // 10-20% 变异系数，节律轻度不规整
            durationCV < 0.4 -> PulseRhythm.INTERMITTENT     // 20-40% 变异系数，节律间歇性
            else -> PulseRhythm.CHAOTIC                      // >40% 变异系数，节律混乱
        }
    }
    
    /**
     * 分析脉象形态
     */
    private fun analyzePulseForm(cycles: List<HeartbeatCycle>): PulseForm {
        // ROUND is the neutral default when there is no usable cycle or no common-length average
        // shape.
        if (cycles.isEmpty()) return PulseForm.ROUND
        
        // 分析平均波形形态
        val avgWaveform = calculateAverageWaveform(cycles)
        if (avgWaveform.isEmpty()) return PulseForm.ROUND
        
        // 计算波形的光滑度
        val smoothness = calculateWaveformSmoothness(avgWaveform)
        val sharpness = calculateWaveformSharpness(avgWaveform)
        
        Log.d(TAG, "Pulse form analysis: smoothness=$smoothness, sharpness=$sharpness")
        
        // Only smoothness drives the result; above 0.9 is SMOOTH, below 0.3 ROUGH. A waveform
        // under 3 samples scores smoothness 0 and so reads as ROUGH.
        val result = when {
            smoothness > 0.9 -> PulseForm.SMOOTH    // 滑脉：非常光滑
            smoothness < 0.3 -> PulseForm.ROUGH     // 涩脉：非常不光滑
            else -> PulseForm.ROUND                 // 缓脉：适中
        }
        
        Log.d(TAG, "Pulse form result: ${result.description}")
        return result
    }
    
    /**
     * 分析脉象强度等级
     */
    private fun analyzePulseIntensity(cycles: List<HeartbeatCycle>): PulseIntensity {
        // The index is mean amplitude over mean peak value, so near-zero valleys push it toward 1.
        // E.g. peaks 1.0 and valleys 0.8 give 0.2/1.0 = 0.2 → WEAK, while valleys of 0.1 give 0.9
        // → STRONG. An empty list averages to NaN and returns NORMAL.
        val amplitudes = cycles.map { it.amplitude }
        val avgAmplitude = amplitudes.average()
        val avgPeakValue = cycles.map { it.peakValue }.average()
        
        // 计算脉象指数（平均幅度与平均峰值的比例）
        val pulseIndex = avgAmplitude / avgPeakValue
        
        return when {
            pulseIndex < 0.3 -> PulseIntensity.WEAK
            pulseIndex > 0.7 -> PulseIntensity.STRONG
            else -> PulseIntensity.NORMAL
        }
    }
    
    /**
     * 确定复合脉象类型
     */
    private fun determineCompoundPulseType(
        rate: PulseRate,
        strength: PulseStrength,
        rhythm: PulseRhythm,
        form: PulseForm,
        intensity: PulseIntensity
    ): PulseType {
        // 首先按脉强分类
        when (strength) {
            // Strength is the first split. WEAK maps slow rate to WEAK_SLOW and fast rates to
            // WEAK_FAST. With a NORMAL rate, a REGULAR rhythm gives THIN_WEAK for weak intensity
            // and NORMAL otherwise, and any other rhythm gives WEAK_IRREGULAR.
            PulseStrength.WEAK -> {
                // 虚脉类
                return when (rate) {
                    PulseRate.SLOW -> PulseType.WEAK_SLOW        // 虚迟脉
                    PulseRate.FAST, PulseRate.VERY_FAST -> PulseType.WEAK_FAST        // 虚数脉
                    else -> when (rhythm) {
                        PulseRhythm.REGULAR -> when (intensity) {
                            PulseIntensity.WEAK -> PulseType.THIN_WEAK         // 细弱脉
                            else -> PulseType.NORMAL
                        }
                        else -> PulseType.WEAK_IRREGULAR
                    }
                }
            }
            // STRONG and VERY_STRONG share one mapping; a NORMAL rate becomes SLIPPERY_STRONG only
            // for SMOOTH form and STRONG_FAST otherwise.
            PulseStrength.STRONG, PulseStrength.VERY_STRONG -> {
                // 实脉类
                return when (rate) {
                    PulseRate.FAST, PulseRate.VERY_FAST -> PulseType.STRONG_FAST  // 洪数脉
                    PulseRate.SLOW -> PulseType.STRONG_SLOW                       // 洪迟脉
                    else -> when (form) {
                        PulseForm.SMOOTH -> PulseType.SLIPPERY_STRONG             // 滑实脉
                        else -> PulseType.STRONG_FAST                              // 洪数脉
                    }
                }
            }
            else -> {
                // 根据其他参数细分
                when (rhythm) {
                    // Only NORMAL strength reaches this outer branch, since the other three
                    // strengths returned above; the nested strength tests run with that value.
                    PulseRhythm.REGULAR -> {
                        // 规整脉律的其他分类
                        when (form) {
                            // ROUGH form yields ROUGH_SLOW for a slow rate and ROUGH_WEAK for
                            // every other rate.
                            PulseForm.ROUGH -> {
                                return when (rate) {
                                    PulseRate.SLOW -> PulseType.ROUGH_SLOW        // 涩迟脉
                                    else -> PulseType.ROUGH_WEAK          // 涩弱脉
                                }
                            }
                            // With NORMAL strength the first condition cannot hold, so SMOOTH form
                            // here returns SLIPPERY_NORMAL.
                            PulseForm.SMOOTH -> {
                                return when {
                                    strength == PulseStrength.STRONG && rhythm == PulseRhythm.REGULAR -> 
                                        PulseType.SLIPPERY_STRONG             // 滑实脉
                                    strength != PulseStrength.STRONG -> PulseType.SLIPPERY_NORMAL          // 滑脉
                                    else -> PulseType.SLIPPERY_NORMAL
                                }
                            }
                            else -> {
                                // 根据强度等级和其他参数
                                if (intensity == PulseIntensity.WEAK && rate == PulseRate.FAST) {
                                    // Matches FAST only; VERY_FAST with weak intensity skips to
                                    // the rate table below and becomes STRONG_FAST.
                                    return PulseType.THIN_FAST             // 细数脉
                                }
                                if (intensity == PulseIntensity.WEAK && strength == PulseStrength.WEAK) {
                                    return PulseType.DEEP_WEAK                           // 沉弱脉
                                }
                                // 简单的频率分类
                                val type = when (rate) {
                                    // Example: NORMAL strength, REGULAR rhythm, ROUND form, NORMAL
                                    // intensity and NORMAL rate reach the innermost else and give
                                    // NORMAL; the same with WEAK intensity gives THIN_WEAK.
                                    PulseRate.FAST, PulseRate.VERY_FAST -> PulseType.STRONG_FAST
                                    PulseRate.SLOW -> PulseType.WEAK_SLOW
                                    else -> when {
                                        strength == PulseStrength.WEAK -> PulseType.THIN_WEAK
                                        strength == PulseStrength.STRONG && form == PulseForm.SMOOTH -> PulseType.SLIPPERY_STRONG
                                        strength == PulseStrength.STRONG -> PulseType.STRONG_FAST
                                        form == PulseForm.SMOOTH -> PulseType.SLIPPERY_NORMAL
                                        intensity == PulseIntensity.WEAK -> PulseType.THIN_WEAK
                                        else -> PulseType.NORMAL
                                    }
                                }
                                Log.d(TAG, "Final pulse type determination: ${type.description}")
                                return type
                            }
                        }
                    }
                    else -> {
                        // Any non-REGULAR rhythm with NORMAL strength maps by rate: fast rates →
                        // IRREGULAR_FAST, slow → IRREGULAR_SLOW, and a NORMAL rate also →
                        // IRREGULAR_FAST.
                        return when (rate) {
                            PulseRate.FAST, PulseRate.VERY_FAST -> PulseType.IRREGULAR_FAST
                            PulseRate.SLOW -> PulseType.IRREGULAR_SLOW
                            else -> when {
                                strength == PulseStrength.WEAK -> PulseType.WEAK_IRREGULAR
                                else -> PulseType.IRREGULAR_FAST
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Every PulseType except NORMAL counts as compound.
     */
    private fun isCompoundPulseType(pulseType: PulseType): Boolean {
        return when (pulseType) {
            PulseType.NORMAL -> false  // 平脉为基础脉象，不是复合脉象
            else -> true  // 其他类型都是复合脉象
        }
    }
    
    /**
     * 计算分析置信度
     */
    private fun calculateAnalysisConfidence(
        cycles: List<HeartbeatCycle>,
        stats: WaveformDataManager.WaveformStatistics
    ): Double {
        // Penalties multiply. Fewer than 5 cycles triggers both count factors (0.8 × 0.6 = 0.48).
        // E.g. 4 cycles with GOOD signal → 0.432, and a duration CV above 0.2 lowers that to ≈
        // 0.346.
        var confidence = 1.0
        
        // 基于週期数量
        if (cycles.size < 10) confidence *= 0.8
        if (cycles.size < 5) confidence *= 0.6
        
        // 基于信号质量
        confidence *= when (stats.signalQuality) {
            // Any SignalQuality value not listed falls to the 0.3 multiplier.
            SignalQualityAssessment.SignalQuality.EXCELLENT -> 1.0
            SignalQualityAssessment.SignalQuality.GOOD -> 0.9
            SignalQualityAssessment.SignalQuality.FAIR -> 0.7
            SignalQualityAssessment.SignalQuality.POOR -> 0.5
            else -> 0.3
        }
        
        // 基于周期一致性
        val durations = cycles.map { it.duration }
        // An empty cycle list makes this CV NaN; NaN > 0.2 is false, so no rhythm penalty is
        // applied in that case.
        val durationCV = sqrt(durations.map { (it - durations.average()).pow(2) }.average()) / durations.average()
        if (durationCV > 0.2) confidence *= 0.8
        
        // The clamp only bounds the result, which the multipliers already keep within 0–1.
        return confidence.coerceIn(0.0, 1.0)
    }
    
    // 辅助函数
    private fun calculateAverageWaveform(cycles: List<HeartbeatCycle>): List<Double> {
        // The target length is the most common cycle sample count. E.g. lengths 24, 25, 25, 27 and
        // 28 give target 25; 28 is three samples away and is excluded, while the other four are
        // averaged.
        if (cycles.isEmpty()) return emptyList()
        
        // 取出现次数最多的周期长度作为目标长度
        val targetLength = cycles.map { it.waveformData.size }.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key ?: return emptyList()
        // Cycles within 2 samples of the target are averaged. Only their first targetLength
        // samples are summed, and each position is divided by the number of cycles that reached it.
        val normalizedCycles = cycles.filter { abs(it.waveformData.size - targetLength) <= 2 }
        
        if (normalizedCycles.isEmpty()) return emptyList()
        
        val avgWaveform = DoubleArray(targetLength) { 0.0 }
        // Per-position counts let shorter cycles contribute only to the positions they cover, so a
        // position is averaged only over cycles that reached it.
        val sampleCounts = IntArray(targetLength)
        // Cycles longer than targetLength are cut to their first targetLength samples.
        normalizedCycles.forEach { cycle ->
            val stride = minOf(cycle.waveformData.size, targetLength)
            for (i in 0 until stride) {
                avgWaveform[i] += cycle.waveformData[i]
                sampleCounts[i]++
            }
        }
        
        // Every position has at least one sample, because cycles of exactly targetLength always
        // survive the filter; this keeps the division away from zero.
        for (i in 0 until targetLength) {
            avgWaveform[i] /= sampleCounts[i]
        }
        
        return avgWaveform.toList()
    }
    
    /**
     * Smoothness is 1 minus the mean absolute second difference divided by the waveform's maximum,
     * clamped to 0–1. E.g. [0, 1, 2] has second difference 0 → 1.0, while [0, 2, 0] gives 4 / 2 =
     * 2 → 1 − 2 → clamped to 0.
     */
    private fun calculateWaveformSmoothness(waveform: List<Double>): Double {
        if (waveform.size < 3) return 0.0
        
        var smoothnessScore = 0.0
        for (i in 1 until waveform.size - 1) {
            // The discrete second difference measures local curvature; a straight ramp scores 0 no
            // matter how steep it is.
            val secondDerivative = waveform[i-1] - 2*waveform[i] + waveform[i+1]
            smoothnessScore += abs(secondDerivative)
        }
        
        // Averages over the size − 2 interior points the loop visited.
        smoothnessScore /= (waveform.size - 2)
        val maxValue = waveform.maxOrNull() ?: 1.0
        
        return (1.0 - (smoothnessScore / maxValue)).coerceIn(0.0, 1.0)
    }
    
    /**
     * Sharpness is the mean drop from the highest sample to its two neighbours, relative to that
     * peak, clamped to 0–1. E.g. [0.2, 0.5, 1.0, 0.6] gives (0.5 + 0.4) / 2 / 1.0 = 0.45.
     */
    private fun calculateWaveformSharpness(waveform: List<Double>): Double {
        if (waveform.size < 3) return 0.0
        
        // 找到最大值的位置
        val maxIndex = waveform.indices.maxByOrNull { waveform[it] } ?: return 0.0
        val maxValue = waveform[maxIndex]
        
        // 计算峰顶附近的坡度
        val leftSlope = if (maxIndex > 0) maxValue - waveform[maxIndex-1] else 0.0
        // A peak at either end has no neighbour on that side, so that side counts as 0 and the
        // average is halved.
        val rightSlope = if (maxIndex < waveform.size - 1) maxValue - waveform[maxIndex+1] else 0.0
        
        val avgSlope = (leftSlope + rightSlope) / 2.0
        return (avgSlope / maxValue).coerceIn(0.0, 1.0)
    }
    
    /**
     * 基于有限数据生成初步分析结果
     */
    private fun createBasicAnalysisFromLimitedData(
        waveformData: WaveformDataManager.WaveformExportData
    ): PulseAnalysisResult {
        Log.d(TAG, "Creating basic analysis from limited data")
        val peaks = waveformData.peaks
        Log.d(TAG, "Basic analysis: ${peaks.size} peaks detected")
        
        // 估算心率
        val estimatedHeartRate = if (peaks.size >= 2) {
            // Uses list order, not sorted order, for the first and last peak. (n−1) intervals over
            // the span give bpm; e.g. 5 peaks spanning 3200 ms → 4 × 60 / 3.2 = 75. The result is
            // clamped to 50–150.
            val durationSeconds = (peaks.last().timestamp - peaks.first().timestamp) / 1000.0
            if (durationSeconds > 0.0) {
                val heartRate = ((peaks.size - 1) * 60.0 / durationSeconds).toInt().coerceIn(50, 150)
                Log.d(TAG, "Estimated heart rate: $heartRate BPM from $durationSeconds seconds")
                heartRate
            } else {
                // A zero or negative span between the first and last peak falls back to 75 bpm.
                75
            }
        } else {
            // 按30帧/秒估算数据时长
            val durationSeconds = waveformData.processedData.size / 30.0
            // Without two peaks, duration is estimated at 30 samples per second, and longer
            // recordings nudge the estimate up: 65 + 2 × seconds, clamped to 60–90. E.g. 90
            // samples = 3 s → 71 bpm, while 60 samples or fewer (≤ 2 s) give 75.
            if (durationSeconds > 2.0) {
                val heartRate = ((durationSeconds * 2).toInt() + 65).coerceIn(60, 90)
                Log.d(TAG, "Estimated heart rate from data duration: $heartRate BPM")
                heartRate
            } else {
                75
            }
        }
        
        val pulseType = when {
            // Branch order resolves the overlapping ranges: 75 matches the 75–85 branch first
            // (SLIPPERY_NORMAL). E.g. 90 → SLIPPERY_FAST, 110 → STRONG_FAST, and 60–64 fall to the
            // else branch → WEAK_SLOW.
            estimatedHeartRate < 60 -> PulseType.WEAK_SLOW
            estimatedHeartRate > 100 -> PulseType.STRONG_FAST
            estimatedHeartRate > 85 -> PulseType.SLIPPERY_FAST
            estimatedHeartRate in 75 until 86 -> PulseType.SLIPPERY_NORMAL
            estimatedHeartRate in 65 until 76 -> {
                // For 65–74 bpm the choice depends on more than 150 samples, about five seconds at
                // 30 per second.
                if (waveformData.processedData.size > 150) PulseType.SLIPPERY_NORMAL else PulseType.THIN_WEAK
            }
            else -> PulseType.WEAK_SLOW
        }
        Log.d(TAG, "Selected pulse type: ${pulseType.description}")
        
        val pulseRate = when {
            estimatedHeartRate < 60 -> PulseRate.SLOW
            estimatedHeartRate > 120 -> PulseRate.VERY_FAST
            estimatedHeartRate > 100 -> PulseRate.FAST
            else -> PulseRate.NORMAL
        }
        
        // Everything except rate and type is fixed, and confidence is a constant 0.5; the
        // characteristics state that the result is preliminary.
        return PulseAnalysisResult(
            pulseRate = pulseRate,
            pulseStrength = PulseStrength.NORMAL,
            pulseRhythm = PulseRhythm.REGULAR,
            pulseForm = PulseForm.SMOOTH,
            pulseIntensity = PulseIntensity.NORMAL,
            overallType = pulseType,
            confidence = 0.5,
            characteristics = listOf(
                "脉率：${pulseRate.description}（约${estimatedHeartRate}次/分）",
                "脉力：平脉",
                "脉律：规整",
                "脉形：滑脉",
                "脉象强度：平脉",
                "注意：基于有限数据的初步分析"
            ),
            suggestions = generateBasicSuggestions(pulseType, pulseRate),
            isCompoundPulse = pulseType != PulseType.NORMAL
        )
    }
    
    /**
     * 生成基础建议
     */
    private fun generateBasicSuggestions(overallType: PulseType, pulseRate: PulseRate): List<String> {
        val suggestions = mutableListOf<String>()
        
        when (overallType) {
            // WEAK_SLOW and STRONG_FAST get dedicated advice and every other type gets the
            // normal-rate advice. The extend-measurement line is always appended, so the list has
            // four entries.
            PulseType.WEAK_SLOW -> suggestions.addAll(listOf(
                "心率偏慢，注意保暖",
                "适当进行有氧运动",
                "如持续偏慢建议就医检查"
            ))
            PulseType.STRONG_FAST -> suggestions.addAll(listOf(
                "心率偏快，注意休息",
                "避免剧烈运动和刺激性食物",
                "保持心情平静"
            ))
            else -> suggestions.addAll(listOf(
                "心率正常，继续保持",
                "规律作息，适量运动",
                "保持良好的生活习惯"
            ))
        }
        
        suggestions.add("建议延长测量时间以获得更准确的分析")
        return suggestions
    }
    
    /**
     * 生成脉象特征描述
     */
    private fun generateCharacteristics(
        rate: PulseRate,
        strength: PulseStrength,
        rhythm: PulseRhythm,
        form: PulseForm,
        intensity: PulseIntensity
    ): List<String> {
        // Unlike the HRV variant, the rate line shows the enum's range text rather than a measured
        // bpm.
        return listOf(
            "脉率：${rate.description}（${rate.range}）",
            "脉力：${strength.description}",
            "脉律：${rhythm.description}",
            "脉形：${form.description}",
            "脉象强度：${intensity.description}"
        )
    }
    
    /**
     * 根据脉象类型生成健康建议
     */
    private fun generateHealthSuggestions(
        overallType: PulseType,
        rate: PulseRate,
        strength: PulseStrength,
        rhythm: PulseRhythm
    ): List<String> {
        val suggestions = mutableListOf<String>()
        
        // All PulseType values have a branch except IRREGULAR_WEAK, which alone reaches the else
        // branch.
        when (overallType) {
            PulseType.NORMAL -> suggestions.add("脉象正常，继续保持良好的生活习惯")
            PulseType.WEAK_SLOW -> suggestions.addAll(listOf("注意保暖，避免受寒", "适当温补，增强阳气"))
            PulseType.WEAK_FAST -> suggestions.addAll(listOf("滋阴降火，清热养阴", "避免熬夜，保持充足睡眠"))
            PulseType.WEAK_IRREGULAR -> suggestions.addAll(listOf("补气养心，调理心律", "建议就医检查心脏功能"))
            PulseType.THIN_WEAK -> suggestions.addAll(listOf("补血调理，增强体质", "多食红枣、桂圆等补血食物"))
            PulseType.STRONG_FAST -> suggestions.addAll(listOf("清热泻火，保持心情平静", "注意清淡饮食，少食辛辣"))
            PulseType.STRONG_SLOW -> suggestions.addAll(listOf("温阳散寒，适当运动", "避免生冷食物"))
            PulseType.SLIPPERY_FAST -> suggestions.addAll(listOf("清热化痰，健脾利湿", "少食油腻甜腻食物"))
            PulseType.IRREGULAR_FAST -> suggestions.addAll(listOf("建议就医检查心律", "保持规律作息，避免熬夜"))
            PulseType.IRREGULAR_SLOW -> suggestions.addAll(listOf("补气养心，调理心律", "适当运动，增强心功能"))
            PulseType.ROUGH_SLOW -> suggestions.addAll(listOf("活血温阳，化瘀散寒", "适当按摩，促进血液循环"))
            PulseType.ROUGH_WEAK -> suggestions.addAll(listOf("补血活血，调理气血", "多食黑芝麻、核桃等"))
            PulseType.THIN_FAST -> suggestions.addAll(listOf("滋阴清热，养血安神", "避免辛辣刺激食物"))
            PulseType.SLIPPERY_NORMAL -> suggestions.addAll(listOf("可能怀孕或痰湿体质", "建议进一步检查"))
            PulseType.DEEP_WEAK -> suggestions.addAll(listOf("温肾助阳，补益精气", "注意腰膝保暖"))
            PulseType.SLIPPERY_STRONG -> suggestions.addAll(listOf("化痰利湿，健脾和胃", "清淡饮食，适量运动"))
            else -> suggestions.add("建议咨询专业中医师进行详细诊断")
        }
        
        return suggestions
    }
    
    /**
     * This is the entry point. It has three gates: at least 5 peaks, at least 4 filtered RR
     * intervals, and a positive meanNN. Failing any of them returns the same placeholder. The age
     * argument flows into analyzeBasedOnHRV's correction bands.
     */
    fun analyzePulse(waveformData: WaveformDataManager.WaveformExportData, age: Int = 40): PulseAnalysisResult {
        Log.d(TAG, "Starting HRV-based pulse analysis...")
        Log.d(TAG, "Analyzing pulse with ${waveformData.processedData.size} data points, ${waveformData.peaks.size} peaks")
        
        // 数据质量检查 - 必须有足够的峰值来计算HRV
        if (waveformData.peaks.size < 5) {
            Log.d(TAG, "Insufficient peaks for HRV analysis: only ${waveformData.peaks.size} peaks")
            return createInsufficientDataResult()
        }
        
        // 计算RR间期（从峰值到峰值的时间间隔）
        val rrIntervals = calculateRRIntervals(waveformData.peaks)
        // calculateRRIntervals can return an empty list when too few peaks are above 0.8
        // confidence or inside the physiological range, and the next check catches that.
        Log.d(TAG, "Calculated ${rrIntervals.size} RR intervals")
        
        // 数据质量检查 - 必须有足够的RR间期
        if (rrIntervals.size < 4) {
            Log.d(TAG, "Insufficient RR intervals: only ${rrIntervals.size} intervals")
            return createInsufficientDataResult()
        }
        
        // 基于HRV指标进行脉象分析
        val hrvMetrics = calculateHRVMetrics(rrIntervals)
        Log.d(TAG, "HRV metrics: SDNN=${hrvMetrics.sdnn}, RMSSD=${hrvMetrics.rmssd}, pNN50=${hrvMetrics.pnn50}")
        // calculateHRVMetrics returns all zeros both for fewer than 5 intervals and for a failed
        // quality check, so this test also covers those cases. E.g. exactly 4 intervals pass the
        // earlier check but stop here.
        if (hrvMetrics.meanNN <= 0.0) {
            Log.d(TAG, "HRV metrics unavailable for ${rrIntervals.size} intervals")
            return createInsufficientDataResult()
        }
        
        // 脉象分析
        val pulseAnalysisResult = analyzeBasedOnHRV(hrvMetrics, rrIntervals, waveformData, age)
        
        Log.d(TAG, "HRV-based pulse analysis completed: ${pulseAnalysisResult.overallType.description}, confidence: ${pulseAnalysisResult.confidence}")
        return pulseAnalysisResult
    }
    
    /**
     * The placeholder has overallType NORMAL, like a genuine normal reading. The 0.2 confidence,
     * isCompoundPulse false and the fixed texts are what set it apart.
     */
    private fun createInsufficientDataResult(): PulseAnalysisResult {
        // 数据不足时返回低置信度的占位结果
        Log.d(TAG, "Creating insufficient data result - returning null to indicate no analysis possible")
        
        return PulseAnalysisResult(
            pulseRate = PulseRate.NORMAL,
            pulseStrength = PulseStrength.NORMAL,
            pulseRhythm = PulseRhythm.REGULAR,
            pulseForm = PulseForm.SMOOTH,
            pulseIntensity = PulseIntensity.NORMAL,
            overallType = PulseType.NORMAL,
            confidence = 0.2,
            characteristics = listOf("数据不足，无法进行准确的脉象分析", "建议延长测量时间以获得更多数据"),
            suggestions = listOf("请确保手指完全覆盖摄像头", "保持手指稳定，避免移动", "延长测量时间至少30秒"),
            isCompoundPulse = false
        )
    }
    
    // ============================================================================
    // HRV-BASED PULSE ANALYSIS IMPLEMENTATION
    // ============================================================================
    
    /**
     * HRV metrics for pulse analysis - includes traditional HRV calculations
     */
    data class HRVMetrics(
        val meanNN: Double,      // Average RR interval (ms)
        val sdnn: Double,        // Standard deviation of NN intervals
        val rmssd: Double,       // Root mean square of successive differences
        val pnn50: Double,       // Percentage of successive RR intervals differing by >50ms
        val cvnn: Double,        // Coefficient of variation of NN intervals
        val triangularIndex: Double, // Triangular index of RR interval distribution
        val tinn: Double         // Triangular interpolation of NN intervals
    )
    
    /**
     * Calculate RR intervals from peak data
     * 基于高质量峰值的帧索引差计算RR间期
     */
    private fun calculateRRIntervals(peaks: List<WaveformDataManager.WaveformExportData.PeakInfo>): List<Double> {
        /**
         * Fewer than 3 peaks cannot yield the 3 intervals required below.
         */
        if (peaks.size < 3) return emptyList()
        
        // Filter high-quality peaks (confidence > 0.8)
        val highQualityPeaks = peaks.filter { it.confidence > 0.8 }
            .sortedBy { it.index }
            .distinctBy { it.index }
        
        /**
         * Sorting and distinctBy on the index keep the first peak per frame index, so no pair
         * below can have a zero-frame gap.
         */
        if (highQualityPeaks.size < 3) {
            Log.d(TAG, "Insufficient high-quality peaks: ${highQualityPeaks.size}")
            return emptyList()
        }
        
        // 计算RR间期 - 两峰之间的时间差（毫秒）
        val rrIntervals = mutableListOf<Double>()
        /**
         * Only adjacent high-confidence peaks are paired. When a low-confidence peak is dropped,
         * the two beats around it merge into one long interval, which the range check or the later
         * filters may discard.
         */
        for (i in 1 until highQualityPeaks.size) {
            val prevPeak = highQualityPeaks[i-1]
            val currPeak = highQualityPeaks[i]
            
            // 按30帧/秒将两峰之间的帧数差转换为毫秒
            val rrInterval = (currPeak.index - prevPeak.index) / 30.0 * 1000.0
            
            // 生理范围限制：RR间期300-1935ms（约31-200BPM）
            if (rrInterval in 300.0..1935.0) {
                // Frame gaps convert at 30 fps: 24 frames → 800 ms. The 300–1935 ms window accepts
                // gaps from 9 frames (300 ms) to 58 frames (≈1933 ms); 59 frames (≈1967 ms) is
                // rejected.
                rrIntervals.add(rrInterval)
            }
        }
        
        // 最小要求：至少3个有效RR间期才进行HRV分析
        if (rrIntervals.size < 3) {
            // Peak timestamps are not used for RR intervals; only frame index differences are.
            return emptyList()
        }
        
        // Four-layer stability filtering - apply all filters
        val stableIntervals = applyStabilityFilters(rrIntervals)
        
        Log.d(TAG, "RR intervals stability: peaks=${highQualityPeaks.size}, raw=${rrIntervals.size}, stable=${stableIntervals.size}")
        Log.d(TAG, "Sample intervals: ${stableIntervals.take(5)}") // Debug: show first 5 intervals
        
        return stableIntervals
    }
    
    /**
     * Four-layer stability filtering for RR intervals
     */
    private fun applyStabilityFilters(rrIntervals: List<Double>): List<Double> {
        // Layers 1 and 2 fall back to their input when they would leave fewer than 3 values, but
        // layers 3 and 4 have no fallback. Layer 4 always keeps the median value, so the output
        // has at least one element.
        if (rrIntervals.size < 3) return rrIntervals
        
        // Layer 1: Extreme outliers removal (3×SD)
        val withoutOutliers = removeExtremeOutliers(rrIntervals)
        // Falls back to the unfiltered list when removal would leave fewer than 3 values.
        if (withoutOutliers.size < 3) return rrIntervals // Fallback to original if too aggressive
        
        // Layer 2: Continuity check (adjacent differences ≤ 30%)
        val continuous = applyContinuityFilter(withoutOutliers)
        // If the continuity pass leaves fewer than 3, the layer 1 output is returned and layers
        // 3–4 are skipped.
        if (continuous.size < 3) return withoutOutliers
        
        // Layer 3: Adaptive median filtering
        val medianFiltered = adaptiveMedianFilter(continuous)
        
        // Layer 4: Stability validation (final quality check)
        val stable = validateStability(medianFiltered)
        
        Log.d(TAG, "Stability filters: L1=${withoutOutliers.size}, L2=${continuous.size}, L3=${medianFiltered.size}, Final=${stable.size}")
        return stable
    }
    
    /**
     * Layer 1: Remove extreme outliers using 3×SD rule
     */
    private fun removeExtremeOutliers(values: List<Double>): List<Double> {
        // Uses population SD. Since no value can lie more than √(n−1) SDs from the mean, lists of
        // 10 or fewer values never lose anything here; identical values give SD 0 and are all
        // kept.
        val mean = values.average()
        val variance = values.map { (it - mean).pow(2) }.average()
        val sd = sqrt(variance)
        val lowerBound = mean - 3 * sd
        val upperBound = mean + 3 * sd
        
        return values.filter { it in lowerBound..upperBound }
    }
    
    /**
     * Layer 2: Continuity check - remove sequential discontinuities
     */
    private fun applyContinuityFilter(values: List<Double>): List<Double> {
        if (values.size < 2) return values
        
        val filtered = mutableListOf<Double>()
        // The first value is always kept and becomes the reference, so an unusual first interval
        // can cause later normal ones to be rejected.
        filtered.add(values[0])
        
        for (i in 1 until values.size) {
            val current = values[i]
            // Compares against the last kept value, not the previous raw value. E.g. 800, 1100,
            // 820: 1100 differs by 37.5% and is dropped, then 820 is compared with 800 (2.5%) and
            // kept. Values are at least 300 ms, so the divisor is positive.
            val previous = filtered.last()
            val changeRate = abs(current - previous) / previous
            
            // Keep if change is within 30% of the previous value
            if (changeRate <= 0.30) {
                filtered.add(current)
            }
        }
        
        return filtered
    }
    
    /**
     * IQR-based outlier filtering (1.8×IQR bounds)
     */
    private fun filterOutliersIQR(values: List<Double>): List<Double> {
        // Quartiles are taken by index floor(n × 0.25) and floor(n × 0.75) of the sorted list;
        // e.g. n = 8 uses indices 2 and 6. Bounds sit 1.8 × IQR outside them, and fewer than 4
        // values pass through untouched.
        if (values.size < 4) return values
        
        val sortedValues = values.sorted()
        val q1 = sortedValues[(sortedValues.size * 0.25).toInt()]
        val q3 = sortedValues[(sortedValues.size * 0.75).toInt()]
        val iqr = q3 - q1
        val margin = 1.8 * iqr
        val lowerBound = q1 - margin
        val upperBound = margin + q3
        
        val filtered = values.filter { it in lowerBound..upperBound }
        
        Log.d(TAG, "IQR filtering: Q1=$q1, Q3=$q3, IQR=$iqr, bounds=[$lowerBound, $upperBound], kept ${filtered.size}/${values.size}")
        return filtered
    }
    
    /**
     * Layer 3: Adaptive median filtering
     */
    private fun adaptiveMedianFilter(values: List<Double>): List<Double> {
        // The window size scales with list length: 5 for 10 or more values, 3 for 6–9, and no
        // filtering below 6.
        val window = when {
            values.size >= 10 -> 5
            values.size >= 6 -> 3
            else -> return values // Skip median filtering for small datasets
        }
        
        return medianFilter(values, window)
    }
    
    /**
     * The output has the same length as the input, so this layer replaces values but never removes
     * them.
     */
    private fun medianFilter(values: List<Double>, window: Int): List<Double> {
        if (values.size < window) return values
        
        val filtered = mutableListOf<Double>()
        val halfWindow = window / 2
        
        for (i in values.indices) {
            // Windows are clipped at the ends, so edge windows are shorter. For an even-sized edge
            // window, index size / 2 picks the upper middle; e.g. window 3 at i = 0 uses the first
            // two values and returns the larger.
            val start = maxOf(0, i - halfWindow)
            val end = minOf(values.size - 1, i + halfWindow)
            val windowValues = values.subList(start, end + 1).sorted()
            // Example with window 3: [800, 1200, 810] at i = 1 sorts to [800, 810, 1200] and
            // yields 810, which replaces the spike.
            val median = windowValues[windowValues.size / 2]
            filtered.add(median)
        }
        
        return filtered
    }
    
    /**
     * Layer 4: Stability validation - final quality check
     */
    private fun validateStability(values: List<Double>): List<Double> {
        // Example: [500, 800, 820, 1200] has mean 830 and SD ≈ 248, so CV ≈ 0.30. The upper median
        // is 820, whose 15% band of 697–943 keeps only 800 and 820.
        if (values.size < 3) return values
        
        // Calculate Coefficient of Variation
        val mean = values.average()
        val variance = values.map { (it - mean).pow(2) }.average()
        val sd = sqrt(variance)
        // Values below 20% CV are returned unchanged.
        val cv = sd / mean
        
        // If CV > 20%, keep only values close to the median
        if (cv > 0.20) {
            val sortedValues = values.sorted()
            val median = sortedValues[sortedValues.size / 2]
            
            // Keep values within 15% of median
            return values.filter { abs(it - median) / median <= 0.15 }
        }
        
        return values
    }
    
    /**
     * Data quality check result
     */
    data class QualityCheckResult(
        val isReliable: Boolean,
        val qualityScore: Double,  // 0.0 to 1.0
        val reason: String
    )
    
    /**
     * Perform data quality check on RR intervals
     */
    private fun performDataQualityCheck(rrIntervals: List<Double>): QualityCheckResult {
        /**
         * Fewer than 5 intervals is treated as unreliable with score 0, matching the 5-interval
         * minimum in calculateHRVMetrics.
         */
        if (rrIntervals.size < 5) {
            return QualityCheckResult(
                isReliable = false,
                qualityScore = 0.0,
                reason = "Insufficient data points"
            )
        }
        
        val mean = rrIntervals.average()
        val variance = rrIntervals.map { (it - mean).pow(2) }.average()
        val sd = sqrt(variance)
        val cv = sd / mean  // Coefficient of variation
        
        var qualityScore = 1.0
        val issues = mutableListOf<String>()
        
        // Check 1: Coefficient of Variation
        when {
            // Only one CV penalty applies, the stronger one when CV exceeds 0.5. A 0.3 factor
            // alone already makes the interval set unreliable, because the check below is strictly
            // greater than 0.3.
            cv > 0.5 -> {
                qualityScore *= 0.3
                issues.add("high CV: $cv")
            }
            cv > 0.3 -> {
                qualityScore *= 0.7
                issues.add("moderate CV: $cv")
            }
        }
        
        // Check 2: Extreme values
        val hr = 60000.0 / mean
        /**
         * Mean RR is converted to bpm, and anything outside 30–220 bpm is penalised.
         */
        if (hr < 30 || hr > 220) {
            qualityScore *= 0.2
            issues.add("unrealistic HR: $hr")
        }
        
        // Check 3: Outlier ratio
        val median = rrIntervals.sorted()[rrIntervals.size / 2]
        /**
         * Counts values more than 40% away from the upper median and penalises the set when over
         * 30% of them are that far.
         */
        val outliers = rrIntervals.count { abs(it - median) / median > 0.4 }
        val outlierRatio = outliers.toDouble() / rrIntervals.size
        
        if (outlierRatio > 0.3) {
            qualityScore *= 0.4
            issues.add("too many extremes: $outlierRatio")
        }
        
        // Check 4: Continuity check
        var jumpCount = 0
        /**
         * Jumps are measured between raw neighbours relative to the earlier one; the ratio's
         * divisor size − 1 is at least 4 here.
         */
        for (i in 1 until rrIntervals.size) {
            val diff = abs(rrIntervals[i] - rrIntervals[i-1]) / rrIntervals[i-1]
            if (diff > 0.4) jumpCount++
        }
        
        val jumpRatio = jumpCount.toDouble() / (rrIntervals.size - 1)
        if (jumpRatio > 0.2) {
            qualityScore *= 0.6
            issues.add("too many jumps: $jumpRatio")
        }
        
        /**
         * Example scores: a moderate CV plus too many jumps gives 0.7 × 0.6 = 0.42 (reliable),
         * while a moderate CV plus too many extremes gives 0.7 × 0.4 = 0.28 (unreliable).
         */
        val isReliable = qualityScore > 0.3
        val reason = if (issues.isEmpty()) "Good quality" else issues.joinToString(", ")
        
        return QualityCheckResult(isReliable, qualityScore, reason)
    }
    
    
    /**
     * Calculate dynamic correction factor based on data quality and sample size
     */
    private fun calculateDynamicCorrectionFactor(rrIntervals: List<Double>, qualityScore: Double): Double {
        // Base factor
        val base = 0.75
        
        // Quality adjustment
        val qualityAdjustment = 0.8 + qualityScore * 0.2
        
        // Sample size adjustment (more samples = higher confidence)
        val sampleAdjustment = when {
            // calculateHRVMetrics calls this only with 5 or more intervals, so the 0.8 band is not
            // reached from there.
            rrIntervals.size >= 20 -> 1.0
            rrIntervals.size >= 10 -> 0.95
            rrIntervals.size >= 5 -> 0.9
            else -> 0.8
        }
        
        // Base 0.75 × quality (0.8–1.0) × sample factor keeps the result between 0.48 and 0.75, so
        // only the lower clamp to 0.5 can take effect. E.g. score 1.0 with 12 intervals → 0.75 ×
        // 1.0 × 0.95 = 0.7125.
        val finalFactor = base * qualityAdjustment * sampleAdjustment
        
        Log.d(TAG, "Dynamic correction: base=$base, quality=$qualityAdjustment, " +
              "sampleSize=$sampleAdjustment, final=$finalFactor")
        
        return finalFactor.coerceIn(0.5, 1.0)
    }
    
    /**
     * Calculate confidence of the HRV-based analysis
     */
    private fun calculateHRVBasedConfidence(
        hrv: HRVMetrics,
        intervalCount: Int,
        stats: WaveformDataManager.WaveformStatistics
    ): Double {
        // Sample size
        var confidence = when {
            // Starts from interval count: <5 → 0.4, <10 → 0.6, <20 → 0.8, else 1.0. The
            // multipliers below only lower it, e.g. 12 intervals with GOOD signal → 0.8 × 0.9 =
            // 0.72.
            intervalCount < 5 -> 0.4
            intervalCount < 10 -> 0.6
            intervalCount < 20 -> 0.8
            else -> 1.0
        }
        
        // Plausibility of HRV values
        if (hrv.meanNN < 300.0 || hrv.meanNN > 2000.0) {
            confidence *= 0.5
        }
        if (hrv.sdnn < 5.0 || hrv.sdnn > 200.0) {
            confidence *= 0.7
        }
        // RMSSD more than twice SDNN suggests beat-to-beat jitter larger than the overall spread,
        // so confidence is cut to 60%.
        if (hrv.rmssd > hrv.sdnn * 2) {
            confidence *= 0.6
        }
        
        // Signal quality
        confidence *= when (stats.signalQuality) {
            // Any SignalQuality value not listed falls to the 0.3 multiplier.
            SignalQualityAssessment.SignalQuality.EXCELLENT -> 1.0
            SignalQualityAssessment.SignalQuality.GOOD -> 0.9
            SignalQualityAssessment.SignalQuality.FAIR -> 0.7
            SignalQualityAssessment.SignalQuality.POOR -> 0.5
            else -> 0.3
        }
        
        return confidence.coerceIn(0.0, 1.0)
    }
    
    /**
     * Calculate comprehensive HRV metrics with dynamic correction
     */
    private fun calculateHRVMetrics(rrIntervals: List<Double>): HRVMetrics {
        // All-zero metrics act as the failure marker; analyzePulse detects them through meanNN <=
        // 0.
        if (rrIntervals.size < 5) {
            Log.d(TAG, "Insufficient RR intervals for reliable HRV: ${rrIntervals.size}")
            return HRVMetrics(
                meanNN = 0.0,
                sdnn = 0.0,
                rmssd = 0.0,
                pnn50 = 0.0,
                cvnn = 0.0,
                triangularIndex = 0.0,
                tinn = 0.0
            )
        }
        
        // Perform data quality check
        val qualityResult = performDataQualityCheck(rrIntervals)
        // A failed quality check produces the same all-zero marker.
        if (!qualityResult.isReliable) {
            Log.w(TAG, "RR intervals failed quality check: ${qualityResult.reason}")
            return HRVMetrics(
                meanNN = 0.0,
                sdnn = 0.0,
                rmssd = 0.0,
                pnn50 = 0.0,
                cvnn = 0.0,
                triangularIndex = 0.0,
                tinn = 0.0
            )
        }
        
        // Calculate basic metrics
        val meanNN = rrIntervals.average()
        // Population variance over the filtered intervals, with meanNN left uncorrected.
        val variance = rrIntervals.map { (it - meanNN).pow(2) }.average()
        val sdnn = sqrt(variance)
        
        // Apply dynamic correction to SDNN
        val correctionFactor = calculateDynamicCorrectionFactor(rrIntervals, qualityResult.qualityScore)
        // Corrected SDNN is clamped to 5–100 ms. E.g. raw 40 ms × 0.7125 = 28.5 ms. Every later
        // threshold sees this corrected value, not the raw one.
        val correctedSdnn = (sdnn * correctionFactor).coerceIn(5.0, 100.0)
        
        // Calculate successive differences for RMSSD
        val successiveDifferences = mutableListOf<Double>()
        // Absolute successive differences feed both RMSSD, which is corrected and clamped to 5–80
        // ms, and pNN50.
        for (i in 1 until rrIntervals.size) {
            successiveDifferences.add(abs(rrIntervals[i] - rrIntervals[i-1]))
        }
        
        // Calculate RMSSD
        val rmssd = if (successiveDifferences.isNotEmpty()) {
            val rmssdSquared = successiveDifferences.map { it.pow(2) }.average()
            sqrt(rmssdSquared)
        } else 0.0
        
        // Apply dynamic correction to RMSSD
        val correctedRmssd = (rmssd * correctionFactor).coerceIn(5.0, 80.0)
        
        // Calculate pNN50: percentage of intervals differing by more than 50ms
        val nn50Count = successiveDifferences.count { it > 50.0 }
        // pNN50 uses the raw, uncorrected differences. E.g. 3 of 11 differences above 50 ms → ≈
        // 27.3%.
        val pnn50 = if (successiveDifferences.isNotEmpty()) {
            (nn50Count.toDouble() / successiveDifferences.size) * 100.0
        } else 0.0
        
        // Calculate CVNN from the corrected SDNN
        val cvnn = if (meanNN > 0) (correctedSdnn / meanNN) * 100.0 else 0.0
        
        // Calculate triangular index (simplified)
        val triangularIndex = if (correctedSdnn > 0) meanNN / correctedSdnn else 0.0
        
        // Calculate TINN (Triangular Interpolation of NN intervals)
        val tinn = if (rrIntervals.size > 2) {
            // Computed as the plain spread between the longest and shortest interval.
            val maxNN = rrIntervals.maxOrNull() ?: 0.0
            val minNN = rrIntervals.minOrNull() ?: 0.0
            maxNN - minNN
        } else 0.0
        
        // Log calculation details
        Log.d(TAG, "HRV calculation: intervals=${rrIntervals.size}, meanNN=${meanNN}ms, " +
              "raw SDNN=${sdnn}ms")
        Log.d(TAG, "Correction factor=$correctionFactor, final SDNN=${correctedSdnn}ms")
        Log.d(TAG, "Final HRV: SDNN=${correctedSdnn}ms, RMSSD=${correctedRmssd}ms, " +
              "pNN50=${pnn50}%, CVNN=${cvnn}%")
        
        // Continuing the example, meanNN 800 with corrected SDNN 28.5 gives CVNN ≈ 3.56% and
        // triangularIndex ≈ 28.1.
        return HRVMetrics(
            meanNN = meanNN,
            sdnn = correctedSdnn,  // Return corrected values
            rmssd = correctedRmssd,  // Return corrected values
            pnn50 = pnn50,
            cvnn = cvnn,
            triangularIndex = triangularIndex,
            tinn = tinn
        )
    }
    
    /**
     * Determine HRV-based pulse type using traditional HRV metrics
     */
    private fun determineHRVBasedPulseType(
        sdnn: Double,
        rmssd: Double,
        cvnn: Double,
        pulseRate: PulseRate,
        pulseStrength: PulseStrength,
        pulseRhythm: PulseRhythm
    ): PulseType {
        // The rules are checked in order and the first match returns. Rhythm comes first, then
        // rate, then strength, then CVNN bands; only CVNN among the numeric inputs affects the
        // choice.
        Log.d(TAG, "Five elements analysis: rate=${pulseRate.description}, strength=${pulseStrength.description}, rhythm=${pulseRhythm.description}")
        
        // Rule 1: 不规整脉优先 - Check rhythm first as it overrides all others
        if (pulseRhythm == PulseRhythm.CHAOTIC) {
            // CHAOTIC rhythm always gives IRREGULAR_FAST, whatever the rate or strength.
            return PulseType.IRREGULAR_FAST  // 混乱脉→促脉
        }
        if (pulseRhythm == PulseRhythm.INTERMITTENT) {
            return PulseType.WEAK_IRREGULAR  // 间歇脉→虚结脉
        }
        // An irregular rhythm yields IRREGULAR_FAST only when strength is not WEAK and the rate is
        // FAST or VERY_FAST; every other combination gives WEAK_IRREGULAR.
        if (pulseRhythm == PulseRhythm.IRREGULAR) {
            // 不规整脉的不同组合
            return if (pulseStrength == PulseStrength.WEAK) {
                PulseType.WEAK_IRREGULAR  // 不规整+弱→虚结脉
            } else if (pulseRate == PulseRate.FAST || pulseRate == PulseRate.VERY_FAST) {
                PulseType.IRREGULAR_FAST  // 不规整+快→促脉
            } else {
                PulseType.WEAK_IRREGULAR  // 不规整→虚结脉
            }
        }
        
        // Rule 2: 频率主导分类 - For regular rhythm
        val isFast = pulseRate == PulseRate.FAST || pulseRate == PulseRate.VERY_FAST
        
        // VERY_FAST is handled before the general fast case, but both produce the same mapping:
        // weak → WEAK_FAST, anything else → STRONG_FAST.
        if (pulseRate == PulseRate.VERY_FAST) {
            // 疾脉
            return when (pulseStrength) {
                PulseStrength.STRONG, PulseStrength.VERY_STRONG -> PulseType.STRONG_FAST  // 洪数脉
                PulseStrength.WEAK -> PulseType.WEAK_FAST  // 虚数脉
                else -> PulseType.STRONG_FAST  // 疾脉默认为热证
            }
        }
        
        // Only FAST can reach this point, because VERY_FAST has already returned.
        if (isFast) {
            // 数脉
            return when (pulseStrength) {
                PulseStrength.STRONG, PulseStrength.VERY_STRONG -> PulseType.STRONG_FAST  // 洪数脉
                PulseStrength.WEAK -> PulseType.WEAK_FAST  // 虚数脉
                else -> PulseType.STRONG_FAST  // 默认为热证
            }
        }
        
        // A slow rate gives STRONG_SLOW only for STRONG; VERY_STRONG and NORMAL strength both fall
        // to WEAK_SLOW.
        if (pulseRate == PulseRate.SLOW) {
            // 迟脉
            return when (pulseStrength) {
                PulseStrength.WEAK -> PulseType.WEAK_SLOW  // 虚迟脉
                PulseStrength.STRONG -> PulseType.STRONG_SLOW  // 洪迟脉
                else -> PulseType.WEAK_SLOW  // 迟脉默认为虚
            }
        }
        
        // Rule 3: 强度辅助分类 - For normal rate
        if (pulseStrength == PulseStrength.VERY_STRONG) {
            // From here on the rate is NORMAL and the rhythm REGULAR.
            return PulseType.STRONG_FAST  // 洪脉 (倾向洪数脉)
        }
        
        // STRONG strength splits on CVNN above 8% (SLIPPERY_STRONG); at or below that it gives
        // STRONG_FAST.
        if (pulseStrength == PulseStrength.STRONG && cvnn > 8.0) {
            return PulseType.SLIPPERY_STRONG  // 滑实脉
        }
        
        if (pulseStrength == PulseStrength.STRONG) {
            return PulseType.STRONG_FAST  // 强脉 (默认为实证)
        }
        
        // WEAK strength splits on CVNN below 3% (ROUGH_WEAK); otherwise it gives WEAK_SLOW.
        if (pulseStrength == PulseStrength.WEAK && cvnn < 3.0) {
            return PulseType.ROUGH_WEAK  // 涩弱脉
        }
        
        if (pulseStrength == PulseStrength.WEAK) {
            return PulseType.WEAK_SLOW  // 弱脉 (默认为虚)
        }
        
        // Rule 4: HRV指标辅助判断
        if (cvnn > 10.0) {
            // With NORMAL strength the CVNN bands decide: above 10% → SLIPPERY_STRONG, 8–10% →
            // SLIPPERY_NORMAL, below 3% → ROUGH_WEAK.
            return PulseType.SLIPPERY_STRONG  // 高变异系数
        }
        
        if (cvnn > 8.0) {
            return PulseType.SLIPPERY_NORMAL  // 滑脉
        }
        
        if (cvnn < 3.0) {
            return PulseType.ROUGH_WEAK  // 涩脉
        }
        
        // Rule 5: 默认平脉
        if (pulseRate == PulseRate.NORMAL && 
            pulseStrength == PulseStrength.NORMAL && 
            pulseRhythm == PulseRhythm.REGULAR) {
            // Reached with NORMAL rate, NORMAL strength, REGULAR rhythm and CVNN between 3% and
            // 8%. E.g. CVNN 5% → NORMAL, whereas 9% would have returned SLIPPERY_NORMAL above.
            return PulseType.NORMAL  // 平脉
        }
        
        // Final fallback
        return PulseType.NORMAL  // 默认平脉
    }
    
    /**
     * Generate characteristics based on HRV analysis
     */
    private fun generateHRVBasedCharacteristics(
        hrv: HRVMetrics,
        pulseRate: PulseRate,
        pulseStrength: PulseStrength,
        pulseRhythm: PulseRhythm,
        pulseForm: PulseForm,
        pulseIntensity: PulseIntensity
    ): List<String> {
        // toInt truncates every number, e.g. meanNN 790 ms → 75.9 → 75 bpm. SDNN and RMSSD shown
        // here are the corrected values.
        val characteristics = listOf(
            "脉率：${pulseRate.description}（${(60000.0/hrv.meanNN).toInt()}次/分）",
            "脉力：${pulseStrength.description}（HRV总变异性：${hrv.sdnn.toInt()}ms）",
            "脉律：${pulseRhythm.description}（副交感活性：${hrv.pnn50.toInt()}%）",
            "脉形：${pulseForm.description}（变异系数：${hrv.cvnn.toInt()}%）",
            "脉象强度：${pulseIntensity.description}",
            "HRV分析：SDNN=${hrv.sdnn.toInt()}ms, RMSSD=${hrv.rmssd.toInt()}ms"
        )
        
        return characteristics
    }
    
    /**
     * Generate suggestions based on HRV analysis
     */
    private fun generateHRVBasedSuggestions(hrv: HRVMetrics, overallType: PulseType): List<String> {
        val suggestions = mutableListOf<String>()
        
        // HRV-based suggestions
        if (hrv.sdnn < 20) {
            // SDNN bands here are <20 → three low-variability tips, >60 → two positive tips, else
            // one neutral line.
            suggestions.addAll(listOf(
                "心率变异性较低，建议增加有氧运动",
                "注意减压，保持充足睡眠",
                "考虑练习深呼吸或冥想"
            ))
        } else if (hrv.sdnn > 60) {
            suggestions.addAll(listOf(
                "心率变异性良好，继续保持",
                "适当运动，维持心血管健康"
            ))
        } else {
            suggestions.add("心率变异性正常")
        }
        
        // pNN50 below 5% adds one relaxation tip.
        if (hrv.pnn50 < 5) {
            suggestions.add("副交感神经活性较低，建议放松训练")
        }
        
        // Add characteristics-based suggestions
        suggestions.addAll(overallType.characteristics.map { "脉象特点：$it" })
        
        // The list ends with the type's four characteristic phrases, so it always holds between 5
        // and 8 entries.
        return suggestions
    }
}

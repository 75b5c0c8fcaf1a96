/*
 * Turns a series of heart-rate readings and their timestamps, plus age and sex, into scores for
 * eight constitution types, along with guidance content. analyze runs one pass: HRVAnalyzer
 * supplies the core HRV metrics, and analyze then derives heart-rate statistics, scaled
 * ultra-short metrics and a data-quality record. It hands these to calculateScores,
 * selectDominantTypes, calculateConfidence and buildAnalysis in that order. Every later step reads
 * the one score map that calculateScores returns, so the radar values, the chosen types and the
 * confidence all come from the same adjusted numbers. The object keeps no state between calls.
 */
package app.tcm

import android.util.Log

import com.fenrivex.bamai.data.constitution.ConstitutionAnalysisResult
import com.fenrivex.bamai.data.constitution.ConstitutionDataConfig
import com.fenrivex.bamai.data.constitution.ConstitutionEducationV2
import com.fenrivex.bamai.data.constitution.ConstitutionInfoV2
import com.fenrivex.bamai.data.constitution.ConstitutionScoreBreakdownV2
import com.fenrivex.bamai.data.constitution.ConstitutionScoringDetailsV2
import com.fenrivex.bamai.data.constitution.ConstitutionType
import com.fenrivex.bamai.data.constitution.DataQualityAssessmentV2
import com.fenrivex.bamai.data.constitution.DietGuidanceV2
import com.fenrivex.bamai.data.constitution.ExerciseGuidanceV2
import com.fenrivex.bamai.data.constitution.HRVAnalysisDataV2
import com.fenrivex.bamai.data.constitution.HRVAnalysisResult
import com.fenrivex.bamai.data.constitution.HRVMetrics
import com.fenrivex.bamai.data.constitution.HeartRateStatsV2
import com.fenrivex.bamai.data.constitution.ScoringFactorWeightsV2
import com.fenrivex.bamai.data.constitution.TCMConstitutionAnalysis
import com.fenrivex.bamai.data.constitution.TCMConstitutionAnalysisV2
import com.fenrivex.bamai.data.constitution.UltraShortHRVMetrics

import java.util.Date

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 中医体质分析器
 * 
 * 主体质计算逻辑：
 * 1. 体质评分算法：基于HRV指标，评估8种中医体质的得分（满分100分）
 * 2. 主体质确定：选择得分最高的体质作为主体质
 * 3. 兼夹体质识别：如果存在兼夹体质，则返回得分次高且满足条件的体质
 * 4. HRV分析是体质计算的基础，通过心率变异性指标评估不同体质倾向
 */
object TCMConstitutionAnalyzer {

    /**
     * 综合分析接口（一次计算出主/兼夹体质 + 雷达分数 + HRV + 数据质量）
     * - 先计算HRV
     * - 再对 8 大体质评分（0-100）
     * - 进行主/兼夹判定
     * - 返回业务所需的完整分析结构
     */
    fun analyze(
        heartRates: List<Double>,
        timestamps: List<Long>,
        age: Int,
        male: Boolean
    ): ConstitutionAnalysisResult {
        // Everything below runs inside try, so any exception thrown while scoring or building is
        // returned as ConstitutionAnalysisResult.Failure instead of propagating, not only an HRV
        // failure.
        return try {
            // 1. HRV 核心指标
            val hrvResult = HRVAnalyzer.analyze(heartRates, timestamps)

            // Only a Success from HRVAnalyzer goes on to scoring; a Failure is converted at the
            // end of this when and skips every other step.
            when (hrvResult) {
                is HRVAnalysisResult.Success -> {
                    // These metrics feed the ultra-short values built below. RMSSD and SDNN are
                    // fixed fractions (0.9 and 0.8) of the HRV values, and the coefficient is the
                    // heart-rate deviation over the average. stressIndex is the average heart rate
                    // over RMSSD, or 100 when RMSSD is not positive. autonomicBalance mixes RMSSD
                    // and pNN50; RMSSD 30 and pNN50 10 give (18 + 4) / 50 = 0.44.
                    val hrvMetrics: HRVMetrics = hrvResult.metrics

                    // 2. 基础心率统计
                    val heartRateStats: HeartRateStatsV2 = run {
                        // These statistics come from the raw heart-rate list, not the HRV metrics.
                        // The variability is a population standard deviation that divides by the
                        // count, so readings 70 and 80 give an average of 75 and a deviation of 5.
                        val avg = heartRates.average()
                        val minHR = heartRates.minOrNull() ?: 0.0
                        val maxHR = heartRates.maxOrNull() ?: 0.0
                        val hrVariability = sqrt(heartRates.map { (it - avg).pow(2) }.average())
                        // The !! calls cannot fail because the list was checked non-empty; the
                        // duration is the span from earliest to latest timestamp, whatever the
                        // list order.
                        val totalDuration = if (timestamps.isNotEmpty()) timestamps.maxOrNull()!! - timestamps.minOrNull()!! else 0L
                        HeartRateStatsV2(
                            averageHR = avg,
                            minHR = minHR,
                            maxHR = maxHR,
                            hrVariability = hrVariability,
                            dataPoints = heartRates.size,
                            duration = totalDuration
                        )
                    }

                    // 3. 超短时HRV指标
                    val ultraShortMetrics: UltraShortHRVMetrics = UltraShortHRVMetrics(
                        ultraShortRMSSD = hrvMetrics.rmssd * 0.9,
                        ultraShortSDNN = hrvMetrics.sdnn * 0.8,
                        coefficientOfVariation = heartRateStats.hrVariability / heartRateStats.averageHR,
                        stressIndex = if (hrvMetrics.rmssd > 0) heartRateStats.averageHR / hrvMetrics.rmssd else 100.0,
                        autonomicBalance = (hrvMetrics.rmssd * 0.6 + hrvMetrics.pnn50 * 0.4) / 50.0,
                        qualityScore = 0.85
                    )

                    // 4. 数据质量评估
                    val sampleCoverage = (heartRates.size.toDouble() / 120.0).coerceAtMost(1.0)
                    // rel is 1.0 only when RMSSD and SDNN are positive and pNN50 is non-negative;
                    // otherwise it is 0.5, which lowers reliability by 0.2.
                    val rel = if (hrvMetrics.rmssd > 0 && hrvMetrics.pnn50 >= 0 && hrvMetrics.sdnn > 0) 1.0 else 0.5
                    // sampleCoverage reaches 1.0 at 120 readings. For example, 60 readings with
                    // valid metrics give 1.0 * 0.4 + 0.5 * 0.6 = 0.7.
                    val reliability = (rel * 0.4 + sampleCoverage * 0.6).coerceIn(0.0, 1.0)
                    // Completeness averages two capped ratios: the reading count against 180 and
                    // the timestamp span against 180000 units. For example, 90 readings over a
                    // span of 90000 give 0.5 * 0.5 + 0.5 * 0.5 = 0.5.
                    val completeness = (((heartRates.size.toDouble() / 180.0).coerceAtMost(1.0)) * 0.5 +
                                        (if (timestamps.isNotEmpty()) ((timestamps.maxOrNull()!! - timestamps.minOrNull()!!) / 180000.0).coerceAtMost(1.0) else 0.0) * 0.5)
                        .coerceIn(0.0, 1.0)

                    // Maps the spread of the list to a consistency score rather than returning the
                    // coefficient itself; moderate spread scores highest, and very flat or very
                    // scattered data scores lower.
                    fun coefficientOfVariation(values: List<Double>): Double {
                        // Lists of fewer than ten readings are not judged and get the neutral 0.5.
                        if (values.size < 10) return 0.5
                        val mean = values.average()
                        val sd = sqrt(values.map { (it - mean).pow(2) }.average())
                        val cv = sd / mean
                        // The branches are tried in order, so a value of exactly 0.15 lands in the
                        // 1.0 band, and values above 0.25 fall through to 0.5. For example, a mean
                        // of 75 with a deviation of 7.5 gives 0.1 and a score of 1.0.
                        return when {
                            cv < 0.05 -> 0.6
                            cv in 0.05..0.15 -> 1.0
                            cv in 0.15..0.25 -> 0.8
                            else -> 0.5
                        }
                    }

                    val consistency = coefficientOfVariation(heartRates)
                    // overallQuality is a fixed label; calculateConfidence reads only the three
                    // numeric fields.
                    val quality = DataQualityAssessmentV2(
                        reliability = reliability,
                        completeness = completeness,
                        consistency = consistency,
                        overallQuality = "良好"
                    )

                    // 5. 八体质评分
                    val scoresMap = calculateScores(hrvMetrics, ultraShortMetrics, heartRateStats, age, male)

                    // 归一化后的评分日志（按分数倒序）
                    Log.d("TCMConstitutionAnalyzer", "🔍 [数据一致性检查] 归一化后的评分:")
                    // Sorting here only orders the log output; the map passed on keeps its own
                    // order.
                    scoresMap.toList().sortedByDescending { it.second }.forEach { (type, score) ->
                        Log.d("TCMConstitutionAnalyzer", "   ${type.displayName}: ${"%.1f".format(score)}分")
                    }

                    // 6. 主/兼夹判定
                    val (primary, secondary) = selectDominantTypes(scoresMap)
                    // The ?: fallbacks only change the log text when a type has no entry in the
                    // map.
                    Log.d("TCMConstitutionAnalyzer", "🎯 [主体质判定] 主体质: ${primary.displayName} (${scoresMap[primary]?.let { "%.1f".format(it) } ?: "0.0"}分)")
                    Log.d("TCMConstitutionAnalyzer", "🎯 [兼夹体质判定] 兼夹体质: ${secondary?.displayName ?: "无"} (${secondary?.let { scoresMap[it] }?.let { "%.1f".format(it) } ?: "0.0"}分)")

                    // 7. 构建最终分析（含兜底与描述）
                    val confidence = calculateConfidence(scoresMap, quality)
                    // buildAnalysis receives the same scoresMap that the selection used, so the
                    // radar values and reported percentages match the chosen types.
                    val result = buildAnalysis(
                        primary = primary,
                        secondary = secondary,
                        scores = scoresMap,
                        confidence = confidence,
                        hrvMetrics = hrvMetrics,
                        ultraShortMetrics = ultraShortMetrics,
                        heartRateStats = heartRateStats,
                        quality = quality
                    )
                    
                    // 验证雷达数据
                    Log.d("TCMConstitutionAnalyzer", "✅ [最终结果] 雷达图数据: ${result.radarData.getAsArray().map { "%.1f".format(it) }.joinToString(", ")}")
                    Log.d("TCMConstitutionAnalyzer", "✅ [最终结果] 主体质: ${result.primaryConstitution.name} (${result.primaryConstitution.formattedPercentage})")
                    Log.d("TCMConstitutionAnalyzer", "✅ [最终结果] 兼夹体质: ${result.secondaryConstitution?.name ?: "无"} (${result.secondaryConstitution?.formattedPercentage ?: "0%"})")
                    
                    // Wraps the built analysis as the success value; the log calls above do not
                    // change it.
                    ConstitutionAnalysisResult.Success(result)
                }
                is HRVAnalysisResult.Failure -> {
                    // The HRV error's message is copied into a new Exception, and the result holds
                    // that new exception.
                    ConstitutionAnalysisResult.Failure(Exception("HRV计算失败: ${hrvResult.error.message}"))
                }
            }
        } catch (e: Exception) {
            ConstitutionAnalysisResult.Failure(e)
        }
    }

    /**
     * Confidence mixes how clearly the top score leads (70%) with the mean of the three quality
     * fields (30%). The lead term starts at 0.5, rises by 0.02 per point of gap and stops at 0.9
     * once the gap reaches 20. Scores of 60 and 45 give 0.5 + 15 / 50 = 0.8, and with a quality
     * mean of 0.8 the result is 0.7 * 0.8 + 0.3 * 0.8 = 0.8.
     */
    fun calculateConfidence(scores: Map<ConstitutionType, Double>, quality: DataQualityAssessmentV2): Double {
        val list = scores.values.sortedDescending()
        // With fewer than two scores there is no gap to measure, so the neutral 0.5 is used.
        val gap = if (list.size >= 2) min(0.9, 0.5 + (list[0] - list[1]) / 50.0) else 0.5
        val quality01 = ((quality.reliability + quality.completeness + quality.consistency) / 3.0)
        return (0.7 * gap + 0.3 * quality01).coerceIn(0.0, 1.0)
    }

    /**
     * Scores each type from the same inputs and applies age and sex factors. It then lowers
     * BALANCED when another type is high and rescales the top two when they are jointly weak. The
     * returned map holds one entry per type in enum declaration order, and the later sorts fall
     * back on that order to break ties.
     */
    fun calculateScores(
        hrvMetrics: HRVMetrics,
        ultraShortMetrics: UltraShortHRVMetrics,
        heartRateStats: HeartRateStatsV2,
        age: Int,
        male: Boolean
    ): Map<ConstitutionType, Double> {
        val avgHR = heartRateStats.averageHR
        // hrStability is the population standard deviation of heart rate computed in analyze, in
        // the same units as the readings; it is not an HRV metric.
        val hrStability = heartRateStats.hrVariability
        val rmssd = hrvMetrics.rmssd
        val pnn50 = hrvMetrics.pnn50
        val sdnn = hrvMetrics.sdnn

        // The two factors multiply every type's raw strength; a woman aged 45 gets 0.98 * 0.95 =
        // 0.931.
        val genderFactor = if (male) 1.0 else 0.98
        // Ages below 20, including zero or negative values, use 0.95, and 61 and above use 0.90;
        // each age matches exactly one band.
        val ageFactor = when {
            age < 20 -> 0.95
            age in 20..30 -> 1.0
            age in 31..40 -> 0.98
            age in 41..50 -> 0.95
            age in 51..60 -> 0.92
            else -> 0.90
        }

        // 8 大体质各自的强度模型（0-100）
        fun strength(type: ConstitutionType): Double {
            // The when has no else, so these eight branches cover every ConstitutionType, and a
            // new type needs its own branch here. Apart from BALANCED, each branch adds points for
            // each threshold crossed plus a term that grows with the distance past it, then caps
            // at 100.
            return when (type) {
                ConstitutionType.BALANCED -> {
                    var raw = 0.0
                    // Each ideal-band bonus peaks at the centre value and falls linearly to the
                    // band edge: avgHR 72 adds 20 + 8 = 28, while 80 adds exactly 20.
                    if (avgHR in 65.0..80.0) raw = raw + 20 + (1 - abs(avgHR - 72) / 8) * 8
                    else if (avgHR in 60.0..90.0) raw += 10
                    if (rmssd in 25.0..45.0) raw = raw + 18 + (1 - abs(rmssd - 35) / 10) * 8
                    else if (rmssd in 20.0..50.0) raw += 8
                    if (pnn50 in 8.0..20.0) raw = raw + 12 + (1 - abs(pnn50 - 14) / 6) * 4
                    else if (pnn50 in 5.0..25.0) raw += 5
                    if (sdnn in 40.0..80.0) raw += 12 else if (sdnn in 30.0..100.0) raw += 6
                    if (hrStability in 5.0..10.0) raw += 8 else if (hrStability in 4.0..12.0) raw += 4
                    // 各项指标均处于理想区间时加分，否则打折
                    val allIdeal = avgHR in 65.0..80.0 && rmssd in 25.0..45.0 && pnn50 in 8.0..20.0 &&
                        sdnn in 40.0..80.0 && hrStability in 5.0..10.0
                    // With every metric ideal, raw reaches at most 28 + 26 + 16 + 12 + 8 = 90, and
                    // (90 + 15) * 0.8 gives 84, the highest reachable value. A mix that is not
                    // ideal is scaled by 0.85 * 0.8 = 0.68.
                    min(85.0, (if (allIdeal) raw + 15 else raw * 0.85) * 0.8)
                }
                ConstitutionType.QI_DEFICIENCY -> {
                    var raw = 0.0
                    // avgHR 90, RMSSD 20, pNN50 6 and hrStability 4 give 30 + 32.5 + 28 + 19 =
                    // 109.5, capped at 100. A low heart rate adds 15 only when RMSSD is also below
                    // 25.
                    if (avgHR > 85) raw += 20 + (avgHR - 85) * 2
                    if (avgHR < 65 && rmssd < 25) raw += 15
                    if (rmssd < 25) raw += 25 + (25 - rmssd) * 1.5
                    if (pnn50 < 10) raw += 20 + (10 - pnn50) * 2
                    if (hrStability < 6) raw += 15 + (6 - hrStability) * 2
                    min(100.0, raw)
                }
                ConstitutionType.YANG_DEFICIENCY -> {
                    var raw = 0.0
                    // Each term counts only below its threshold; avgHR 60 with RMSSD 18 gives 40 +
                    // 38 = 78 before the other two checks.
                    if (avgHR < 65) raw += 30 + (65 - avgHR) * 2
                    if (rmssd < 20) raw += 35 + (20 - rmssd) * 1.5
                    if (pnn50 < 8) raw += 25 + (8 - pnn50) * 2
                    if (hrStability < 5) raw += 20 + (5 - hrStability) * 3
                    min(100.0, raw)
                }
                ConstitutionType.YIN_DEFICIENCY -> {
                    var raw = 0.0
                    if (avgHR > 80) raw += 25 + (avgHR - 80) * 1.5
                    // RMSSD from 15 to 30 adds 20, below 15 adds 30 and above 30 adds nothing; the
                    // range is tested first, so exactly 15 gets 20.
                    raw += when (rmssd) { in 15.0..30.0 -> 20.0; else -> if (rmssd < 15) 30.0 else 0.0 }
                    if (pnn50 in 8.0..20.0) raw += 15
                    // The coefficient becomes a percentage before the comparison, so 0.08 becomes
                    // 8 and adds 15 + 2 * 2 = 19.
                    val cvPct = (ultraShortMetrics.coefficientOfVariation * 100)
                    if (cvPct > 6) raw += 15 + (cvPct - 6) * 2
                    min(100.0, raw)
                }
                ConstitutionType.PHLEGM_DAMPNESS -> {
                    var raw = 0.0
                    // Scores the opposite end from the deficiency types: a slow rate and high
                    // RMSSD, SDNN and heart-rate spread. avgHR 66 with RMSSD 50 gives 26 + 40 =
                    // 66.
                    if (avgHR < 70) raw += 20 + (70 - avgHR) * 1.5
                    if (rmssd > 40) raw += 25 + (rmssd - 40) * 1.5
                    if (sdnn > 60) raw += 20 + (sdnn - 60) * 0.5
                    if (hrStability > 10) raw += 15 + (hrStability - 10) * 2
                    min(100.0, raw)
                }
                ConstitutionType.DAMP_HEAT -> {
                    var raw = 0.0
                    if (avgHR > 85) raw += 25 + (avgHR - 85) * 2
                    // RMSSD from 30 to 50 adds 20 and above 50 adds only 15, so this contribution
                    // drops once RMSSD passes 50.
                    raw += when (rmssd) { in 30.0..50.0 -> 20.0; else -> if (rmssd > 50) 15.0 else 0.0 }
                    if (pnn50 > 20) raw += 20 + (pnn50 - 20) * 1.5
                    // Here the coefficient stays a fraction, and each 0.01 above 0.15 adds one
                    // point; 0.2 gives 15 + 5 = 20.
                    if (ultraShortMetrics.coefficientOfVariation > 0.15) raw += 15 + (ultraShortMetrics.coefficientOfVariation - 0.15) * 100
                    // ultraShortRMSSD is 0.9 times RMSSD, so this fires once RMSSD exceeds about
                    // 38.9.
                    if (ultraShortMetrics.ultraShortRMSSD > 35) raw += 10
                    min(100.0, raw)
                }
                ConstitutionType.BLOOD_STASIS -> {
                    var raw = 0.0
                    if (avgHR < 65) raw += 20 + (65 - avgHR) * 1.5
                    if (rmssd < 25) raw += 30 + (25 - rmssd) * 1.5
                    if (sdnn < 40) raw += 25 + (40 - sdnn) * 1.2
                    // stressIndex is the average heart rate over RMSSD, so at avgHR 75 it passes
                    // 150 only when RMSSD is under 0.5; the fallback of 100 never passes it.
                    if (ultraShortMetrics.stressIndex > 150) raw += 15 + (ultraShortMetrics.stressIndex - 150) * 0.1
                    // Each 0.01 below 0.3 adds 0.5 on top of the base 10, so a balance of 0.2
                    // gives 15.
                    if (ultraShortMetrics.autonomicBalance < 0.3) raw += 10 + (0.3 - ultraShortMetrics.autonomicBalance) * 50
                    min(100.0, raw)
                }
                ConstitutionType.QI_STAGNATION -> {
                    // cv times avgHR squared equals the heart-rate deviation times avgHR, so osc
                    // is sqrt(sd * avgHR). For cv 0.05 at avgHR 72 that is sqrt(259.2) ≈ 16.1,
                    // outside 5..12, which adds 25 + 7.6 * 2 = 40.2.
                    val phase = ultraShortMetrics.coefficientOfVariation * avgHR * avgHR
                    val osc = sqrt(phase)
                    var raw = 0.0
                    if (osc > 12 || osc < 5) raw += 25 + abs(osc - 8.5) * 2
                    // These checks score both extremes by their absolute distance from a centre
                    // (30 for RMSSD, 15 for pNN50), so high and low values count alike.
                    if (rmssd > 45 || rmssd < 15) raw += 30 + abs(rmssd - 30.0) * 1.5
                    if (pnn50 > 25 || pnn50 < 5) raw += 20 + abs(pnn50 - 15) * 1.5
                    if (ultraShortMetrics.coefficientOfVariation > 0.2) raw += 15 + (ultraShortMetrics.coefficientOfVariation - 0.2) * 100
                    val stressIndex = ultraShortMetrics.stressIndex
                    // The fallback stressIndex of 100, used when RMSSD is not positive, lies
                    // inside this band and adds 10.
                    if (stressIndex in 100.0..200.0) raw += 10
                    min(100.0, raw)
                }
            }
        }

        // 基础强度乘以年龄、性别系数，限制在 0-100
        val scores = ConstitutionType.values().associateWith { type ->
            min(100.0, max(0.0, strength(type) * ageFactor * genderFactor))
        }.toMutableMap()

        // 平和质调整逻辑
        val adjustedScores = scores.toMutableMap()
        // Scores are already clamped to 0..100 here. Only types other than BALANCED are compared,
        // and the stricter branch is tested first. A top score of 72 cuts BALANCED to a tenth (60
        // becomes 6), a top of 55 halves it, and 50 or below leaves it unchanged.
        val maxScore = adjustedScores.filter { it.key != ConstitutionType.BALANCED }.values.maxOrNull()
        if (maxScore != null) {
            val balancedScore = adjustedScores[ConstitutionType.BALANCED] ?: 0.0
            when {
                maxScore > 70 -> {
                    // 明显病理体质
                    adjustedScores[ConstitutionType.BALANCED] = max(0.0, balancedScore * 0.1)
                    Log.d("TCMConstitutionAnalyzer", "🔧 [平和质调整] 检测到明显病理体质(${"%.1f".format(maxScore)}分)，平和质降低：${"%.1f".format(balancedScore)} → ${"%.1f".format(adjustedScores[ConstitutionType.BALANCED]!!)}")
                }
                maxScore > 50 -> {
                    // 轻度异常
                    adjustedScores[ConstitutionType.BALANCED] = max(0.0, balancedScore * 0.5)
                    Log.d("TCMConstitutionAnalyzer", "🔧 [平和质调整] 检测到轻度异常(${"%.1f".format(maxScore)}分)，平和质降低：${"%.1f".format(balancedScore)} → ${"%.1f".format(adjustedScores[ConstitutionType.BALANCED]!!)}")
                }
            }
        }

        // 评分归一化：确保主要体质+次要体质总分不低于80分
        val sortedScores = adjustedScores.toList().sortedByDescending { it.second }
        // Only the two highest entries are scaled, both by the same factor of at least one, so
        // their ratio is kept and they stay above every other type. For example, 30 and 20 sum to
        // 50, the factor is 1.6, and they become 48 and 32.
        if (sortedScores.size >= 2) {
            val primaryScore = sortedScores[0].second
            val secondaryScore = sortedScores[1].second
            val totalScore = primaryScore + secondaryScore
            
            if (totalScore < 80) {
                // 总分过低，按比例放大
                val scaleFactor = 80.0 / totalScore
                val primaryType = sortedScores[0].first
                val secondaryType = sortedScores[1].first
                
                adjustedScores[primaryType] = min(100.0, primaryScore * scaleFactor)
                adjustedScores[secondaryType] = min(100.0, secondaryScore * scaleFactor)
                
                Log.d("TCMConstitutionAnalyzer", "🔧 [评分归一化] 总分过低(${"%.1f".format(totalScore)})，放大系数：${"%.2f".format(scaleFactor)}")
                Log.d("TCMConstitutionAnalyzer", "   ${primaryType.displayName}: ${"%.1f".format(primaryScore)} → ${"%.1f".format(adjustedScores[primaryType]!!)}")
                Log.d("TCMConstitutionAnalyzer", "   ${secondaryType.displayName}: ${"%.1f".format(secondaryScore)} → ${"%.1f".format(adjustedScores[secondaryType]!!)}")
            }
        }

        // Callers receive these adjusted values, after the BALANCED cut and the rescaling, not the
        // raw strengths.
        return adjustedScores
    }

    /**
     * The highest score becomes primary, and the runner-up becomes secondary only if it passes all
     * three tests. Equal scores keep the map's iteration order because sortedByDescending is
     * stable. sorted[0] throws on an empty map, and inside analyze that exception becomes a
     * Failure.
     */
    fun selectDominantTypes(scores: Map<ConstitutionType, Double>): Pair<ConstitutionType, ConstitutionType?> {
        // 按分值排序
        val sorted = scores.toList().sortedByDescending { it.second }
        val primary = sorted[0].first
        val primaryScore = sorted[0].second
        val secondPair = if (sorted.size > 1) sorted[1] else null
        val secondScore = secondPair?.second ?: 0.0

        // 兼夹体质判定逻辑
        // 检查是否有兼夹体质：次高分数 > 40 且 与主体质差距 < 30 且 总分 > 80
        val secondary = if (
            sorted.size > 1 &&
            secondScore > 40 &&
            (primaryScore - secondScore) < 30 &&
            (primaryScore + secondScore) > 80
        ) {
            // Scores of 70 and 45 give a gap of 25 and a sum of 115, so the runner-up is kept. 75
            // and 42 fail on the gap of 33, even though the other two tests pass.
            sorted[1].first
        } else null

        return primary to secondary
    }

    /**
     * Assembles the final structure from the scores and chosen types, with text and guidance from
     * ConstitutionDataConfig keyed by the primary type. The secondary type is used only for its
     * own info entry and the combined summary and traits.
     */
    fun buildAnalysis(
        primary: ConstitutionType,
        secondary: ConstitutionType?,
        scores: Map<ConstitutionType, Double>,
        confidence: Double,
        hrvMetrics: HRVMetrics,
        ultraShortMetrics: UltraShortHRVMetrics,
        heartRateStats: HeartRateStatsV2,
        quality: DataQualityAssessmentV2
    ): TCMConstitutionAnalysisV2 {
        
        // 构建雷达图数据
        val radarData = TCMConstitutionAnalysis.ConstitutionRadarData(
            balanced = scores[ConstitutionType.BALANCED] ?: 0.0,
            qiDeficiency = scores[ConstitutionType.QI_DEFICIENCY] ?: 0.0,
            yangDeficiency = scores[ConstitutionType.YANG_DEFICIENCY] ?: 0.0,
            yinDeficiency = scores[ConstitutionType.YIN_DEFICIENCY] ?: 0.0,
            phlegmDampness = scores[ConstitutionType.PHLEGM_DAMPNESS] ?: 0.0,
            dampHeat = scores[ConstitutionType.DAMP_HEAT] ?: 0.0,
            bloodStasis = scores[ConstitutionType.BLOOD_STASIS] ?: 0.0,
            qiStagnation = scores[ConstitutionType.QI_STAGNATION] ?: 0.0
        )

        // 构建主要体质信息
        val primaryConstitutionInfo = ConstitutionInfoV2(
            name = primary.displayName,
            percentage = scores[primary] ?: 0.0
        )

        // 构建次要体质信息（如果存在）
        val secondaryConstitutionInfo = if (secondary != null) {
            // Only whether secondary is present decides this entry; its percentage falls back to
            // 0.0 if the type is missing from scores.
            ConstitutionInfoV2(
                name = secondary.displayName,
                percentage = scores[secondary] ?: 0.0
            )
        } else null

        // 构建HRV分析数据
        val hrvAnalysisData = HRVAnalysisDataV2(
            metrics = hrvMetrics,
            ultraShortMetrics = ultraShortMetrics,
            heartRateStats = heartRateStats,
            quality = quality
        )

        // 构建评分详情（使用默认权重）
        val scoringDetails = ConstitutionScoringDetailsV2(
            scoringBreakdown = scores.mapValues { (_, score) ->
                ConstitutionScoreBreakdownV2(
                    finalScore = score,
                    baseScore = 0.8 * score,
                    hrvContribution = 0.4 * score,
                    heartRateContribution = 0.3 * score,
                    variabilityContribution = 0.3 * score,
                    adjustmentFactors = mapOf(
                        "年龄调整" to 0.95,
                        "性别调整" to 1.0,
                        "数据质量调整" to 0.9
                    )
                )
            },
            algorithmVersion = "TCM_V2.1.0",
            scoringTimestamp = Date(),
            factorWeights = ScoringFactorWeightsV2(
                hrvWeight = 0.4,
                heartRateWeight = 0.3,
                variabilityWeight = 0.3,
                ageAdjustment = 0.95,
                genderAdjustment = 1.0
            )
        )

        // 构建教育内容
        val education = ConstitutionDataConfig.education[primary]
            ?: ConstitutionEducationV2("体质分析中，请稍候...", "体质分析中，请稍候...")

        // Each map lookup here has a ?: fallback, so the analysis is built even when the config
        // has no entry for the primary type. The default sleep pair 22:30 to 06:30 is looked up
        // once for each field. The scoring breakdown above holds fixed fractions of each final
        // score and constant adjustment factors, unrelated to the age and sex used in
        // calculateScores.
        return TCMConstitutionAnalysisV2(
            radarData = radarData,
            primaryConstitution = primaryConstitutionInfo,
            secondaryConstitution = secondaryConstitutionInfo,
            confidence = confidence,
            constitutionScores = scores,
            hrvAnalysis = hrvAnalysisData,
            scoringDetails = scoringDetails,
            // 使用数据配置类的方法生成分析内容
            summary = ConstitutionDataConfig.generateCombinedSummary(primary, secondary),
            traits = ConstitutionDataConfig.generateCombinedTraits(primary, secondary),
            optimalBedtime = (ConstitutionDataConfig.sleepSchedule[primary] ?: Pair("22:30", "06:30")).first,
            optimalWakeTime = (ConstitutionDataConfig.sleepSchedule[primary] ?: Pair("22:30", "06:30")).second,
            dietGuidance = ConstitutionDataConfig.dietGuidance[primary] 
                ?: DietGuidanceV2(
                    recommended = listOf("均衡饮食"),
                    avoided = listOf("过度油腻"),
                    recipes = emptyList()
                ),
            exerciseGuidance = ExerciseGuidanceV2(
                todayRecommendation = ConstitutionDataConfig.getRandomTodayExercise(primary),
                principles = ConstitutionDataConfig.exercisePrinciples[primary] ?: emptyList(),
                precautions = ConstitutionDataConfig.exercisePrecautions[primary] ?: emptyList()
            ),
            acupointTherapy = ConstitutionDataConfig.acupointTherapy[primary] ?: emptyList(),
            healthRisks = ConstitutionDataConfig.healthRisks[primary] ?: emptyList(),
            education = education
        )
    }
}

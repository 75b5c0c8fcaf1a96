/*
 * Turns pulse measurement records into a constitution analysis, then flattens an analysis into the
 * ConstitutionData the UI shows. analyzeFromPulseRecords needs at least MIN_MEASUREMENTS records
 * and hashes them. If MMKV holds a result for the same hash that is younger than 24 hours, it
 * returns that result. Otherwise it expands each record into 120 synthetic heart-rate points, runs
 * TCMConstitutionAnalyzer and stores any success. The MMKV store named PREFS_NAME keeps a single
 * entry (hash, JSON, write time) that every adapter instance shares, and clearCache wipes it.
 * createDemoAnalysis builds a fixed analysis from ConstitutionDataConfig without touching the
 * analyzer or the cache.
 */
package com.fenrivex.bamai.ui.constitution

import android.content.Context
import android.util.Log
import app.tcm.TCMConstitutionAnalyzer
import com.fenrivex.bamai.data.constitution.AcupointTherapy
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
import com.fenrivex.bamai.data.constitution.HRVMetrics
import com.fenrivex.bamai.data.constitution.HRVReliability
import com.fenrivex.bamai.data.constitution.HeartRateStatsV2
import com.fenrivex.bamai.data.constitution.RecipeV2
import com.fenrivex.bamai.data.constitution.ScoringFactorWeightsV2
import com.fenrivex.bamai.data.constitution.TCMConstitutionAnalysis
import com.fenrivex.bamai.data.constitution.TCMConstitutionAnalysisV2
import com.fenrivex.bamai.data.constitution.UltraShortHRVMetrics
import com.fenrivex.bamai.ui.measure.PulseResultModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.util.Date
import kotlin.random.Random

/**
 * 体质数据适配器
 * 将TCM体质分析结果转换为UI所需的数据格式
 */
class ConstitutionDataAdapter(
    private val context: Context? = null  // 可选的Context参数
) {

    /**
     * The analyzer is a shared object, and the cache is shared through the MMKV ID across
     * instances.
     */
    private val tcmAnalyzer = TCMConstitutionAnalyzer

    // ✅ 分析结果缓存 - 使用MMKV
    private val gson = Gson() // 仅用于JSON缓存

    /**
     * 根据脉搏测量记录进行TCM体质分析
     * @param pulseRecords 脉搏测量记录列表
     * @param age 用户年龄
     * @param isMale 用户性别
     * @return 体质分析结果，数据不足或失败时返回null
     */
    fun analyzeFromPulseRecords(
        pulseRecords: List<PulseResultModel>,
        age: Int = 30,
        isMale: Boolean = true
    ): ConstitutionAnalysisResult? {
        // Any exception thrown while hashing, reading the cache, generating points or analysing is
        // caught at the end and becomes null, so callers see either a result or null.
        return try {
            Log.d(TAG, "Starting constitution analysis with ${pulseRecords.size} pulse records")

            // 检查最小数据要求
            if (pulseRecords.size < MIN_MEASUREMENTS) {
                // With MIN_MEASUREMENTS = 3, lists of 0, 1 or 2 records stop here before any cache
                // lookup, so an empty list yields null even when a cached result exists.
                Log.d(TAG, "Insufficient data: only ${pulseRecords.size} measurements")
                return null
            }

            // ✅ 检查缓存
            val dataHash = calculatePulseRecordsHash(pulseRecords)
            // The key covers heartRate, pulseType and measurementTime of every record in list
            // order, so the same records in another order give a different key. A hit skips point
            // generation and analysis entirely.
            val cachedResult = getCachedAnalysis(dataHash)
            if (cachedResult != null) {
                Log.d(TAG, "Using cached analysis result: ${cachedResult.analysis?.primaryConstitution?.name}")
                return cachedResult
            }

            // 将脉搏记录转换为心率数据
            val heartRates = mutableListOf<Double>()
            // heartRates and timestamps grow together, so index i of one always pairs with index i
            // of the other, which is the form the analyzer receives.
            val timestamps = mutableListOf<Long>()

            // baseTime is read once per call, so generated timestamps count from the call time and
            // do not use the records' measurementTime.
            val baseTime = System.currentTimeMillis()
            // With three records, record 0 starts at baseTime, record 1 at baseTime + 120 × 500 =
            // baseTime + 60000, and record 2 at baseTime + 120000. That gives 360 points spanning
            // 179,500 ms with strictly increasing timestamps.
            pulseRecords.forEach { record ->
                val baseHeartRate = record.heartRate
                // Each record's points begin right after the previous record's points, so
                // timestamps keep increasing across records.
                val startTime = baseTime + timestamps.size * 500L

                // 每次测量生成120个模拟心率数据点
                val dataPoints = 120
                for (i in 0 until dataPoints) {
                    // nextDouble(-3.0, 3.0) returns values from -3.0 up to but excluding 3.0, so a
                    // record with heartRate 72 yields points from 69.0 to just under 75.0. The
                    // generated series differs on every uncached call for the same records.
                    val variation = Random.nextDouble(-3.0, 3.0)
                    heartRates.add(baseHeartRate + variation)
                    timestamps.add(startTime + i * 500L)  // 每500ms一个点
                }
            }

            // For N records this is always 120 × N points, e.g. 360 for the minimum of three
            // records.
            Log.d(TAG, "Generated ${heartRates.size} heart rate data points from ${pulseRecords.size} pulse records")

            // age and isMale reach the analyzer unchanged; when the caller omits them, the
            // defaults 30 and true apply.
            val analysisResult = tcmAnalyzer.analyze(heartRates, timestamps, age, isMale)

            // The when has no else branch, so Success and Failure cover every case of the
            // analyzer's result type. Success is wrapped in this package's
            // ConstitutionAnalysisResult with isValid = true, while Failure is only logged and
            // becomes null.
            val result = when (analysisResult) {
                is com.fenrivex.bamai.data.constitution.ConstitutionAnalysisResult.Success -> {
                    Log.d(TAG, "TCM analysis successful: ${analysisResult.analysis.primaryConstitution.name}")
                    ConstitutionAnalysisResult(
                        isValid = true,
                        analysis = analysisResult.analysis
                    )
                }
                is com.fenrivex.bamai.data.constitution.ConstitutionAnalysisResult.Failure -> {
                    Log.e(TAG, "TCM analysis failed: ${analysisResult.error.message}")
                    null
                }
            }

            // ✅ 缓存成功的分析结果
            if (result != null) {
                // Only successes are written. A failure leaves whatever entry was stored before,
                // which later calls with that entry's hash can still read.
                cacheAnalysis(dataHash, result)
            }

            result
        } catch (e: Exception) {
            Log.e(TAG, "Error in constitution analysis", e)
            null
        }
    }

    /**
     * 🎨 转换为ConstitutionData
     */
    fun convertToConstitutionData(
        analysis: TCMConstitutionAnalysisV2,
        isVip: Boolean,
        hasEnoughData: Boolean
    ): ConstitutionData {
        // Every field comes straight from the analysis, apart from isVip and hasEnoughData, which
        // are copied unchanged from the caller; the adapter does not decide either flag.
        Log.d(TAG, "🔄 [数据转换] Converting analysis to ConstitutionData")

        // 🎨 提取雷达图数据
        val radarValues = analysis.radarData.getAsArray()

        // The one-decimal formatting only affects the log; radarData keeps the full Double values.
        Log.d(TAG, "   雷达图原始数据: ${radarValues.map { "%.1f".format(it) }.joinToString(", ")}")
        Log.d(TAG, "   主体质: ${analysis.primaryConstitution.name} (${analysis.primaryConstitution.formattedPercentage})")
        Log.d(TAG, "   兼夹体质: ${analysis.secondaryConstitution?.name ?: "无"} (${analysis.secondaryConstitution?.formattedPercentage ?: "0%"})")
        Log.d(TAG, "   体质概述: ${analysis.summary}")

        // A missing secondary constitution becomes empty strings, never null. todayExercise always
        // holds exactly one item, today's recommendation.
        return ConstitutionData(
            // 雷达图数据
            radarData = radarValues,

            // 主体质信息
            mainName = analysis.primaryConstitution.name,
            mainPercent = analysis.primaryConstitution.formattedPercentage,

            // 兼夹体质信息
            minorName = analysis.secondaryConstitution?.name ?: "",
            minorPercent = analysis.secondaryConstitution?.formattedPercentage ?: "",

            // 体质描述
            summary = analysis.summary,
            traits = analysis.traits,

            // 作息时间
            sleepTime = analysis.optimalBedtime,
            wakeupTime = analysis.optimalWakeTime,

            // 饮食建议
            recipes = convertRecipes(analysis.dietGuidance.recipes),
            recommendedFoods = analysis.dietGuidance.recommended,

            // 运动建议
            todayExercise = listOf(analysis.exerciseGuidance.todayRecommendation),
            principles = analysis.exerciseGuidance.principles,
            precautions = analysis.exerciseGuidance.precautions,

            // 穴位疗法
            acupointTherapy = formatAcupointTherapy(analysis.acupointTherapy),
            diseaseRisks = analysis.healthRisks,

            // 体质教育内容
            definition = analysis.education.definition,
            causes = analysis.education.causes,

            // VIP权限
            isVip = isVip,

            // 数据是否充足
            hasEnoughData = hasEnoughData
        ).also {
            // also returns the same ConstitutionData after logging, so these logs show exactly
            // what the caller receives.
            Log.d(TAG, "✅ [转换完成] ConstitutionData创建完成")
            Log.d(TAG, "   最终雷达图数据: ${it.radarData.map { "%.1f".format(it) }.joinToString(", ")}")
            Log.d(TAG, "   最终主体质: ${it.mainName} (${it.mainPercent})")
            Log.d(TAG, "   最终兼夹体质: ${it.minorName} (${it.minorPercent})")
        }
    }

    /**
     * 创建演示用的体质分析结果
     */
    fun createDemoAnalysis(): ConstitutionAnalysisResult {
        // 体质分数
        val scores = mapOf<ConstitutionType, Double>(
            ConstitutionType.BALANCED to 75.0,
            ConstitutionType.QI_DEFICIENCY to 45.0,
            ConstitutionType.YANG_DEFICIENCY to 30.0,
            ConstitutionType.YIN_DEFICIENCY to 25.0,
            ConstitutionType.PHLEGM_DAMPNESS to 20.0,
            ConstitutionType.DAMP_HEAT to 15.0,
            ConstitutionType.BLOOD_STASIS to 18.0,
            ConstitutionType.QI_STAGNATION to 22.0
        )

        // 创建模拟的V2分析结果
        val demoAnalysis = TCMConstitutionAnalysisV2(
            radarData = TCMConstitutionAnalysis.ConstitutionRadarData(
                balanced = scores[ConstitutionType.BALANCED] ?: 0.0,
                qiDeficiency = scores[ConstitutionType.QI_DEFICIENCY] ?: 0.0,
                yangDeficiency = scores[ConstitutionType.YANG_DEFICIENCY] ?: 0.0,
                yinDeficiency = scores[ConstitutionType.YIN_DEFICIENCY] ?: 0.0,
                phlegmDampness = scores[ConstitutionType.PHLEGM_DAMPNESS] ?: 0.0,
                dampHeat = scores[ConstitutionType.DAMP_HEAT] ?: 0.0,
                bloodStasis = scores[ConstitutionType.BLOOD_STASIS] ?: 0.0,
                qiStagnation = scores[ConstitutionType.QI_STAGNATION] ?: 0.0
            ),
            primaryConstitution = ConstitutionInfoV2(
                name = ConstitutionType.BALANCED.displayName,
                percentage = scores[ConstitutionType.BALANCED] ?: 0.0
            ),
            secondaryConstitution = ConstitutionInfoV2(
                name = ConstitutionType.QI_DEFICIENCY.displayName,
                percentage = scores[ConstitutionType.QI_DEFICIENCY] ?: 0.0
            ),
            confidence = 0.82,
            constitutionScores = scores,
            hrvAnalysis = HRVAnalysisDataV2(
                metrics = HRVMetrics(
                    35.0,
                    45.0,
                    12.0,
                    800.0,
                    56.25,
                    120,
                    120L,
                    HRVReliability.HIGH
                ),
                ultraShortMetrics = UltraShortHRVMetrics(
                    ultraShortRMSSD = 32.0,
                    ultraShortSDNN = 42.0,
                    coefficientOfVariation = 0.12,
                    stressIndex = 45.0,
                    autonomicBalance = 0.75,
                    qualityScore = 0.85
                ),
                heartRateStats = HeartRateStatsV2(
                    averageHR = 75.0,
                    minHR = 65.0,
                    maxHR = 85.0,
                    hrVariability = 8.5,
                    dataPoints = 120,
                    duration = 120000L
                ),
                quality = DataQualityAssessmentV2(
                    reliability = 0.85,
                    completeness = 0.9,
                    consistency = 0.8,
                    overallQuality = "良好"
                )
            ),
            scoringDetails = ConstitutionScoringDetailsV2(
                scoringBreakdown = scores.mapValues { (_, score) ->
                    ConstitutionScoreBreakdownV2(
                        finalScore = score,
                        baseScore = score * 0.8,
                        hrvContribution = score * 0.4,
                        heartRateContribution = score * 0.3,
                        variabilityContribution = score * 0.3,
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
            ),
            summary = ConstitutionDataConfig.generateCombinedSummary(
                ConstitutionType.BALANCED,
                ConstitutionType.QI_DEFICIENCY
            ),
            traits = ConstitutionDataConfig.generateCombinedTraits(
                ConstitutionType.BALANCED,
                ConstitutionType.QI_DEFICIENCY
            ),
            optimalBedtime = ConstitutionDataConfig.sleepSchedule[ConstitutionType.BALANCED]?.first ?: Pair("22:30", "06:30").first,
            optimalWakeTime = ConstitutionDataConfig.sleepSchedule[ConstitutionType.BALANCED]?.second ?: Pair("22:30", "06:30").second,
            dietGuidance = ConstitutionDataConfig.let { config ->
                val mainDiet = config.dietGuidance[ConstitutionType.BALANCED]
                // The demo diet merges the BALANCED and QI_DEFICIENCY entries from the config.
                val secondDiet = config.dietGuidance[ConstitutionType.QI_DEFICIENCY]

                // With both entries present, up to 4 recommended items from BALANCED plus 2 from
                // QI_DEFICIENCY are joined, and distinct keeps each item's first occurrence. For
                // example, 4 + 2 with one shared item gives 5. Recipes come only from BALANCED.
                if (mainDiet != null && secondDiet != null) {
                    // avoided follows the same pattern with 3 items from BALANCED and 2 from
                    // QI_DEFICIENCY.
                    DietGuidanceV2(
                        recommended = (mainDiet.recommended.take(4) + secondDiet.recommended.take(2)).distinct(),
                        avoided = (mainDiet.avoided.take(3) + secondDiet.avoided.take(2)).distinct(),
                        recipes = mainDiet.recipes
                    )
                } else {
                    // If only the QI_DEFICIENCY entry exists it is ignored, and the built-in
                    // two-item guidance with no recipes is used instead.
                    mainDiet ?: DietGuidanceV2(
                        recommended = listOf("均衡饮食", "清淡为主"),
                        avoided = listOf("过度油腻", "辛辣刺激"),
                        recipes = emptyList()
                    )
                }
            },
            exerciseGuidance = ConstitutionDataConfig.let { config ->
                ExerciseGuidanceV2(
                    todayRecommendation = config.getRandomTodayExercise(ConstitutionType.BALANCED),
                    principles = config.exercisePrinciples[ConstitutionType.BALANCED] ?: emptyList(),
                    // 合并主体质与兼夹体质的注意事项并去重
                    precautions = (
                        (config.exercisePrecautions[ConstitutionType.BALANCED] ?: emptyList()) +
                            (config.exercisePrecautions[ConstitutionType.QI_DEFICIENCY] ?: emptyList())
                        ).distinct()
                )
            },
            acupointTherapy = ConstitutionDataConfig.acupointTherapy[ConstitutionType.BALANCED] ?: emptyList(),
            healthRisks = ConstitutionDataConfig.healthRisks[ConstitutionType.BALANCED] ?: emptyList(),
            education = ConstitutionDataConfig.education[ConstitutionType.BALANCED]
                ?: ConstitutionEducationV2(
                    definition = "体质分析中，请稍候...",
                    causes = "体质分析中，请稍候..."
                )
        )

        // The demo always reports isValid = true and is never cached. BALANCED at 75 is primary
        // and QI_DEFICIENCY at 45 is secondary. Each score's breakdown is scaled from that score,
        // so 75 gives a base of 60, an HRV contribution of 30, and heart-rate and variability
        // contributions of 22.5 each. Sleep times fall back to 22:30 and 06:30 when the config has
        // no BALANCED schedule, and todayRecommendation comes from getRandomTodayExercise, so it
        // can change between calls.
        return ConstitutionAnalysisResult(
            isValid = true,
            analysis = demoAnalysis
        )
    }

    /**
     * 将推荐食谱转换为Recipe列表
     */
    private fun convertRecipes(recipesV2: List<RecipeV2>): List<Recipe> {
        // Recipe order is preserved. The description puts the ingredients first, then a new line
        // with the method.
        return recipesV2.map { recipe ->
            Recipe(
                name = recipe.name,
                description = "${recipe.ingredients}\n制作方法：${recipe.instructions}"
            )
        }
    }

    /**
     * 格式化穴位疗法列表
     */
    private fun formatAcupointTherapy(acupointList: List<AcupointTherapy>): String {
        // Items keep list order and are joined by "、", each written as name(location); an empty
        // list gives an empty string.
        return acupointList.joinToString("、") { therapy ->
            formatAcupointItem(therapy)
        }
    }

    /**
     * The cache window is CACHE_VALIDITY_HOURS × 60 × 60 × 1000L = 86,400,000 ms. The three keys
     * live in the one MMKV instance named PREFS_NAME, so it holds at most one cached analysis at a
     * time.
     */
    companion object {
        private const val TAG = "ConstitutionDataAdapter"
        private const val MIN_MEASUREMENTS = 3
        private const val PREFS_NAME = "constitution_analysis_cache"
        private const val KEY_CACHED_ANALYSIS = "cached_analysis"
        private const val KEY_PULSE_RECORDS_HASH = "pulse_records_hash"
        private const val KEY_CACHE_TIMESTAMP = "cache_timestamp"
        private const val CACHE_VALIDITY_HOURS = 24  // 缓存24小时
    }

    /**
     * ✅ 缓存体质分析结果
     * - 将分析结果及脉搏记录的hash值保存到MMKV
     */
    private fun cacheAnalysis(recordsHash: String, result: ConstitutionAnalysisResult) {
        // A failed write is only logged, so analyzeFromPulseRecords still returns its fresh
        // result.
        try {
            // A result with a null analysis writes nothing and leaves the previous entry as it
            // was.
            if (result.analysis != null) {
                // 将ConstitutionAnalysis转换为可序列化的格式
                val cacheData = CachedAnalysisData(result.analysis!!)
                val json = gson.toJson(cacheData)

                // ✅ 使用MMKV存储到磁盘
                MMKV.mmkvWithID(PREFS_NAME).encode(KEY_PULSE_RECORDS_HASH, recordsHash)
                // Each encode is a separate write. Together they replace the previous hash, JSON
                // and timestamp, so only the latest success survives.
                MMKV.mmkvWithID(PREFS_NAME).encode(KEY_CACHED_ANALYSIS, json)
                // The write time, not the measurement times, starts the 24-hour window checked in
                // getCachedAnalysis.
                MMKV.mmkvWithID(PREFS_NAME).encode(KEY_CACHE_TIMESTAMP, System.currentTimeMillis())

                Log.d(TAG, "Cached analysis result for hash: $recordsHash")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error caching analysis", e)
        }
    }

    /**
     * ✅ 获取缓存的分析结果
     * - 验证hash值是否匹配
     * - 检查缓存是否过期
     */
    private fun getCachedAnalysis(recordsHash: String): ConstitutionAnalysisResult? {
        return try {
            // A missing hash decodes as null, which never equals a computed hash string, so
            // nothing stored means a miss.
            val savedHash = MMKV.mmkvWithID(PREFS_NAME).decodeString(KEY_PULSE_RECORDS_HASH, null)
            // A missing timestamp decodes as 0, which makes the age far larger than the window, so
            // that case is also a miss.
            val timestamp = MMKV.mmkvWithID(PREFS_NAME).decodeLong(KEY_CACHE_TIMESTAMP, 0L)
            // An entry written 23 hours ago is 82,800,000 ms old, below 86,400,000, so it counts
            // as valid; at 25 hours (90,000,000 ms) it is treated as expired.
            val currentTime = System.currentTimeMillis()

            // 检查hash和有效期
            if (savedHash == recordsHash &&
                (currentTime - timestamp) < (CACHE_VALIDITY_HOURS * 60 * 60 * 1000L)) {

                // If the hash and age both pass but the JSON is absent, the method falls through
                // and returns null.
                val json = MMKV.mmkvWithID(PREFS_NAME).decodeString(KEY_CACHED_ANALYSIS, null)
                if (json != null) {
                    // The anonymous TypeToken subclass supplies the runtime Type of
                    // CachedAnalysisData to Gson.
                    val type = object : TypeToken<CachedAnalysisData>() {}.type
                    val cachedData: CachedAnalysisData = gson.fromJson(json, type)

                    Log.d(TAG, "Found valid cached analysis for hash: $recordsHash")
                    return ConstitutionAnalysisResult(
                        isValid = true,
                        analysis = cachedData.analysis
                    )
                }
            } else {
                // A hash mismatch and an expired entry both log this same message.
                Log.d(TAG, "Cache invalid or expired for hash: $recordsHash")
            }
            null
        } catch (e: Exception) {
            Log.e(TAG, "Error reading cached analysis", e)
            null
        }
    }

    /**
     * ✅ 计算脉搏记录的hash值
     * - 基于所有脉搏记录的内容
     * - 用于检测数据变化
     */
    private fun calculatePulseRecordsHash(pulseRecords: List<PulseResultModel>): String {
        // Each record becomes heartRate_pulseType_measurementTime, and the records are joined with
        // "|" in list order.
        val dataString = pulseRecords.joinToString("|") { record ->
            formatPulseRecord(record)
        }
        // String.hashCode returns a 32-bit Int, so the key is its decimal text and may be
        // negative, e.g. "-1843920571". Different record lists can share a key.
        return dataString.hashCode().toString()
    }

    /**
     * ✅ 清除分析缓存
     * - 用于强制重新分析
     */
    fun clearCache() {
        try {
            // clearAll removes the hash, JSON and timestamp together, so the next
            // analyzeFromPulseRecords call with enough records runs the analyzer again.
            MMKV.mmkvWithID(PREFS_NAME).clearAll()
            Log.d(TAG, "Analysis cache cleared")
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing cache", e)
        }
    }

    /**
     * ✅ 缓存数据模型
     * - 用于JSON序列化
     */
    data class CachedAnalysisData(
        val analysis: TCMConstitutionAnalysisV2
    )

}

/**
 * One acupoint of the therapy list: "name(location)".
 */
internal fun formatAcupointItem(therapy: AcupointTherapy): String =
    "${therapy.name}(${therapy.location})"

/**
 * One record's part of the hash input: heartRate, pulseType and measurementTime joined by "_".
 */
internal fun formatPulseRecord(record: PulseResultModel): String =
    "${record.heartRate}_${record.pulseType}_${record.measurementTime}"

/*
 * Drives HRVAnalyzer and TCMConstitutionAnalyzer directly with hand-built heart-rate series and
 * timestamps, checking HRV values, the typed failures, the eight constitution scores and the
 * main/minor choice. One analysis is then passed through ConstitutionDataAdapter to check the
 * radar, names, percentages, recipes and acupoints the tab shows. Robolectric supplies the
 * App.application the adapter needs.
 */
package com.fenrivex.bamai.constitution

import app.tcm.HRVAnalyzer
import app.tcm.TCMConstitutionAnalyzer
import com.fenrivex.bamai.data.constitution.ConstitutionAnalysisResult
import com.fenrivex.bamai.data.constitution.ConstitutionType
import com.fenrivex.bamai.data.constitution.ConstitutionType.BALANCED
import com.fenrivex.bamai.data.constitution.ConstitutionType.QI_DEFICIENCY
import com.fenrivex.bamai.data.constitution.ConstitutionType.QI_STAGNATION
import com.fenrivex.bamai.data.constitution.ConstitutionType.YIN_DEFICIENCY
import com.fenrivex.bamai.data.constitution.HRVAnalysisResult
import com.fenrivex.bamai.data.constitution.HRVCalculationError
import com.fenrivex.bamai.data.constitution.HRVMetrics
import com.fenrivex.bamai.data.constitution.HRVReliability
import com.fenrivex.bamai.data.constitution.HeartRateStatsV2
import com.fenrivex.bamai.data.constitution.UltraShortHRVMetrics
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.ui.constitution.ConstitutionDataAdapter
import com.fenrivex.bamai.ui.constitution.Recipe
import com.fenrivex.bamai.ui.measure.PulseResultModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The constitution analysis behind the Constitution tab: HRV, the eight scores, the dominant types. */
@RunWith(RobolectricTestRunner::class)
class ConstitutionAnalysisTest {
    /**
     * Casts to Failure, so a Success here throws and fails the test instead of passing silently.
     */
    private fun failure(result: HRVAnalysisResult) = (result as HRVAnalysisResult.Failure).error

    @Test
    fun heartRatesGiveTheirHrvOrATypedFailure() {
        // 60 and 75 bpm in turn: RR 1000 / 800 ms, every successive difference 200 ms.
        val rates = List(20) { if (it % 2 == 0) 60.0 else 75.0 }
        // Timestamps run 0, 2000 … 38000 ms; ten RRs of 1000 and ten of 800 give the mean RR 900,
        // and the 38000 ms span is expected back as a duration of 38.
        val metrics = (HRVAnalyzer.analyze(rates, List(20) { it * 2000L }) as HRVAnalysisResult.Success).metrics
        assertEquals(200.0, metrics.rmssd, 1e-9)
        assertEquals(100.0, metrics.pnn50, 1e-9)
        assertEquals(900.0, metrics.meanRR, 1e-9)
        assertEquals(20, metrics.sampleSize)
        assertEquals(38L, metrics.duration)
        assertTrue(metrics.sdnn > 0)
        assertEquals(HRVReliability.MODERATE, metrics.reliability)

        // Nine readings fail on count, while twenty readings over only 19 s also fail, so the
        // analyzer needs both enough readings and a long enough span (20 over 38 s is enough).
        assertTrue(failure(HRVAnalyzer.analyze(rates.take(9), List(9) { it * 5000L })) is HRVCalculationError.InsufficientData)
        assertTrue(failure(HRVAnalyzer.analyze(rates, List(20) { it * 1000L })) is HRVCalculationError.InsufficientData)
        // Twenty rates with nineteen timestamps: lists of unequal length give InvalidInput rather
        // than InsufficientData.
        assertTrue(failure(HRVAnalyzer.analyze(rates, List(19) { it * 2000L })) is HRVCalculationError.InvalidInput)
        // A constant 70 bpm makes every successive difference zero, which the test expects to give
        // CalculationFailed.
        assertTrue(failure(HRVAnalyzer.analyze(List(20) { 70.0 }, List(20) { it * 2000L })) is HRVCalculationError.CalculationFailed)
    }

    @Test
    fun tooLittleDataGivesNoAnalysis() {
        // Five readings over 4 s fail inside HRV, and the constitution analyzer reports that as a
        // Failure whose message starts with the HRV prefix.
        val failed = TCMConstitutionAnalyzer.analyze(List(5) { 70.0 }, List(5) { it * 1000L }, 30, true)
        assertTrue((failed as ConstitutionAnalysisResult.Failure).error.message!!.startsWith("HRV计算失败"))
        val twoRecords = listOf(PulseResultModel(heartRate = 62), PulseResultModel(heartRate = 95))
        // Two records give no analysis at all, so the tab falls back to its empty state.
        assertNull(ConstitutionDataAdapter(App.application).analyzeFromPulseRecords(twoRecords))
    }

    @Test
    fun idealReadingsScoreQiStagnationFirstWithBalancedDampedToSecond() {
        // HR 72 ± 7, RMSSD 35, SDNN 60, pNN50 14: every Balanced indicator ideal, (90 + 15) * 0.8 = 84.
        val scores = TCMConstitutionAnalyzer.calculateScores(
            HRVMetrics(rmssd = 35.0, sdnn = 60.0, pnn50 = 14.0, meanRR = 833.0, hrvIndex = 10.0, sampleSize = 120, duration = 60, reliability = HRVReliability.HIGH),
            UltraShortHRVMetrics(ultraShortRMSSD = 31.5, ultraShortSDNN = 48.0, coefficientOfVariation = 7.0 / 72, stressIndex = 72 / 35.0, autonomicBalance = 0.532, qualityScore = 0.85),
            HeartRateStatsV2(averageHR = 72.0, minHR = 60.0, maxHR = 84.0, hrVariability = 7.0, dataPoints = 120, duration = 60_000),
            age = 30, male = true
        )
        // There is one score per constitution type.
        assertEquals(8, scores.size)
        // Qi stagnation: oscillation sqrt(cv * 72²) ≈ 22.4 > 12 gives 25 + 2 * 13.9.
        assertEquals(25 + 2 * (Math.sqrt(7.0 / 72 * 72 * 72) - 8.5), scores[QI_STAGNATION]!!, 1e-9)
        // Above 50 elsewhere, Balanced keeps half: 42.
        assertEquals(42.0, scores[BALANCED]!!, 1e-9)
        // 700/72 ≈ 9.72 is the coefficient of variation 7/72 in percent, so Yin deficiency is 30 +
        // 2 × 3.72 ≈ 37.4.
        assertEquals(15 + 15 + 2 * (700.0 / 72 - 6), scores[YIN_DEFICIENCY]!!, 1e-9)
        assertEquals(0.0, scores[QI_DEFICIENCY]!!, 1e-9)
        // Qi stagnation ≈ 52.9 is the main type, and Balanced at 42 passes the minor rule (over
        // 40, within 30 of the main), ahead of Yin deficiency at ≈ 37.4.
        assertEquals(QI_STAGNATION to BALANCED, TCMConstitutionAnalyzer.selectDominantTypes(scores))
    }

    @Test
    fun aMinorTypeNeedsOver40AndWithin30OfTheMain() {
        // Every type starts at 10, then two of them are overridden, so only those two can become
        // main or minor.
        fun dominant(first: Double, second: Double) = TCMConstitutionAnalyzer.selectDominantTypes(
            ConstitutionType.values().associateWith { 10.0 } + mapOf(YIN_DEFICIENCY to first, QI_DEFICIENCY to second))
        // 45 is over 40 and 15 below 60, so Qi deficiency becomes the minor type.
        assertEquals(YIN_DEFICIENCY to QI_DEFICIENCY, dominant(60.0, 45.0))
        // 45 is 35 below 80, which is more than 30, so there is no minor type.
        assertEquals(YIN_DEFICIENCY to null, dominant(80.0, 45.0))
        // 40 is not over 40, so there is no minor type even though it is only 10 below the main.
        assertEquals(YIN_DEFICIENCY to null, dominant(50.0, 40.0))
    }

    @Test
    fun anAnalysisBecomesTheTabsData() {
        // Readings 500 ms apart for a minute, as the adapter makes them from the records.
        val rates = List(120) { 66.0 + (it * 7 % 11) }
        // Rates cycle through 66–76 bpm (66 + i·7 mod 11) across 59.5 s, enough for a Success.
        val analysis = (TCMConstitutionAnalyzer.analyze(rates, List(120) { it * 500L }, 30, true) as ConstitutionAnalysisResult.Success).analysis
        val scores = analysis.constitutionScores
        val radar = analysis.radarData.getAsArray()
        // The radar array lists the scores in ConstitutionType declaration order, so an index on
        // the radar maps back to a type.
        assertEquals(ConstitutionType.values().map { scores[it]!! }, radar)
        assertTrue(radar.all { it in 0.0..100.0 })
        val primary = scores.maxBy { it.value }.key
        assertEquals(primary.displayName, analysis.primaryConstitution.name)

        val data = ConstitutionDataAdapter(App.application).convertToConstitutionData(analysis, isVip = false, hasEnoughData = true)
        assertEquals(radar, data.radarData)
        assertEquals(primary.displayName, data.mainName)
        // The percentage is the main score with no decimals, for example 63.6 becomes "64%".
        assertEquals("%.0f%%".format(scores[primary]), data.mainPercent)
        // With no secondary constitution, the minor name is an empty string rather than null.
        assertEquals(analysis.secondaryConstitution?.name ?: "", data.minorName)

        // Recipes and acupoints as the cards show them (the demo analysis has both).
        val demo = ConstitutionDataAdapter(App.application).let { it.convertToConstitutionData(it.createDemoAnalysis().analysis!!, false, true) }
        assertEquals(Recipe("番茄炒蛋", "鸡蛋3个、番茄2个、葱花、盐、糖少许\n制作方法：鸡蛋打散炒熟盛起，番茄切块炒出汁水，倒入鸡蛋翻炒，调味即可"), demo.recipes.first())
        // Acupoints must read as name(detail) entries joined by 、; the string itself is the
        // failure message.
        assertTrue(demo.acupointTherapy, Regex("[^、()]+\\([^)]+\\)(、[^、()]+\\([^)]+\\))*").matches(demo.acupointTherapy))
    }
}

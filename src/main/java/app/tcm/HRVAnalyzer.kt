/*
 * Validates paired heart-rate and timestamp lists, turns each rate into an RR interval, computes
 * time-domain metrics, and returns Success with an assessed reliability or Failure at the first
 * broken rule. Checks run in order: size match, sample count, rate values, time span, then metric
 * validity. HRVQualityAssessor runs only after all of them pass.
 */
package app.tcm

import com.fenrivex.bamai.data.constitution.HRVAnalysisResult
import com.fenrivex.bamai.data.constitution.HRVCalculationError
import com.fenrivex.bamai.data.constitution.HRVMetrics
import com.fenrivex.bamai.data.constitution.HRVQualityAssessor
import com.fenrivex.bamai.data.constitution.HRVReliability
import com.fenrivex.bamai.ui.measure.TimedomainHRV

/**
 * 体质分析用的HRV计算器
 *
 * 心率序列（次/分）逐点换算为 RR 间期（60000 / 心率，毫秒），用 TimedomainHRV 的时域公式
 * 计算 RMSSD、SDNN、pNN50、平均 RR 和 HRV 三角指数，可靠性由 HRVQualityAssessor 评估。
 */
object HRVAnalyzer {

    // 最小数据要求，与 HRVMetrics.isValid 一致
    private const val MIN_SAMPLES = 10
    /**
     * Compared with the floored span, so a 30.9 s span counts as 30 and passes, while 29.9 s
     * counts as 29 and fails.
     */
    private const val MIN_DURATION_SECONDS = 30L

    /**
     * heartRates 与 timestamps 一一对应，timestamps 为毫秒。时长取最早到最晚时间戳的跨度（秒，
     * 向下取整），所以时间戳不必有序。
     */
    fun analyze(heartRates: List<Double>, timestamps: List<Long>): HRVAnalysisResult {
        if (heartRates.size != timestamps.size) {
            return HRVAnalysisResult.Failure(
                HRVCalculationError.InvalidInput("心率与时间戳数量不一致: ${heartRates.size} != ${timestamps.size}")
            )
        }
        if (heartRates.size < MIN_SAMPLES) {
            return HRVAnalysisResult.Failure(
                HRVCalculationError.InsufficientData("心率数据不足: ${heartRates.size} < $MIN_SAMPLES")
            )
        }
        // 心率必须为正的有限值，否则 60000 / 心率 没有意义
        if (heartRates.any { !(it > 0.0) || it.isInfinite() }) {
            // Reached for zero, negative and NaN rates, because NaN > 0.0 is false, and for either
            // infinity.
            return HRVAnalysisResult.Failure(HRVCalculationError.InvalidInput("心率数值无效"))
        }

        // The size checks above guarantee at least ten entries, so max() and min() cannot throw on
        // an empty list; e.g. stamps spanning 1000 to 41500 ms give 40 s.
        val durationSeconds = (timestamps.max() - timestamps.min()) / 1000
        if (durationSeconds < MIN_DURATION_SECONDS) {
            return HRVAnalysisResult.Failure(
                HRVCalculationError.InsufficientData("测量时长不足: ${durationSeconds}s < ${MIN_DURATION_SECONDS}s")
            )
        }

        // RR 间期（毫秒）
        val rrIntervals = heartRates.map { 60000.0 / it }
        // Each RR value is 60000 divided by the rate, so 75 bpm maps to 800 ms and 60 bpm to 1000
        // ms, in input order.
        val timeMetrics = TimedomainHRV().calculate(rrIntervals)

        // The reliability placeholder is replaced below; assessQuality does not read it.
        val metrics = HRVMetrics(
            rmssd = timeMetrics.rmssd,
            sdnn = timeMetrics.sdNN,
            pnn50 = timeMetrics.pnn50,
            meanRR = timeMetrics.meanNN,
            hrvIndex = timeMetrics.hti,
            sampleSize = rrIntervals.size,
            duration = durationSeconds,
            reliability = HRVReliability.VERY_LOW
        )
        // A constant series gives zero RMSSD and SDNN, which isValid rejects.
        if (!metrics.isValid) {
            return HRVAnalysisResult.Failure(
                HRVCalculationError.CalculationFailed("HRV指标无效: RMSSD=${metrics.rmssd}, SDNN=${metrics.sdnn}")
            )
        }

        val reliability = HRVQualityAssessor.assessQuality(heartRates, timestamps, metrics)
        return HRVAnalysisResult.Success(metrics.copy(reliability = reliability))
    }
}

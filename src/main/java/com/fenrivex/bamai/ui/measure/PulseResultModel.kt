package com.fenrivex.bamai.ui.measure

import java.io.Serializable

// ==================== 结果数据模型 ====================

/**
 * 脉诊完整结果容器
 */
data class PulseResultModel(
    val heartRate: Int = 0,
    val pulseType: String = "平脉",
    val pulseFeatures: List<String> = emptyList(),
    val diagnosis: String = "",
    val suggestions: Map<String, String> = emptyMap(),
    val heartRateData: List<Double> = emptyList(),
    val timestamps: List<Long> = emptyList(),
    val measurementDuration: Double = 0.0,
    val hrvAnalysis: HRVAnalyzer.HRVAnalysisResult? = null,
    val ppgSignalData: List<Double> = emptyList(),

    // 峰值检测结果
    val detectedPeaks: List<POSPeakDetector.SignalMeasurement> = emptyList(),

    // 脉搏分析结果
    val pulseAnalysis: PulseWaveformAnalyzer.PulseAnalysisResult? = null,

    // 波形数据
    val waveformData: WaveformDataManager.WaveformExportData? = null,
    val heartbeatCycles: List<WaveformDataManager.HeartbeatCycle> = emptyList(),
    val averageWaveform: WaveformDataManager.AverageWaveform? = null,

    // 结果展示用额外字段
    val measurementTime: String = "",
    val rateDescription: String = "",
    val strengthDescription: String = "",
    val trendDescription: String = "",
    val pulseFeatureText: String = "",
    val diagnosisSections: List<Map<String, String>> = emptyList(),
    val dietAdvice: String = "",
    val lifestyleAdvice: String = "",
    val exerciseAdvice: String = "",
    val emotionalAdvice: String = ""
) : Serializable

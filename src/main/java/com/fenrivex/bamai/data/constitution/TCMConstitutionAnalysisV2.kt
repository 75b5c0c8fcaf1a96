/*
 * Holds a complete constitution analysis, with HRV data, scoring details and health advice, and
 * can turn it into the older TCMConstitutionAnalysis form. The conversion maps the primary and
 * secondary constitution info back to enum types by display name. It passes along the formatted
 * diet and exercise advice text and merges bedtime and wake time into one sentence.
 */
package com.fenrivex.bamai.data.constitution

/**
 * V2版本的体质分析结果
 */
data class TCMConstitutionAnalysisV2(
    // 雷达图数据（兼容旧版）
    val radarData: TCMConstitutionAnalysis.ConstitutionRadarData,
    
    // 体质信息
    val primaryConstitution: ConstitutionInfoV2,
    val secondaryConstitution: ConstitutionInfoV2?,
    
    // 分析指标
    val confidence: Double, // 诊断置信度
    val constitutionScores: Map<ConstitutionType, Double>, // 各体质得分详情
    
    // HRV分析数据
    val hrvAnalysis: HRVAnalysisDataV2,
    
    // 体质评分详情
    val scoringDetails: ConstitutionScoringDetailsV2,
    
    // 健康建议
    val summary: String,
    val traits: List<String>,
    val optimalBedtime: String,
    val optimalWakeTime: String,
    val dietGuidance: DietGuidanceV2,
    val exerciseGuidance: ExerciseGuidanceV2,
    val acupointTherapy: List<AcupointTherapy>,
    val healthRisks: List<String>,
    
    // 教育内容
    val education: ConstitutionEducationV2
) {
    /**
     * 转换为旧版格式（向后兼容）
     */
    fun toLegacyFormat(): TCMConstitutionAnalysis {
        // Arguments are positional, so their order must match the legacy constructor. The mood
        // advice is a fixed string and takes nothing from this object.
        return TCMConstitutionAnalysis(
            constitutionScores,
            ConstitutionType.values().find { 
                // Only an exact display-name match counts. An unmatched primary falls back to
                // BALANCED, while an unmatched secondary becomes null.
                it.displayName == primaryConstitution.name 
            } ?: ConstitutionType.BALANCED,
            secondaryConstitution?.let { secondary ->
                ConstitutionType.values().find { it.displayName == secondary.name }
            },
            confidence,
            radarData,
            summary,
            dietGuidance.formattedAdvice,
            "最佳入睡时间：$optimalBedtime，最佳起床时间：$optimalWakeTime",
            exerciseGuidance.formattedAdvice,
            "建议保持心情舒畅，适当调节情志。"
        )
    }
}

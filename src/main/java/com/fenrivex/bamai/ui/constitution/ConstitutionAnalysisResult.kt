/*
 * Wraps an optional constitution analysis in read-only derived properties for the UI. Each getter
 * reads the analysis again on every access. When the analysis or a nested part is null, a getter
 * falls back to an empty string or list, 0.0, eight zero radar values, or a prompt text.
 */
package com.fenrivex.bamai.ui.constitution

import com.fenrivex.bamai.data.constitution.AcupointTherapy
import com.fenrivex.bamai.data.constitution.ConstitutionType
import com.fenrivex.bamai.data.constitution.TCMConstitutionAnalysisV2

/**
 * 中医体质分析结果
 */
data class ConstitutionAnalysisResult(
    val isValid: Boolean,
    val analysis: TCMConstitutionAnalysisV2? = null
) {

    // 体质分布相关属性
    val mainConstitution: ConstitutionType
        get() = ConstitutionType.values().find {
            // The enum entry is matched by displayName against the primary constitution's name. No
            // match, or no analysis, gives BALANCED.
            it.displayName == (analysis?.primaryConstitution?.name)
        } ?: ConstitutionType.BALANCED
    /**
     * There is no fallback here: this is null when there is no secondary result or when its name
     * matches no displayName.
     */
    val minorConstitution: ConstitutionType?
        get() = analysis?.secondaryConstitution?.name?.let { name ->
            ConstitutionType.values().find { it.displayName == name }
        }
    val mainPercentage: Double
        get() = analysis?.primaryConstitution?.percentage ?: 0.0
    val minorPercentage: Double
        get() = analysis?.secondaryConstitution?.percentage ?: 0.0

    /**
     * The fallback has eight zeros, so a radar chart still has points to draw when no analysis
     * exists.
     */
    val radarData: List<Double>
        get() = analysis?.radarData?.getAsArray() ?: listOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
    val summary: String
        get() = analysis?.summary ?: "数据不足，请进行更多测量"
    val sleepTime: String
        get() = analysis?.optimalBedtime ?: ""
    val wakeupTime: String
        get() = analysis?.optimalWakeTime ?: ""

    /**
     * The single today recommendation is wrapped in a one-item list.
     */
    val todayExercise: List<String>
        get() = analysis?.exerciseGuidance?.let { listOf(it.todayRecommendation) } ?: emptyList()

    val definition: String
        get() = analysis?.education?.definition ?: ""
    val causes: String
        get() = analysis?.education?.causes ?: ""
    val traits: List<String>
        get() = analysis?.traits ?: emptyList()
    val diseaseRisks: List<String>
        get() = analysis?.healthRisks ?: emptyList()
    val recommendedFoods: List<String>
        get() = analysis?.dietGuidance?.recommended ?: emptyList()
    val principles: List<String>
        get() = analysis?.exerciseGuidance?.principles ?: emptyList()
    val precautions: List<String>
        get() = analysis?.exerciseGuidance?.precautions ?: emptyList()
    /**
     * Ingredients and method go into one description string, split by a newline.
     */
    val recipes: List<Recipe>
        get() = analysis?.dietGuidance?.recipes?.map { recipe ->
            Recipe(
                name = recipe.name,
                description = "${recipe.ingredients}\n制作方法：${recipe.instructions}"
            )
        } ?: emptyList()


    // 针灸疗法（合并所有疗法）
    val acupointTherapy: String
        get() = analysis?.acupointTherapy?.let { therapies ->
            therapies.joinToString("、") {
                // Each therapy becomes name(location), and the results are joined with 、, giving
                // for example A(x)、B(y).
                formatAcupointTherapy(it)
            }
        } ?: ""
}

/**
 * Builds the therapy label by putting the location in parentheses right after the name, with no
 * space.
 */
internal fun formatAcupointTherapy(therapy: AcupointTherapy): String = "${therapy.name}(${therapy.location})"

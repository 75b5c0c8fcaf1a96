/*
 * Bundles exercise advice and renders it as three headed sections in one string, rebuilt on each
 * read.
 */
package com.fenrivex.bamai.data.constitution

data class ExerciseGuidanceV2(
    val todayRecommendation: String,
    val principles: List<String>,
    val precautions: List<String>
) {
    val formattedAdvice: String
        get() = buildString {
            append("【今日推荐】\n")
            append(todayRecommendation)
            append("\n\n")
            append("【运动原则】\n")
            // Each list becomes one comma-joined line; an empty list leaves the heading bare.
            append(principles.joinToString("、"))
            append("\n\n")
            append("【注意事项】\n")
            append(precautions.joinToString("、"))
        }
}

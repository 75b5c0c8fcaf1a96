/*
 * Holds recommended foods, foods to avoid and recipes for one constitution.
 */
package com.fenrivex.bamai.data.constitution

/**
 * The formatted advice joins items with the Chinese enumeration comma and leaves recipes out, so
 * an empty list leaves a blank line under its heading.
 */
data class DietGuidanceV2(
    val recommended: List<String>, // 推荐食物
    val avoided: List<String>,     // 应避食物
    val recipes: List<RecipeV2>     // 推荐食谱
) {
    // 返回格式化的饮食建议字符串，包含宜食和忌食部分
    val formattedAdvice: String
        get() = "【宜食】\n${recommended.joinToString("、")}\n\n【忌食】\n${avoided.joinToString("、")}"
}

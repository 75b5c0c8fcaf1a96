/*
 * Holds a named dish or tea recipe, and each RecipeType carries a display name.
 */
package com.fenrivex.bamai.data.constitution

/**
 * 食谱/茶方数据类
 */
data class RecipeV2(
    val name: String,
    val type: RecipeType,
    val ingredients: String,
    val instructions: String
) {
    enum class RecipeType(val displayName: String) {
        DISH("菜品"),
        TEA("养生茶")
    }
}

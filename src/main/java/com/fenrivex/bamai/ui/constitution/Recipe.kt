package com.fenrivex.bamai.ui.constitution

/**
 * 食谱展示数据：名称与说明（食材及制作方法）
 */
data class Recipe(
    val name: String,
    val description: String
)

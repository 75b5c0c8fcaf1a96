/*
 * Pairs a constitution type's definition text with its causes text.
 */
package com.fenrivex.bamai.data.constitution

data class ConstitutionEducationV2(
    val definition: String, // 类型定义与特征描述
    val causes: String      // 成因分析
)

/*
 * Enum constants each carry a display title given as a Unicode-escaped string.
 */
package com.fenrivex.bamai.ui.constitution

/**
 * 养生方案类型
 */
enum class NursingPlanType(val title: String) {
    TODAY_EXERCISE("\u4eca\u65e5\u517b\u52a8"),
    PRINCIPLES("\u539f\u5219"),
    PRECAUTIONS("\u5207\u5fcc"),
    ACUPOINT_THERAPY("\u7ecf\u7a74\u8c03\u517b")
}

/*
 * Four body-state grades, declared in order from EXCELLENT down to POOR.
 */
package com.fenrivex.bamai.data.constitution

/**
 * 身体状态评级
 */
enum class HRVHealthGrade {
    EXCELLENT,
    GOOD,
    FAIR,
    POOR
}

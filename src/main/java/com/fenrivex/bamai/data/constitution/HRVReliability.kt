/*
 * Four reliability levels, declared from HIGH down to VERY_LOW.
 */
package com.fenrivex.bamai.data.constitution

/**
 * HRV 数据可靠性等级
 */
enum class HRVReliability {
    HIGH,
    MODERATE,
    LOW,
    VERY_LOW
}

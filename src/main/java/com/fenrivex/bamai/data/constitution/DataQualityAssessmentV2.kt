/*
 * Holds numeric reliability, completeness and consistency scores plus an overall quality label.
 */
package com.fenrivex.bamai.data.constitution

data class DataQualityAssessmentV2(
    val reliability: Double,
    val completeness: Double,
    val consistency: Double,
    val overallQuality: String
)

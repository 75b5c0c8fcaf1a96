/*
 * Holds one constitution's final and base scores, the HRV, heart-rate and variability
 * contributions, and named adjustment factors.
 */
package com.fenrivex.bamai.data.constitution

data class ConstitutionScoreBreakdownV2(
    val finalScore: Double,
    val baseScore: Double,
    val hrvContribution: Double,
    val heartRateContribution: Double,
    val variabilityContribution: Double,
    val adjustmentFactors: Map<String, Double>
)

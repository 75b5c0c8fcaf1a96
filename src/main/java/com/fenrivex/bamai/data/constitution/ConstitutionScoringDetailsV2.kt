/*
 * Bundles a score breakdown per constitution type with the algorithm version, scoring time and
 * factor weights.
 */
package com.fenrivex.bamai.data.constitution

import java.util.Date

data class ConstitutionScoringDetailsV2(
    val scoringBreakdown: Map<ConstitutionType, ConstitutionScoreBreakdownV2>,
    val algorithmVersion: String,
    val scoringTimestamp: Date,
    val factorWeights: ScoringFactorWeightsV2
)

/*
 * Pairs a constitution name with its percentage share.
 */
package com.fenrivex.bamai.data.constitution

data class ConstitutionInfoV2(
    val name: String,
    val percentage: Double
) {
    /**
     * Rounds to a whole percent, so 42.6 gives "43%".
     */
    val formattedPercentage: String get() = "%.0f%%".format(percentage)
}

/*
 * Groups sampled heart rate values with timestamps and measurement duration.
 */
package com.fenrivex.bamai.ui.measure

data class HeartRateMeasurementResult(
    val heartRateData: List<Double>,
    val timestamps: List<Long>,
    val measurementDuration: Double
)

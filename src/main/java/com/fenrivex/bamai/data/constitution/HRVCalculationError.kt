package com.fenrivex.bamai.data.constitution

/**
 * Extends Exception, so each error can be thrown as well as carried in a Failure.
 */
sealed class HRVCalculationError : Exception() {
    data class InsufficientData(val reason: String) : HRVCalculationError()
    data class InvalidInput(val reason: String) : HRVCalculationError()
    data class CalculationFailed(val reason: String) : HRVCalculationError()
}

package com.fenrivex.bamai.data.constitution

/**
 * Extends Exception, so each error can be thrown as well as carried in a Failure. The reason is
 * also the exception message.
 */
sealed class HRVCalculationError(message: String) : Exception(message) {
    data class InsufficientData(val reason: String) : HRVCalculationError(reason)
    data class InvalidInput(val reason: String) : HRVCalculationError(reason)
    data class CalculationFailed(val reason: String) : HRVCalculationError(reason)
}

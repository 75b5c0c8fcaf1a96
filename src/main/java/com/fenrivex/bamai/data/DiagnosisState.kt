/*
 * Closed set of diagnosis outcomes: idle, loading, success with result data, or error with a
 * message.
 */
package com.fenrivex.bamai.data

sealed class DiagnosisState {
    object Idle : DiagnosisState()
    object Loading : DiagnosisState()
    data class Success(val data: String) : DiagnosisState()
    data class Error(val message: String) : DiagnosisState()
}

/*
 * Models a load as Loading, Success carrying data, or Error carrying a message.
 */
package com.fenrivex.bamai.ui.subscribe

sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Success<out T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
}

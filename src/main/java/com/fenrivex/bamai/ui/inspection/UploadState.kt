/*
 * Upload status: idle, in progress, succeeded, or failed with a message.
 */
package com.fenrivex.bamai.ui.inspection

sealed class UploadState {
    object Idle : UploadState()
    object Loading : UploadState()
    object Success : UploadState()
    data class Error(val message: String) : UploadState()
}

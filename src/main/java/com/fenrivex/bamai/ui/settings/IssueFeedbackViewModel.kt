/*
 * Keeps the feedback screen's state as one immutable snapshot in a StateFlow that the UI observes.
 * submitFeedback marks loading and passes a request to ApiHelper.feedback, with onResult as the
 * success callback and a lambda for failure. Each callback clears loading and sets either
 * isSuccess or errorMessage. showTip reuses errorMessage to show any text, and resetState restores
 * the defaults.
 */
package com.fenrivex.bamai.ui.settings

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrivex.bamai.network.ApiHelper
import com.fenrivex.bamai.network.FeedbackRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class IssueFeedbackViewModel : ViewModel() {
    
    /**
     * Only this class writes the state; outside code reads it through uiState.
     */
    private val _uiState = MutableStateFlow(IssueFeedbackUiState())
    val uiState: StateFlow<IssueFeedbackUiState> = _uiState.asStateFlow()
    
    data class IssueFeedbackUiState(
        val isLoading: Boolean = false,
        val isSuccess: Boolean = false,
        val errorMessage: String? = null
    )
    
    /**
     * 显示提示信息
     */
    fun showTip(text: String) {
        // All three fields are set here, so a tip also replaces any earlier loading or success
        // state.
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            isSuccess = false,
            errorMessage = text
        )
    }
    
    /**
     * 提交反馈
     */
    fun submitFeedback(type: String, content: String, contact: String) {
        viewModelScope.launch {
            // Clearing the earlier success or error first means a repeated submission never shows
            // the previous outcome while it loads.
            _uiState.value = _uiState.value.copy(isLoading = true, isSuccess = false, errorMessage = null)
            val request = FeedbackRequest(content, contact)
            ApiHelper.feedback(
                request,
                ::onResult,
                { code, msg ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        isSuccess = false,
                        errorMessage = msg
                    )
                    Log.e("IssueFeedbackViewModel", "反馈提交失败: $code - $msg")
                }
            )
        }
    }
    
    /**
     * Success callback of submitFeedback; the server's data is not used.
     */
    fun onResult(result: Any) {
        _uiState.value = _uiState.value.copy(
            isLoading = false,
            isSuccess = true,
            errorMessage = null
        )
        Log.d("IssueFeedbackViewModel", "反馈提交成功")
    }

    /**
     * 重置状态
     */
    fun resetState() {
        _uiState.value = IssueFeedbackUiState()
    }
}

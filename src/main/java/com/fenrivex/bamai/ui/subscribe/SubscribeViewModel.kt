/*
 * Loads the VIP plan list once on creation and exposes it both as a UiState stream and as a plain
 * list stream. ApiHelper's callbacks route to onVipListLoaded or onVipListError, which overwrite
 * the flows; the state starts at Loading until one of them runs.
 */
package com.fenrivex.bamai.ui.subscribe

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrivex.bamai.data.VipListBean
import com.fenrivex.bamai.network.ApiHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SubscribeViewModel : ViewModel() {

    private val _uiState = MutableStateFlow<UiState<List<VipListBean.DataBean>>>(UiState.Loading)
    val uiState: StateFlow<UiState<List<VipListBean.DataBean>>> = _uiState.asStateFlow()
    private val _vipList = MutableStateFlow<List<VipListBean.DataBean>>(emptyList())
    val vipList: StateFlow<List<VipListBean.DataBean>> = _vipList.asStateFlow()

    init {
        // The fetch runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            getVipList()
        }
    }

    suspend fun getVipList() {
        ApiHelper.getVipList(
            onSuccess = { vipList ->
                onVipListLoaded(vipList)
            },
            onError = { e ->
                onVipListError(e)
            }
        )
    }

    fun onVipListLoaded(vipList: List<VipListBean.DataBean>) {
        _vipList.value = vipList
        _uiState.value = UiState.Success(vipList)
    }

    fun onVipListError(e: String) {
        // An error leaves _vipList holding the last loaded list, or empty if none arrived.
        _uiState.value = UiState.Error(e)
    }

}

/*
 * Sets the refreshing flag, holds it for two seconds, then clears it.
 */
package com.fenrivex.bamai.ui.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 执行下拉刷新逻辑
 */
suspend fun runPullRefresh(isRefreshing: MutableState<Boolean>) {
    isRefreshing.value = true
    delay(2000)
    isRefreshing.value = false


}

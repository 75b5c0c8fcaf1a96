/*
 * Calls NetworkManager.getInstance with the given context, so the singleton exists before later
 * use.
 */
package com.fenrivex.bamai.network

import android.content.Context

/**
 * 网络初始化：应用启动时创建 NetworkManager 单例
 */
object NetworkInitializer {
    fun initialize(context: Context) {
        NetworkManager.getInstance(context)
    }
}

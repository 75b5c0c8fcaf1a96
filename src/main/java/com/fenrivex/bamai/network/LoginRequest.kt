package com.fenrivex.bamai.network

/**
 * 登录请求数据类
 */
data class LoginRequest(
    /** 设备标识符 */
    val deviceIdentifier: String

)

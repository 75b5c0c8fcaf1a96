package com.fenrivex.bamai.network

/**
 * 通用 API 响应包装
 */
data class ApiResponse<T>(
    val code: Int,
    val message: String,
    val data: T?
)

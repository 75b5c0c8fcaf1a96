/*
 * Covariant request outcome; unlike SubscriptionResult, Success also carries a message, and Error
 * and Exception use Nothing to fit any NetworkResult<T>.
 */
package com.fenrivex.bamai.network

/**
 * 网络请求结果：成功（数据与消息）、业务错误（错误码与消息）或异常
 */
sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T, val message: String) : NetworkResult<T>()

    data class Error(val code: Int, val message: String) : NetworkResult<Nothing>()

    data class Exception(val throwable: Throwable) : NetworkResult<Nothing>()
}

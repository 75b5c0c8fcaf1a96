/*
 * Covariant subscription outcome; Error and Exception extend SubscriptionResult<Nothing>, so
 * either fits wherever any SubscriptionResult<T> is expected.
 */
package com.fenrivex.bamai.data

/**
 * 订阅操作结果：成功（数据）、业务错误（错误码与消息）或异常
 */
sealed class SubscriptionResult<out T> {
    data class Success<out T>(val data: T) : SubscriptionResult<T>()

    data class Error(val code: Int, val message: String) : SubscriptionResult<Nothing>()

    data class Exception(val throwable: Throwable) : SubscriptionResult<Nothing>()
}

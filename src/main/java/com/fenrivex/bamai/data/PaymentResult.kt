/*
 * Closed set of payment outcomes: success, failure with an error message, or cancellation.
 */
package com.fenrivex.bamai.data

/**
 * 支付结果
 */
sealed class PaymentResult {
    object Success : PaymentResult()
    data class Failed(val error: String) : PaymentResult()
    object Cancelled : PaymentResult()
}

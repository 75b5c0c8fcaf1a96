/*
 * Payment methods, with WECHAT as the only constant declared.
 */
package com.fenrivex.bamai.data

/**
 * 支付方式
 */
enum class PaymentMethod {
    WECHAT
}

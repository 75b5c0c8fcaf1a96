/*
 * Order states, each with a Chinese display label; PAID is the only constant.
 */
package com.fenrivex.bamai.data

/**
 * 订单状态
 */
enum class OrderStatus(val displayName: String) {
    PAID("已支付")
}

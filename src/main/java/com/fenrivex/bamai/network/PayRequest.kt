package com.fenrivex.bamai.network

/**
 * 支付请求数据类
 */
data class PayRequest(
    /** 会员套餐ID */
    val vipLevelId: Long
)

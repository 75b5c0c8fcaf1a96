package com.fenrivex.bamai.network

/**
 * 意见反馈请求数据类
 */
data class FeedbackRequest(
    /** 反馈内容 */
    val content: String,
    /** 邮箱 */
    val email: String
)

package com.fenrivex.bamai.network

/**
 * 完善用户请求
 */
data class PerfectUserRequest(
    val sex: Int,
    val nickName: String,
    val age: String,
    val constellation: String,
    val birthday: String,
    val tagsIds: List<Long>
)

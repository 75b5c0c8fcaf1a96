/*
 * Holds the data returned for a logged-in user, including token and VIP flags.
 */
package com.fenrivex.bamai.data

data class LoginResponse(
    val id: String,
    val idStr: String,
    val token: String,
    val type: Int, // 0:不是VIP , 1:是VIP
    val username: String,
    val status: Int,
    val sex: Any?,
    val isVip: Int
)

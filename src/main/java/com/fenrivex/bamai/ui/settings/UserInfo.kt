/*
 * Holds a user's identifiers and VIP fields as an immutable value, plus a fixed sample instance.
 */
package com.fenrivex.bamai.ui.settings

/**
 * Only vipEndTime has no default, so every construction must pass it, even as null.
 */
data class UserInfo(
    val id: String? = null,
    val idStr: String? = null,
    val isVip: Int = 0,
    val vipEndTime: String?,
    val vipDuration: Int = 0
) {
    companion object {
        /**
         * Returns a new instance with the same fixed values on each call.
         */
        fun mock(): UserInfo {
            return UserInfo(
                id = "123456789",
                idStr = "BM123456789",
                isVip = 0,
                vipEndTime = "2024-12-31 23:59:59",
                vipDuration = 365
            )
        }
    }
}

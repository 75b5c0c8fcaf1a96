/*
 * Holds constants for a base URL, endpoint paths relative to it, HTTP header names and status
 * codes. BASE_URL ends with a slash and no path starts with one, so plain concatenation joins them
 * with one slash.
 */
package com.fenrivex.bamai.network

object NetworkAPI {
    /** 基础 URL */
    const val BASE_URL = "https://app.example/api/"

    /** 登录接口 */
    const val API_LOGIN = "v1/consumer/login"

    /** 获取用户信息接口 */
    const val API_USER_INFO = "v1/consumer/android/login-user-info"

    /** 用户协议接口 */
    const val API_USER_AGREEMENT = "v1/content/user-agreement"

    /** 隐私政策接口 */
    const val API_PRIVACY_POLICY = "v1/content/privacy-policy"

    /** 意见反馈接口 */
    const val API_FEEDBACK = "v1/feedback/add"

    /** 安卓支付接口 */
    const val API_ANDROID_PAY = "payment/androidPay"

    /** 恢复购买接口 */
    const val API_RESTORE_PURCHASE = "payment/restore-purchase"

    /** 请求头 */
    const val HEADER_AUTHORIZATION = "Authorization"
    const val HEADER_CONTENT_TYPE = "Content-Type"
    const val HEADER_PLATFORM = "Platform"
    const val HEADER_APP_VERSION = "App-Version"

    /** 响应状态码 */
    const val STATUS_SUCCESS = 200
    /**
     * These equal the standard HTTP status codes of the same numbers.
     */
    const val STATUS_UNAUTHORIZED = 401
    const val STATUS_BAD_REQUEST = 400
    const val STATUS_SERVER_ERROR = 500
}

/*
 * Carries the parameters returned for starting a WeChat Pay app payment, plus the order id.
 */
package com.fenrivex.bamai.data

import com.google.gson.annotations.SerializedName

// WechatPayResponse 微信支付响应
class WechatPayResponse {
    var appid: String? = null
    var noncestr: String? = null
    /**
     * package is a Kotlin keyword, so Gson maps the JSON key to packageX.
     */
    @SerializedName("package")
    var packageX: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var sign: String? = null
    var timestamp: String? = null
    var orderId: String? = null

    /**
     * Prints every field, including sign.
     */
    override fun toString(): String {
        return "WechatPayResponse(packageX=$packageX,orderId=$orderId,appid=$appid, partnerid=$partnerid, prepayid=$prepayid, noncestr=$noncestr, timestamp=$timestamp,sign=$sign)"
    }
}

/*
 * Mutable holder for one user's profile and VIP state; each property is a var that starts at null
 * or 0 and is set after construction, with no checks here.
 */
package com.fenrivex.bamai.data

class UserInfoBean {
    /**
     * The returned text covers the fields up to deviceIdentifier but leaves out phoneAuth,
     * allHandPlus, handPlus, plusDays, type and every VIP field.
     */
    override fun toString(): String {
        return "UserInfoBean(id=$id, createUserId=$createUserId, createBy=$createBy, createTime=$createTime, updateUserId=$updateUserId, updateBy=$updateBy, updateTime=$updateTime, remark=$remark, delFlag=$delFlag, idStr=$idStr, nickName=$nickName, headPic=$headPic, sex=$sex, height=$height, weight=$weight, birthday=$birthday, appleId=$appleId, consumerName=$consumerName, email=$email, isvip=$isvip, phone=$phone, deviceIdentifier=$deviceIdentifier}"
    }


    var id: String? = null
    /**
     * Properties typed Any? can hold a value of any type, so callers must check or cast them
     * before use.
     */
    var createUserId: Any? = null
    var createBy: Any? = null
    var createTime: String? = null
    var updateUserId: Any? = null
    var updateBy: Any? = null
    var updateTime: String? = null
    var remark: Any? = null
    var delFlag = 0
    var idStr: String? = null
    var nickName: String? = null
    var headPic: Any? = null
    var sex: Any? = null
    var height: Any? = null
    var weight: Any? = null
    var birthday: Any? = null
    var appleId: Any? = null
    var consumerName: Any? = null
    var email: Any? = null
    var phoneAuth = 0
    var isvip = 0
    var phone: Any? = null
    var allHandPlus: Any? = null
    var handPlus: Any? = null
    var deviceIdentifier: String? = null
    var plusDays: Any? = null
    var type = 0

    // VIP information
    var status: String? = null
    /**
     * The VIP times stay as raw strings, and nothing here parses them or checks their order.
     */
    var vipStartTime: String? = null
    var vipEndTime: String? = null
    var vipDuration: Int = 0
    var purchaseTime: String? = null
    var localDateTimeCreateTime: String? = null
}

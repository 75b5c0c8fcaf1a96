/*
 * Mutable holder for one banner entry; every field has a default, so an instance can be used
 * before any value is set.
 */
package com.fenrivex.bamai.data

/**
 * Banner数据类
 */
class BannerData {
    var createBy: String? = null
    var createTime: String? = null
    var createUserId: String? = null
    var delFlag = 0
    var headPic: String? = null
    var id: String? = null
    var localDateTimeCreateTime: String? = null
    var name: String? = null
    var remark: Any? = null
    var sort = 0
    var status = 0
    /**
     * Starts at 1, unlike the other numeric fields, which start at 0.
     */
    var type = 1
    var updateBy: Any? = null
    var updateTime: Any? = null
    var updateUserId: Any? = null
    var url: String? = null
}

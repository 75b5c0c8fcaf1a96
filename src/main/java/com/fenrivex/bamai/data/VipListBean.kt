/*
 * Holds a membership plan list response: a result code, a message and a list of plans. Each plan
 * has a name, a price, a duration and a store product id. Plan fields left unset keep their
 * defaults, which describe a 30-day plan.
 */
package com.fenrivex.bamai.data

class VipListBean {
    var code: Int = 0
    var msg: String? = null
    var data: List<DataBean>? = null

    class DataBean {
        var createBy: Any? = null
        var createTime: Any? = null
        var createUserId: Any? = null
        var dailyAmountInYuan: String? = null
        var delFlag: Int = 0
        var isProbation: Int = 0
        var localDateTimeCreateTime: Any? = null
        var remark: Any? = null
        var sort: Int = 0
        var status: Int = 0
        var updateBy: Any? = null
        var updateTime: Any? = null
        var updateUserId: Any? = null
        var id: Long = 1L
        var name: String = "月度会员"
        /**
         * Prices are strings such as "8.00", so any arithmetic needs parsing first.
         */
        var price: String = "8.00"
        var oldPrice: String = ""
        var duration: Int = 30
        var productId: String = "relax.month"
        var description: String = "月度会员"
    }
}

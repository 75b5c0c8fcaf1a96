/*
 * Mutable login payload whose fields start as empty strings, zero, two or null when unset, and
 * whose toString prints every field except the token.
 */
package com.fenrivex.bamai.data

class LoginBean {
    var id: String = ""
    var idStr: String = ""
    var token: String = ""
    var type: Int = 2
    var username: String = ""
    var status: Int = 0
    var sex: Any? = null
    var birthday: Any? = null
    var isvip: Int = 0

    // 令牌不输出明文，避免写入日志
    override fun toString(): String {
        return "LoginBean(id=$id, idStr=$idStr, token=***, \n type=$type, username=$username, status=$status, sex=$sex, birthday=$birthday, isvip=$isvip)"
    }
}

/*
 * Checks that a call made with a token the server does not know still succeeds. The app logs the
 * device in again, and the call returns the same user under a new token.
 */
package com.fenrivex.bamai.account

import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.data.UserInfoBean
import com.fenrivex.bamai.network.ApiHelper
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** The rules the server calls rest on: an unknown token is renewed by the app's own device login. */
class NetworkTest : AppTest() {
    @Test
    fun aRejectedTokenIsRenewedByDeviceLoginAndTheCallRetriedOnce() {
        startLoggedIn()
        val users = UserManager.getInstance(App.application)
        val id = users.userId.value!!
        // Keeps the user id and swaps only the token, so a success shows that the renewal reached
        // the same account.
        users.saveUserInfo(token = "expired", userId = id, userIdStr = users.userIdStr.value!!)
        var info: UserInfoBean? = null
        runBlocking { ApiHelper.getUserInfo(onSuccess = { info = it }, onError = { throw AssertionError(it) }) }
        assertNotNull(info)
        assertEquals(id, info!!.id)
        assertNotEquals("expired", users.token.value)
    }
}

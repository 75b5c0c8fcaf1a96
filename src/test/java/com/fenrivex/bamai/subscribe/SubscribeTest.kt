package com.fenrivex.bamai.subscribe

import android.os.SystemClock
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity
import com.fenrivex.bamai.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 18: the subscribe screen, its plans from the server, the two payments (never paid) and leaving it. */
class SubscribeTest : AppTest() {
    private val users get() = UserManager.getInstance(App.application)

    @Before
    fun offline() = NoInternet.install()

    /** Logs in, and opens the subscribe screen from the settings tab's VIP card, its plans loaded. */
    private fun openFromVipCard(): SubscribeActivity {
        startLoggedIn()
        Screen.clickNode(Screen.bottomRow()[4])
        Screen.click("立即开通")
        val subscribe = App.follow() as SubscribeActivity
        Screen.waitUntil { Screen.hasText("年度会员") }
        return subscribe
    }

    @Test
    fun plansFromTheServerAndAlipayForTheChosenOneEndUnpaidWithTheAppsMessage() {
        openFromVipCard()
        assertTrue(listOf("月度会员", "¥18.00", "季度会员", "¥45.00", "¥128.00", "360.00").all { Screen.hasText(it) })
        val orders = server.orderCount()
        Screen.click("年度会员")
        Screen.click("立即解锁")
        // The SDK turns a payment down within 3 s of the device's start; past that it calls its gateway
        // (kept unreachable by NoInternet), as it would on a phone.
        Screen.idle(maxOf(0L, 3200 - SystemClock.elapsedRealtime()))
        Screen.click("支付宝")
        Screen.waitUntil(30_000) { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertEquals(orders + 1, server.orderCount())
        assertFalse(users.isVipEnabled())
    }

    @Test
    fun wechatPayPaysNothingAndLeavesTheScreen() {
        val subscribe = openFromVipCard()
        val orders = server.orderCount()
        Screen.click("立即解锁")
        Screen.click("微信支付")
        Screen.waitUntil { subscribe.isFinishing }
        assertEquals(orders + 1, server.orderCount())
        assertFalse(users.isVipEnabled())
        assertFalse(Screen.hasText("选择支付方式"))
    }

    @Test
    fun backShowsThePromotionToANonMemberOnlyAndItsButtonsFollowOrClose() {
        val subscribe = openFromVipCard()
        Screen.clickDescription("返回")
        Screen.click("去关注")
        assertFalse(Screen.hasText("去关注"))
        assertEquals("小红书", App.startedIntents().single { it.component?.className == WebViewActivity::class.java.name }.getStringExtra("title"))
        assertFalse(subscribe.isFinishing)
        Screen.clickDescription("返回")
        Screen.clickDescription("关闭")
        assertTrue(subscribe.isFinishing)
    }

    @Test
    fun backLetsAMemberLeaveWithoutThePromotion() {
        users.updateVipStatus(1, "2026-12-31 23:59:59", 365)
        val subscribe = App.start(SubscribeActivity.createIntent(App.application))
        Screen.clickDescription("返回")
        assertFalse(Screen.hasText("去关注"))
        assertTrue(subscribe.isFinishing)
    }

    @Test
    fun withNoPlansLoadedUnlockOpensNoPaySheet() {
        // Logged out, the plan list cannot load (the request needs the token).
        val subscribe = App.start(SubscribeActivity.createIntent(App.application))
        Screen.idle(500)
        assertFalse(Screen.hasText("月度会员"))
        Screen.click("立即解锁")
        assertFalse(Screen.hasText("选择支付方式"))
        assertFalse(subscribe.isFinishing)
    }
}

/*
 * Checks the settings tab and SettingActivity, the VIP card's display and click handling, account
 * deletion, and the stored VIP flag. Most tests log in through the app and drive its Compose
 * screens by text, then read the result from the clipboard, toasts, the replacement server and the
 * queue of started intents. The VIP card test hosts the card in a bare activity instead, and the
 * last test calls UserManager on its own.
 */
package com.fenrivex.bamai.settings

import android.content.ClipboardManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.main.MainActionHandler
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.privacy.LoginActivity
import com.fenrivex.bamai.ui.settings.AboutAppActivity
import com.fenrivex.bamai.ui.settings.IssueFeedbackActivity
import com.fenrivex.bamai.ui.settings.SettingActivity
import com.fenrivex.bamai.ui.settings.UserInfo
import com.fenrivex.bamai.ui.settings.VipMemberCard
import com.fenrivex.bamai.ui.settings.onVipCardClick
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity
import com.fenrivex.bamai.ui.webview.WebViewActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Job 15: the settings tab and SettingActivity, the VIP card, and deleting the account. */
class SettingsTest : AppTest() {
    /**
     * Fetched anew on each use, through UserManager.getInstance.
     */
    private val users get() = UserManager.getInstance(App.application)

    /** Logs in, opens the settings tab and waits for the user's id. */
    private fun openSettingsTab(): String {
        startLoggedIn()
        Screen.clickNode(Screen.bottomRow()[4])
        val id = users.userIdStr.value!!
        // The id is read from UserManager at once, but the screen may show it only after more
        // looper work, so the test waits for it.
        Screen.waitUntil { Screen.hasText(id) }
        return id
    }

    @Test
    fun settingsTabShowsTheUserCopiesTheIdAndOpensEachPage() {
        val id = openSettingsTab()
        // The whole id must be BM and four digits, e.g. BM0001.
        assertTrue("not the server's id form: $id", Regex("BM\\d{4}").matches(id))
        assertTrue(Screen.hasText("开通会员，解锁全部权益！"))

        Screen.click(id)
        val clipboard = App.application.getSystemService(ClipboardManager::class.java)!!
        assertEquals(id, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(Screen.hasText("ID已复制到剪贴板"))

        // No click is followed, so all five intents stay queued and come back in click order; the
        // third and fourth are the two web pages.
        for (row in listOf("立即开通", "问题反馈", "联系我们", "健康信息来源与说明", "关于APP")) Screen.click(row)
        val opened = App.startedIntents()
        assertEquals(
            listOf(SubscribeActivity::class.java, IssueFeedbackActivity::class.java, WebViewActivity::class.java,
                WebViewActivity::class.java, AboutAppActivity::class.java).map { it.name },
            opened.map { it.component?.className })
        assertEquals(listOf("小红书", "健康信息来源与说明"), opened.subList(2, 4).map { it.getStringExtra("title") })
    }

    @Test
    fun settingActivityFromTheMainScreensActionShowsTheSettings() {
        val main = startLoggedIn()
        MainActionHandler(main, 3).invoke()
        assertTrue(App.follow() is SettingActivity)
        Screen.waitUntil { Screen.hasText(users.userIdStr.value!!) }
        assertTrue(Screen.hasText("注销账号"))
    }

    @Test
    fun deletingTheAccountRemovesItOnTheServerClearsTheUserAndReturnsToLogin() {
        openSettingsTab()
        Screen.click("注销账号")
        // Cancelling closes the dialog and leaves the account on the server.
        Screen.click("取消")
        assertFalse(Screen.hasText("确定要注销账号吗？"))
        assertTrue(server.hasAccount(deviceId))

        Screen.click("注销账号")
        Screen.click("注销")
        Screen.waitUntil { ShadowToast.getTextOfLatestToast() == "注销成功" }
        assertFalse(server.hasAccount(deviceId))
        assertNull(users.token.value)
        assertFalse(users.isLoggedIn())
        assertTrue(App.follow() is LoginActivity)
        assertTrue(Screen.hasText("立即开启"))
    }

    @Test
    fun vipCardShowsTheMembershipAndOnlyAPermanentOneSkipsTheSubscribeScreen() {
        // This activity is not started through App, so closeAll never destroys it, and the test
        // tears it down itself at the end.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val host = controller.get()
        host.setContent {
            // A dated plan shows its end day with slashes before 到期, and a duration of -1 with no
            // end time shows as permanent.
            VipMemberCard(UserInfo(isVip = 1, vipEndTime = "2026-12-31 23:59:59", vipDuration = 365), {})
            VipMemberCard(UserInfo(isVip = 1, vipEndTime = null, vipDuration = -1), {})
        }
        Screen.idle()
        assertTrue(Screen.hasText("2026/12/31到期"))
        assertTrue(Screen.hasText("永久会员"))
        assertFalse(Screen.hasText("立即开通"))

        users.updateVipStatus(1, "", -1)
        onVipCardClick(users, host)
        // startedIntents drains the queue, so the next check sees only the second click's intent,
        // and single() fails on none or on more than one.
        assertTrue("a permanent member was sent to subscribe", App.startedIntents().isEmpty())
        users.updateVipStatus(1, "2026-12-31 23:59:59", 365)
        onVipCardClick(users, host)
        assertEquals(SubscribeActivity::class.java.name, App.startedIntents().single().component?.className)
        controller.pause().stop().destroy()
    }

    @Test
    fun theVipFlagIsStoredUnderTheKeyItIsLoadedFromAtStart() {
        users.saveUserInfo("token", "1", "BM0001", isVip = 1)
        // With a default of 0, the check fails when the key is missing as well as when its value
        // is wrong.
        assertEquals(1, MMKV.mmkvWithID("bamai_user_info").decodeInt("vip", 0))
    }
}

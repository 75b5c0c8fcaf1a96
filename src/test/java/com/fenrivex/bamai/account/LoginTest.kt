/*
 * Checks the login screen reached from the launcher: the privacy dialog, the two policy links, the
 * agreement toggle and the device login. Each test starts through toLogin and clicks on-screen
 * texts. It then checks toasts, started Intents, the server's accounts or the stored token.
 */
package com.fenrivex.bamai.account

import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.guide.GuideActivity
import com.fenrivex.bamai.ui.privacy.LoginActivity
import com.fenrivex.bamai.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Jobs 2 and 3: the privacy dialog on first launch, and the device login. */
class LoginTest : AppTest() {
    /**
     * The cast fails the test if the launcher leads anywhere other than the login screen.
     */
    private fun toLogin(): LoginActivity = startFromLauncher() as LoginActivity

    @Test
    fun agreeingHidesTheDialogForGood() {
        toLogin()
        Screen.click("同意")
        assertFalse(Screen.hasText("不同意"))
        // A second start from the launcher shows whether agreeing was remembered.
        val again = toLogin()
        assertFalse("dialog came back", Screen.hasText("不同意"))
        again.finish()
    }

    @Test
    fun disagreeingClosesTheLoginScreen() {
        val login = toLogin()
        Screen.click("不同意")
        assertTrue(login.isFinishing)
    }

    @Test
    fun policyLinksOpenTheWebPageScreen() {
        toLogin()
        Screen.click("同意")
        Screen.click("《隐私政策》")
        Screen.click("《用户协议》")
        val opened = App.startedIntents()
        assertEquals(listOf(WebViewActivity::class.java.name, WebViewActivity::class.java.name), opened.map { it.component?.className })
        assertEquals(listOf("隐私政策", "用户协议"), opened.map { it.getStringExtra("title") })
    }

    @Test
    fun loginNeedsTheAgreementTicked() {
        toLogin()
        Screen.click("同意")
        Screen.click("立即开启")
        assertEquals("请先阅读并同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast())
        assertFalse(server.hasAccount(deviceId))
    }

    @Test
    fun tickedLoginMakesOneAccountAndOpensTheMainScreen() {
        val login = toLogin()
        Screen.click("同意")
        // single() also asserts that the screen has exactly one toggle, the agreement box.
        Screen.clickNode(Screen.toggles().single())
        Screen.click("立即开启")
        // Waits for the login screen to finish before checking the account, the token and the
        // screens started after it.
        Screen.waitUntil { login.isFinishing }
        assertTrue(server.hasAccount(deviceId))
        val token = UserManager.getInstance(App.application).token.value
        assertTrue(!token.isNullOrEmpty())
        val opened = App.startedIntents().map { it.component?.className }
        assertEquals(listOf(MainActivity::class.java.name, GuideActivity::class.java.name), opened)
    }
}

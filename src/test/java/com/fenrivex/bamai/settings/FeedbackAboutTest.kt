/*
 * Checks the feedback form and the about screen, each opened from the settings tab of a logged-in
 * app. Each test starts with openFromSettings, drives the Compose screen by visible text and field
 * index, and reads the result from the latest toast, the replacement server's stored feedback, the
 * activity's finishing flag or the queue of started intents.
 */
package com.fenrivex.bamai.settings

import com.fenrivex.bamai.inspection.Inspection
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.settings.AboutAppActivity
import com.fenrivex.bamai.ui.settings.IssueFeedbackActivity
import com.fenrivex.bamai.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Jobs 16 and 17: issue feedback and the about screen, both reached from the settings tab. */
class FeedbackAboutTest : AppTest() {
    private fun openFromSettings(row: String): android.app.Activity {
        startLoggedIn()
        // Index 4 is the fifth clickable item of the lowest row, counted left to right. follow()
        // then starts the activity the row asked for, and the !! fails the test when it asked for
        // none.
        Screen.clickNode(Screen.bottomRow()[4])
        Screen.click(row)
        return App.follow()!!
    }

    @Test
    fun feedbackWithContentAndEmailReachesTheServerAndTheScreenCloses() {
        val feedback = openFromSettings("问题反馈") as IssueFeedbackActivity
        // Field indices follow drawing order among the nodes that accept text: 0 is the content
        // and 1 is the email.
        Screen.type(0, "测量页面打不开")
        Screen.type(1, "user@example.com")
        Screen.click("提交")
        Screen.waitUntil { ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertEquals(listOf("测量页面打不开"), server.feedbackContents(deviceId))
        // The toast is seen before the screen closes, and the screen is finishing only after 2100
        // ms more of looper time.
        assertFalse("closed before the message was seen", feedback.isFinishing)
        Screen.idle(2100)
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun feedbackFormSendsNothingUntilBothFieldsAreFilledAndCapsTheContent() {
        val feedback = openFromSettings("问题反馈")
        Screen.click("提交")
        assertEquals("请填写完整后提交", ShadowToast.getTextOfLatestToast())
        // Whitespace-only content counts as empty, and so, later, does an empty email, so neither
        // click may reach the server.
        Screen.type(0, "   ")
        Screen.type(1, "user@example.com")
        Screen.click("提交")
        Screen.type(0, "内容")
        Screen.type(1, "")
        Screen.click("提交")
        Screen.idle(500)
        assertTrue(server.feedbackContents(deviceId).isEmpty())
        assertFalse(feedback.isFinishing)

        Screen.type(0, "字".repeat(1500))
        assertTrue(Screen.hasText("1500/1500"))
        // With 1501 characters typed the counter still reads 1500/1500, so the field drops the
        // extra one.
        Screen.type(0, "字".repeat(1501))
        assertTrue("the field took more than 1500", Screen.hasText("1500/1500"))
    }

    @Test
    fun feedbackWithTheServerStoppedSaysSoAndStays() {
        val feedback = openFromSettings("问题反馈")
        Inspection.withServerStopped {
            Screen.type(0, "内容")
            Screen.type(1, "user@example.com")
            Screen.click("提交")
            Screen.waitUntil { ShadowToast.getTextOfLatestToast() == "网络请求异常，请重试" }
        }
        assertFalse(feedback.isFinishing)
    }

    @Test
    fun aboutOpensThePolicyAndAgreementPagesAndGoesBack() {
        val about = openFromSettings("关于APP") as AboutAppActivity
        Screen.click("隐私政策")
        Screen.click("用户协议")
        // The two page intents are never followed, so both are still queued, oldest first.
        val opened = App.startedIntents()
        assertEquals(listOf(WebViewActivity::class.java.name, WebViewActivity::class.java.name), opened.map { it.component?.className })
        assertEquals(listOf("隐私政策", "用户协议"), opened.map { it.getStringExtra("title") })
        Screen.clickDescription("返回")
        assertTrue(about.isFinishing)
    }
}

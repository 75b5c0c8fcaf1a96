/*
 * Walks the guide that opens after the first login: choosing gender, picking an age, dragging the
 * height ruler, then the membership page and the final start button. The test also covers the skip
 * and back links and the ruler's upper limit. Rulers have no scroll action, so they are moved with
 * real touch events from Touch.drag, positioned below their label.
 */
package com.fenrivex.bamai.guide

import android.app.Activity
import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.guide.GuideActivity
import com.fenrivex.bamai.ui.privacy.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull

/** Job 20: the guide that opens over the main screen after the first login. */
class GuideTest : AppTest() {
    /**
     * Converts the dp amounts the tests use into the pixels that touch events need.
     */
    private val density get() = App.application.resources.displayMetrics.density

    /** Drags the ruler under the label that starts with this text, dx dp sideways. */
    private fun dragRuler(guide: Activity, label: String, dxDp: Float) {
        // The label must be a leaf node; the drag starts at the window's horizontal centre, 40 dp
        // below the label, where the ruler is drawn.
        val node = Screen.nodes().first { n -> Touch.texts(n).any { it.startsWith(label) } && n.children.isEmpty() }
        val bounds = node.boundsInWindow
        val width = guide.window.decorView.width
        Touch.drag(guide, width / 2f, bounds.bottom + 40 * density, dxDp * density)
    }

    /**
     * Reads the number after "身高 " in the label, which must be an integer.
     */
    private fun heightShown(): Int = Screen.texts().first { it.startsWith("身高 ") }.removePrefix("身高 ").toInt()

    @Test
    fun afterLoginTheGuideStepsThroughItsPagesAndLeavesForTheMainScreen() {
        val login = startFromLauncher() as LoginActivity
        Screen.click("同意")
        Screen.clickNode(Screen.toggles().single())
        Screen.click("立即开启")
        Screen.waitUntil { login.isFinishing }
        // The login starts the main screen and then the guide, in that order; the destructuring
        // depends on it.
        val (main, guide) = App.startedIntents().map { App.start(it) }
        assertTrue(main is MainActivity && guide is GuideActivity)

        Screen.click("我准备好了")
        val (girl, boy) = listOf(Touch.pictureOf("女"), Touch.pictureOf("男"))
        Screen.idle()
        // Idling alone must not change the picture.
        assertEquals(girl, Touch.pictureOf("女"))
        Screen.clickDescription("男")
        // Choosing 男 must change both pictures, not just one.
        assertTrue("the choice did not swap the pictures", girl != Touch.pictureOf("女") && boy != Touch.pictureOf("男"))
        Screen.click("下一步")
        // The picker opens on 19.
        Screen.waitUntil { Screen.hasText("19") }
        // The age list has no label, so it is found by the age it shows.
        val ages = Touch.listShowing("19")
        Touch.scrollToIndex(ages, 40)
        assertTrue(Touch.texts(Touch.listShowing("41")).containsAll(listOf("40", "41", "42")))
        Screen.click("下一步")
        // The height ruler starts at 0.
        assertEquals(0, heightShown())
        dragRuler(guide, "身高 ", -120f)
        // A 120 dp drag to the left should move the height up by only a few units (1 to 6).
        assertTrue("the ruler did not move: ${Screen.texts()}", heightShown() in 1..6)
        // Weight was not dragged, so it must still read 0.
        assertTrue(Screen.hasText("体重 0"))
        Screen.click("下一步")
        assertTrue(Screen.hasText("成为永久会员"))
        Screen.click("跳过")
        // Picks the last clickable node holding 开始使用 in drawing order.
        Screen.clickNode(Screen.nodes().last { "开始使用" in Touch.texts(it) && it.config.getOrNull(SemanticsActions.OnClick) != null })
        assertTrue(guide.isFinishing)
        // Finishing the guide must leave the main screen open underneath.
        assertFalse(main.isFinishing)
    }

    @Test
    fun guideLinksSkipGoBackAndEndTheGuide() {
        val guide = App.start(GuideActivity.createIntent(App.application))
        Screen.click("我准备好了")
        Screen.click("跳过")
        // On the second page the top skip moves forward one page rather than ending the guide.
        assertTrue("top skip did not move one page", Screen.hasText("上一步"))
        Screen.click("上一步")
        assertTrue(Screen.hasText("下一步") && !Screen.hasText("上一步"))
        assertFalse(guide.isFinishing)

        // Closes every activity so the next guide opens fresh on its first page.
        App.closeAll()
        val again = App.start(GuideActivity.createIntent(App.application))
        Screen.click("跳过")
        assertTrue("the first page's skip did not end the guide", again.isFinishing)
    }

    @Test
    fun rulerStopsAtItsMaximum() {
        val guide = App.start(GuideActivity.createIntent(App.application))
        for (button in listOf("我准备好了", "下一步", "下一步")) Screen.click(button)
        // A drag far past the end must stop the height at its maximum.
        dragRuler(guide, "身高 ", -3000f)
        assertEquals(100, heightShown())
    }
}

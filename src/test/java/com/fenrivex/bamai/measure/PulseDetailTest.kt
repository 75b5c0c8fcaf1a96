package com.fenrivex.bamai.measure

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.measure.PulseDetailActivity
import com.fenrivex.bamai.ui.measure.PulseResultModel
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity
import com.fenrivex.bamai.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 8: the pulse detail screen, reached from a record on the home tab. */
class PulseDetailTest : AppTest() {
    private val model = PulseResultModel(
        heartRate = 96,
        pulseType = "滑数脉",
        pulseFeatures = listOf("滑", "数"),
        measurementTime = "2025/3/1 08:30",
        rateDescription = "数脉",
        strengthDescription = "有力",
        trendDescription = "流利",
        pulseFeatureText = "往来流利，如盘走珠",
        diagnosisSections = listOf(mapOf("title" to "证候", "content" to "痰湿内蕴")),
        dietAdvice = "少食肥甘厚味",
        lifestyleAdvice = "早睡早起",
        exerciseAdvice = "快走半小时",
        emotionalAdvice = "心平气和"
    )

    /** A user with one saved record opens it from the home tab's record list. */
    private fun openRecord(): PulseDetailActivity {
        homeDataManager.addPulseRecord(model)
        val main = startLoggedIn()
        Screen.clickNode(Screen.bottomRow()[0])
        Screens.scroll(main, 5000f)
        Screen.clickLast(model.pulseType)
        return App.follow() as PulseDetailActivity
    }

    @Test
    fun aRecordOnTheHomeTabOpensWithItsValues() {
        val detail = openRecord()
        assertEquals(homeDataManager.getLatestRecordId(), detail.intent.getStringExtra(PulseDetailActivity.EXTRA_RECORD_ID))
        val texts = Screens.textsThroughout(detail)
        val shown = listOf(
            "脉象详情", "本次脉象", "滑数脉", "2025/3/1 08:30", "脉象数据", "脉率", "数脉", "脉力", "有力", "脉势", "流利",
            "往来流利，如盘走珠", "证候诊断", "证候", "痰湿内蕴", "饮食建议", "生活作息", "运动锻炼", "情绪建议",
            "健康信息来源与说明"
        )
        assertEquals(emptyList<String>(), shown.filterNot { it in texts })
    }

    @Test
    fun theQuestionIconExplainsTheMetricsTheLocksOpenSubscribeAndBackCloses() {
        val detail = openRecord()
        Screen.clickDescription("信息")
        assertTrue(Screen.hasText("测量指标说明"))
        val title = Screen.nodes().last { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "测量指标说明" } == true }
        Screen.clickNode(title.parent!!.children.single { it.config.getOrNull(SemanticsActions.OnClick) != null })
        assertFalse(Screen.hasText("测量指标说明"))

        val texts = Screens.textsThroughout(detail)
        assertTrue("解锁专属养生方案" in texts)
        assertTrue(listOf(model.dietAdvice, model.lifestyleAdvice, model.exerciseAdvice, model.emotionalAdvice).none { it in texts })
        Screen.click("解锁专属养生方案")
        Screen.click("健康信息来源与说明")
        val opened = App.startedIntents()
        assertEquals(listOf(SubscribeActivity::class.java.name, WebViewActivity::class.java.name), opened.map { it.component?.className })
        assertEquals("健康信息来源与说明", opened[1].getStringExtra("title"))

        // The top bar's back arrow comes first.
        Screen.clickNode(Screens.nodes(detail).first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        assertTrue(detail.isFinishing)
    }

    @Test
    fun aRecordThatIsGoneClosesTheScreen() {
        assertTrue(App.start(PulseDetailActivity.createIntent(App.application, "gone")).isFinishing)
    }

    @Test
    fun deleteAsksFirstThenRemovesTheRecordAndCloses() {
        val detail = openRecord()
        val id = homeDataManager.getLatestRecordId()!!
        Screen.click("删除")
        assertTrue(Screen.hasText("确认删除数据"))
        Screen.click("取消")
        assertFalse(Screen.hasText("确认删除数据"))
        assertNotNull(homeDataManager.getPulseRecordById(id))
        assertFalse(detail.isFinishing)

        Screen.click("删除")
        Screen.clickLast("删除")
        assertNull(homeDataManager.getPulseRecordById(id))
        assertTrue(detail.isFinishing)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }
}

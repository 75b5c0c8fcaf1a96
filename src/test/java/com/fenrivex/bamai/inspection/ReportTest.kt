/*
 * Tests InspectionDetailActivity: opening it from the tab, the photo toggle that is stored on the
 * record, deletion behind a confirmation dialog, what a VIP account sees compared with the locked
 * sections, and that the report's wording follows the record's own type. Reports are opened
 * through the tab or directly with the id returned by Inspection.addRecord. That record's content
 * has two analysis rows and two dishes, which the text checks rely on.
 */
package com.fenrivex.bamai.inspection

import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.inspection.InspectionDetailActivity
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity
import com.fenrivex.bamai.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 11: the inspection report (InspectionDetailActivity). */
class ReportTest : InspectionTest() {
    /**
     * Starts the report directly by record id, without going through the tab.
     */
    private fun openReport(id: String) = App.start(InspectionDetailActivity.createIntent(App.application, id))

    @Test
    fun recordOnTheTabOpensItsReportWhosePhotoHidesAndWhichDeletes() {
        val id = Inspection.addRecord(0, "阳虚体质")
        startLoggedIn()
        Screen.clickNode(Screen.bottomRow()[1])
        Screen.click("阳虚体质")
        val report = App.follow() as InspectionDetailActivity
        assertEquals(id, report.intent.getStringExtra("id"))
        assertTrue(listOf("面诊报告", "面象特征", "面色淡白，畏寒", "面象详情", "饮食建议").all { Screen.hasText(it) })
        // The photo starts hidden; the toggle shows it, and the record keeps the choice.
        assertFalse(InspectionManager.getInspectionRecordById(id)!!.isShowImage)
        // Taps the first clickable node below the "详情图片" description, which is the photo toggle.
        Inspection.clickBelow("详情图片")
        assertTrue(InspectionManager.getInspectionRecordById(id)!!.isShowImage)
        // The tab's list holds the same single record, so it shows the change too.
        assertTrue(InspectionManager.showInspectionRecords.value.single().isShowImage)
        Inspection.clickBelow("详情图片")
        assertFalse(InspectionManager.getInspectionRecordById(id)!!.isShowImage)

        Screen.click("删除")
        assertTrue(Screen.hasText("确定要删除这条记录吗？"))
        // Cancelling keeps both the screen and the record.
        Screen.clickLast("取消")
        assertFalse(report.isFinishing)
        assertTrue(InspectionManager.getInspectionRecordById(id) != null)
        Screen.click("删除")
        Screen.clickLast("删除")
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(report.isFinishing)
        assertNull(InspectionManager.getInspectionRecordById(id))
        // The screen is finishing, and the tab behind now shows its empty state.
        assertTrue(Screen.hasText("暂无数据"))
    }

    @Test
    fun vipSeesTheAnalysisAndEachDishOpensOnItsOwn() {
        // Stands for a paid account (the replacement server sells none), as the payment flow records it.
        UserManager.getInstance(App.application).updateVipStatus(1, "2099-12-31", 365)
        openReport(Inspection.addRecord(0))
        assertFalse(Screen.hasText("解锁专属养生方案"))
        assertTrue(listOf("面色", "面色㿠白", "阳气不足", "唇色", "唇色淡白").all { Screen.hasText(it) })
        assertTrue(Screen.hasText("当归生姜羊肉汤") && Screen.hasText("山药粥"))
        // Dishes start collapsed, with no ingredient text shown.
        assertFalse(Screen.hasText("材料："))
        Screen.click("山药粥")
        assertEquals(listOf("材料：", "山药、粳米", "做法：", "山药与粳米同煮40分钟。"),
            Screen.texts().dropWhile { it != "材料：" }.take(4))
        // Only the tapped dish expands.
        assertFalse(Screen.hasText("羊肉、生姜"))
        // A second tap collapses it again.
        Screen.click("山药粥")
        assertFalse(Screen.hasText("材料："))
    }

    @Test
    fun locksOpenTheSubscribeScreenAndTheSourcesLinkItsPage() {
        openReport(Inspection.addRecord(0))
        assertFalse(Screen.hasText("面色㿠白") || Screen.hasText("当归生姜羊肉汤"))
        // Without VIP, the analysis and the dishes are each replaced by a lock, so the text
        // appears twice.
        assertEquals(2, Screen.texts().count { it == "解锁专属养生方案" })
        Screen.click("解锁专属养生方案")
        // clickLast reaches the second lock; each lock starts SubscribeActivity, and the sources
        // link starts WebViewActivity.
        Screen.clickLast("解锁专属养生方案")
        Screen.click("健康信息来源与说明")
        assertEquals(listOf(SubscribeActivity::class.java.name, SubscribeActivity::class.java.name, WebViewActivity::class.java.name),
            App.startedIntents().map { it.component?.className })
    }

    @Test
    fun tongueReportFollowsTheRecordsOwnKindWhateverTheTab() {
        // The tab stays on face while a tongue record is opened, so the tongue wording can only
        // come from the record's type.
        InspectionManager.setSelectType(0)
        openReport(Inspection.addRecord(1, "气虚体质"))
        assertTrue(listOf("舌诊报告", "气虚体质", "舌象特征", "舌象详情").all { Screen.hasText(it) })
        assertFalse(Screen.hasText("面诊报告"))
    }
}

/*
 * Checks the all-records screen opened from "更多" on the Home tab: rows appear in the store's
 * order, a row opens its pulse detail outside edit mode, and edit mode selects, confirms and
 * deletes rows. Every helper reads the nodes shown over main, so each test must assign main with
 * startOnHome before calling shown(), rows() or click(). Rows are found by the two pulse names and
 * sorted by their top edge, so the order compared is the order on screen. Records are added
 * through homeDataManager before the screen opens, and the test compares against a snapshot taken
 * from the same store.
 */
package com.fenrivex.bamai.home

import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.home.MoreRecordActivity
import com.fenrivex.bamai.ui.measure.PulseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 6: all records (MoreRecordActivity, from "更多" on the Home tab). */
class MoreRecordTest : AppTest() {
    /**
     * Set at the start of each test; any helper used before that throws because the property is
     * still uninitialised.
     */
    private lateinit var main: MainActivity

    /** What the user sees: the records screen (and its dialog) over the main screen. */
    private fun shown() = Gestures.nodesOver(main)
    private fun texts() = Gestures.texts(shown())
    private fun click(text: String) = Gestures.click(text, shown())

    /** The record rows, top to bottom, each named by its pulse type. */
    private fun rows() = listOf("洪数脉", "平脉")
        .flatMap { name -> Gestures.clickableWith(name, shown()).map { name to it } }
        .sortedBy { it.second.boundsInRoot.top }

    /**
     * Scrolls the home list to item 4 so that "更多" is composed and can be clicked; the cast fails
     * if the next started activity is not the records screen.
     */
    private fun openMore(): MoreRecordActivity {
        Gestures.scrollListTo(4)
        Screen.click("更多")
        return App.follow() as MoreRecordActivity
    }

    @Test
    fun moreListsAllRecordsAndDeletesTheTwoSelected() {
        main = startOnHome()
        // Two rounds of calm then fast give four records alternating between the two pulse names,
        // so rows can be matched by name as well as position.
        repeat(2) {
            homeDataManager.addPulseRecord(Pulse.measured(Pulse.CALM))
            homeDataManager.addPulseRecord(Pulse.measured(Pulse.FAST))
        }
        // This snapshot is taken before the screen opens, and its order is the expected row order.
        val records = homeDataManager.getAllPulseRecords()
        openMore()
        assertTrue("诊脉记录" in texts())
        assertEquals(records.map { it.pulseName }, rows().map { it.first })

        // Outside edit mode a record opens its pulse detail.
        Screen.clickNode(rows()[1].second)
        // single() also asserts that the click started exactly one activity.
        assertEquals(records[1].id, App.startedIntents().single().getStringExtra(PulseDetailActivity.EXTRA_RECORD_ID))

        click("编辑")
        // Selects the first two rows; with four records this leaves records[2] and records[3],
        // hence drop(2) below.
        Screen.clickNode(rows()[0].second)
        Screen.clickNode(rows()[1].second)
        click("删除数据")
        assertTrue("确认删除" in texts() && "确定要删除选中的 2 条记录吗？" in texts())
        click("删除")

        // Ids are compared, not names, so only the two selected records are gone and the rest keep
        // their order.
        assertEquals(records.drop(2).map { it.id }, homeDataManager.getAllPulseRecords().map { it.id })
        assertEquals("已删除 2 条数据", ShadowToast.getTextOfLatestToast())
        assertEquals(records.drop(2).map { it.pulseName }, rows().map { it.first })
        // Records are left, so the list stays in edit mode.
        assertTrue("取消" in texts() && "删除数据" in texts())
    }

    @Test
    fun deletingTheLastRecordEndsEditModeAndEmptiesTheHomeTab() {
        main = startOnHome()
        homeDataManager.addPulseRecord(Pulse.measured(Pulse.CALM))
        val more = openMore()
        click("编辑")
        Screen.clickNode(rows().single().second)
        click("删除数据")
        // With one record selected, the dialog uses the single-record wording instead of a count.
        assertTrue("确定要删除这条记录吗？" in texts())
        click("取消")
        // Cancelling the confirmation leaves the store unchanged.
        assertEquals(1, homeDataManager.getAllPulseRecords().size)

        click("删除数据")
        click("删除")
        assertTrue(homeDataManager.getAllPulseRecords().isEmpty())
        assertTrue("暂无数据" in texts())
        // With no records left, neither the edit toggle nor the delete button is shown.
        assertFalse(texts().any { it in listOf("编辑", "取消", "删除数据") })

        Screen.clickDescription("返回")
        assertTrue(more.isFinishing)
        // Scrolls back to the top so the home list's empty state is composed before its texts are
        // read from main alone.
        Gestures.scrollListTo(0)
        val home = Gestures.texts(Gestures.nodesOf(main))
        // The text list is the failure message, so a failing run prints what the home tab showed.
        assertTrue(home.toString(), "暂无数据" in home && "--" in home)
    }
}

/*
 * Covers how inspection records are listed and kept: the 望诊 tab lists only the selected kind,
 * showInspectionRecords holds the ten newest of that kind, every change is saved to the manager's
 * MMKV store, and InspectionListActivity's edit mode deletes the selected records. Records are
 * added with Inspection.addRecord before any screen starts. The InspectionTest setup has already
 * emptied the store and set the selected kind to face (0).
 */
package com.fenrivex.bamai.inspection

import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.data.InspectionRecord
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.inspection.InspectionDetailActivity
import com.fenrivex.bamai.ui.inspection.InspectionListActivity
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 12: the inspection records, on the 望诊 tab and in InspectionListActivity. */
class RecordsTest : InspectionTest() {
    @Test
    fun tabListsEachKindUnderItsTabAndTheFullListOpensAReport() {
        // A face record and a tongue record with different constitution names, so each tab's
        // contents can be told apart by text.
        Inspection.addRecord(0, "阳虚体质")
        val tongue = Inspection.addRecord(1, "气虚体质")
        startLoggedIn()
        Screen.clickNode(Screen.bottomRow()[1])
        assertTrue(Screen.hasText("阳虚体质"))
        assertFalse(Screen.hasText("气虚体质"))
        // Tapping "舌诊" switches the tab to the tongue kind.
        Screen.click("舌诊")
        assertTrue(Screen.hasText("气虚体质"))
        assertFalse(Screen.hasText("阳虚体质"))
        Screen.click("查看全部")
        val list = App.follow() as InspectionListActivity
        // The full list receives type 1 because the tab was on tongue when "查看全部" was tapped.
        assertEquals(1, list.intent.getIntExtra("type", -1))
        assertEquals(2, Screen.texts().count { it == "气虚体质" })
        assertTrue(Screen.hasText("舌诊记录"))
        Screen.clickLast("气虚体质")
        val report = App.follow() as InspectionDetailActivity
        // The report's "id" extra shows that the click opened the tongue record.
        assertEquals(tongue, report.intent.getStringExtra("id"))
    }

    @Test
    fun tabShowsTheTenNewestOfItsKind() {
        // Eleven face records, newest last in ids; the tab shows the newest first, so it holds
        // ids[10] down to ids[1], and the tongue record is left out because face is selected.
        val ids = (0..10).map { Inspection.addRecord(0, "体质$it") }
        Inspection.addRecord(1, "气虚体质")
        assertEquals(ids.reversed().take(10), InspectionManager.showInspectionRecords.value.map { it.id })
        // Removing the newest, ids[10], lets the oldest, ids[0], back in: the list becomes ids[9]
        // down to ids[0], which is reversed().drop(1).
        InspectionManager.deleteInspectionRecord(ids[10])
        assertEquals(ids.reversed().drop(1), InspectionManager.showInspectionRecords.value.map { it.id })
    }

    @Test
    fun recordsAndThePhotoChoiceAreStoredForTheNextStart() {
        // What the next start loads (getInspectionResults): the manager's own store (it was opened
        // with the first test's application, which outlives it here), parsed as it parses it.
        val store = InspectionManager::class.java.getDeclaredField("mmkv").apply { isAccessible = true }.get(InspectionManager) as MMKV
        // The "[]" default makes an empty store parse to an empty list.
        val stored = { Gson().fromJson(store.decodeString("key_inspection_records", "[]"), Array<InspectionRecord>::class.java).toList() }
        // Each change is saved by its own coroutine; one at a time, so that none overtakes another.
        val saved = { Screen.waitUntil { stored() == InspectionManager.inspectionRecords.value } }
        val id = Inspection.addRecord(1, "气虚体质")
        saved()
        Inspection.addRecord(0, "阳虚体质")
        saved()
        InspectionManager.setImageVisibility(id, true)
        saved()
        // Stored newest first: the face record added second has its photo hidden, and the tongue
        // record toggled above shows it.
        assertEquals(listOf(false, true), stored().map { it.isShowImage })
    }

    @Test
    fun editModeDeletesTheSelectedRecords() {
        listOf("甲", "乙", "丙").forEach { Inspection.addRecord(0, "体质$it") }
        // Opens the full list directly for face records (type 0).
        App.start(InspectionListActivity.createIntent(App.application, 0))
        assertTrue(Screen.hasText("面诊记录"))
        Screen.click("编辑")
        Screen.click("体质甲")
        Screen.click("体质乙")
        // In edit mode, tapping a row selects it and starts no activity.
        assertTrue(App.startedIntents().isEmpty())
        Screen.click("删除数据")
        assertTrue(Screen.hasText("确定要删除选中的 2 条记录吗？"))
        Screen.clickLast("删除")
        assertEquals("已删除 2 条数据", ShadowToast.getTextOfLatestToast())
        // toShowData parses each remaining record's content, and the !! fails the test if it
        // cannot.
        assertEquals(listOf("体质丙"), InspectionManager.inspectionRecordsByType.value.map { InspectionManager.toShowData(it)!!.name })
        assertTrue(Screen.hasText("取消"))
        // Deleting the last one leaves edit mode.
        Screen.click("体质丙")
        Screen.click("删除数据")
        Screen.clickLast("删除")
        assertTrue(Screen.hasText("暂无诊断记录"))
        assertFalse(Screen.hasText("取消") || Screen.hasText("编辑"))
    }
}

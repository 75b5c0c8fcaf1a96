/*
 * Drives the main screen through the Screen harness after a logged-in start. One test clicks each
 * bottom-row node in turn and checks for a text only that tab shows. The other grants the camera
 * permission, then reads the started intents to check that face and tongue both open
 * DiagnosisActivity with their own type.
 */
package com.fenrivex.bamai.main

import android.Manifest
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.inspection.DiagnosisActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * Job 4 and the main screen's actions: the five tabs switch; face and tongue open their screens
 * (the measure button's camera-permission path is measure.MeasureTest's).
 */
class MainScreenTest : AppTest() {
    @Test
    fun theFiveTabsSwitch() {
        startLoggedIn()
        // Marks follow bottomRow's order; marks[0] also serves as the sign that home is still
        // showing.
        val marks = listOf("十二时辰养生", "AI面诊", "日历", "体质", "问题反馈")
        marks.forEachIndexed { tab, mark ->
            Screen.clickNode(Screen.bottomRow()[tab])
            assertTrue("tab $tab: ${Screen.texts()}", Screen.hasText(mark, substring = true))
            // Tab 0 is home itself, so the check skips it.
            if (tab != 0) assertFalse("home still shown on tab $tab", Screen.hasText(marks[0]))
        }
    }

    @Test
    fun faceAndTongueOpenTheCaptureScreenInTheirModes() {
        shadowOf(App.application).grantPermissions(Manifest.permission.CAMERA)
        startLoggedIn()
        Screen.clickNode(Screen.bottomRow()[1])
        Screen.click("AI面诊")
        Screen.click("AI舌诊")
        val opened = App.startedIntents()
        assertEquals(listOf(DiagnosisActivity::class.java.name, DiagnosisActivity::class.java.name), opened.map { it.component?.className })
        // Face passes type 0 and tongue type 1, in click order; -1 would show a missing extra.
        assertEquals(listOf(0, 1), opened.map { it.getIntExtra("type", -1) })
    }
}

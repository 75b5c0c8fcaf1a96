package com.fenrivex.bamai.main

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.TextView
import com.fenrivex.bamai.R
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.inspection.DiagnosisActivity
import com.fenrivex.bamai.ui.measure.HeartRateMeasureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 4 and the main screen's actions: the five tabs switch; measure, face and tongue open their screens. */
class MainScreenTest : AppTest() {
    @Test
    fun theFiveTabsSwitch() {
        startLoggedIn()
        val marks = listOf("十二时辰养生", "AI面诊", "日历", "体质", "问题反馈")
        marks.forEachIndexed { tab, mark ->
            Screen.clickNode(Screen.bottomRow()[tab])
            assertTrue("tab $tab: ${Screen.texts()}", Screen.hasText(mark, substring = true))
            if (tab != 0) assertFalse("home still shown on tab $tab", Screen.hasText(marks[0]))
        }
    }

    @Test
    fun measureAsksForTheCameraThenOpensTheMeasurement() {
        val main = startLoggedIn()
        Screen.click("专业测按")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("相机权限", dialog.findViewById<TextView>(R.id.dialog_title)!!.text)
        dialog.findViewById<Button>(R.id.btn_confirm)!!.performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(App.application).grantPermissions(Manifest.permission.CAMERA)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Screen.idle()
        assertEquals(HeartRateMeasureActivity::class.java.name, App.startedIntents().last().component?.className)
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
        assertEquals(listOf(0, 1), opened.map { it.getIntExtra("type", -1) })
    }
}

package com.fenrivex.bamai.measure

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.TextView
import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.measure.HeartRateMeasureActivity
import com.fenrivex.bamai.ui.measure.PulseDetailActivity
import com.fenrivex.bamai.ui.measure.PulseWaveformAnalyzer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * Job 7: measuring from the home screen's button, with the camera stand-in (FingerCamera) playing
 * a fingertip over the lens, in simulated time (see MeasuringAppTest).
 */
class MeasureTest : MeasuringAppTest() {
    private val pulseTypes = PulseWaveformAnalyzer.PulseType.values().map { it.description }

    private fun home(): MainActivity = startLoggedIn().also { Screen.clickNode(Screen.bottomRow()[0]) }

    private fun measure(beatsPerMinute: Double): PulseDetailActivity {
        FingerCamera.scene = { _, _ -> FingerCamera.DARK }
        Screen.click("专业测按")
        val measuring = App.follow() as HeartRateMeasureActivity
        FingerCamera.scene = FingerCamera.finger(beatsPerMinute)
        FingerCamera.run(36_000)
        assertTrue("measurement did not end", measuring.isFinishing)
        FingerCamera.run(2_000)
        val opened = App.startedIntents()
        assertEquals(listOf(PulseDetailActivity::class.java.name), opened.map { it.component?.className })
        return App.start(opened.single()) as PulseDetailActivity
    }

    @Test
    fun aNewUserMeasuresTwiceFromTheHomeButton() {
        shadowOf(App.application).grantPermissions(Manifest.permission.CAMERA)
        val main = home()
        for ((rate, count) in listOf(72.0 to 1, 90.0 to 2)) {
            val detail = measure(rate)
            val records = homeDataManager.getAllPulseRecords()
            assertEquals("records after measuring at $rate", count, records.size)
            val record = records.first()
            assertEquals(record.id, detail.intent.getStringExtra(PulseDetailActivity.EXTRA_RECORD_ID))
            val heartRate = record.pulseResultModel.heartRate
            assertTrue("heart rate $heartRate at $rate", kotlin.math.abs(heartRate - rate) <= 2.5)
            assertTrue(record.pulseName in pulseTypes)
            assertTrue(Screens.texts(detail).containsAll(listOf("脉象详情", record.pulseName, record.timeString)))
            detail.finish()
            Screens.scroll(main, 5000f)
            val listed = Screens.texts(main).let { it.drop(it.indexOf("记录")) }
            assertEquals("home lists the records", count, listed.count { it in pulseTypes })
            assertTrue(records.all { it.timeString in listed })
        }
    }

    @Test
    fun noFingerOnTheLensDoesNotStartAndLiftingItStops() {
        shadowOf(App.application).grantPermissions(Manifest.permission.CAMERA)
        val measuring = App.start(HeartRateMeasureActivity.createIntent(App.application))
        for (scene in listOf(FingerCamera.DARK, FingerCamera.BRIGHT)) {
            FingerCamera.scene = { _, _ -> scene }
            FingerCamera.run(3_000)
            assertFalse(Screen.hasText("正在测量", substring = true))
        }
        FingerCamera.scene = FingerCamera.finger(72.0)
        FingerCamera.run(3_000)
        assertTrue(Screen.hasText("正在测量", substring = true))
        FingerCamera.scene = { _, _ -> FingerCamera.DARK }
        FingerCamera.run(1_000)
        assertFalse(Screen.hasText("正在测量", substring = true))
        FingerCamera.run(35_000)
        assertFalse(measuring.isFinishing)
        assertTrue(homeDataManager.getAllPulseRecords().isEmpty())
        Screen.clickDescription("返回")
        assertTrue(measuring.isFinishing)
    }

    @Test
    fun afterLeavingAndComingBackTheCameraStillMeasures() {
        shadowOf(App.application).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(HeartRateMeasureActivity::class.java, HeartRateMeasureActivity.createIntent(App.application)).setup()
        controller.pause().stop().restart().start().resume()
        FingerCamera.scene = FingerCamera.finger(72.0)
        FingerCamera.run(3_000)
        assertTrue(Screen.hasText("正在测量", substring = true))
        controller.pause().stop().destroy()
    }

    @Test
    fun withoutTheCameraPermissionTheAppAsksFirst() {
        val main = home()
        Screen.click("专业测按")
        assertTrue(App.startedIntents().isEmpty())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("相机权限", dialog.findViewById<TextView>(R.id.dialog_title)!!.text)
        dialog.findViewById<Button>(R.id.btn_confirm)!!.performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(App.application).grantPermissions(Manifest.permission.CAMERA)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(App.follow() is HeartRateMeasureActivity)

        // The measuring screen asks again when the permission was taken back, and closes if refused.
        shadowOf(App.application).denyPermissions(Manifest.permission.CAMERA)
        val measuring = App.start(HeartRateMeasureActivity.createIntent(App.application))
        val again = shadowOf(measuring).lastRequestedPermission
        measuring.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("需要相机权限才能进行心率测量", ShadowToast.getTextOfLatestToast())
        assertTrue(measuring.isFinishing)
    }
}

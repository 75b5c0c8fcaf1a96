/*
 * Drives DiagnosisActivity under Robolectric: reaching it from the second bottom tab, the face and
 * tongue guides with the type passed on, and the camera and album permission paths. Camera
 * permission is granted or denied on the shadow application before the screen starts.
 * answerPermissions completes a pending request by calling onRequestPermissionsResult the way the
 * system would. A capture finishes the camera screen and starts UploadPictureActivity, whose
 * "image_uri" extra names a file. pictureOf opens that file and colourOf samples its centre pixel,
 * so the lens used can be told apart within close()'s per-channel tolerance of 12.
 */
package com.fenrivex.bamai.inspection

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.inspection.Inspection.colourOf
import com.fenrivex.bamai.inspection.Inspection.confirm
import com.fenrivex.bamai.inspection.Inspection.tap
import com.fenrivex.bamai.inspection.Inspection.text
import com.fenrivex.bamai.inspection.Inspection.title
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.inspection.DiagnosisActivity
import com.fenrivex.bamai.ui.inspection.UploadPictureActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 9: the face / tongue photo screen (DiagnosisActivity). */
class DiagnosisTest : InspectionTest() {
    /**
     * A getter, so App.application is read again on each use.
     */
    private val app get() = App.application

    /**
     * The int is the kind the screen starts on; the tests below show 0 giving the face guide and 1
     * the tongue guide.
     */
    private fun openCamera(type: Int): DiagnosisActivity = App.start(DiagnosisActivity.createIntent(app, type)) as DiagnosisActivity

    private fun uploadScreen(): UploadPictureActivity = App.follow() as UploadPictureActivity

    /**
     * The extra holds a file URI; its path becomes a File, and the !! fails the test if the URI
     * has no path.
     */
    private fun pictureOf(upload: Activity) = File(Uri.parse(upload.intent.getStringExtra("image_uri")).path!!)

    /** Answers the permission request the activity made last, as the user would. */
    private fun answerPermissions(activity: Activity, granted: Boolean) {
        // The !! fails the test if the activity made no permission request.
        val request = shadowOf(activity).lastRequestedPermission!!
        // The shadow application is updated first, so later permission checks by the app agree
        // with the result delivered below.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions) else shadowOf(app).denyPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Builds one result per requested permission, all with the same value.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        // Runs posted work so that the dialogs, toasts or activities the result triggers exist
        // before the assertions.
        Screen.idle()
    }

    @Test
    fun tongueCardOpensTheCameraAndTheBackCameraPictureGoesToTheUploadScreen() {
        // Granted before the app starts, so the card opens the camera without a permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        startLoggedIn()
        // Index 1 of the bottom row is the tab that holds the face and tongue cards.
        Screen.clickNode(Screen.bottomRow()[1])
        Screen.click("AI舌诊")
        val camera = App.follow() as DiagnosisActivity
        assertEquals(listOf("舌诊", "请拍摄舌头正面"), listOf(camera.text(R.id.tv_title), camera.text(R.id.tv_content1)))
        // One switch moves from the default front lens to the back lens, so the colour checked
        // below is the back lens's.
        camera.tap(R.id.switchCameraButton)
        camera.tap(R.id.captureButton)
        assertTrue(camera.isFinishing)
        val upload = uploadScreen()
        // Type 1 is passed on because the tongue card was used.
        assertEquals(1, upload.intent.getIntExtra("type", -1))
        // The stand-in camera's back lens gives a blue-grey picture (the front one a skin tone).
        assertTrue(Inspection.close(0x7A8FA6, colourOf(pictureOf(upload))))
        assertTrue(Screen.hasText("舌诊") && Screen.hasText("确认上传"))
    }

    @Test
    fun theFaceOrTongueChoiceSetsTheGuideAndTheTypePassedOn() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = openCamera(0)
        val guide = camera.findViewById<ImageView>(R.id.iv_bg)!!
        // createdFromResId shows which drawable resource the guide ImageView was given.
        assertEquals(R.drawable.bg_face, shadowOf(guide.drawable).createdFromResId)
        assertEquals("确保正脸在辅助框内，额头无遮挡", camera.text(R.id.tv_content2))
        camera.tap(R.id.rb_tongue)
        assertEquals(R.drawable.bg_tongue, shadowOf(guide.drawable).createdFromResId)
        assertEquals(listOf("舌诊", "确保舌头在辅助框内，光线充足"), listOf(camera.text(R.id.tv_title), camera.text(R.id.tv_content2)))
        // The radio choice is also written to the shared InspectionManager.functionSelectType,
        // which the InspectionTest setup resets to 0 before each test.
        assertEquals(1, InspectionManager.functionSelectType.value)
        camera.tap(R.id.rb_face)
        assertEquals(0, InspectionManager.functionSelectType.value)
        camera.tap(R.id.captureButton)
        val upload = uploadScreen()
        assertEquals(0, upload.intent.getIntExtra("type", -1))
        // The front lens is the default.
        assertTrue(Inspection.close(0xE8B796, colourOf(pictureOf(upload))))
    }

    @Test
    fun withoutCameraPermissionTheTabAsksFirstAndTheCameraScreenAsksAgain() {
        val main = startLoggedIn()
        Screen.clickNode(Screen.bottomRow()[1])
        Screen.click("AI舌诊")
        Inspection.permissionDialog().also { assertEquals("相机权限", it.title()) }.confirm()
        // This first request was made by the main activity from the tab, not by the camera screen,
        // so the answer goes to main.
        answerPermissions(main, granted = true)
        assertEquals("舌诊", (App.follow() as DiagnosisActivity).text(R.id.tv_title))

        // Opened again (e.g. 重新拍摄) after the permission was taken back: it asks itself.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val denied = openCamera(0)
        Inspection.permissionDialog().also { assertEquals("相机权限", it.title()) }.confirm()
        answerPermissions(denied, granted = false)
        assertEquals("相机权限未被授予", ShadowToast.getTextOfLatestToast())
        // With the permission refused, a capture starts no upload screen.
        denied.tap(R.id.captureButton)
        assertTrue(App.startedIntents().none { it.component?.className == UploadPictureActivity::class.java.name })

        val granted = openCamera(0)
        Inspection.permissionDialog().confirm()
        answerPermissions(granted, granted = true)
        granted.tap(R.id.captureButton)
        assertTrue(pictureOf(uploadScreen()).isFile)
    }

    @Test
    fun albumNeedsTheMediaPermissionAndACancelledPickStaysHere() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = openCamera(1)
        camera.tap(R.id.albumButton)
        Inspection.permissionDialog().also { assertEquals("相册权限", it.title()) }.confirm()
        answerPermissions(camera, granted = false)
        // Refused: the dialog comes back; confirming it only says the permission is missing.
        Inspection.permissionDialog().confirm()
        assertEquals("未授权「存储」或「照片」权限", ShadowToast.getTextOfLatestToast())
        // albumPicks drains the shadow's queue of started-for-result intents, so the single() call
        // after the grant below sees only the new picker.
        assertTrue(Inspection.albumPicks(camera).isEmpty())

        camera.tap(R.id.albumButton)
        Inspection.permissionDialog().confirm()
        answerPermissions(camera, granted = true)
        val pick = Inspection.albumPicks(camera).single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.data)
        // The cancelled result carries no data; the screen must stay open and start no upload.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_CANCELED, null)
        Screen.idle()
        assertFalse(camera.isFinishing)
        assertTrue(App.startedIntents().none { it.component?.className == UploadPictureActivity::class.java.name })
    }
}

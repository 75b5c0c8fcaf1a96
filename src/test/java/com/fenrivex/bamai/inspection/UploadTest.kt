/*
 * Follows a photo from DiagnosisActivity through UploadPictureActivity to the AI server, the saved
 * record and its report. cameraFromTheTab grants the camera permission before login, so the card
 * opens the camera directly. confirmUpload taps 确认上传, waits for the upload screen to finish, and
 * returns the next started activity. The replacement server in AppTest.server counts uploads, and
 * withServerStopped makes requests fail before putting a fresh server in its place.
 * InspectionManager.uploadScreenState is polled to tell when a failed upload has settled, and
 * inspectionRecords shows whether anything was saved.
 */
package com.fenrivex.bamai.inspection

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.inspection.Inspection.confirm
import com.fenrivex.bamai.inspection.Inspection.tap
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.inspection.DiagnosisActivity
import com.fenrivex.bamai.ui.inspection.InspectionDetailActivity
import com.fenrivex.bamai.ui.inspection.UploadPictureActivity
import com.fenrivex.bamai.ui.inspection.UploadState
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

/** Job 10: upload of the photo, the AI diagnosis, the saved record and the report. */
class UploadTest : InspectionTest() {
    private val app get() = App.application

    /** From the launcher to the 望诊 tab's camera of that card, as a logged-in user. */
    private fun cameraFromTheTab(card: String): DiagnosisActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        startLoggedIn()
        Screen.clickNode(Screen.bottomRow()[1])
        Screen.click(card)
        return App.follow() as DiagnosisActivity
    }

    private fun confirmUpload(upload: UploadPictureActivity): Activity {
        Screen.click("确认上传")
        // The upload runs asynchronously, so the test polls; a finished upload screen marks
        // success.
        Screen.waitUntil { upload.isFinishing }
        // The !! fails the test if no activity was started after the upload.
        return App.follow()!!
    }

    @Test
    fun facePhotoIsUploadedDiagnosedSavedAndReported() {
        val camera = cameraFromTheTab("AI面诊")
        camera.tap(R.id.captureButton)
        val upload = App.follow() as UploadPictureActivity
        // The count is read just before confirming, so the +1 below comes only from this upload.
        val uploads = server.uploadCount()
        val report = confirmUpload(upload)
        assertEquals(uploads + 1, server.uploadCount())
        val record = InspectionManager.inspectionRecords.value.single()
        assertEquals(0, record.type)
        // The saved record keeps the URI the upload screen was given.
        assertEquals(upload.intent.getStringExtra("image_uri"), record.imageUri)
        assertTrue(report is InspectionDetailActivity)
        assertEquals(record.id, report.intent.getStringExtra("id"))
        // The report shows the constitution returned by the server's diagnosis.
        assertTrue(listOf("面诊报告", "阳虚体质", "面象特征").all { Screen.hasText(it) })
        // The 望诊 tab behind lists it.
        assertTrue(Screen.hasText("查看全部") && Screen.hasText(record.time))
    }

    @Test
    fun tonguePhotoFromTheAlbumBecomesATongueRecord() {
        val camera = cameraFromTheTab("AI舌诊")
        camera.tap(R.id.albumButton)
        Inspection.permissionDialog().confirm()
        val request = shadowOf(camera).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Delivers the grant directly; the album picker is started as a result.
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The picker answers with a picture of the media store.
        val picked = Uri.parse("content://media/external/images/media/7")
        val bytes = Inspection.jpeg(0xC0605A)
        // Makes the content resolver return these bytes when the app opens the picked URI.
        shadowOf(app.contentResolver).registerInputStreamSupplier(picked) { bytes.inputStream() }
        shadowOf(camera).receiveResult(Inspection.albumPicks(camera).single(), Activity.RESULT_OK, Intent().setData(picked))
        // Reading and copying the picture is asynchronous, so the test waits for the camera screen
        // to finish.
        Screen.waitUntil { camera.isFinishing }
        val upload = App.follow() as UploadPictureActivity
        assertEquals(1, upload.intent.getIntExtra("type", -1))
        val copy = File(Uri.parse(upload.intent.getStringExtra("image_uri")).path!!)
        // The picked image is copied into the cache directory byte for byte, not referenced by its
        // content URI.
        assertEquals(app.cacheDir, copy.parentFile)
        assertArrayEquals(bytes, copy.readBytes())
        assertTrue(Screen.hasText("舌诊"))

        confirmUpload(upload)
        assertEquals(1, InspectionManager.inspectionRecords.value.single().type)
        assertTrue(Screen.hasText("舌诊报告") && Screen.hasText("舌象特征"))
    }

    @Test
    fun withTheServerStoppedTheUploadFailsAndNothingIsSaved() {
        val camera = cameraFromTheTab("AI面诊")
        camera.tap(R.id.captureButton)
        val upload = App.follow() as UploadPictureActivity
        Inspection.withServerStopped {
            Screen.click("确认上传")
            // Waits for the Error state, then idles so the screen recomposes before it is checked.
            Screen.waitUntil { InspectionManager.uploadScreenState.value is UploadState.Error }
            Screen.idle()
            assertTrue(InspectionManager.inspectionRecords.value.isEmpty())
            assertFalse(upload.isFinishing)
            assertFalse(Screen.hasText("图片处理中..."))
            assertTrue(Screen.hasText("确认上传"))
        }
        // With the server back, the same screen can try again.
        val report = confirmUpload(upload)
        assertTrue(report is InspectionDetailActivity)
        // The failed attempt saved nothing, so exactly one record remains after the retry.
        assertEquals(1, InspectionManager.inspectionRecords.value.size)
    }

    @Test
    fun aPictureThatCannotBeReadEndsTheLoading() {
        // The file is never written, so the upload cannot read it and must end in an error.
        val missing = Uri.fromFile(File(app.cacheDir, "missing.jpg")).toString()
        val upload = App.start(UploadPictureActivity.createIntent(app, 0).putExtra("image_uri", missing))
        Screen.click("确认上传")
        Screen.waitUntil { InspectionManager.uploadScreenState.value is UploadState.Error }
        Screen.idle()
        assertFalse(Screen.hasText("图片处理中..."))
        assertFalse(upload.isFinishing)
    }

    @Test
    fun retakeGoesBackToTheCameraOfTheChosenKind() {
        // The shared choice is set to tongue to match the type-1 upload screen.
        InspectionManager.setFunctionSelectType(1)
        val picture = Uri.fromFile(Inspection.picture("tongue.jpg", 0xC0605A)).toString()
        val upload = App.start(UploadPictureActivity.createIntent(app, 1).putExtra("image_uri", picture))
        Screen.click("重新拍摄")
        assertTrue(upload.isFinishing)
        // The last started intent is the camera, carrying the same type 1.
        val again = App.startedIntents().last()
        assertEquals(DiagnosisActivity::class.java.name, again.component?.className)
        assertEquals(1, again.getIntExtra("type", -1))
    }

    @Test
    fun onlyReadableDiagnosesAreSaved() {
        // A diagnosis with the constitution "暂无法辨别体质" and content that is not JSON are both
        // rejected, so neither is stored.
        InspectionManager.addInspectionRecord(0, "unknown", Inspection.content("暂无法辨别体质"), "file:///a.jpg")
        InspectionManager.addInspectionRecord(0, "broken", "{not json", "file:///a.jpg")
        assertTrue(InspectionManager.inspectionRecords.value.isEmpty())
        val face = Inspection.addRecord(0, "阳虚体质")
        val tongue = Inspection.addRecord(1, "气虚体质")
        // Newest first; the tab's list holds only the selected kind.
        assertEquals(listOf(tongue, face), InspectionManager.inspectionRecords.value.map { it.id })
        // The selected kind is still face from the setup, so only the face record is listed.
        assertEquals(listOf("阳虚体质"), InspectionManager.showInspectionRecords.value.map { it.name })
        InspectionManager.setSelectType(1)
        // After switching to tongue, the by-type list holds only the tongue record.
        assertEquals(listOf(tongue), InspectionManager.inspectionRecordsByType.value.map { it.id })
    }
}

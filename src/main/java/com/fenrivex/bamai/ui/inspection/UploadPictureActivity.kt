/*
 * Takes a local picture URI from the launching intent, shows it in a Compose screen, and on
 * confirmation runs a two-step chain through InspectionManager: upload the image to get a remote
 * URL, then send that URL to face or tongue diagnosis. A diagnosis result is stored as an
 * inspection record under a new id, the detail screen opens for that id, and this activity
 * finishes. Each failing step only shows a toast, so the user stays on this screen. The companion
 * functions receive the activity explicitly, so the callbacks route back into its private methods
 * and post UI work with runOnUiThread.
 */
package com.fenrivex.bamai.ui.inspection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import java.util.UUID

class UploadPictureActivity : ComponentActivity() {
    companion object {
        private const val TAG = "UploadPictureActivity"
        
        /**
         * Sets the diagnosis type under the "type" key that onCreate reads back, where a missing
         * extra becomes 0, face diagnosis.
         */
        fun createIntent(context: Context, type: Int): Intent {
            return Intent(context, UploadPictureActivity::class.java).apply {
                putExtra("type", type)
            }
        }

        /**
         * 已上传成功：拿到 imageUrl，再调用面诊或舌诊。type 0 is face diagnosis, anything else
         * tongue diagnosis.
         */
        @JvmStatic
        fun diagnoseUploadedImage(type: Int, activity: UploadPictureActivity, imageUri: String, imageUrl: String) {
            if (type == 0) {
                activity.faceDiagnostic(type, imageUri, imageUrl)
            } else {
                activity.tongueDiagnostic(type, imageUri, imageUrl)
            }
        }

        /**
         * Both result handlers differ only in their log label and share saveAndOpenReport, so face
         * and tongue records are told apart by the stored type alone.
         */
        @JvmStatic
        fun onTongueResult(type: Int, activity: UploadPictureActivity, imageUri: String, result: String) {
            Log.d(TAG, "tongueDiagnostic: $result")
            saveAndOpenReport(type, activity, imageUri, result)
        }

        @JvmStatic
        fun onFaceResult(type: Int, activity: UploadPictureActivity, imageUri: String, result: String) {
            Log.d(TAG, "faceDiagnostic: $result")
            saveAndOpenReport(type, activity, imageUri, result)
        }

        /**
         * The random id exists only on this device. The record is saved under it before the
         * detail screen is opened with the same id. InspectionManager calls back on a worker
         * thread, so opening the screen and finishing run on the UI thread.
         */
        private fun saveAndOpenReport(type: Int, activity: UploadPictureActivity, imageUri: String, result: String) {
            val id = UUID.randomUUID().toString()
            activity.saveData(type, id, result, imageUri)
            activity.runOnUiThread {
                activity.startActivity(InspectionDetailActivity.createIntent(activity, id))
                activity.finish()
            }
        }

        /**
         * Upload failures get the 上传失败 prefix; the two diagnosis error toasts below show the
         * message unchanged.
         */
        @JvmStatic
        fun showUploadError(activity: UploadPictureActivity, message: String) {
            activity.runOnUiThread {
                Toast.makeText(activity, "上传失败: $message", Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun showTongueError(activity: UploadPictureActivity, message: String) {
            activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
        }

        @JvmStatic
        fun showFaceError(activity: UploadPictureActivity, message: String) {
            activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The states are shared, so a new screen starts from idle, not from the last session's.
        InspectionManager.resetUploadState()
        // May be null; the screen still renders, but the upload action then returns without doing
        // anything.
        val imageUri = intent.getStringExtra("image_uri")
        val type = intent.getIntExtra("type", 0)
        setContent {
            BamaiNoRippleTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .navigationBarsPadding()
                ) {
                    // The two lambdas capture imageUri and type as read once here, so every retry
                    // of the upload uses the same values.
                    UploadPictureScreen(
                        imageUri,
                        { uploadImage(imageUri, type) },
                        { openDiagnosisPage() }
                    )
                }
            }
        }
    }

    /**
     * 重新拍摄 / back: the type is read when the callback runs, not when the screen is built, so
     * the latest selection is used.
     */
    fun openDiagnosisPage() {
        val selectType = InspectionManager.functionSelectType.value
        val intent = DiagnosisActivity.createIntent(this@UploadPictureActivity, selectType)
        startActivity(intent)
        // Finishing removes this activity, so leaving the diagnosis page does not return to this
        // upload screen.
        finish()
    }

    internal fun uploadImage(imageUri: String?, type: Int) {
        if (imageUri == null) {
            return
        }
        InspectionManager.uploadImage(
            this@UploadPictureActivity,
            imageUri,
            { imageUrl -> diagnoseUploadedImage(type, this@UploadPictureActivity, imageUri, imageUrl) },
            { message -> showUploadError(this@UploadPictureActivity, message) }
        )
    }

    private fun saveData(type: Int, id: String, result: String, imageUri: String) {
        InspectionManager.addInspectionRecord(type, id, result, imageUri)
    }

    private fun tongueDiagnostic(
        type: Int,
        imageUri: String?,
        imageUrl: String
    ) {
        // 已上传成功：拿到 imageUrl，再调用舌诊
        if (imageUri == null) {
            // Returns with no toast when there is no local URI to store with the record.
            return
        }
        // The remote imageUrl goes to diagnosis, while the local imageUri only travels through the
        // callback into the saved record.
        InspectionManager.tongueDiagnosis(
            imageUrl,
            { result -> onTongueResult(type, this@UploadPictureActivity, imageUri, result) },
            { message -> showTongueError(this@UploadPictureActivity, message) }
        )
    }

    private fun faceDiagnostic(
        type: Int,
        imageUri: String?,
        imageUrl: String
    ) {
        // 已上传成功：拿到 imageUrl，再调用面诊
        if (imageUri == null) {
            return
        }
        // Same shape as the tongue path: on success, onFaceResult saves the record with this type
        // and opens the report.
        InspectionManager.faceDiagnosis(
            imageUrl,
            { result -> onFaceResult(type, this@UploadPictureActivity, imageUri, result) },
            { message -> showFaceError(this@UploadPictureActivity, message) }
        )
    }
}

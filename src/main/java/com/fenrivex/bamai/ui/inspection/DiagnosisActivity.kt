/*
 * Shows a live camera preview for face or tongue capture and hands one image, either a fresh photo
 * or a picture from the gallery, to UploadPictureActivity before finishing. onCreate reads `type`,
 * fills in the guide texts and either binds the camera or starts the camera permission flow;
 * startCamera binds Preview and ImageCapture to this activity, and takePhoto saves a file and
 * navigates on. The gallery path runs checkAndOpenAlbum, then the permission launcher, then
 * openAlbum, then onAlbumResult, then copyUriToAppCache on an IO thread, and ends in
 * onAlbumCopyComplete on the main thread. The companion's handlers take the activity instance and
 * share its `type`, `lensFacing` and `imageCapture` state with the instance methods.
 */
package com.fenrivex.bamai.ui.inspection

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.icu.text.SimpleDateFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.common.permissionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The activity is the LifecycleOwner the camera use cases bind to, and its lifecycleScope runs the
 * gallery copy.
 */
class DiagnosisActivity : AppCompatActivity() {
    private lateinit var previewView: PreviewView
    private lateinit var captureButton: ImageButton
    private lateinit var switchCameraButton: ImageButton
    private lateinit var albumButton: ImageButton
    private lateinit var backButton: ImageButton
    private lateinit var rg: RadioGroup
    private lateinit var bg: ImageView
    private lateinit var titile:TextView
    private lateinit var content1: TextView
    private lateinit var content2: TextView
    private lateinit var rb_face:RadioButton
    private lateinit var rb_tongue:RadioButton

    /**
     * This stays null until startCamera's listener has run. takePhoto returns at once while it is
     * null, so a capture tap before binding, or without camera permission, does nothing.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * The provider is kept so that a later startCamera call, such as a lens switch, can unbind the
     * earlier use cases.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * startCamera reads this each time it builds the CameraSelector, and onSwitchCameraClick flips
     * it between front and back.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT // Default to front camera
    private lateinit var cameraExecutor: ExecutorService
    /**
     * The value 0 selects face mode and any other value from the intent selects tongue mode. The
     * radio group changes it later, and it is passed to UploadPictureActivity.createIntent on both
     * capture paths.
     */
    private var type:Int=0;
    /**
     * The launchers are created as property initializers because registerForActivityResult must
     * run before the activity reaches STARTED. Each callback only forwards the result to a
     * companion handler.
     */
    private val activityResultLauncherForCameraPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions -> onCameraPermissionResult(this, permissions) }

    private val activityResultLauncherForAlbumPermission = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions -> onAlbumPermissionResult(this, permissions) }

    /**
     * The generic StartActivityForResult contract is used because openAlbum builds its own
     * ACTION_PICK intent.
     */
    private val activityResultLauncherForAlbum = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onAlbumResult(this, result) }
    companion object {
        private const val TAG = "MianZhenActivity"
        private const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"

        /**
         * Lazy evaluation runs the SDK check once, and the same array is used both to request and
         * to check album access.
         */
        private val REQUIRED_PERMISSIONS: Array<String> by lazy { requiredPermissions() }
        private val REQUIRED_PERMISSIONS_ALBUM: Array<String> by lazy { requiredPermissionsAlbum() }

        @JvmStatic
        fun requiredPermissions(): Array<String> {
            return arrayOf(Manifest.permission.CAMERA)
        }

        @JvmStatic
        fun requiredPermissionsAlbum(): Array<String> {
            val permissions = mutableListOf<String>()
            // Android 13 (TIRAMISU) and newer get READ_MEDIA_IMAGES, and every lower level gets
            // READ_EXTERNAL_STORAGE, so the array always holds exactly one permission.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> { // Q+
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                else -> {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
            return permissions.toTypedArray()
        }
        /**
         * onCreate reads the "type" extra back with a default of 0, so a caller that omits it gets
         * face mode.
         */
        fun createIntent(context: Context, type: Int): Intent {
            return Intent(context, DiagnosisActivity::class.java).apply {
                putExtra("type", type)
            }
        }

        @JvmStatic
        fun onCameraPermissionResult(activity: DiagnosisActivity, permissions: Map<String, Boolean>) {
            // all() over an empty map is true, so an empty result map is treated as granted and
            // starts the camera.
            val granted = permissions.entries.all { it.value }
            if (granted) {
                activity.startCamera()
            } else {
                Toast.makeText(activity, "相机权限未被授予", Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun onAlbumPermissionResult(activity: DiagnosisActivity, permissions: Map<String, Boolean>) {
            // Check if all required permissions are granted
            val granted = permissions.entries.all { entry ->
                // We only care about the permissions we actually requested for the API level
                if (REQUIRED_PERMISSIONS_ALBUM.contains(entry.key)) {
                    entry.value // Return the grant state
                } else {
                    true
                }
            }


            if (granted) {
                activity.openAlbum()
            } else {
                // On denial the dialog's action lambda only shows the denied toast and does not
                // ask again. checkAndOpenAlbum instead passes launchAlbumPermissionRequest.
                permissionDialog(
                    activity,
                    "相册权限",
                    "我们需要访问您的相册来选择图片进行诊断，请授权「存储」或「照片」权限。"
                ) { showAlbumPermissionDeniedToast(activity) }
            }
        }

        @JvmStatic
        fun showAlbumPermissionDeniedToast(activity: DiagnosisActivity) {
            Toast.makeText(activity, "未授权「存储」或「照片」权限", Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun onAlbumResult(activity: DiagnosisActivity, result: ActivityResult) {
            // A cancelled pick, or a result without a data URI, does nothing and leaves the user
            // on the camera screen.
            if (result.resultCode == RESULT_OK) {
                result.data?.data?.let { uri ->
                    Log.d(TAG, "从相册选择的图片 URI: $uri")
                    // Step 1: Copy the image to the app's cache
                    activity.copyUriToAppCache(uri) { copiedAppUri -> onAlbumCopyComplete(activity, copiedAppUri) }
                }
            }
        }

        @JvmStatic
        fun onAlbumCopyComplete(activity: DiagnosisActivity, copiedAppUri: Uri?) {
            // A null URI comes only from the catch branch of copyUriToAppCache.
            if (copiedAppUri != null) {
                Log.d(TAG, "图片已复制到应用缓存: $copiedAppUri")

                // Step 2: Navigate to your next screen, passing the URI to the COPIED image
                val intent = UploadPictureActivity.createIntent(activity, activity.type)
                // The "image_uri" key and its string form match navigateToNextScreenWithImage, so
                // the next screen reads gallery and camera images the same way.
                intent.putExtra("image_uri", copiedAppUri.toString()) // Pass the app's copied URI
                activity.startActivity(intent)

                // Finishing removes this screen from the back stack, so going back from the upload
                // screen does not return to the camera.
                activity.finish()

            } else {
                Log.e(TAG, "无法将图片复制到应用缓存")
                Toast.makeText(activity, "处理图片失败", Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun launchAlbumPermissionRequest(activity: DiagnosisActivity) {
            activity.activityResultLauncherForAlbumPermission.launch(REQUIRED_PERMISSIONS_ALBUM)
        }

        @JvmStatic
        fun launchCameraPermissionRequest(activity: DiagnosisActivity) {
            activity.activityResultLauncherForCameraPermission.launch(REQUIRED_PERMISSIONS)
        }

        @JvmStatic
        fun onBackClick(activity: DiagnosisActivity, view: View) {
            activity.finish()
        }

        @JvmStatic
        fun onCaptureClick(activity: DiagnosisActivity, view: View) {
            activity.takePhoto()
        }

        @JvmStatic
        fun onSwitchCameraClick(activity: DiagnosisActivity, view: View) {
            // Only two states exist: any value other than front becomes front, and front becomes
            // back.
            activity.lensFacing = if (activity.lensFacing == CameraSelector.LENS_FACING_FRONT) {
                CameraSelector.LENS_FACING_BACK
            } else {
                CameraSelector.LENS_FACING_FRONT
            }
            // Restarting fetches the provider again, unbinds everything and binds a new Preview
            // and ImageCapture with the new selector, which replaces `imageCapture`.
            activity.startCamera() // Rebind camera use cases
        }

        @JvmStatic
        fun onAlbumClick(activity: DiagnosisActivity, view: View) {
            activity.checkAndOpenAlbum()
        }
    }



    private fun allAlbumPermissionsGranted() = REQUIRED_PERMISSIONS_ALBUM.all {
        ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
    }
    private fun allPermissionsGranted() = REQUIRED_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(baseContext, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun checkAndOpenAlbum(){
        if(allAlbumPermissionsGranted()){
            openAlbum()
        }else{
            // When permission is missing, the request is launched only through the dialog's action
            // lambda.
            permissionDialog(this@DiagnosisActivity,"相册权限","我们需要访问您的相册来选择图片进行诊断，请授权「存储」或「照片」权限。") { launchAlbumPermissionRequest(this) }
        }
    }

    private fun copyUriToAppCache(sourceUri: Uri, onComplete: (Uri?) -> Unit) {
        // Because the coroutine is tied to lifecycleScope, it is cancelled when the activity is
        // destroyed, and the callback is always switched back to the main thread before it runs.
        lifecycleScope.launch(Dispatchers.IO) { // Perform file I/O on a background thread
            val contentResolver: ContentResolver = applicationContext.contentResolver
            val cacheDir: File = applicationContext.cacheDir
            // The millisecond timestamp keeps repeated picks from overwriting each other. The
            // bytes are copied unchanged, so the ".png" extension does not depend on the source
            // format.
            val tempFile = File(cacheDir, "copied_image_${System.currentTimeMillis()}.png") // Choose a name and extension

            try {
                contentResolver.openInputStream(sourceUri)?.use { inputStream ->
                    FileOutputStream(tempFile).use { outputStream ->
                        inputStream.copyTo(outputStream) // Kotlin extension function for stream copying
                    }
                }
                withContext(Dispatchers.Main) { // Switch back to the main thread for UI updates
                    onComplete(Uri.fromFile(tempFile)) // Return the Uri of the copied file
                }
            } catch (e: Exception) {
                Log.e(TAG, "复制 URI 到缓存失败", e)
                // Deleting the file removes any partial output, so a failed copy leaves no
                // half-written image in the cache.
                tempFile.delete() // Clean up partial file on error
                withContext(Dispatchers.Main) {
                    onComplete(null) // Indicate failure
                }
            }
        }
    }

    private fun getOutputDirectory(): File {
        // The first external media directory gets a subfolder named after the app_name string,
        // created with mkdirs. If there is no media directory, or the folder does not exist
        // afterwards, internal filesDir is used instead.
        val mediaDir = externalMediaDirs.firstOrNull()?.let {
            File(it, resources.getString(R.string.app_name)).apply { mkdirs() }
        }
        return if (mediaDir != null && mediaDir.exists())
            mediaDir else filesDir
    }

    /**
     * Navigates to the next screen, passing the URI of the captured image.
     */
    private fun navigateToNextScreenWithImage(imageUri: Uri) {
        val intent = UploadPictureActivity.createIntent(this, type)

        // Pass the image URI as a string to the next activity.
        intent.putExtra("image_uri", imageUri.toString())

        startActivity(intent)

        finish()
    }

    private fun openAlbum() {
        // The picked image's URI comes back through activityResultLauncherForAlbum to
        // onAlbumResult.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        activityResultLauncherForAlbum.launch(intent)

    }

    private fun requestCameraPermissions() {
        permissionDialog(this@DiagnosisActivity,"相机权限","诊断需要使用相机拍照来诊断，请授权「相机权限」") { launchCameraPermissionRequest(this) }
    }

    private fun setupClickListeners() {
        backButton.setOnClickListener { onBackClick(this, it) }

        captureButton.setOnClickListener { onCaptureClick(this, it) }
        switchCameraButton.setOnClickListener { onSwitchCameraClick(this, it) }


        albumButton.setOnClickListener { onAlbumClick(this, it) }
    }

    private fun startCamera() {

        // The listener runs on the main executor, so binding and the failure Toast both happen on
        // the main thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            {
                cameraProvider = cameraProviderFuture.get()

                val preview = Preview.Builder()
                    .build().also {
                        it.setSurfaceProvider(previewView.surfaceProvider)
                    }

                imageCapture = ImageCapture.Builder().build()

                val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

                try {
                    // Unbind use cases before rebinding
                    cameraProvider?.unbindAll()

                    // Bind use cases to camera
                    cameraProvider?.bindToLifecycle(this, cameraSelector, preview, imageCapture)
                    Log.d(TAG, "相机用例绑定成功，摄像头: ${if (lensFacing == CameraSelector.LENS_FACING_BACK) "后置" else "前置"}")

                } catch (exc: Exception) {
                    Log.e(TAG, "用例绑定失败", exc)
                    Toast.makeText(this, "无法启动相机: ${exc.message}", Toast.LENGTH_LONG).show()
                }
            }, ContextCompat.getMainExecutor(this)
        )
    }

    private fun takePhoto() {
        val imageCapture = imageCapture ?: return
        val photoFile = File(
            getOutputDirectory(),
            SimpleDateFormat(FILENAME_FORMAT, Locale.CHINA).format(System.currentTimeMillis()) + ".png"
        )
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        // Callbacks use the main executor, so the Toast and the navigation both run on the UI
        // thread.
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(this), object :
            ImageCapture.OnImageSavedCallback{
            override fun onError(exc: ImageCaptureException) {
                Log.e(TAG, "照片拍摄失败: ${exc.message}", exc)
                Toast.makeText(baseContext, "照片拍摄失败: ${exc.localizedMessage}", Toast.LENGTH_SHORT).show()
            }

            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // savedUri can be null for file-based output options, so the code falls back to a
                // URI built from the same file it asked CameraX to write.
                val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                Log.d(TAG, "照片拍摄成功: $savedUri")
                navigateToNextScreenWithImage(savedUri)

            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagnosis)

        // The layout and texts below are chosen from this value before any listener is attached.
        type=intent.getIntExtra("type",0)
        previewView = findViewById(R.id.previewView)!!
        bg=findViewById(R.id.iv_bg)!!
        titile=findViewById(R.id.tv_title)!!
        content1=findViewById(R.id.tv_content1)!!
        content2=findViewById(R.id.tv_content2)!!
        rg=findViewById(R.id.rg_selectType)!!
        rb_face=findViewById(R.id.rb_face)!!
        rb_tongue=findViewById(R.id.rb_tongue)!!
        captureButton = findViewById(R.id.captureButton)!!
        switchCameraButton = findViewById(R.id.switchCameraButton)!!
        albumButton = findViewById(R.id.albumButton)!!
        backButton = findViewById(R.id.backButton)!!

        cameraExecutor = Executors.newSingleThreadExecutor()
        // The checked state is set before the listener is registered at the next step, so this
        // initial selection does not call setFunctionSelectType.
        if(type==0){
            rb_face.isChecked=true
            bg.setImageResource(R.drawable.bg_face)
            titile.text="面诊"
            content1.text="请拍摄正脸"
            content2.text="确保正脸在辅助框内，额头无遮挡"

        }else{
            rb_tongue.isChecked=true
            bg.setImageResource(R.drawable.bg_tongue)
            titile.text="舌诊"
            content1.text="请拍摄舌头正面"
            content2.text="确保舌头在辅助框内，光线充足"
        }
        // A user change of mode updates `type` and repeats the same background and text choices as
        // the initial setup.
        rg.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId){
                R.id.rb_face -> {// 更新 type 为 面诊
                    type = 0
                    bg.setImageResource(R.drawable.bg_face)
                    titile.text = "面诊"
                    content1.text = "请拍摄正脸"
                    content2.text = "确保正脸在辅助框内，额头无遮挡"
                }
                R.id.rb_tongue -> {
                    type=1
                    bg.setImageResource(R.drawable.bg_tongue)
                    titile.text="舌诊"
                    content1.text="请拍摄舌头正面"
                    content2.text="确保舌头在辅助框内，光线充足"
                }
            }
            // This call runs after every checked change with the current `type`. An unexpected id
            // leaves `type` unchanged but still reports it.
            com.fenrivex.bamai.data.InspectionManager.setFunctionSelectType(type)
        }
        setupClickListeners()
        // The camera starts at once only when permission is already held. Otherwise it starts
        // later from onCameraPermissionResult.
        if (allPermissionsGranted()) {
            startCamera()
        } else {
            requestCameraPermissions()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor is created in onCreate, so shutting it down here pairs with that.
        cameraExecutor.shutdown()
    }
}

package com.fenrivex.bamai.ui.measure

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.PowerManager
import android.util.Log
import android.util.Size
import android.view.Surface
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat

import com.fenrivex.bamai.data.getHomeDataManager
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 心率测量Activity
 */
class HeartRateMeasureActivity : ComponentActivity() {

    companion object {
        private const val TAG = "HeartRateMeasureActivity"
        const val KEY_PULSE_DETECTION_START_TIME = "pulse_detection_start_time"
        const val EXTRA_HEART_RATE_RESULT = "heart_rate_result"

        fun createIntent(context: Context): Intent {
            return Intent(context, HeartRateMeasureActivity::class.java)
        }
    }

    // 心率检测器
    private val heartRateDetector = HeartRateDetector()

    // 波形数据管理器
    private val waveformDataManager = WaveformDataManager()
    
    // 状态管理
    private val heartRateState = mutableStateOf(0)
    private val measurementProgress = mutableStateOf(0f)
    private val isFlashlightOn = mutableStateOf(false)
    private val measurementStatus = mutableStateOf("请将手指放在相机上")
    private val isMeasuring = mutableStateOf(false)
    private val isFingerDetected = mutableStateOf(false)
    private val isCountingDown = mutableStateOf(false)  // 倒计时状态
    private val countdownSeconds = mutableStateOf(5)  // 倒计时秒数
    private val signalQuality = mutableStateOf(SignalQualityAssessment.SignalQuality.UNKNOWN)
    private val isStart = mutableStateOf(false) //开始测量
    private val isFinish = mutableStateOf(false)

    private val heartRates = mutableListOf<Double>()
    

    // 结果模型
    private val resultModel = mutableStateOf<PulseResultModel?>(null)
    
    // 用于检测手指放置的临时变量管理
    private var fingerDetectionHistory = mutableListOf<Boolean>()
    private val detectionHistorySize = 3  // 检测历史记录大小
    private var lastStableFingerState = false
    
    // 测量过程中的手指状态监控（简化版本）
    private var measurementFingerHistory = mutableListOf<Boolean>()
    private val measurementHistorySize = 5  // 更大的历史记录，防止偶尔的噪声
    
    // Camera2相关（用于预览显示）
    private var cameraManager: CameraManager? = null
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var imageReader: ImageReader? = null
    private var previewSurface: Surface? = null
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    
    private var wakeLock: PowerManager.WakeLock? = null
    
    // 权限请求
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Without the permission the screen cannot measure, so denial closes it.
                initializeCamera()
            } else {
                Toast.makeText(this, "需要相机权限才能进行心率测量", Toast.LENGTH_SHORT).show()
                finish()
            }
        }

    // ImageReader监听器 - 使用YUV420SP格式
    private val imageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        val image = reader.acquireLatestImage()
        if (image != null) {
            try {
                val frame = ImageProcessing.imageToYUV420SP(image)
                if (frame != null) {
                    // 计算平均亮度
                    val luminance = ImageProcessing.calculateAverageBrightness(frame, image.width, image.height)
                    val hasGoodQuality = ImageProcessing.isImageQualityGood(frame, image.width, image.height)
                    
                    // 简化的手指检测
                    runOnUiThread {
                        // 更简单的红色强度计算
                        val avgRed = ImageProcessing.decodeYUV420SPtoRedAvg(frame, image.width, image.height)
                        
                        // 简化的手指检测逻辑（不过分复杂）
                        val lenientBrightness = luminance < 80 && luminance > 10
                        // Both bounds are exclusive: brightness must be strictly between 10 and
                        // 80, and red strictly between 80 and 200.
                        val lenientRed = avgRed > 80 && avgRed < 200  // 简单的红色范围
                        val currentFingerDetected = lenientBrightness && lenientRed && hasGoodQuality
                        
                        // 更宽松的测量过程中手指检测（只要能检测到任何有效信号就认为手指在）
                        val measurementFingerDetected = luminance < 120 && luminance > 5 && avgRed > 50 && hasGoodQuality
                        
                        // 添加到检测历史记录（用于启动时）
                        fingerDetectionHistory.add(currentFingerDetected)
                        if (fingerDetectionHistory.size > detectionHistorySize) {
                            fingerDetectionHistory.removeAt(0)
                        }

                        // 使用稳定性检测：连续3次检测为true才认为手指放置
                        val stableFingerDetected = if (fingerDetectionHistory.size == detectionHistorySize) {
                            when (fingerDetectionHistory.count { it }) {
                                3 -> true   // 连续3次检测到手指
                                0 -> false  // 连续3次均未检测到手指
                                else -> lastStableFingerState  // 中间状态，保持上次状态
                            }
                        } else {
                            lastStableFingerState  // 历史记录不足时，保持上次状态
                        }

                        // 只有在不是测量状态或倒计时状态时才检测手指放置
                        if (!isMeasuring.value && !isCountingDown.value) {
                            if(!isMeasuring.value && !isCountingDown.value && !isFinish.value){
                                // 只有状态稳定变化时才更新
                                if (stableFingerDetected != lastStableFingerState) {
                                    lastStableFingerState = stableFingerDetected
                                    isFingerDetected.value = stableFingerDetected

                                    // 手指状态变化处理（简化流程）：
                                    // 1. 手指放上 → 直接开始测量（不需要倒计时）
                                    if (stableFingerDetected) {
                                        isStart.value = true
                                        // 手指放上后直接开始测量
                                        startMeasurement()
                                        // Set after startMeasurement(), so this text is the one
                                        // shown.
                                        measurementStatus.value = "正在测量..."
                                    } else {
                                        isStart.value = false
                                        measurementStatus.value = "请将手指轻轻覆盖取景器"
                                        measurementProgress.value = 0f
                                    }
                                }
                            } else {
                                lastStableFingerState = stableFingerDetected
                            }
                        } else {
                            // 简化的测量过程中手指检测（只对极端情况停止）
                            // 添加到测量手指检测历史
                            measurementFingerHistory.add(measurementFingerDetected)
                            if (measurementFingerHistory.size > measurementHistorySize) {
                                measurementFingerHistory.removeAt(0)
                            }
                            
                            // 只有在明确移开手指时才停止（全部false）
                            if (measurementFingerHistory.size == measurementHistorySize) {
                                val consecutiveNoFinger = measurementFingerHistory.count { !it }
                                if (consecutiveNoFinger == measurementHistorySize) {  // 连续全部false
                                    runOnUiThread {
                                        stopMeasurement()
                                        // This is set after stopMeasurement() because
                                        // stopMeasurement() overwrites the status text.
                                        measurementStatus.value = "检测到手指移开，测量已停止"
                                        Log.w(TAG, "Finger removed during measurement, stopping...")
                                    }
                                }
                            }
                        }
                    }
                    
                    // 如果正在测量，处理帧数据
                    if (isMeasuring.value) {
                        heartRateDetector.processFrame(frame, image.width, image.height)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error processing image", e)
            } finally {
                image.close()
            }
        }
    }

    private val cameraStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            this@HeartRateMeasureActivity.cameraDevice = camera
            createCameraPreviewSession()
            Log.d(TAG, "Camera opened successfully")
        }

        override fun onDisconnected(camera: CameraDevice) {
            // The device is released on disconnect, so a later session call finds no device and
            // does nothing.
            cameraDevice?.close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            cameraDevice?.close()
            cameraDevice = null
            Log.e(TAG, "Camera error: $error")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        
        // 获取电源管理器
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // A full wake lock keeps the screen on at full brightness while the lock is held.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "HeartRate:WakeLock")
    
        setupHeartRateDetector()
        setContent {
            BamaiNoRippleTheme {
                val heartRate by heartRateState
                val progress by measurementProgress
                val status by measurementStatus
                val flashlightOn by isFlashlightOn
                val measuring by isMeasuring
                val fingerDetected by isFingerDetected
                val countingDown by isCountingDown
                val quality by signalQuality
                val started by isStart
                val finished by isFinish

                HeartRateMeasureScreen(
                    heartRate = heartRate,
                    measurementProgress = progress,
                    measurementStatus = status,
                    isFlashlightOn = flashlightOn,
                    isMeasuring = measuring,
                    isFingerDetected = fingerDetected,
                    isCountingDown = countingDown,
                    signalQuality = quality,
                    waveformDataManager = waveformDataManager,
                    isStart = started,
                    isFinish = finished,
                    pulseResult = resultModel.value,
                    onClose = {
                        finish()
                    },
                    onStartMeasurement = {
                        startCountdown()
                    },
                    onStopMeasurement = {
                        stopMeasurement()
                    }
                )
            }
        }

        checkCameraPermission()
    }

    override fun onResume() {
        super.onResume()
        // 获得锁
        wakeLock?.acquire(10*60*1000L /*10 minutes*/)

        startBackgroundThread()
    }

    /**
     * The camera and its thread are released on every pause, so the camera is never held while the
     * screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        // 释放锁
        wakeLock?.release()

        stopBackgroundThread()
        closeCamera()
    }

    private fun initializeCamera() {
        cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
        try {
            // The first camera id is used, and the method returns when there is no list.
            val cameraId = cameraManager?.cameraIdList?.get(0) ?: return
            val characteristics = cameraManager?.getCameraCharacteristics(cameraId)
            val map = characteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            
            // 使用较小的预览分辨率以减少处理负担
            val previewSizes = map?.getOutputSizes(ImageFormat.YUV_420_888)
            // Takes the first listed size that fits within 640x480. It falls back to 640x480 when
            // none fits or no size list is available.
            val previewSize = previewSizes?.find { size ->
                // 选择第一个不超过640x480的尺寸
                size.width <= 640 && size.height <= 480
            } ?: Size(640, 480)
            
            Log.d(TAG, "Selected preview size: ${previewSize.width}x${previewSize.height}")
            
            imageReader = ImageReader.newInstance(
                previewSize.width, previewSize.height,
                ImageFormat.YUV_420_888, 1
            ).apply {
                setOnImageAvailableListener(imageAvailableListener, backgroundHandler)
            }
            
            cameraManager?.openCamera(cameraId, cameraStateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Camera access exception", e)
        } catch (e: SecurityException) {
            Log.e(TAG, "Security exception", e)
        }
    }

    private fun createCameraPreviewSession() {
        try {
            // ImageReader surface用于图像分析，不可用时不创建会话
            val readerSurface = imageReader?.surface ?: return
            val surfaces = mutableListOf(readerSurface)
            
            // 添加预览surface（如果可用）
            previewSurface?.let { surfaces.add(it) }
            
            val captureRequestBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            captureRequestBuilder?.addTarget(readerSurface)
            previewSurface?.let { surface ->
                captureRequestBuilder?.addTarget(surface)
            }
            
            // Enable flashlight
            captureRequestBuilder?.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH)
            
            cameraDevice?.createCaptureSession(
                surfaces,
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        captureSession = session
                        try {
                            val captureRequest = captureRequestBuilder?.build()
                            captureRequest?.let {
                                session.setRepeatingRequest(it, null, backgroundHandler)
                            }
                            // The flag is set after the repeating request has been submitted, so
                            // it reflects a running torch request.
                            isFlashlightOn.value = true
                            Log.d(TAG, "Camera preview session created with flashlight on")
                        } catch (e: CameraAccessException) {
                            Log.e(TAG, "Failed to start camera preview", e)
                        }
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        Log.e(TAG, "Failed to configure camera session")
                    }
                },
                backgroundHandler
            )
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Failed to create camera preview session", e)
        }
    }

    private fun closeCamera() {
        // The detector is stopped before the camera parts are released. The session is closed
        // before its device, and the device before the reader that fed it.
        heartRateDetector.stopDetection()
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        imageReader?.close()
        imageReader = null
        previewSurface = null
        isFlashlightOn.value = false
    }

    private fun checkCameraPermission() {
        when {
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> {
                initializeCamera()
            }
            else -> {
                requestPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    private fun setupHeartRateDetector() {
        heartRateDetector.waveformDataManager = waveformDataManager
        // The detector calls back off the UI thread, so all Compose state updates are posted to
        // the UI thread.
        heartRateDetector.onMeasurementComplete = { result ->
            runOnUiThread {
                Log.d(TAG, "测量完成回调被调用")
                // 显示的心率取平均值
                val averageHeartRate = if (result.heartRateData.isNotEmpty()) result.heartRateData.average().toInt() else 0
                heartRateState.value = averageHeartRate
                measurementStatus.value = "测量完成"
                isMeasuring.value = false
                isStart.value = false
                isFinish.value = true

                // 没有测量数据时使用模拟数据
                val heartRateData = if (result.heartRateData.isEmpty()) generateMockHeartRateData(averageHeartRate) else result.heartRateData
                val timestamps = if (result.timestamps.isEmpty()) generateMockTimestamps(heartRateData.size) else result.timestamps

                val hrvAnalysis = heartRateDetector.getHRVAnalysis()
                val processedSignalData = heartRateDetector.getProcessedSignalData()
                val allDetectedPeaks = heartRateDetector.getAllDetectedPeaks()
                Log.d("HeartRateMeasure", "Getting pulse analysis...")
                val pulseAnalysis = heartRateDetector.getPulseAnalysis()
                val waveformData = heartRateDetector.getWaveformData()
                val heartbeatCycles = heartRateDetector.getHeartbeatCycles()
                val averageHeartbeatWaveform = heartRateDetector.getAverageHeartbeatWaveform()
                Log.d(
                    "HeartRateMeasure",
                    "Final pulse analysis result: ${pulseAnalysis?.overallType?.description}, confidence: ${pulseAnalysis?.confidence}"
                )

                // Falls back to "平脉" when there is no pulse analysis.
                val pulseType = pulseAnalysis?.overallType?.description ?: "平脉"
                val pulseData = generatePulseData(averageHeartRate, pulseAnalysis)
                val pulseFeatures = generatePulseFeatures(pulseAnalysis)
                val diagnosisSections = generateDiagnosisSections(pulseAnalysis)
                val suggestions = generateSuggestions(pulseAnalysis)
                val features = listOf(pulseFeatures)
                val diagnosisText = diagnosisSections.joinToString("\n") { "${it["title"]}: ${it["content"]}" }
                // A duration of zero or less is recorded as 30 seconds.
                val duration = if (result.measurementDuration > 0.0) result.measurementDuration else 30.0
                val currentTime = getCurrentTimeString()

                val model = PulseResultModel(
                    averageHeartRate,
                    pulseType,
                    features,
                    diagnosisText,
                    suggestions,
                    heartRateData,
                    timestamps,
                    duration,
                    hrvAnalysis,
                    processedSignalData,
                    allDetectedPeaks,
                    pulseAnalysis,
                    waveformData,
                    heartbeatCycles,
                    averageHeartbeatWaveform,
                    currentTime,
                    pulseData["rateDescription"] ?: "",
                    pulseData["strengthDescription"] ?: "",
                    pulseData["trendDescription"] ?: "",
                    pulseFeatures,
                    diagnosisSections,
                    suggestions["diet"] ?: "",
                    suggestions["lifestyle"] ?: "",
                    suggestions["exercise"] ?: "",
                    suggestions["emotion"] ?: ""
                )

                // The torch is turned off before the record is saved and the screen is left. This
                // replaces the repeating request, so preview frames keep arriving without the
                // light.
                turnOffFlashlight()
                isFlashlightOn.value = false
                getHomeDataManager().addPulseRecord(model)

                Log.d(TAG, "Measurement completed")
                Log.d(TAG, "Data points: ${result.heartRateData.size}")
                Log.d(TAG, "Duration: ${result.measurementDuration}s")
                Log.d(TAG, "Heart rate data: ${result.heartRateData}")
                Log.d(TAG, "Timestamps: ${result.timestamps}")
                Log.d(TAG, "Display heart rate (average): $averageHeartRate BPM")
                Log.d(TAG, "准备跳转到PulseDetailActivity")

                try {
                    // The record added just above is expected to be the latest one. Its id is
                    // passed to the detail screen, and finish() keeps this screen out of the back
                    // stack.
                    val latestRecordId = getHomeDataManager().getLatestRecordId()
                    val intent = PulseDetailActivity.createIntent(this, latestRecordId)
                    Log.d(TAG, "Intent创建成功，记录ID: $latestRecordId，开始跳转")
                    startActivity(intent)
                    Log.d(TAG, "startActivity调用成功")
                    finish()
                    Log.d(TAG, "finish调用成功")
                } catch (e: Exception) {
                    Log.e(TAG, "跳转失败: ${e.message}", e)
                }
            }
        }
        heartRateDetector.onMeasurementProgress = { progress ->
            runOnUiThread {
                measurementProgress.value = progress
                measurementStatus.value = "正在测量中... ${(progress * 100).toInt()}%"
            }
        }
        heartRateDetector.onHeartbeatStateChanged = { type ->
            runOnUiThread {
                // This flag follows the heartbeat type reported by the detector, on only for RED,
                // not the real torch state.
                isFlashlightOn.value = type == HeartRateDetector.HeartbeatType.RED
            }
        }
        heartRateDetector.onSignalQualityChanged = { quality ->
            runOnUiThread {
                signalQuality.value = quality
            }
        }
    }

    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground").also { it.start() }
        // The looper exists once the thread has started, which the call above has done.
        backgroundHandler = Handler(backgroundThread?.looper!!)
    }

    private fun stopBackgroundThread() {
        // quitSafely lets already queued messages run, and join waits for the thread to end before
        // the references are cleared.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Log.e(TAG, "Background thread interrupted", e)
        }
    }

    private fun stopMeasurement() {
        isMeasuring.value = false
        isCountingDown.value = false
        isStart.value = false
        heartRateDetector.stopDetection()
        measurementProgress.value = 0f
        heartRateState.value = 0
        
        // 清理所有状态
        fingerDetectionHistory.clear()
        measurementFingerHistory.clear()
        // Reset to false so the next stable detection counts as a change and starts a measurement.
        lastStableFingerState = false
        isFingerDetected.value = false
        measurementStatus.value = "请将手指轻轻覆盖取景器"
    }

    // 倒计时结束后开始测量
    private fun startCountdown() {
        isCountingDown.value = true
        // Resets the counter so a repeated start counts down from 5 again.
        countdownSeconds.value = 5

        // 使用主线程Handler每秒更新倒计时
        val countdownHandler = Handler(mainLooper)
        // The first run is immediate and shows 5. Each later run comes 1 second apart and shows 4,
        // 3, 2, 1. The run that finds 0 starts measuring, about 5 seconds after the call.
        countdownHandler.post(object : Runnable {
            override fun run() {
                if (countdownSeconds.value > 0) {
                    measurementStatus.value = "即将开始测量，请保持静止 ${countdownSeconds.value}"
                    countdownSeconds.value--
                    countdownHandler.postDelayed(this, 1000)
                } else {
                    isCountingDown.value = false
                    startMeasurement()
                }
            }
        })
    }

    private fun startMeasurement() {
        isMeasuring.value = true
        measurementStatus.value = "正在测量..."
        measurementProgress.value = 0f
        heartRateState.value = 0
        heartRateDetector.startDetection()
    }

    // 关闭手电筒，保持预览继续
    private fun turnOffFlashlight() {
        try {
            val captureRequestBuilder = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            val readerSurface = imageReader?.surface
            if (captureRequestBuilder != null && readerSurface != null) {
                captureRequestBuilder.addTarget(readerSurface)
                previewSurface?.let { captureRequestBuilder.addTarget(it) }
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF)
                val captureRequest = captureRequestBuilder.build()
                captureSession?.setRepeatingRequest(captureRequest, null, backgroundHandler)
                Log.d(TAG, "Flashlight turned off")
            }
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Failed to turn off flashlight", e)
        }
    }

    fun timestampToString(timestamp: Long): String {
        // Month and day have no leading zeros, and hours use the 24-hour clock in the default
        // locale.
        val sdf = SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }



    fun setPreviewSurface(surface: Surface) {
        previewSurface = surface
        // 如果相机已经打开，重新创建预览会话
        if (cameraDevice != null) {
            createCameraPreviewSession()
        }
    }
}

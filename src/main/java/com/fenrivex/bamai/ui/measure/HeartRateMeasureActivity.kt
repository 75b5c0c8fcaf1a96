/*
 * Measures pulse with the camera and turns the result into a saved record. Camera2 opens the first
 * listed camera with the torch on and streams small YUV frames into an ImageReader on a background
 * handler thread. Each frame feeds finger-presence checks on the UI thread and, while isMeasuring
 * is true, the HeartRateDetector. A stable finger placement starts measuring, and five frames in a
 * row without a finger stop it. The detector's callbacks post progress, signal quality and the
 * final result to the UI thread through the companion handlers. The final result becomes a
 * PulseResultModel built from fixed text tables keyed by pulse type, which is stored before the
 * detail screen opens.
 */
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
import android.view.TextureView
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/**
 * 心率测量Activity
 */
class HeartRateMeasureActivity : ComponentActivity() {

    /**
     * Static entry points that take the activity explicitly. The Compose callbacks and the
     * detector callbacks wired in setupHeartRateDetector both route through them, and each
     * detector handler wraps its state writes in runOnUiThread.
     */
    companion object {
        private const val TAG = "HeartRateMeasureActivity"
        const val KEY_PULSE_DETECTION_START_TIME = "pulse_detection_start_time"
        const val EXTRA_HEART_RATE_RESULT = "heart_rate_result"

        /**
         * Builds an intent with no extras; the screen needs none because every measurement state
         * starts from its field default.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, HeartRateMeasureActivity::class.java)
        }

        /**
         * closeScreen, onStartClick and onStopClick are the screen's three user actions, and each
         * only forwards to the activity.
         */
        @JvmStatic
        fun closeScreen(activity: HeartRateMeasureActivity) {
            activity.finish()
        }

        @JvmStatic
        fun onStartClick(activity: HeartRateMeasureActivity) {
            activity.startCountdown()
        }

        @JvmStatic
        fun onStopClick(activity: HeartRateMeasureActivity) {
            activity.stopMeasurement()
        }

        /**
         * Renders a diagnosis section as "title: content". A missing key is interpolated by Kotlin
         * as the text null. The fallback section gives "平和: 阴阳调和，气血充足…".
         */
        @JvmStatic
        fun formatTitleContent(section: Map<String, String>): String {
            return "${section["title"]}: ${section["content"]}"
        }

        /**
         * Turns the detector's final report into a stored PulseResultModel. It averages the rate,
         * substitutes mock series when nothing was measured, pulls every analysis from the
         * detector and maps the pulse type to fixed text. It then switches the torch off, stores
         * the record and opens PulseDetailActivity for it.
         */
        @JvmStatic
        fun onMeasurementResult(activity: HeartRateMeasureActivity, result: HeartRateMeasurementResult) = with(activity) {
            // All of the result handling runs on the UI thread, because it writes Compose state
            // and starts an activity.
            runOnUiThread {
                // The detector reports completion on every frame once the window has passed, until
                // isMeasuring is cleared here. Only the first report saves the record and opens the
                // detail screen.
                if (isFinish.value) return@runOnUiThread
                Log.d(TAG, "测量完成回调被调用")
                // 显示的心率取平均值
                val averageHeartRate = if (result.heartRateData.isNotEmpty()) result.heartRateData.average().toInt() else 0
                heartRateState.value = averageHeartRate
                measurementStatus.value = "测量完成"
                // Clearing isMeasuring stops the image listener from passing further frames to the
                // detector. Setting isFinish blocks repeat reports and stops the finger logic from
                // starting a new measurement.
                isMeasuring.value = false
                isStart.value = false
                isFinish.value = true

                // 没有测量数据时使用模拟数据
                val heartRateData = if (result.heartRateData.isEmpty()) generateMockHeartRateData(averageHeartRate) else result.heartRateData
                // Mock timestamps are made only when the detector gave none. Their count follows
                // whichever heart-rate list is used, measured or mock.
                val timestamps = if (result.timestamps.isEmpty()) generateMockTimestamps(heartRateData.size) else result.timestamps

                // Every analysis the model holds is read from the detector at this point, and a
                // nullable pulse analysis is passed through as is.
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

                // A null analysis or type falls back to 平脉 here. Each generate* helper below has
                // its own fallback for a null analysis.
                val pulseType = pulseAnalysis?.overallType?.description ?: "平脉"
                val pulseData = generatePulseData(averageHeartRate, pulseAnalysis)
                val pulseFeatures = generatePulseFeatures(pulseAnalysis)
                val diagnosisSections = generateDiagnosisSections(pulseAnalysis)
                val suggestions = generateSuggestions(pulseAnalysis)
                val features = listOf(pulseFeatures)
                // Sections are joined one per line; for example, WEAK_SLOW gives two lines, 阳虚
                // first and then 气虚.
                val diagnosisText = diagnosisSections.joinToString("\n") { formatTitleContent(it) }
                // A reported duration of zero or less is replaced by 30 seconds.
                val duration = if (result.measurementDuration > 0.0) result.measurementDuration else 30.0
                val currentTime = getCurrentTimeString()

                // This is a positional constructor call, so the argument order must match
                // PulseResultModel's parameters exactly. The last nine arguments repeat the pulse
                // texts split out by key, with an empty string wherever a key is absent.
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

                // The torch goes off before leaving the screen. turnOffFlashlight only replaces
                // the repeating request, so frames keep streaming until onPause closes the camera.
                turnOffFlashlight()
                isFlashlightOn.value = false
                // The record is stored first so that getLatestRecordId below returns this record's
                // id for the detail screen.
                getHomeDataManager().addPulseRecord(model)

                Log.d(TAG, "Measurement completed")
                Log.d(TAG, "Data points: ${result.heartRateData.size}")
                Log.d(TAG, "Duration: ${result.measurementDuration}s")
                Log.d(TAG, "Heart rate data: ${result.heartRateData}")
                Log.d(TAG, "Timestamps: ${result.timestamps}")
                Log.d(TAG, "Display heart rate (average): $averageHeartRate BPM")
                Log.d(TAG, "准备跳转到PulseDetailActivity")

                // If opening the detail screen throws, the error is only logged. The record stays
                // saved, and this screen stays open showing 测量完成.
                try {
                    val latestRecordId = getHomeDataManager().getLatestRecordId()
                    val intent = PulseDetailActivity.createIntent(this, latestRecordId)
                    Log.d(TAG, "Intent创建成功，记录ID: $latestRecordId，开始跳转")
                    startActivity(intent)
                    Log.d(TAG, "startActivity调用成功")
                    // Finishing after startActivity means that leaving the detail screen returns
                    // to whatever came before this screen, not to the finished measurement.
                    finish()
                    Log.d(TAG, "finish调用成功")
                } catch (e: Exception) {
                    Log.e(TAG, "跳转失败: ${e.message}", e)
                }
            }
        }

        /**
         * Progress arrives as a fraction; for example, 0.456 is shown as 45% because toInt
         * truncates.
         */
        @JvmStatic
        fun onMeasurementProgress(activity: HeartRateMeasureActivity, progress: Float) = with(activity) {
            runOnUiThread {
                measurementProgress.value = progress
                measurementStatus.value = "正在测量中... ${(progress * 100).toInt()}%"
            }
        }

        @JvmStatic
        fun onHeartbeatStateChanged(activity: HeartRateMeasureActivity, type: HeartRateDetector.HeartbeatType) = with(activity) {
            runOnUiThread {
                // Here isFlashlightOn follows the detector's heartbeat type rather than the real
                // torch, and only RED sets it true. The camera session and the result handler also
                // write this field.
                isFlashlightOn.value = type == HeartRateDetector.HeartbeatType.RED
            }
        }

        @JvmStatic
        fun onSignalQualityChanged(activity: HeartRateMeasureActivity, quality: SignalQualityAssessment.SignalQuality) = with(activity) {
            runOnUiThread {
                signalQuality.value = quality
            }
        }
    }

    // 心率检测器
    private val heartRateDetector = HeartRateDetector()

    // 波形数据管理器
    private val waveformDataManager = WaveformDataManager()
    
    // 状态管理
    private val heartRateState = mutableStateOf(0)
    /**
     * Holds a fraction from 0 to 1, set by the progress callback and reset to 0 by start, stop and
     * finger removal; the header's tick ring draws it.
     */
    private val measurementProgress = mutableStateOf(0f)
    private val isFlashlightOn = mutableStateOf(false)
    /**
     * Holds the status text; each state transition below overwrites it.
     */
    private val measurementStatus = mutableStateOf("请将手指放在相机上")
    /**
     * True from startMeasurement until stopMeasurement or the final result. While it is true, the
     * image listener feeds frames to the detector and watches for finger removal instead of
     * placement.
     */
    private val isMeasuring = mutableStateOf(false)
    private val isFingerDetected = mutableStateOf(false)
    /**
     * Only startCountdown sets this true, and while it is true the placement checks are suspended
     * just as they are during measurement.
     */
    private val isCountingDown = mutableStateOf(false)  // 倒计时状态
    private val countdownSeconds = mutableStateOf(5)  // 倒计时秒数
    private val signalQuality = mutableStateOf(SignalQualityAssessment.SignalQuality.UNKNOWN)
    /**
     * Set true when a stable finger starts a measurement. The screen uses it to switch to the
     * measuring overlay and animation.
     */
    private val isStart = mutableStateOf(false) //开始测量
    /**
     * Latches true on the first completion and is never reset in this class. One activity instance
     * therefore stores at most one result.
     */
    private val isFinish = mutableStateOf(false)

    private val heartRates = mutableListOf<Double>()
    

    // 结果模型
    private val resultModel = mutableStateOf<PulseResultModel?>(null)
    
    // 用于检测手指放置的临时变量管理
    private var fingerDetectionHistory = mutableListOf<Boolean>()
    /**
     * Three frames must agree before the pre-measurement finger state flips.
     */
    private val detectionHistorySize = 3  // 检测历史记录大小
    /**
     * Holds the debounced finger state, which is compared with each new stable value so that only
     * a real change triggers a start or a reset.
     */
    private var lastStableFingerState = false
    
    // 测量过程中的手指状态监控（简化版本）
    private var measurementFingerHistory = mutableListOf<Boolean>()
    /**
     * During measurement, five frames in a row must lack a finger before the measurement stops.
     */
    private val measurementHistorySize = 5  // 更大的历史记录，防止偶尔的噪声
    
    // Camera2相关（用于预览显示）
    private var cameraManager: CameraManager? = null
    /**
     * Set in onOpened and cleared on disconnect, on error and in closeCamera.
     * createCameraPreviewSession and turnOffFlashlight do nothing while it is null.
     */
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    private var imageReader: ImageReader? = null
    /**
     * Comes from the preview TextureView through setPreviewSurface, and may arrive before or after
     * the camera opens.
     */
    private var previewSurface: Surface? = null
    /**
     * One thread and its handler serve the camera state callbacks, the session callbacks, the
     * repeating request and the image listener.
     */
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    
    /**
     * Created in onCreate, acquired with a 10-minute timeout in each onResume and released in
     * onPause, so the screen stays on while the page is visible.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    
    // 权限请求
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // Opening the camera here covers the first run, where onResume skipped it because
                // permission was still missing.
                initializeCamera()
            } else {
                // Without the camera nothing can be measured, so a denial closes the screen.
                Toast.makeText(this, "需要相机权限才能进行心率测量", Toast.LENGTH_SHORT).show()
                finish()
            }
        }

    // ImageReader监听器 - 使用YUV420SP格式
    private val imageAvailableListener = ImageReader.OnImageAvailableListener { reader ->
        val image = reader.acquireLatestImage()
        // Runs on the background handler thread. With a one-image reader, acquireLatestImage
        // returns null when no new frame is ready, and the finally block always closes the image
        // so the reader can deliver the next one.
        if (image != null) {
            try {
                // If conversion returns null, the frame is skipped entirely: no finger check runs
                // and nothing goes to the detector.
                val frame = ImageProcessing.imageToYUV420SP(image)
                if (frame != null) {
                    // 计算平均亮度
                    val luminance = ImageProcessing.calculateAverageBrightness(frame, image.width, image.height)
                    // Brightness and quality are computed on the background thread, while the red
                    // average is computed inside the UI-thread block below.
                    val hasGoodQuality = ImageProcessing.isImageQualityGood(frame, image.width, image.height)
                    
                    // 简化的手指检测
                    runOnUiThread {
                        // 更简单的红色强度计算
                        val avgRed = ImageProcessing.decodeYUV420SPtoRedAvg(frame, image.width, image.height)
                        
                        // 简化的手指检测逻辑（不过分复杂）
                        val lenientBrightness = luminance < 80 && luminance > 10
                        // Placement needs brightness strictly between 10 and 80, red strictly
                        // between 80 and 200, and good quality. For example, luminance 45 with red
                        // 150 counts as a finger, while luminance 95 does not.
                        val lenientRed = avgRed > 80 && avgRed < 200  // 简单的红色范围
                        // The measuring-time check just below is looser: brightness strictly
                        // between 5 and 120, red above 50 with no upper limit, plus good quality.
                        // A finger that shifts slightly therefore keeps counting as present.
                        val currentFingerDetected = lenientBrightness && lenientRed && hasGoodQuality
                        
                        // 更宽松的测量过程中手指检测（只要能检测到任何有效信号就认为手指在）
                        val measurementFingerDetected = luminance < 120 && luminance > 5 && avgRed > 50 && hasGoodQuality
                        
                        // 添加到检测历史记录（用于启动时）
                        fingerDetectionHistory.add(currentFingerDetected)
                        // Keeps a sliding window of the last three placement results, oldest
                        // first.
                        if (fingerDetectionHistory.size > detectionHistorySize) {
                            fingerDetectionHistory.removeAt(0)
                        }

                        // 使用稳定性检测：连续3次检测为true才认为手指放置
                        val stableFingerDetected = if (fingerDetectionHistory.size == detectionHistorySize) {
                            // Traces: [true,true,true] gives true, [false,false,false] gives
                            // false, and [true,false,true] keeps lastStableFingerState. Fewer than
                            // three entries, as right after stopMeasurement clears the list, also
                            // keep the last state.
                            when (fingerDetectionHistory.count { it }) {
                                detectionHistorySize -> true   // 连续3次检测到手指
                                0 -> false  // 连续3次均未检测到手指
                                else -> lastStableFingerState  // 中间状态，保持上次状态
                            }
                        } else {
                            lastStableFingerState  // 历史记录不足时，保持上次状态
                        }

                        // 只有在不是测量状态或倒计时状态时才检测手指放置
                        if (!isMeasuring.value && !isCountingDown.value) {
                            // isFinish is the condition that differs from the outer test. After a
                            // result, the else branch below only tracks the finger without
                            // starting anything.
                            if(!isMeasuring.value && !isCountingDown.value && !isFinish.value){
                                // 只有状态稳定变化时才更新
                                if (stableFingerDetected != lastStableFingerState) {
                                    // The debounced field and the UI flag change together, and
                                    // only on a transition.
                                    lastStableFingerState = stableFingerDetected
                                    isFingerDetected.value = stableFingerDetected

                                    // 手指状态变化处理（简化流程）：
                                    // 1. 手指放上 → 直接开始测量（不需要倒计时）
                                    if (stableFingerDetected) {
                                        // Placing a finger starts the measurement immediately,
                                        // without going through startCountdown.
                                        isStart.value = true
                                        // 手指放上后直接开始测量
                                        startMeasurement()
                                        measurementStatus.value = "正在测量..."
                                    } else {
                                        // Lifting the finger before a measurement starts resets
                                        // the prompt and empties the ring.
                                        isStart.value = false
                                        measurementStatus.value = "请将手指轻轻覆盖取景器"
                                        measurementProgress.value = 0f
                                    }
                                }
                            } else {
                                // After a finished measurement, the debounced state keeps
                                // following the finger, so no transition is left pending.
                                lastStableFingerState = stableFingerDetected
                            }
                        } else {
                            // 简化的测量过程中手指检测（只对极端情况停止）
                            // 添加到测量手指检测历史
                            measurementFingerHistory.add(measurementFingerDetected)
                            // Keeps a window of the last five measuring-time results, which
                            // stopMeasurement clears.
                            if (measurementFingerHistory.size > measurementHistorySize) {
                                measurementFingerHistory.removeAt(0)
                            }
                            
                            // 只有在明确移开手指时才停止（全部false）
                            if (measurementFingerHistory.size == measurementHistorySize) {
                                val consecutiveNoFinger = measurementFingerHistory.count { !it }
                                // The measurement stops only when all five entries are false; for
                                // example, [false,false,true,false,false] keeps it running.
                                if (consecutiveNoFinger == measurementHistorySize) {  // 连续全部false
                                    // stopMeasurement clears both histories and
                                    // lastStableFingerState, so the next stable placement starts a
                                    // fresh measurement.
                                    runOnUiThread {
                                        stopMeasurement()
                                        measurementStatus.value = "检测到手指移开，测量已停止"
                                        Log.w(TAG, "Finger removed during measurement, stopping...")
                                    }
                                }
                            }
                        }
                    }
                    
                    // 如果正在测量，处理帧数据
                    if (isMeasuring.value) {
                        // Frames reach the detector on this background thread only while
                        // isMeasuring is true, independently of the posted finger checks above.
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

    /**
     * Open, disconnect and error events arrive on backgroundHandler, the handler passed to
     * openCamera.
     */
    private val cameraStateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            this@HeartRateMeasureActivity.cameraDevice = camera
            // A capture session can only be built once the device is open, so it is created from
            // here.
            createCameraPreviewSession()
            Log.d(TAG, "Camera opened successfully")
        }

        // On disconnect or error the device is closed and dropped, and no reopen is attempted in
        // these callbacks.
        override fun onDisconnected(camera: CameraDevice) {
            cameraDevice?.close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            cameraDevice?.close()
            cameraDevice = null
            Log.e(TAG, "Camera error: $error")
        }
    }

    /**
     * Order matters here: the wake lock is created first, then the detector callbacks, then the
     * UI, and camera permission last. This way the detector is wired before the camera can deliver
     * any frame.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        
        // 获取电源管理器
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // The lock is only created here; it is acquired in onResume and released in onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "HeartRate:WakeLock")
    
        setupHeartRateDetector()
        // Each state field is read through a delegate inside composition, so any write to one of
        // them recomposes the screen.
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
                        closeScreen(this)
                    },
                    onStartMeasurement = {
                        onStartClick(this)
                    },
                    onStopMeasurement = {
                        onStopClick(this)
                    }
                )
            }
        }

        // Runs after setContent. If permission is already granted, the camera opens now, so
        // onResume finds imageReader non-null and does not open it a second time.
        checkCameraPermission()
    }

    override fun onResume() {
        super.onResume()
        // 获得锁
        wakeLock?.acquire(10*60*1000L /*10 minutes*/)

        // After an onPause this restarts the thread that onPause stopped. On the first resume the
        // thread already exists from initializeCamera and is kept.
        startBackgroundThread()
        // closeCamera leaves imageReader null, so this reopens the camera on return. Permission is
        // checked again because it can be revoked while the screen is paused.
        if (imageReader == null && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initializeCamera()
        }
    }

    override fun onPause() {
        super.onPause()
        // 释放锁
        wakeLock?.let { if (it.isHeld) it.release() }

        stopBackgroundThread()
        // closeCamera also stops the detector and nulls imageReader, which is what lets onResume
        // rebuild everything.
        closeCamera()
    }

    /**
     * Picks the first camera id, builds a one-image YUV ImageReader at a small size and opens the
     * camera. The capture session is created later, in onOpened.
     */
    private fun initializeCamera() {
        cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
        // Makes sure backgroundHandler exists before it is passed to the reader and to openCamera.
        startBackgroundThread()
        try {
            // With no camera ids the method returns before creating a reader, so no frames ever
            // arrive.
            val cameraId = cameraManager?.cameraIdList?.firstOrNull() ?: return
            val characteristics = cameraManager?.getCameraCharacteristics(cameraId)
            val map = characteristics?.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            
            // 使用较小的预览分辨率以减少处理负担
            val previewSizes = map?.getOutputSizes(ImageFormat.YUV_420_888)
            // Takes the first size, in the map's listed order, that fits within 640x480. For
            // example, from [1920x1080, 1280x720, 640x480, 320x240] it takes 640x480. If none fits
            // or the map is missing, 640x480 is used.
            val previewSize = previewSizes?.find { size ->
                // 选择第一个不超过640x480的尺寸
                size.width <= 640 && size.height <= 480
            } ?: Size(640, 480)
            
            Log.d(TAG, "Selected preview size: ${previewSize.width}x${previewSize.height}")
            
            // At most one image is held at a time; newer frames wait until the current image is
            // closed in the listener.
            imageReader = ImageReader.newInstance(
                previewSize.width, previewSize.height,
                ImageFormat.YUV_420_888, 1
            ).apply {
                setOnImageAvailableListener(imageAvailableListener, backgroundHandler)
            }
            
            // SecurityException is caught because openCamera throws it when camera permission is
            // missing.
            cameraManager?.openCamera(cameraId, cameraStateCallback, backgroundHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, "Camera access exception", e)
        } catch (e: SecurityException) {
            Log.e(TAG, "Security exception", e)
        }
    }

    /**
     * Builds one repeating request that targets the reader and, when present, the preview surface,
     * with the torch mode on. Calling it again creates a new session, which replaces the previous
     * one.
     */
    private fun createCameraPreviewSession() {
        try {
            // ImageReader surface用于图像分析，不可用时不创建会话
            val readerSurface = imageReader?.surface ?: return
            // The session's output list must contain every surface the request targets, which is
            // why both lists are built from the same two surfaces.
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
            
            // Configuration finishes asynchronously on backgroundHandler, and the repeating
            // request starts only in onConfigured.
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
                            // Marks the torch as on once the repeating request with
                            // FLASH_MODE_TORCH is running.
                            isFlashlightOn.value = true
                            Log.d(TAG, "Camera preview session created with flashlight on")
                        } catch (e: CameraAccessException) {
                            Log.e(TAG, "Failed to start camera preview", e)
                        }
                    }

                    // A failed configuration leaves captureSession unchanged and starts no
                    // request, so no new frames arrive.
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

    /**
     * Stops the detector, then closes the session, the device and the reader and clears their
     * fields. previewSurface is dropped as well, so a later session only uses a surface handed
     * over again through setPreviewSurface.
     */
    private fun closeCamera() {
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

    /**
     * Either opens the camera right away or asks for permission. The launcher's result then opens
     * the camera or closes the screen.
     */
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
        // The same WaveformDataManager instance is also passed to the screen.
        heartRateDetector.setWaveformDataManager(waveformDataManager)
        // The detector calls back off the UI thread, so all Compose state updates are posted to
        // the UI thread (see the handlers in the companion object).
        heartRateDetector.setOnMeasurementComplete { result -> onMeasurementResult(this, result) }
        heartRateDetector.setOnMeasurementProgress { progress -> onMeasurementProgress(this, progress) }
        heartRateDetector.setOnHeartbeatStateChanged { type -> onHeartbeatStateChanged(this, type) }
        heartRateDetector.setOnSignalQualityChanged { quality -> onSignalQualityChanged(this, quality) }
    }

    private fun startBackgroundThread() {
        // Both onResume and initializeCamera call this; a running thread is kept.
        if (backgroundThread != null) return
        // The thread must be started before its looper is read; otherwise the handler could not be
        // built.
        backgroundThread = HandlerThread("CameraBackground").also { it.start() }
        backgroundHandler = Handler(backgroundThread?.looper!!)
    }

    private fun stopBackgroundThread() {
        // quitSafely lets messages already queued run, then join waits for the thread to end
        // before the fields are cleared.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Log.e(TAG, "Background thread interrupted", e)
        }
    }

    /**
     * Called from onStopClick and on finger removal. It resets measurement and finger tracking but
     * leaves isFinish and the torch request as they are.
     */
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
        lastStableFingerState = false
        isFingerDetected.value = false
        measurementStatus.value = "请将手指轻轻覆盖取景器"
    }

    // 倒计时结束后开始测量
    private fun startCountdown() {
        // Reached only through onStartClick. While the countdown is running, finger placement is
        // ignored.
        isCountingDown.value = true
        countdownSeconds.value = 5

        // 使用主线程Handler每秒更新倒计时
        val countdownHandler = Handler(mainLooper)
        // Trace: the first run shows 5 and decrements, then one run per second shows 4, 3, 2 and
        // 1. The run after 1 sees 0 and starts measuring, about 5 s after the call.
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

    /**
     * The ring and the displayed rate are reset before the detector starts, so values from a
     * previous run never show.
     */
    private fun startMeasurement() {
        isMeasuring.value = true
        measurementStatus.value = "正在测量..."
        measurementProgress.value = 0f
        heartRateState.value = 0
        heartRateDetector.startDetection()
    }

    // 关闭手电筒，保持预览继续
    private fun turnOffFlashlight() {
        // Builds a fresh request with the same targets as the session but with FLASH_MODE_OFF, and
        // installs it as the repeating request. Frames keep flowing without the torch, and nothing
        // happens while the device or the reader is missing.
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

    /**
     * The pattern gives the month and day without leading zeros and a 24-hour time, in the
     * device's default locale. getCurrentTimeString uses the same pattern for the record's time.
     */
    fun timestampToString(timestamp: Long): String {
        val sdf = SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault())
        return sdf.format(Date(timestamp))
    }



    /**
     * Receives the preview TextureView's surface. If the camera is already open, the session is
     * rebuilt to include the surface; otherwise onOpened picks it up.
     */
    fun setPreviewSurface(surface: Surface) {
        previewSurface = surface
        // 如果相机已经打开，重新创建预览会话
        if (cameraDevice != null) {
            createCameraPreviewSession()
        }
    }
}


/**
 * The ticks are drawn behind an otherwise empty Box, so the caller's modifier must give it a size.
 */
@Composable
fun CircularProgressView(
    progress: Float,
    modifier: Modifier = Modifier
) {
    val primaryColor = Color(0xFF978163)
    val secondaryColor = Color(0xFFD0C4B8)

    // The draw lambda is remembered per progress value, so a new progress builds a new lambda and
    // the ring redraws.
    val drawScope: DrawScope.() -> Unit = remember(progress) {
        {
            drawCircularProgressTicks(primaryColor, progress, secondaryColor)
        }
    }
    Box(modifier = modifier.drawBehind(drawScope))
}



/**
 * A fixed bar 88 dp tall: a 44 dp top area above a 44 dp row that holds the back button and the
 * title. Its height does not read the system insets.
 */
@Composable
internal fun CustomMeasureNavigationBar(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val statusBarHeight = 44.dp
    val navigationBarHeight = 44.dp
    val totalHeight = statusBarHeight + navigationBarHeight

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(totalHeight)
            .background(bamaiViewBackColor)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(navigationBarHeight)
                .align(Alignment.BottomCenter)
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            // The tap target is 60 dp wide and uses no indication, so a tap shows no ripple.
            Box(
                modifier = Modifier
                    .size(60.dp, navigationBarHeight)
                    .align(Alignment.CenterStart)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onBackClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.nav_icon_back),
                    contentDescription = "返回",
                    modifier = Modifier.size(24.dp)
                )
            }

            Text(
                text = "一键测量",
                modifier = Modifier.align(Alignment.Center),
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                ),
                color = bamaiPrimaryText
            )
        }
    }
}

/**
 * Holds no state of its own: every value comes from the activity's state fields, and the three
 * callbacks lead back to the companion's static handlers.
 */
@Composable
fun HeartRateMeasureScreen(
    heartRate: Int,
    measurementProgress: Float,
    measurementStatus: String,
    isFlashlightOn: Boolean,
    isMeasuring: Boolean,
    isFingerDetected: Boolean,
    isCountingDown: Boolean,
    signalQuality: SignalQualityAssessment.SignalQuality,
    waveformDataManager: WaveformDataManager,
    isStart: Boolean,
    isFinish: Boolean,
    pulseResult: PulseResultModel?,
    onClose: () -> Unit,
    onStartMeasurement: () -> Unit,
    onStopMeasurement: () -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF8F6F1))
            .imePadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CustomMeasureNavigationBar(
            onBackClick = onClose
        )

        // The header and the guide are separate LazyColumn items, so the page scrolls when it is
        // taller than the screen.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(bamaiViewBackColor),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            item {
        // Positional, as in HeartRateMeasureHeaderItem: isStart fills isFingerDetected and
        // isFinish fills hasResult, so the "正在测量" overlay shows while a measurement runs and
        // the ring and preview give way once it has finished.
        MeasurementHeaderView(
            measurementProgress,
            isStart,
            isFinish,
            isMeasuring,
            isFingerDetected
        )
            }

            item {
        // isStart fills the isFingerDetected parameter, as in HeartRateMeasureGuideItem. The guide
        // therefore switches to the measuring animation as soon as measuring starts.
        MeasurementGuideView(
            isStart,
            measurementStatus
        )
            }
    }
}
}

/**
 * isFingerDetected chooses between the measuring animation at 300x230 dp and the finger guide at
 * 240x280 dp.
 */
@Composable
fun MeasurementGuideView(
    isFingerDetected: Boolean,
    status: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 38.dp, vertical = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "请把手指轻轻覆盖取景器\n注意在测量过程中不要放开手指",
            color = bamaiPrimaryText,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )

        Spacer(modifier = Modifier.height(40.dp))

        // Coil loads the drawable resource, and crossfade smooths the switch when isFingerDetected
        // changes.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .apply {
                    if (isFingerDetected) {
                        data(R.drawable.logogif)
                    } else {
                        data(R.drawable.fingertipgif)
                    }
                }
                .crossfade(true)
                .build(),
            contentDescription = if (isFingerDetected) "测量中动画" else "指导动画",
            modifier = if (isFingerDetected) {
                Modifier.size(300.dp, 230.dp)
            } else {
                Modifier.size(240.dp, 280.dp)
            },
            onError = { onGifLoadError(it) }
        )
    }
}

/**
 * Until hasResult, the box shows the tick ring with a 140 dp round camera preview over it. While
 * isFingerDetected is also true, a measuring icon with animated dots sits on top of the preview.
 */
@Composable
fun MeasurementHeaderView(
    progress: Float,
    isFingerDetected: Boolean,
    hasResult: Boolean,
    isSignalStable: Boolean,
    isWaveformVisible: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(290.dp)
            .background(bamaiViewBackColor),
        contentAlignment = Alignment.Center
    ) {
        if (!hasResult) {
            CircularProgressView(
                progress = progress,
                modifier = Modifier.size(240.dp)
            )

            Box(
                modifier = Modifier
                    .size(140.dp)
                    .clip(CircleShape)
                    .background(Color.Black),
                contentAlignment = Alignment.Center
            ) {
                // The factory runs only when the view is first created, so one TextureView lives
                // as long as this composable stays in the tree.
                AndroidView(
                    factory = { context ->
                        createMeasurementTextureView(context)
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                )

        // This overlay sits inside the preview box, so it is centred over the camera image.
        if (isFingerDetected && !hasResult) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(R.drawable.home_measure)
                    .build(),
                contentDescription = "测量图标",
                            modifier = Modifier.size(48.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )

                        Spacer(modifier = Modifier.height(8.dp))

            // The transition runs only while the overlay is composed and stops when measuring
            // ends.
            val infiniteTransition = rememberInfiniteTransition(label = "dots")
            val dotCount by infiniteTransition.animateFloat(
                            initialValue = 0f,
                            targetValue = 3f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1200, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                ),
                label = "dot_animation"
            )

            // dotCount climbs from 0 to 3 over 1200 ms and then restarts. toInt plus one gives 1,
            // 2 and then 3 dots, each for about 400 ms.
            val dots = ".".repeat(dotCount.toInt() + 1)

            Text(
                            text = "正在测量$dots",
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
}
}
}

/**
 * The progress ring's draw step: 50 ticks, 30 px ring width and 20 px ticks.
 */
@JvmName("drawCircularProgressTicks")
fun DrawScope.drawCircularProgressTicks(activeColor: Color, progress: Float, inactiveColor: Color) {
    drawCircularProgress(
        progress = progress,
        activeColor = activeColor,
        inactiveColor = inactiveColor,
        tickCount = 50,
        lineWidth = 30f,
        tickLength = 20f
    )
}

/**
 * The camera preview view: a TextureView whose listener hands its surface to the activity.
 */
fun createMeasurementTextureView(context: Context): TextureView {
    val textureView = TextureView(context)

    val textureListener = MeasurementSurfaceListener(context)

    // The listener is attached before the view is returned, so it is in place when the
    // TextureView's surface becomes available.
    textureView.surfaceTextureListener = textureListener
    return textureView
}

/**
 * Only prints the throwable to standard output; no fallback image is set.
 */
fun onGifLoadError(error: AsyncImagePainter.State.Error) {
    println("GIF加载失败: ${error.result.throwable}")
}

// 从正上方开始顺时针绘制刻度，进度内的刻度使用激活色
private fun DrawScope.drawCircularProgress(
    progress: Float,
    activeColor: Color,
    inactiveColor: Color,
    tickCount: Int,
    lineWidth: Float,
    tickLength: Float
) {
    val centerX = size.width / 2
    val centerY = size.height / 2
    // The radius is pulled in by half the line width; for example, a 600 px square with lineWidth
    // 30 gives 300 − 15 = 285.
    val radius = (size.minDimension / 2) - (lineWidth / 2)
    val tickStrokeWidth = 5f

    for (i in 0 until tickCount) {
        // Tick i sits at i/tickCount of a full turn, so with 50 ticks the marks are 7.2° apart.
        val angle = (2 * Math.PI * i / tickCount).toFloat()
        // Tick i is active when i/tickCount ≤ progress. Progress 0.5 lights ticks 0 to 25, which
        // is 26 of 50, and progress 1 lights all of them. Progress 0 lights none only because of
        // the extra check, which tick 0 would otherwise pass.
        val isActive = (i.toFloat() / tickCount <= progress) && progress > 0

        // Ticks run inward from the ring. With radius 285, lineWidth 30 and stroke 5, the outer
        // end is 265 px from the centre and the inner end, 20 px further in, is 245 px.
        val startX = centerX + (radius - lineWidth/2 - tickStrokeWidth) *
                cos(-PI / 2 + angle).toFloat()
        val startY = centerY + (radius - lineWidth/2 - tickStrokeWidth) *
                sin(-PI / 2 + angle).toFloat()
        val endX = centerX + (radius - lineWidth/2 - tickStrokeWidth - tickLength) *
                cos(-PI / 2 + angle).toFloat()
        val endY = centerY + (radius - lineWidth/2 - tickStrokeWidth - tickLength) *
                sin(-PI / 2 + angle).toFloat()

        drawLine(
            color = if (isActive) activeColor else inactiveColor,
            start = Offset(startX, startY),
            end = Offset(endX, endY),
            strokeWidth = tickStrokeWidth
        )
    }
}

/**
 * Only four pulse types get their own pair of sections. Every other type, and a null analysis, get
 * the single 平和 section.
 */
private fun generateDiagnosisSections(pulseResult: PulseWaveformAnalyzer.PulseAnalysisResult?): List<Map<String, String>> {
    return if (pulseResult != null) {
        when (pulseResult.overallType) {
            PulseWaveformAnalyzer.PulseType.WEAK_SLOW -> listOf(
                mapOf("title" to "阳虚", "content" to "阳气不足，温煦功能减退，多见畏寒肢冷，精神不振"),
                mapOf("title" to "气虚", "content" to "元气不足，脏腑功能衰退，多见乏力气短，声低懒言")
            )
            PulseWaveformAnalyzer.PulseType.WEAK_FAST -> listOf(
                mapOf("title" to "阴虚", "content" to "阴液亏损，虚热内生，多见潮热盗汗，五心烦热"),
                mapOf("title" to "血虚", "content" to "血液亏虚，濡养不足，多见面色萎黄，头晕心悸")
            )
            PulseWaveformAnalyzer.PulseType.STRONG_FAST -> listOf(
                mapOf("title" to "实热", "content" to "热邪炽盛，正气抗邪，多见高热烦渴，面红目赤"),
                mapOf("title" to "火旺", "content" to "火热内盛，扰动心神，多见心烦失眠，口干咽燥")
            )
            PulseWaveformAnalyzer.PulseType.SLIPPERY_FAST -> listOf(
                mapOf("title" to "痰热", "content" to "痰浊内生，郁而化热，多见咳嗽痰黄，胸闷不适"),
                mapOf("title" to "湿热", "content" to "湿热蕴结，清浊不分，多见身重困倦，小便黄赤")
            )
            else -> listOf(
                mapOf("title" to "平和", "content" to "阴阳调和，气血充足，脏腑功能正常，身体健康")
            )
        }
    } else {
        listOf(
            mapOf("title" to "平和", "content" to "阴阳调和，气血充足，脏腑功能正常，身体健康")
        )
    }
}

/**
 * Produces 20 values, each the base ± 10 and clamped to 50..120; for example, base 115 gives
 * values from 105 to 120.
 */
private fun generateMockHeartRateData(baseHeartRate: Int): List<Double> {
    return (0 until 20).map {
        (baseHeartRate + Random.nextDouble(-10.0, 10.0)).coerceIn(50.0, 120.0)
    }
}

private fun generateMockTimestamps(dataCount: Int): List<Long> {
    val currentTime = System.currentTimeMillis()
    return (0 until dataCount).map {
        // Index 0 is the oldest; for 3 points the timestamps are now − 3000, now − 1500 and now.
        currentTime - (dataCount - it - 1) * 1500L
    }
}

/**
 * Rate bands: below 60 is 偏慢, 60 to 100 is 正常, 101 to 120 is 偏快, and above 120 is 过快. For example,
 * 100 is 正常 and 121 is 过快. Branch order matters, because >120 must be tested before >100.
 */
private fun generatePulseData(heartRate: Int, pulseResult: PulseWaveformAnalyzer.PulseAnalysisResult?): Map<String, String> {
    val rateDesc = when {
        heartRate < 60 -> "偏慢"
        heartRate > 120 -> "过快"
        heartRate > 100 -> "偏快"
        else -> "正常"
    }
    
    // Strength and rhythm fall back to 适中 and 平稳 for a null analysis or any value not named.
    val strengthDesc = if (pulseResult != null) {
        when (pulseResult.pulseStrength) {
            PulseWaveformAnalyzer.PulseStrength.WEAK -> "偏弱"
            PulseWaveformAnalyzer.PulseStrength.STRONG -> "偏强"
            PulseWaveformAnalyzer.PulseStrength.VERY_STRONG -> "过强"
            else -> "适中"
        }
    } else {
        "适中"
    }
    
    val trendDesc = if (pulseResult != null) {
        when (pulseResult.pulseRhythm) {
            PulseWaveformAnalyzer.PulseRhythm.IRREGULAR -> "不稳"
            PulseWaveformAnalyzer.PulseRhythm.INTERMITTENT -> "间歇"
            else -> "平稳"
        }
    } else {
        "平稳"
    }
    
    // These keys must match the lookups in onMeasurementResult, which turn a missing key into an
    // empty string.
    return mapOf(
        "rateDescription" to rateDesc,
        "strengthDescription" to strengthDesc,
        "trendDescription" to trendDesc
    )
}

/**
 * Gives one fixed description per listed pulse type. Unlisted types and a null analysis share the
 * same plain text.
 */
private fun generatePulseFeatures(pulseResult: PulseWaveformAnalyzer.PulseAnalysisResult?): String {
    return if (pulseResult != null) {
        when (pulseResult.overallType) {
            PulseWaveformAnalyzer.PulseType.NORMAL -> "脉来和缓有力，节律规整，一息四至，不浮不沉，不大不小，从容和缓，是健康人的脉象"
            PulseWaveformAnalyzer.PulseType.STRONG_FAST -> "脉来洪大有力，来盛去衰，如波涛汹涌，来时强盛，去时渐衰"
            PulseWaveformAnalyzer.PulseType.STRONG_SLOW -> "脉来洪大有力，至数偏慢，按之充实，多见于寒实证，阳虚寒凝"
            PulseWaveformAnalyzer.PulseType.WEAK_FAST -> "脉来急数无力，虽快而软，按之不实，多见于阴虚内热之证"
            PulseWaveformAnalyzer.PulseType.WEAK_SLOW -> "脉来无力，至数偏慢，轻按不应，重按始得，举之无力，按之空虚"
            PulseWaveformAnalyzer.PulseType.WEAK_IRREGULAR -> "脉来缓而时一止，止无定数，脉力微弱，多见于心气不足，气血衰虚"
            PulseWaveformAnalyzer.PulseType.THIN_FAST -> "脉细如线，至数偏快，应指明显，多见于阴虚火旺，血虚内热"
            PulseWaveformAnalyzer.PulseType.THIN_WEAK -> "脉细如线，应指明显，脉力微弱，多见于气血两虚，阴虚劳损"
            PulseWaveformAnalyzer.PulseType.ROUGH_SLOW -> "脉来艰涩不流利，如轻刀刮竹，至数偏慢，多见于血瘀寒凝"
            PulseWaveformAnalyzer.PulseType.ROUGH_WEAK -> "脉来艰涩，往来不利，脉力微弱，多见于精伤血少，气滞血瘀"
            PulseWaveformAnalyzer.PulseType.SLIPPERY_FAST -> "脉来流利，如盘走珠，应指圆滑，往来流利，脉率偏快"
            PulseWaveformAnalyzer.PulseType.SLIPPERY_NORMAL -> "脉来流利，如珠走盘，往来流利，节律规整，可能怀孕或痰湿体质"
            PulseWaveformAnalyzer.PulseType.SLIPPERY_STRONG -> "脉来流利有力，如珠走盘，往来流利，按之充实，多见于痰湿壅盛"
            PulseWaveformAnalyzer.PulseType.DEEP_WEAK -> "脉位较深，重按始得，脉力微弱，多见于肾阳虚，精气不足"
            PulseWaveformAnalyzer.PulseType.IRREGULAR_FAST -> "脉来急数，时有一止，止无定数，多见于心气不宁，宜静心调养"
            PulseWaveformAnalyzer.PulseType.IRREGULAR_SLOW -> "脉来缓而时一止，止无定数，多见于心气不足，需要补气养心"
            PulseWaveformAnalyzer.PulseType.IRREGULAR_WEAK -> "脉来缓而时一止，止无定数，脉力微弱，多见于心气不足，气血不调"
            else -> "脉来和缓，节律规整，脉象平和，身体状况良好"
        }
    } else {
        "脉来和缓，节律规整，脉象平和，身体状况良好"
    }
}

/**
 * Every map has six keys. onMeasurementResult reads diet, lifestyle, exercise and emotion one by
 * one and also passes the whole map, suitable and forbidden included, to the model. Unlisted types
 * and a null analysis get the general advice.
 */
private fun generateSuggestions(pulseResult: PulseWaveformAnalyzer.PulseAnalysisResult?): Map<String, String> {
    return if (pulseResult != null) {
        when (pulseResult.overallType) {
            PulseWaveformAnalyzer.PulseType.WEAK_SLOW -> mapOf(
                "diet" to "宜温补食物：羊肉、生姜、桂圆、红枣等，忌生冷寒凉",
                "lifestyle" to "早睡晚起，避免熬夜，注意保暖，适当午休",
                "exercise" to "宜缓和运动：散步、太极、八段锦等，避免剧烈运动",
                "emotion" to "保持心情舒畅，避免过度忧思，可适当晒太阳",
                "suitable" to "温补食物,适度保暖,缓和运动,心情舒畅",
                "forbidden" to "生冷寒凉,过度劳累,剧烈运动,忧思过度"
            )
            PulseWaveformAnalyzer.PulseType.WEAK_FAST -> mapOf(
                "diet" to "宜滋阴食物：银耳、百合、枸杞、梨等，忌辛辣燥热",
                "lifestyle" to "规律作息，充足睡眠，避免熬夜，保持环境清静",
                "exercise" to "宜轻柔运动：瑜伽、慢走、游泳等，避免大汗淋漓",
                "emotion" to "心平气和，避免急躁，可练习冥想或听轻音乐",
                "suitable" to "滋阴食物,充足睡眠,轻柔运动,心平气和",
                "forbidden" to "辛辣燥热,熬夜晚睡,大汗淋漓,急躁易怒"
            )
            PulseWaveformAnalyzer.PulseType.WEAK_IRREGULAR -> mapOf(
                "diet" to "宜补气食物：人参、黄芪、山药、大枣等，忌耗气食物",
                "lifestyle" to "规律作息，避免熬夜，保持心情平静，适当午休",
                "exercise" to "宜轻缓运动：散步、太极、气功等，避免剧烈运动",
                "emotion" to "保持心境平和，避免情绪激动，可练习静坐冥想",
                "suitable" to "补气食物,规律作息,轻缓运动,心境平和",
                "forbidden" to "耗气食物,熬夜劳累,剧烈运动,情绪激动"
            )
            PulseWaveformAnalyzer.PulseType.THIN_WEAK -> mapOf(
                "diet" to "宜补血食物：红枣、桂圆、阿胶、菠菜等，忌寒凉食物",
                "lifestyle" to "充足睡眠，避免过度劳累，注意保暖，定时休息",
                "exercise" to "宜温和运动：慢走、瑜伽、八段锦等，避免大量出汗",
                "emotion" to "保持乐观心态，避免忧思过度，可听舒缓音乐",
                "suitable" to "补血食物,充足睡眠,温和运动,乐观心态",
                "forbidden" to "寒凉食物,过度劳累,大量出汗,忧思过度"
            )
            PulseWaveformAnalyzer.PulseType.STRONG_FAST -> mapOf(
                "diet" to "宜清热食物：绿豆、苦瓜、菊花茶等，忌辛辣油腻",
                "lifestyle" to "早睡早起，保持环境凉爽，多饮温开水",
                "exercise" to "适量运动：慢跑、游泳等，运动后及时补水",
                "emotion" to "保持冷静，避免激动，可进行深呼吸练习",
                "suitable" to "清热食物,早睡早起,适量运动,保持冷静",
                "forbidden" to "辛辣油腻,环境燥热,剧烈运动,情绪激动"
            )
            PulseWaveformAnalyzer.PulseType.STRONG_SLOW -> mapOf(
                "diet" to "宜温阳食物：羊肉、韭菜、肉桂、干姜等，忌寒凉生冷",
                "lifestyle" to "注意保暖，适当运动，避免久坐，保持温暖环境",
                "exercise" to "宜温阳运动：慢跑、爬山、太极等，促进阳气运行",
                "emotion" to "保持积极心态，避免消沉，可适当晒太阳",
                "suitable" to "温阳食物,注意保暖,温阳运动,积极心态",
                "forbidden" to "寒凉生冷,久坐不动,阴冷环境,消沉情绪"
            )
            PulseWaveformAnalyzer.PulseType.SLIPPERY_FAST -> mapOf(
                "diet" to "宜清热化痰：冬瓜、薏米、陈皮、竹叶等，忌肥甘厚味",
                "lifestyle" to "清淡饮食，保持环境通风，避免湿热环境",
                "exercise" to "宜有氧运动：游泳、慢跑、骑行等，促进代谢",
                "emotion" to "保持心情开朗，避免郁闷，可进行户外活动",
                "suitable" to "清热化痰,清淡饮食,有氧运动,心情开朗",
                "forbidden" to "肥甘厚味,湿热环境,久坐不动,郁闷情绪"
            )
            PulseWaveformAnalyzer.PulseType.IRREGULAR_WEAK -> mapOf(
                "diet" to "宜补气养心：人参、麦冬、五味子、酸枣仁等，忌刺激食物",
                "lifestyle" to "规律作息，避免熬夜，保持安静环境，注意休息",
                "exercise" to "宜轻柔运动：太极、气功、慢走等，避免剧烈运动",
                "emotion" to "保持心情平静，避免情绪波动，可练习静心调养",
                "suitable" to "补气养心,规律作息,轻柔运动,心情平静",
                "forbidden" to "刺激食物,熬夜劳累,剧烈运动,情绪波动"
            )
            PulseWaveformAnalyzer.PulseType.ROUGH_SLOW -> mapOf(
                "diet" to "宜活血温阳：当归、川芎、红花、桃仁等，忌寒凉食物",
                "lifestyle" to "注意保暖，适当按摩，避免久坐，促进血液循环",
                "exercise" to "宜温和运动：散步、太极、八段锦等，促进气血运行",
                "emotion" to "保持心情舒畅，避免郁闷，可进行适当娱乐",
                "suitable" to "活血温阳,注意保暖,温和运动,心情舒畅",
                "forbidden" to "寒凉食物,久坐不动,剧烈运动,郁闷情绪"
            )
            PulseWaveformAnalyzer.PulseType.ROUGH_WEAK -> mapOf(
                "diet" to "宜补血活血：阿胶、当归、红枣、黑芝麻等，忌辛辣刺激",
                "lifestyle" to "充足睡眠，避免过劳，适当按摩，保持温暖",
                "exercise" to "宜缓慢运动：慢走、瑜伽、拉伸等，避免过度运动",
                "emotion" to "保持平和心态，避免焦虑，可练习深呼吸",
                "suitable" to "补血活血,充足睡眠,缓慢运动,平和心态",
                "forbidden" to "辛辣刺激,过度劳累,过度运动,焦虑情绪"
            )
            PulseWaveformAnalyzer.PulseType.THIN_FAST -> mapOf(
                "diet" to "宜滋阴清热：银耳、百合、麦冬、石斛等，忌温燥食物",
                "lifestyle" to "规律作息，充足睡眠，保持环境清静，避免熬夜",
                "exercise" to "宜静态运动：瑜伽、冥想、慢走等，避免大汗淋漓",
                "emotion" to "保持内心宁静，避免急躁，可练习静坐",
                "suitable" to "滋阴清热,规律作息,静态运动,内心宁静",
                "forbidden" to "温燥食物,熬夜晚睡,大汗淋漓,急躁情绪"
            )
            PulseWaveformAnalyzer.PulseType.SLIPPERY_NORMAL -> mapOf(
                "diet" to "宜清淡饮食：蔬菜、水果、粗粮、清汤等，忌油腻甜腻",
                "lifestyle" to "规律作息，保持环境通风，适当运动，注意调养",
                "exercise" to "宜适量运动：散步、游泳、瑜伽等，保持体重",
                "emotion" to "保持心情愉快，避免压力，可适当放松身心",
                "suitable" to "清淡饮食,规律作息,适量运动,心情愉快",
                "forbidden" to "油腻甜腻,久坐不动,过度压力,情绪紧张"
            )
            PulseWaveformAnalyzer.PulseType.DEEP_WEAK -> mapOf(
                "diet" to "宜温肾助阳：核桃、黑芝麻、羊肉、韭菜等，忌寒凉食物",
                "lifestyle" to "注意腰膝保暖，避免房事过度，早睡晚起",
                "exercise" to "宜温和运动：太极、八段锦、慢走等，避免过度出汗",
                "emotion" to "保持心情平和，避免恐惧，可适当晒太阳",
                "suitable" to "温肾助阳,腰膝保暖,温和运动,心情平和",
                "forbidden" to "寒凉食物,房事过度,过度出汗,恐惧情绪"
            )
            PulseWaveformAnalyzer.PulseType.SLIPPERY_STRONG -> mapOf(
                "diet" to "宜化痰利湿：薏米、冬瓜、陈皮、茯苓等，忌肥甘厚味",
                "lifestyle" to "清淡饮食，保持环境干燥，适当运动，控制体重",
                "exercise" to "宜有氧运动：慢跑、游泳、骑行等，促进代谢",
                "emotion" to "保持心情开朗，避免忧思，可进行户外活动",
                "suitable" to "化痰利湿,清淡饮食,有氧运动,心情开朗",
                "forbidden" to "肥甘厚味,湿润环境,久坐不动,忧思过度"
            )
            PulseWaveformAnalyzer.PulseType.IRREGULAR_FAST -> mapOf(
                "diet" to "宜清心安神：莲子、百合、酸枣仁、龙骨等，忌刺激食物",
                "lifestyle" to "规律作息，避免熬夜，保持安静环境，注意调养",
                "exercise" to "宜轻缓运动：太极、瑜伽、慢走等，避免剧烈运动",
                "emotion" to "保持心情平静，避免激动，可练习深呼吸",
                "suitable" to "清心安神,规律作息,轻缓运动,心情平静",
                "forbidden" to "刺激食物,熬夜劳累,剧烈运动,情绪激动"
            )
            PulseWaveformAnalyzer.PulseType.IRREGULAR_SLOW -> mapOf(
                "diet" to "宜补气养心：人参、黄芪、桂圆、大枣等，忌耗气食物",
                "lifestyle" to "充足睡眠，避免过劳，保持温暖，注意调养",
                "exercise" to "宜温和运动：散步、太极、八段锦等，增强体质",
                "emotion" to "保持乐观心态，避免忧虑，可适当静心",
                "suitable" to "补气养心,充足睡眠,温和运动,乐观心态",
                "forbidden" to "耗气食物,过度劳累,剧烈运动,忧虑情绪"
            )
            else -> mapOf(
                "diet" to "均衡饮食，多食新鲜蔬果，适量优质蛋白，少食油腻",
                "lifestyle" to "规律作息，早睡早起，保持良好的生活习惯",
                "exercise" to "适量运动，如散步、慢跑、太极等，增强体质",
                "emotion" to "保持心情愉悦，避免过度紧张，适当放松身心",
                "suitable" to "均衡饮食,规律作息,适量运动,心情愉悦",
                "forbidden" to "暴饮暴食,熬夜晚睡,久坐不动,过度紧张"
            )
        }
    } else {
        mapOf(
            "diet" to "均衡饮食，多食新鲜蔬果，适量优质蛋白，少食油腻",
            "lifestyle" to "规律作息，早睡早起，保持良好的生活习惯",
            "exercise" to "适量运动，如散步、慢跑、太极等，增强体质",
            "emotion" to "保持心情愉悦，避免过度紧张，适当放松身心",
            "suitable" to "均衡饮食,规律作息,适量运动,心情愉悦",
            "forbidden" to "暴饮暴食,熬夜晚睡,久坐不动,过度紧张"
        )
    }
}

/**
 * Called when the result is built; it gives the record's time in the same pattern as
 * timestampToString.
 */
fun getCurrentTimeString(): String {
    val sdf = SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault())
    return sdf.format(Date())
}

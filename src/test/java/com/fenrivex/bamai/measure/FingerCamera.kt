package com.fenrivex.bamai.measure

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import android.view.Surface
import com.fenrivex.bamai.testing.App
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers

/**
 * Stand-in for the camera device of the heart-rate job (its part Robolectric does not play), test
 * code only: the program's start (StartApp) never reaches the camera. One back camera with a small
 * YUV_420_888 size is registered through Robolectric's camera shadows. While a capture session
 * runs a repeating request, the camera writes a frame of what is in front of the lens ([scene],
 * lit or not by the request's torch) 30 times a second of the clock into the request's target
 * surfaces, and an image then acquired from an ImageReader holds the YUV planes last written to
 * its surface. It sets no result: the app's ImageReader listener, ImageProcessing and
 * HeartRateDetector do all the work. Its shadows are set by MeasuringAppTest (legacy graphics mode).
 */
object FingerCamera {
    const val WIDTH = 32
    const val HEIGHT = 24
    const val FRAMES_PER_SECOND = 30

    class Rgb(val r: Double, val g: Double, val b: Double)

    /** What the lens sees at a clock time (ms), with the torch on or off. */
    @Volatile
    var scene: (timeMs: Long, torch: Boolean) -> Rgb = { _, _ -> DARK }

    val DARK = Rgb(20.0, 10.0, 5.0)
    val BRIGHT = Rgb(250.0, 240.0, 230.0)

    /**
     * A fingertip over the lens, lit through by the torch: its colour follows the blood volume at
     * the pulse rate (green ±5 %, blue ±2.5 %, red ±1.5 %); without the torch it is dark.
     */
    fun finger(beatsPerMinute: Double): (Long, Boolean) -> Rgb = { timeMs, torch ->
        if (!torch) DARK else {
            val pulse = StrictMath.sin(2 * StrictMath.PI * timeMs * beatsPerMinute / 60_000.0)
            Rgb(150 * (1 + 0.015 * pulse), 40 * (1 + 0.05 * pulse), 20 * (1 + 0.025 * pulse))
        }
    }

    private class Planes(val y: ByteArray, val u: ByteArray, val v: ByteArray)

    private val written = ConcurrentHashMap<Surface, Planes>()

    /** The frames a repeating request makes the camera write, one per period, on the session's handler. */
    private class Stream(request: CaptureRequest, val handler: Handler) : Runnable {
        private val torch = request.get(CaptureRequest.FLASH_MODE) == CaptureRequest.FLASH_MODE_TORCH
        private val targets = request.targets.toList()
        private val start = SystemClock.uptimeMillis()
        private var count = 0

        @Volatile
        var nextFrameAt = start

        override fun run() {
            if (stream !== this) return
            val planes = yuv(scene(nextFrameAt, torch))
            for (surface in targets) {
                written[surface] = planes
                // Robolectric's reader surface reports a queued buffer to its listener.
                surface.unlockCanvasAndPost(surface.lockCanvas(null))
            }
            count++
            nextFrameAt = start + count * 1000L / FRAMES_PER_SECOND
            handler.postAtTime(this, nextFrameAt)
        }
    }

    /** The stream the camera runs now, if any. */
    @Volatile
    private var stream: Stream? = null

    /** Registers the camera (id "0") and starts with nothing in front of the lens. */
    fun install() {
        scene = { _, _ -> DARK }
        written.clear()
        stream = null
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(
            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, Size(WIDTH, HEIGHT)).build()
        )
        shadowOf(App.application.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    /**
     * Lets the clock run from frame to frame, letting the camera's thread write each frame when it
     * is due and the main thread handle it.
     */
    fun run(millis: Long) {
        val end = SystemClock.uptimeMillis() + millis
        while (SystemClock.uptimeMillis() < end) {
            val now = SystemClock.uptimeMillis()
            val running = stream?.takeIf { it.handler.looper.thread.isAlive }
            val next = running?.nextFrameAt?.takeIf { it > now } ?: (now + 1000 / FRAMES_PER_SECOND)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(next - now))
            running?.let { shadowOf(it.handler.looper).idle() }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The frame of an even colour, in BT.601 video-range YUV. */
    private fun yuv(c: Rgb): Planes {
        fun level(value: Double) = StrictMath.round(value).toInt().coerceIn(0, 255).toByte()
        val y = level(16 + (65.738 * c.r + 129.057 * c.g + 25.064 * c.b) / 256)
        val u = level(128 + (-37.945 * c.r - 74.494 * c.g + 112.439 * c.b) / 256)
        val v = level(128 + (112.439 * c.r - 94.154 * c.g - 18.285 * c.b) / 256)
        return Planes(ByteArray(WIDTH * HEIGHT) { y }, ByteArray(WIDTH * HEIGHT / 4) { u }, ByteArray(WIDTH * HEIGHT / 4) { v })
    }

    private class Plane(private val bytes: ByteArray, private val rowStride: Int) : Image.Plane() {
        override fun getRowStride() = rowStride
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes).asReadOnlyBuffer()
    }

    /** The capture session: a repeating request makes the camera stream frames to its targets. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    class Session : ShadowCameraCaptureSessionImpl() {
        private var own: Stream? = null

        @Implementation
        override fun setRepeatingRequest(
            request: CaptureRequest,
            listener: CameraCaptureSession.CaptureCallback?,
            handler: Handler?
        ): Int {
            val frames = Stream(request, handler ?: Handler(Looper.myLooper()!!))
            own = frames
            stream = frames
            frames.handler.postAtTime(frames, frames.nextFrameAt)
            return super.setRepeatingRequest(request, listener, handler)
        }

        /** Also called when the session is collected; it then ends only its own stream. */
        @Implementation
        override fun close() {
            if (stream === own) stream = null
            super.close()
        }
    }

    /**
     * The ImageReader: closing it also marks it invalid, as Android's close() does (Robolectric's
     * close() does not), so a frame notice that arrives afterwards acquires no image.
     */
    @Implements(ImageReader::class)
    class Reader : ShadowImageReader() {
        @RealObject
        private lateinit var reader: ImageReader

        @Implementation
        override fun close() {
            ReflectionHelpers.setField(reader, "mIsReaderValid", false)
            super.close()
        }
    }

    /** An image of an ImageReader: its planes hold the frame last written to the reader's surface. */
    @Implements(className = "android.media.ImageReader\$SurfaceImage", isInAndroidSdk = false)
    class Frame : ShadowImageReader.ShadowSurfaceImage() {
        @RealObject
        private lateinit var image: Any

        @Implementation
        fun getPlanes(): Array<Image.Plane>? {
            val reader: ImageReader = ReflectionHelpers.getField(image, "this$0")
            val planes = written[reader.surface] ?: return null
            return arrayOf(Plane(planes.y, WIDTH), Plane(planes.u, WIDTH / 2), Plane(planes.v, WIDTH / 2))
        }
    }
}

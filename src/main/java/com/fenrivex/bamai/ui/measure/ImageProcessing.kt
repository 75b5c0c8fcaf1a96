package com.fenrivex.bamai.ui.measure

import android.graphics.ImageFormat
import android.media.Image
import kotlin.math.sqrt

/**
 * 相机帧处理工具
 *
 * Frames come from the camera's ImageReader as YUV_420_888 and are packed into one NV21
 * (YUV420SP: the Y plane, then V and U interleaved at half resolution) byte array. The other
 * functions read that array: the mean luma, the mean red and the full ARGB decode use the
 * BT.601 video-range conversion.
 */
object ImageProcessing {

    // Luma values at or beyond these count as clipped (under- or over-exposed).
    private const val CLIPPED_DARK = 16
    private const val CLIPPED_BRIGHT = 235
    // At most this share of the sampled pixels may be clipped.
    private const val MAX_CLIPPED_FRACTION = 0.1
    // A fingertip over the lens gives an even frame; a scene with edges spreads the luma widely.
    private const val MAX_LUMA_STD_DEV = 50.0
    // Every SAMPLE_STEP-th pixel in each direction is read for the quality check.
    private const val SAMPLE_STEP = 4

    /**
     * Packs a YUV_420_888 image into NV21. Row and pixel strides of each plane are honoured, so
     * both planar and semi-planar camera buffers give the same result. Returns null for another
     * format or an image without its three planes.
     */
    fun imageToYUV420SP(image: Image): ByteArray? {
        if (image.format != ImageFormat.YUV_420_888) return null
        val planes = image.planes ?: return null
        if (planes.size < 3) return null

        val width = image.width
        val height = image.height
        if (width <= 0 || height <= 0) return null
        val chromaWidth = (width + 1) / 2
        val chromaHeight = (height + 1) / 2
        val frameSize = width * height
        val nv21 = ByteArray(frameSize + 2 * chromaWidth * chromaHeight)

        // Y plane
        val yPlane = planes[0]
        val yBuffer = yPlane.buffer
        val yRowStride = yPlane.rowStride
        val yPixelStride = yPlane.pixelStride
        var out = 0
        for (row in 0 until height) {
            val rowStart = row * yRowStride
            if (yPixelStride == 1) {
                yBuffer.position(rowStart)
                yBuffer.get(nv21, out, width)
                out += width
            } else {
                for (col in 0 until width) {
                    nv21[out++] = yBuffer.get(rowStart + col * yPixelStride)
                }
            }
        }

        // V and U, interleaved V first
        val uPlane = planes[1]
        val vPlane = planes[2]
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer
        val uRowStride = uPlane.rowStride
        val vRowStride = vPlane.rowStride
        val uPixelStride = uPlane.pixelStride
        val vPixelStride = vPlane.pixelStride
        for (row in 0 until chromaHeight) {
            for (col in 0 until chromaWidth) {
                nv21[out++] = vBuffer.get(row * vRowStride + col * vPixelStride)
                nv21[out++] = uBuffer.get(row * uRowStride + col * uPixelStride)
            }
        }
        yBuffer.rewind()
        return nv21
    }

    /**
     * 平均亮度: the mean of the Y plane, 0..255. Returns 0 when the data is shorter than the
     * frame.
     */
    fun calculateAverageBrightness(yuv420sp: ByteArray, width: Int, height: Int): Double {
        val frameSize = width * height
        if (frameSize <= 0 || yuv420sp.size < frameSize) return 0.0
        var sum = 0L
        for (i in 0 until frameSize) {
            sum += yuv420sp[i].toInt() and 0xFF
        }
        return sum.toDouble() / frameSize
    }

    /**
     * 图像质量: true when the frame is complete, at most a tenth of its pixels are clipped dark or
     * bright, and its luma is even (standard deviation at most 50), as with a fingertip covering
     * the lens.
     */
    fun isImageQualityGood(yuv420sp: ByteArray, width: Int, height: Int): Boolean {
        val frameSize = width * height
        if (frameSize <= 0 || yuv420sp.size < frameSize * 3 / 2) return false

        var count = 0
        var clipped = 0
        var sum = 0.0
        var sumSquares = 0.0
        var row = 0
        while (row < height) {
            var col = 0
            while (col < width) {
                val y = yuv420sp[row * width + col].toInt() and 0xFF
                if (y <= CLIPPED_DARK || y >= CLIPPED_BRIGHT) clipped++
                sum += y
                sumSquares += y.toDouble() * y
                count++
                col += SAMPLE_STEP
            }
            row += SAMPLE_STEP
        }
        if (count == 0) return false

        val mean = sum / count
        val variance = (sumSquares / count - mean * mean).coerceAtLeast(0.0)
        val clippedFraction = clipped.toDouble() / count
        return clippedFraction <= MAX_CLIPPED_FRACTION && sqrt(variance) <= MAX_LUMA_STD_DEV
    }

    /**
     * 红色平均值: the mean red component, 0..255, of the frame decoded from NV21.
     */
    fun decodeYUV420SPtoRedAvg(yuv420sp: ByteArray, width: Int, height: Int): Double {
        val frameSize = width * height
        if (frameSize <= 0 || yuv420sp.size < frameSize * 3 / 2) return 0.0
        var sum = 0L
        forEachPixel(yuv420sp, width, height) { _, argb ->
            sum += (argb shr 16) and 0xFF
        }
        return sum.toDouble() / frameSize
    }

    /**
     * NV21 to ARGB pixels, row by row, width * height entries. Returns an empty array when the
     * data is shorter than a full frame.
     */
    fun decodeYUV420SPtoRGB(yuv420sp: ByteArray, width: Int, height: Int): IntArray {
        val frameSize = width * height
        if (frameSize <= 0 || yuv420sp.size < frameSize * 3 / 2) return IntArray(0)
        val rgb = IntArray(frameSize)
        forEachPixel(yuv420sp, width, height) { index, argb ->
            rgb[index] = argb
        }
        return rgb
    }

    /**
     * Decodes each pixel (BT.601, video range, fixed point with 10 fractional bits) and hands its
     * index and ARGB value to the action.
     */
    private inline fun forEachPixel(
        yuv420sp: ByteArray,
        width: Int,
        height: Int,
        action: (index: Int, argb: Int) -> Unit
    ) {
        val frameSize = width * height
        var yp = 0
        for (j in 0 until height) {
            var uvp = frameSize + (j shr 1) * width
            var u = 0
            var v = 0
            for (i in 0 until width) {
                var y = (yuv420sp[yp].toInt() and 0xFF) - 16
                if (y < 0) y = 0
                if (i and 1 == 0) {
                    v = (yuv420sp[uvp++].toInt() and 0xFF) - 128
                    u = (yuv420sp[uvp++].toInt() and 0xFF) - 128
                }
                val y1192 = 1192 * y
                val r = (y1192 + 1634 * v).coerceIn(0, 262143)
                val g = (y1192 - 833 * v - 400 * u).coerceIn(0, 262143)
                val b = (y1192 + 2066 * u).coerceIn(0, 262143)
                val argb = -0x1000000 or
                    ((r shl 6) and 0xFF0000) or
                    ((g shr 2) and 0xFF00) or
                    ((b shr 10) and 0xFF)
                action(yp, argb)
                yp++
            }
        }
    }
}

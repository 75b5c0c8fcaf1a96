/*
 * Turns captured postview image data into a rotated Bitmap and offers static helpers for text
 * editing, path building and package signature checks. An instance only converts in mode 10, where
 * apply closes each image it reads and releases any reader it opened; every other mode returns its
 * input unchanged. The companion converts strings, Files and NIO paths to FilePath through one
 * shared routine. It also deletes text around a collapsed cursor, widening the range to cover
 * every SpanMarker it touches. Two helpers compare a package's single signing certificate with a
 * list of known signatures.
 */
package utils

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ImageReader
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.GestureDetector
import android.view.ViewConfiguration

import androidx.camera.core.ImageProcessingUtil
import androidx.core.text.PrecomputedTextCompat

import java.io.File
import java.nio.ByteBuffer
import java.nio.file.Path

import com.google.gson.internal.d_2

import d2.ImageCallback
import j.Converter
import k0.TouchListener
import d0.ImageData
import j4.ImageReaderWrapper
import t.ImageCaptureException
import t.ImageProxy
import t.ImageReaderHolder
import t.RgbImage
import t1.SpanMarker
import v1.InputConnectionWrapper
import v6.Buffer
import v6.FilePath
import w.BitmapConverter
import w6.FileSystems

class ImageUtils(@JvmField val mode: Int) : ImageCallback, Converter {

    /**
     * Fixes mode to 4, which falls to the else branch of apply, so instances built this way return
     * whatever apply receives.
     */
    constructor(context: Context, listener: d_2) : this(4) {
        ViewConfiguration.get(context).scaledTouchSlop
        GestureDetector(context, TouchListener(this))
    }

    /**
     * Null and plain strings both give false.
     */
    fun getPrecomputedText(text: CharSequence?): Boolean = text is PrecomputedTextCompat

    /**
     * Mode 10 casts input to ImageData, so any other input type throws a ClassCastException there.
     */
    override fun apply(input: Any?): Any? = when (mode) {
        10 -> {
            val data = input as ImageData
            // Declared outside the try so the finally block can close it even when conversion
            // throws.
            var readerHolder: ImageReaderHolder? = null

            try {
                val format = data.format
                val image = data.image
                val rotationDegrees = data.rotationDegrees

                // Going by the error message below, format 35 takes the YUV path and 256 the JPEG
                // path; any other format is rejected.
                if (format == 35) {
                    val proxy = image as ImageProxy
                    // 旋转 90 或 270 度时交换宽高
                    val swap = rotationDegrees % 180 != 0
                    val reader = ImageReader.newInstance(
                        if (swap) proxy.height else proxy.width,
                        if (swap) proxy.width else proxy.height,
                        1,
                        2
                    )
                    readerHolder = ImageReaderHolder(ImageReaderWrapper(reader))
                    // The direct buffer holds four bytes for each proxy pixel, so a 640x480 proxy
                    // gets 1,228,800 bytes.
                    val rgbImage: RgbImage? = ImageProcessingUtil.c(
                        proxy,
                        readerHolder,
                        ByteBuffer.allocateDirect(proxy.width * proxy.height * 4),
                        rotationDegrees
                    )
                    // The proxy is closed before the null check, so a conversion that returns null
                    // still releases it.
                    proxy.close()

                    if (rgbImage == null) {
                        throw ImageCaptureException("Can't covert YUV to RGB", null)
                    }

                    // The Bitmap must be built before rgbImage is closed, because it is read from
                    // that image.
                    val bitmap = BitmapConverter.toBitmap(rgbImage)
                    rgbImage.close()
                    bitmap
                } else {
                    if (format != 256) {
                        throw IllegalArgumentException("Invalid postview image format : " + data.format)
                    }

                    val proxy = image as ImageProxy
                    // The JPEG path decodes the image unrotated and then applies the rotation with
                    // a matrix; the filter flag smooths the resampling.
                    val source = BitmapConverter.toBitmap(proxy)
                    proxy.close()
                    val matrix = Matrix()
                    matrix.postRotate(rotationDegrees.toFloat())
                    // The result takes the rotated size, so a 640x480 source at 90 degrees becomes
                    // 480x640.
                    Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
                }
            } catch (e: UnsupportedOperationException) {
                throw ImageCaptureException(
                    "Can't convert " + (if (data.format == 35) "YUV" else "JPEG") + " to bitmap",
                    e
                )
            } finally {
                // On the JPEG path the holder is still null and nothing is closed.
                readerHolder?.close()
            }
        }

        else -> input
    }

    override fun clear() {}

    override fun onEvent(type: Int, value: Any?) {}

    companion object {
        /**
         * These static slots are mutable and shared across threads, and no method in this class
         * reads them.
         */
        @JvmField
        var sharedInstance: ImageUtils? = null

        @JvmField
        var otherInstance: ImageUtils? = null

        @JvmStatic
        fun String.pathFromString(): FilePath =
            FileSystems.toPath(Buffer().apply { writeString(this@pathFromString) }, false)

        @JvmStatic
        fun File.pathFromFile(): FilePath = toString().pathFromString()

        @JvmStatic
        fun Path.pathFromNioPath(): FilePath = toString().pathFromString()

        /**
         * 删除光标前后的文本，范围内的 [SpanMarker] 会被整个删除
         *
         * @param ic 目标实例 [InputConnectionWrapper]，删除在其批量编辑中进行
         * @param text 要修改的文本
         * @param beforeLength 要删除此处之前的 UTF-16 ，大于或等于 0
         * @param afterLength 要删除此处之后的 UTF-16 ，大于或等于 0
         * @param codePoint 是否要开启代码点，如果为 true 则 beforeLength 和 afterLength 按代码点计算
         * @return 只有光标没有选中内容且范围内有 [SpanMarker] 时才删除并返回 true
         * */
        @JvmStatic
        fun deleteSurroundingText(
            ic: InputConnectionWrapper?,
            text: Editable?,
            beforeLength: Int,
            afterLength: Int,
            codePoint: Boolean
        ): Boolean = when {
            // Returns false without touching the text.
            text == null || beforeLength < 0 || afterLength < 0 -> false
            else -> {
                var index = Selection.getSelectionStart(text)
                var stop = Selection.getSelectionEnd(text)

                // Only a collapsed cursor goes on; a missing selection (-1) or a range selection
                // returns false.
                if (index == -1 || stop == -1 || index != stop) {
                    false
                } else {
                    if (codePoint) {
                        // 向前按代码点移动，遇到不成对的代理项时结果为 -1
                        var delete = maxOf(beforeLength, 0)

                        if (index < 0 || index > text.length || delete < 0) {
                            index = -1
                        } else {
                            var sl = false

                            while (delete != 0) {
                                index--

                                if (index < 0) {
                                    // Reaching the start in the middle of a pair gives -1;
                                    // otherwise it clamps to 0 when fewer characters exist than
                                    // asked.
                                    index = if (sl) -1 else 0
                                    break
                                }

                                val c = text[index]

                                if (sl) {
                                    if (!Character.isHighSurrogate(c)) {
                                        index = -1
                                        break
                                    }
                                    delete--
                                    sl = false
                                } else if (!Character.isSurrogate(c)) {
                                    delete--
                                } else if (Character.isHighSurrogate(c)) {
                                    index = -1
                                    break
                                } else {
                                    sl = true
                                }
                            }
                        }

                        // 向后按代码点移动，遇到不成对的代理项时结果为 -1
                        delete = maxOf(afterLength, 0)
                        val length = text.length

                        if (stop < 0 || stop > length || delete < 0) {
                            stop = -1
                        } else {
                            var sl = false

                            while (delete != 0) {
                                // Running off the end mid-pair gives -1; otherwise stop clamps to
                                // the text length.
                                if (stop >= length) {
                                    stop = if (sl) -1 else length
                                    break
                                }

                                val c = text[stop]

                                if (sl) {
                                    if (!Character.isLowSurrogate(c)) {
                                        stop = -1
                                        break
                                    }
                                    delete--
                                    stop++
                                    sl = false
                                } else if (!Character.isSurrogate(c)) {
                                    delete--
                                    stop++
                                } else if (Character.isLowSurrogate(c)) {
                                    stop = -1
                                    break
                                } else {
                                    stop++
                                    sl = true
                                }
                            }
                        }
                    } else {
                        // In UTF-16 mode both ends just clamp: cursor 3, before 5, after 2 and
                        // length 4 give the range 0..4.
                        index = maxOf(index - beforeLength, 0)
                        stop = minOf(stop + afterLength, text.length)
                    }

                    // Only the code point walks can produce -1.
                    if (codePoint && (index == -1 || stop == -1)) {
                        false
                    } else {
                        // With no SpanMarker in the range nothing is deleted and false is
                        // returned, however long the range is.
                        val markers = text.getSpans(index, stop, SpanMarker::class.java)

                        if (markers == null || markers.isEmpty()) {
                            false
                        } else {
                            // Widens the range so each marker is removed whole: a range of 5..7
                            // with a marker at 3..6 becomes 3..7.
                            for (markerIndex in markers.indices) {
                                val st = text.getSpanStart(markers[markerIndex])
                                val en = text.getSpanEnd(markers[markerIndex])

                                index = minOf(st, index)
                                stop = maxOf(en, stop)
                            }

                            index = maxOf(index, 0)
                            stop = minOf(stop, text.length)

                            // ic must be non-null once a marker is found, since the deletion is
                            // wrapped in its batch edit.
                            ic!!.beginBatchEdit()
                            text.delete(index, stop)
                            ic.endBatchEdit()
                            true
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun Float.createLinePath(y1: Float, x2: Float, y2: Float): android.graphics.Path =
            android.graphics.Path().apply {
                moveTo(this@createLinePath, y1)
                lineTo(x2, y2)
            }

        @JvmStatic
        fun matchSignature(`package`: PackageInfo, vararg knownSignatures: AppSignature): AppSignature? {
            if (`package`.signatures != null) {
                if (`package`.signatures.size != 1) {
                    Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                    return null
                }

                val signature = SignatureBytes(`package`.signatures[0].toByteArray())

                for (i in knownSignatures.indices) {
                    if (knownSignatures[i] == signature) {
                        return knownSignatures[i]
                    }
                }
            }

            return null
        }

        @JvmStatic
        fun PackageInfo?.isGooglePackage(): Boolean {
            if (this == null) {
                return false
            } else {
                var flag = false

                if ("com.android.vending" != packageName && "com.google.android.gms" != packageName) {
                    flag = true
                } else {
                    val applicationInfo = applicationInfo

                    // 商店和 GMS 只有作为系统应用安装时才与所有已知签名比较，否则只与第一个比较
                    if (applicationInfo != null && (applicationInfo.flags and 129) != 0) {
                        flag = true
                    }
                }

                return signatures != null && if (flag) {
                    matchSignature(this, *TrustedSignatures.signatures) != null
                } else {
                    matchSignature(this, TrustedSignatures.signatures[0]) != null
                }
            }
        }
    }

}

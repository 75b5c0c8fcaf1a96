/*
 * Blurs a bitmap under a mask at any radius by chaining toolkit passes, each capped at 25. Every
 * pass blurs the output of the one before, so radius 0 still gives one pass at radius 1.
 */
package blur

import android.graphics.Bitmap

import com.skydoves.cloudy.internals.render.RenderScriptToolkit

/**
 * E.g. radius 60: one pass at 60 % 25 + 1 = 11, then 60 / 25 = 2 passes at 25.
 */
internal fun blurIterations(radius: Int, sourceBitmap: Bitmap, maskBitmap: Bitmap): Bitmap {
    val iterations = radius / 25
    // 先按余数模糊一次，再按每次 25 的半径重复模糊
    val bitmap = RenderScriptToolkit.a(sourceBitmap, maskBitmap, radius % 25 + 1)
    val remainingIterations = (0 until iterations).fold(bitmap) { result, _: Int ->
        RenderScriptToolkit.a(result, maskBitmap, 25)
    }
    return remainingIterations
}

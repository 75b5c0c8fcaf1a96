package com.fenrivex.bamai.ui.measure

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

/**
 * 测量预览的 TextureView 监听器
 *
 * When the preview texture becomes available it is wrapped in a Surface and handed to the
 * measuring activity, which adds it to the camera session beside the ImageReader.
 */
class MeasurementSurfaceListener(private val context: Context) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        (context as? HeartRateMeasureActivity)?.setPreviewSurface(Surface(surfaceTexture))
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        // The TextureView releases the texture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }
}

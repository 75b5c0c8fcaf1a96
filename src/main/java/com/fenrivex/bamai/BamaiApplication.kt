/*
 * Application entry point that keeps a static reference to itself, supplies the app-wide Coil
 * image loader and runs the startup initializers in a fixed order in onCreate. MMKV.initialize
 * must run before any MMKV.mmkvWithID call, such as those in DeviceIdManager, so any code that
 * reaches MMKV has to stay below that line.
 */
package com.fenrivex.bamai

import android.app.Application
import android.os.Build
import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.util.DebugLogger
import com.fenrivex.bamai.data.initializeHomeDataManager
import com.fenrivex.bamai.data.initializeUserManager
import com.fenrivex.bamai.network.NetworkInitializer
import com.tencent.mmkv.MMKV
import sdk.TDIM

class BamaiApplication : Application(), ImageLoaderFactory {
    
    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BamaiApplication
            private set
    }
    
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .components {
                // API 28 and up decode animated images through the platform ImageDecoder; older
                // versions fall back to Coil's GIF-only decoder.
                if (Build.VERSION.SDK_INT >= 28) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .logger(DebugLogger())
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Initialize network
        NetworkInitializer.initialize(this)

        // Initialize MMKV
        MMKV.initialize(this)

        // Initialize HomeDataManager
        initializeHomeDataManager(this)

        // Initialize UserManager
        initializeUserManager(this)

        TDIM.getInstance(this).initialize()
    }
}

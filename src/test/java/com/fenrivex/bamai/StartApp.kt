package com.fenrivex.bamai

import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.Screen
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry

/**
 * The app's start under Robolectric (README: "Start the app"): the application from the
 * manifest, then the launcher activity; lets the splash pass, follows the activity it starts,
 * prints the screen reached with its texts, and saves its picture as target/start-screen.png.
 * The picture needs Robolectric's native graphics (-Drobolectric.graphicsMode=NATIVE), which
 * its pinned native runtime has for x86-64 Linux, not for Arm Linux.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        Screen.install()
        var activity = App.launch()
        println("Started ${activity.javaClass.simpleName}: ${Screen.texts()}")
        Screen.idle(1100)
        while (true) {
            activity = App.follow() ?: break
            println("Started ${activity.javaClass.simpleName}")
        }
        Screen.idle(500)
        println("Screen reached: ${activity.javaClass.name}")
        Screen.texts().forEach { println("  text: $it") }
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            val picture = File("target/start-screen.png")
            Screen.savePicture(activity, picture)
            println("Picture: ${picture.absolutePath}")
        } else {
            println("No picture: Robolectric's native graphics are off (see README)")
        }
    }
}

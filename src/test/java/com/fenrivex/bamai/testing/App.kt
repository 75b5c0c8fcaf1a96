package com.fenrivex.bamai.testing

import android.app.Activity
import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the app as Android does (the application Robolectric made from the manifest, then the
 * launcher activity) and follows the activities it starts.
 */
object App {
    val application: Application get() = RuntimeEnvironment.getApplication()

    /** The launcher activity, from the manifest's MAIN / LAUNCHER entry. */
    fun launch(): Activity {
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)
            ?: throw AssertionError("no launcher activity in the manifest")
        return start(intent)
    }

    private val started = mutableListOf<ActivityController<out Activity>>()

    fun start(intent: android.content.Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        started += controller
        return controller.get().also { Screen.idle() }
    }

    /** Destroys the activities a test started, ending their compositions. */
    fun closeAll() {
        started.asReversed().forEach { controller ->
            runCatching { controller.pause().stop().destroy() }
        }
        started.clear()
        Screen.idle(100)
    }

    /** Starts the activity the app asked for last (others asked for are dropped); null when none. */
    fun follow(): Activity? {
        val next = shadowOf(application).nextStartedActivity ?: return null
        // As Android does, the activities that finished are destroyed.
        started.filter { it.get().isFinishing }.forEach { controller ->
            runCatching { controller.pause().stop().destroy() }
            started -= controller
        }
        return if (next.component == null) null else start(next)
    }

    /** The started intents not yet followed, oldest first. */
    fun startedIntents(): List<android.content.Intent> =
        generateSequence { shadowOf(application).nextStartedActivity }.toList().reversed()
}

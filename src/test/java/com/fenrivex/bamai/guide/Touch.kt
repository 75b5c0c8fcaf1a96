package com.fenrivex.bamai.guide

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.fenrivex.bamai.testing.Screen

/** Finger input and list scrolling for the guide's pickers (the harness only clicks and types). */
object Touch {
    /** A finger put down at (x, y) in the activity's window, moved dx pixels sideways in steps, then lifted. */
    fun drag(activity: Activity, x: Float, y: Float, dx: Float, steps: Int = 12) {
        val window = activity.window.decorView
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, at: Float) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at, y, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
            Screen.idle(16)
        }
        send(MotionEvent.ACTION_DOWN, x)
        for (i in 1..steps) send(MotionEvent.ACTION_MOVE, x + dx * i / steps)
        send(MotionEvent.ACTION_UP, x + dx)
        Screen.idle()
    }

    fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap(::texts)

    /** The scrollable list on screen that shows this text. */
    fun listShowing(text: String): SemanticsNode =
        Screen.nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && text in texts(it) }

    fun scrollToIndex(list: SemanticsNode, index: Int) {
        list.config[SemanticsActions.ScrollToIndex].action!!(index)
        Screen.idle()
    }

    /** The picture an Image shows (its painter modifier: equal while the same drawable is shown). */
    fun pictureOf(description: String): Modifier =
        Screen.nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
            .layoutInfo.getModifierInfo().map { it.modifier }.first { it.javaClass.simpleName == "PainterElement" }
}

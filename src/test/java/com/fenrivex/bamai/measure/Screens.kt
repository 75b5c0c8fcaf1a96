package com.fenrivex.bamai.measure

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.fenrivex.bamai.testing.Screen

/** Reading one activity's Compose screen (others may still be attached) and scrolling its list. */
object Screens {
    private fun root(activity: Activity): SemanticsNode? {
        fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }
        return composeRoot(activity.window.decorView)?.semanticsOwner?.unmergedRootSemanticsNode
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    /** The semantics nodes of the activity's screen, in drawing order. */
    fun nodes(activity: Activity): List<SemanticsNode> = root(activity)?.let(::all) ?: emptyList()

    /** The texts of the activity's screen, in drawing order. */
    fun texts(activity: Activity): List<String> {
        Screen.idle()
        val root = root(activity) ?: return emptyList()
        return all(root).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }
    }

    /** Scrolls the activity's first scrollable list down by the given pixels. */
    fun scroll(activity: Activity, pixels: Float) {
        val root = root(activity) ?: return
        all(root).firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) }?.action?.invoke(0f, pixels)
        Screen.idle()
    }

    /** Every text met while scrolling the activity's list from top to bottom, in order. */
    fun textsThroughout(activity: Activity): List<String> {
        val seen = LinkedHashSet(texts(activity))
        repeat(8) {
            scroll(activity, 800f)
            seen += texts(activity)
        }
        return seen.toList()
    }
}

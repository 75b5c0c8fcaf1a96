package com.fenrivex.bamai.calendar

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.fenrivex.bamai.testing.Screen

/** Screen parts the calendar and constitution tests read beyond the harness's Screen. */
object ScreenParts {
    private fun SemanticsNode.text(): String? = config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /** The nodes showing exactly this text, in drawing order. */
    fun withText(text: String): List<SemanticsNode> = Screen.nodes().filter { it.text() == text }

    /**
     * Height in px of the day cell's column that holds this day number (the last one on screen with
     * that text). A day with records has its dot under the number, so its column is taller.
     */
    fun dayColumnHeight(day: String): Int =
        withText(day).last().layoutInfo.parentInfo!!.parentInfo!!.height

    private fun SemanticsNode.hasTextInside(): Boolean = text() != null || children.any { it.hasTextInside() }

    /** The clickable nodes that show no text (icon buttons), in drawing order. */
    fun iconButtons(): List<SemanticsNode> = Screen.nodes().filter {
        it.config.getOrNull(SemanticsActions.OnClick) != null && !it.hasTextInside() &&
            it.config.getOrNull(SemanticsProperties.ContentDescription) == null
    }

    /** Scrolls the screen's last scrollable list down until the text shows. */
    fun scrollTo(text: String, substring: Boolean = false) {
        repeat(40) {
            if (Screen.hasText(text, substring)) return
            val list = Screen.nodes().last { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            list.config[SemanticsActions.ScrollBy].action!!(0f, 300f)
            Screen.idle()
        }
        throw AssertionError("no \"$text\" after scrolling: ${Screen.texts()}")
    }
}

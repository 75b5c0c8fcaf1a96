package com.fenrivex.bamai.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.Window
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.lang.ref.WeakReference
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Reads and drives the Compose screens the app shows, through their semantics (the test hook
 * ViewRootForTest.onViewCreatedCallback finds every Compose root, dialogs included).
 */
object Screen {
    private val roots = mutableListOf<WeakReference<ViewRootForTest>>()

    fun install() {
        roots.clear()
        ViewRootForTest.onViewCreatedCallback = { roots += WeakReference(it) }
        // Frames come as the clock moves on (idle), as on a device: endless animations (spinners,
        // Lottie) then cannot keep the looper busy for good.
        ShadowChoreographer.setPaused(true)
        rearmComposeDispatcher()
    }

    /**
     * Compose runs its main-thread work through one AndroidUiDispatcher per process, which posts a
     * message to the main looper once and waits for it. Robolectric empties the looper between
     * tests, so a message from an earlier test can be lost and the dispatcher would wait for good:
     * it is re-armed here (the earlier test's activities were destroyed, so its queued work ends).
     */
    private fun rearmComposeDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
            AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(dispatcher, false)
        }
        dispatcher.dispatch(EmptyCoroutineContext, Runnable { })
    }

    private fun attachedRoots(): List<ViewRootForTest> =
        roots.mapNotNull { it.get() }.filter { it.view.isAttachedToWindow }

    fun nodes(): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all += node
            node.children.forEach(::walk)
        }
        attachedRoots().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return all
    }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text) ?: emptyList<AnnotatedString>()).map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    /** Every text on the screen, in drawing order. */
    fun texts(): List<String> = nodes().flatMap { it.texts() }

    fun hasText(text: String, substring: Boolean = false): Boolean =
        texts().any { if (substring) it.contains(text) else it == text }

    private fun findNode(text: String, substring: Boolean): SemanticsNode =
        nodes().firstOrNull { n -> n.texts().any { if (substring) it.contains(text) else it == text } }
            ?: throw AssertionError("no \"$text\" on screen: ${texts()}")

    /** Clicks the nearest clickable node holding, or holding a child with, the text. */
    fun click(text: String, substring: Boolean = false) {
        var node: SemanticsNode? = findNode(text, substring)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        val action = node?.config?.getOrNull(SemanticsActions.OnClick)?.action
            ?: throw AssertionError("\"$text\" is not clickable")
        action()
        idle()
    }

    /** Clicks the clickable node around the last node holding the text (e.g. a dialog's button over a screen's one). */
    fun clickLast(text: String) {
        var node: SemanticsNode? = nodes().lastOrNull { n -> n.texts().contains(text) }
            ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        clickNode(node ?: throw AssertionError("\"$text\" is not clickable"))
    }

    /** Clicks the node with this content description (icons, images). */
    fun clickDescription(description: String) {
        var node: SemanticsNode? = nodes().firstOrNull {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
        } ?: throw AssertionError("no \"$description\" on screen")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        (node?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: throw AssertionError("\"$description\" is not clickable"))()
        idle()
    }

    /** Clicks every clickable node that is a toggle (checkbox, switch). */
    fun toggles(): List<SemanticsNode> = nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    fun clickNode(node: SemanticsNode) {
        (node.config.getOrNull(SemanticsActions.OnClick)?.action ?: throw AssertionError("not clickable"))()
        idle()
    }

    /** The clickable items of the lowest row on screen (the main screen's tab bar), left to right. */
    fun bottomRow(): List<SemanticsNode> {
        val clickable = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        val lowest = clickable.maxOfOrNull { it.boundsInRoot.top } ?: return emptyList()
        return clickable.filter { it.boundsInRoot.top == lowest }.sortedBy { it.boundsInRoot.left }
    }

    /** Types into the n-th text field. */
    fun type(fieldIndex: Int, value: String) {
        val field = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[fieldIndex]
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        idle()
    }

    /** Lets the main looper run for a while, a frame (16 ms) at a time (frames, animations, posted work). */
    fun idle(millis: Long = 200) {
        repeat(((millis + 15) / 16).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        // Robolectric draws no frames, so layout that waits for one is run here.
        attachedRoots().filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }
    }

    /** Runs the main looper, and waits in real time for background work, until the condition holds. */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; screen: ${texts()}")
            idle(50)
            Thread.sleep(20)
        }
    }

    /**
     * Takes the window's picture as the device would (PixelCopy; Robolectric renders it with its
     * native graphics when robolectric.pixelCopyRenderMode=hardware), with any dialog windows drawn
     * over it, and saves it as a PNG.
     */
    fun savePicture(activity: Activity, file: File) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888)
        copyWindow(activity.window, bitmap)
        val canvas = Canvas(bitmap)
        attachedRoots().map { it.view.rootView }.distinct().filter { it !== decor }.forEach { window: View ->
            val part = Bitmap.createBitmap(maxOf(window.width, 1), maxOf(window.height, 1), Bitmap.Config.ARGB_8888)
            window.draw(Canvas(part))
            canvas.drawBitmap(part, (decor.width - window.width) / 2f, (decor.height - window.height) / 2f, null)
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun copyWindow(window: Window, bitmap: Bitmap) {
        var done = false
        PixelCopy.request(window, bitmap, { done = true }, Handler(Looper.getMainLooper()))
        while (!done) idle(16)
    }
}

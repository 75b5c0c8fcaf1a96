package com.fenrivex.bamai.home

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.airbnb.lottie.model.LottieCompositionCache
import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.measure.PulseResultModel
import com.fenrivex.bamai.ui.measure.PulseWaveformAnalyzer
import com.fenrivex.bamai.ui.measure.SignalQualityAssessment
import com.fenrivex.bamai.ui.measure.WaveformDataManager
import com.fenrivex.bamai.ui.measure.getCurrentTimeString
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * Pulse waves as the camera pipeline hands them to PulseWaveformAnalyzer (30 frames a second):
 * the frames between successive peaks, repeated for a 30 s measurement.
 */
object Pulse {
    /** Regular beats near 75 a minute: the analyzer calls it 平脉. */
    val CALM = listOf(22, 26)
    /** Regular beats near 109 a minute: 洪数脉. */
    val FAST = listOf(15, 18)
    /** Beats near 47 a minute: 虚迟脉. */
    val SLOW = listOf(36, 40)

    fun analyze(pattern: List<Int>): PulseWaveformAnalyzer.PulseAnalysisResult {
        val gaps = List(20) { pattern }.flatten()
        val indices = gaps.runningFold(0) { at, gap -> at + gap }
        val peaks = indices.map { WaveformDataManager.WaveformExportData.PeakInfo(it, it * 1000L / 30, 0.95) }
        val data = (0..indices.last()).map { kotlin.math.sin(it / 3.0) }
        val statistics = WaveformDataManager.WaveformStatistics(
            data.size.toLong(), data.size, data.size, peaks.size, 0L, 0, SignalQualityAssessment.SignalQuality.GOOD
        )
        val export = WaveformDataManager.WaveformExportData(data, data, peaks, statistics, 0L, 30.0, indices.last() / 30.0)
        return PulseWaveformAnalyzer().analyzePulse(export)
    }

    /** The measurement's own text builders (private in HeartRateMeasureActivity.kt). */
    private fun <T> measureText(name: String, vararg args: Any?): T {
        val facade = Class.forName("com.fenrivex.bamai.ui.measure.HeartRateMeasureActivityKt")
        val method = facade.declaredMethods.single { it.name == name }.apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return method.invoke(null, *args) as T
    }

    /**
     * The model HeartRateMeasureActivity.onMeasurementResult saves for this pulse wave, stamped
     * with [time] (the measurement stamps the current minute).
     */
    fun measured(pattern: List<Int>, time: String = getCurrentTimeString()): PulseResultModel {
        val analysis = analyze(pattern)
        val heartRate = (60.0 * 30 / pattern.average()).toInt()
        val pulseData: Map<String, String> = measureText("generatePulseData", heartRate, analysis)
        val features: String = measureText("generatePulseFeatures", analysis)
        val sections: List<Map<String, String>> = measureText("generateDiagnosisSections", analysis)
        val suggestions: Map<String, String> = measureText("generateSuggestions", analysis)
        return PulseResultModel(
            heartRate = heartRate,
            pulseType = analysis.overallType.description,
            pulseFeatures = listOf(features),
            diagnosis = sections.joinToString("\n") { "${it["title"]}: ${it["content"]}" },
            suggestions = suggestions,
            measurementDuration = 30.0,
            pulseAnalysis = analysis,
            measurementTime = time,
            rateDescription = pulseData["rateDescription"] ?: "",
            strengthDescription = pulseData["strengthDescription"] ?: "",
            trendDescription = pulseData["trendDescription"] ?: "",
            pulseFeatureText = features,
            diagnosisSections = sections,
            dietAdvice = suggestions["diet"] ?: "",
            lifestyleAdvice = suggestions["lifestyle"] ?: "",
            exerciseAdvice = suggestions["exercise"] ?: "",
            emotionalAdvice = suggestions["emotion"] ?: ""
        )
    }
}

/**
 * Starts the app as a returning user on the Home tab and waits for the banners, which the main
 * screen loads from the server as it starts: until they come the list's layout is still moving.
 */
fun AppTest.startOnHome(): MainActivity {
    val main = startLoggedIn()
    Screen.waitUntil { homeDataManager.bannerList.value.isNotEmpty() }
    Screen.idle()
    return main
}

/** Runs [block] with the device clock's time zone set so that the local hour is [hour] (minute 30). */
fun <T> atLocalHour(hour: Int, block: () -> T): T {
    val saved = TimeZone.getDefault()
    val utcMinute = (System.currentTimeMillis() / 60_000 % (24 * 60)).toInt()
    val offset = Math.floorMod(hour * 60 + 30 - utcMinute + 720, 24 * 60) - 720
    TimeZone.setDefault(SimpleTimeZone(offset * 60_000, "test"))
    try {
        return block()
    } finally {
        TimeZone.setDefault(saved)
    }
}

object Gestures {
    /** Scrolls the screen's vertical list to the item at [index]. */
    fun scrollListTo(index: Int) {
        val list = Screen.nodes().first {
            it.config.getOrNull(SemanticsActions.ScrollToIndex) != null && it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null
        }
        list.config[SemanticsActions.ScrollToIndex].action!!(index)
        Screen.idle(500)
    }

    /** Turns the banner pager to its next page. */
    fun nextPage() {
        val pager = Screen.nodes().first { it.config.getOrNull(SemanticsActions.PageRight) != null }
        pager.config[SemanticsActions.PageRight].action!!()
        Screen.idle(800)
    }

    /** Drags a finger down the middle of the window, as a user pulls to refresh. */
    fun pullDown(activity: Activity) {
        val view = activity.window.decorView
        val x = view.width / 2f
        var y = view.height / 4f
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        repeat(25) {
            Screen.idle(16)
            y += 20f
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        Screen.idle()
    }

    /** The banner's close icon: the clickable node over the carousel with neither text nor description. */
    fun bannerClose(): SemanticsNode {
        val pager = Screen.nodes().first { it.config.getOrNull(SemanticsActions.PageRight) != null }
        return Screen.nodes().single {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.overlaps(pager.boundsInRoot) &&
                it.subtree().none { n -> n.config.getOrNull(SemanticsProperties.ContentDescription) != null || n.config.getOrNull(SemanticsProperties.Text) != null }
        }
    }

    private fun SemanticsNode.subtree(): List<SemanticsNode> = listOf(this) + children.flatMap { it.subtree() }

    /** The clickable nodes holding [text] (themselves or inside), top to bottom. */
    fun clickableWith(text: String, nodes: List<SemanticsNode> = Screen.nodes()): List<SemanticsNode> = nodes.filter { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null && text in texts(node.subtree())
    }.sortedBy { it.boundsInRoot.top }

    fun texts(nodes: List<SemanticsNode>): List<String> =
        nodes.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun composeRoots(view: View): List<Any> = when {
        view is ViewRootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode.layoutInfo)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rootOf(node: SemanticsNode): Any = generateSequence(node) { it.parent }.last().layoutInfo

    /** The nodes of [activity]'s own window (Robolectric keeps the windows of covered activities attached). */
    fun nodesOf(activity: Activity): List<SemanticsNode> {
        val roots = composeRoots(activity.window.decorView)
        return Screen.nodes().filter { n -> roots.any { it === rootOf(n) } }
    }

    /** The nodes of the windows over [below]: the screen the user sees once [below] is covered. */
    fun nodesOver(below: Activity): List<SemanticsNode> {
        val roots = composeRoots(below.window.decorView)
        return Screen.nodes().filter { n -> roots.none { it === rootOf(n) } }
    }

    /**
     * Clicks the nearest clickable node holding the text, among [nodes], in the topmost window that
     * has one (a dialog covers the screen under it).
     */
    fun click(text: String, nodes: List<SemanticsNode>) {
        val candidates = nodes.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && text in texts(it.subtree()) }
        val top = candidates.lastOrNull()?.let(::rootOf) ?: throw AssertionError("no \"$text\" to click: ${texts(nodes)}")
        Screen.clickNode(candidates.filter { rootOf(it) === top }.minBy { it.subtree().size })
    }
}

/**
 * Whether the Lottie animation in this raw resource has been loaded for the screen (the Home
 * header is what loads them; LottieCompositionFactory.clearCache forgets earlier ones).
 */
fun lottieLoaded(rawRes: Int): Boolean = LottieCompositionCache.getInstance().get("rawRes_day_$rawRes") != null


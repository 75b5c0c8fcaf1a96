/*
 * Runs the real app on its Constitution tab with the device clock fixed at 10:00 on 15 June 2025.
 * Records are added straight to homeDataManager, shaped as a measurement saves them, and the tab
 * is checked at three points: after two records, after the third record, and for a member, whose
 * locked sections open.
 */
package com.fenrivex.bamai.constitution

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.fenrivex.bamai.calendar.DeviceClockRunner
import com.fenrivex.bamai.calendar.ScreenParts
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.constitution.ConstitutionRadarLabels
import com.fenrivex.bamai.ui.measure.PulseResultModel
import com.fenrivex.bamai.ui.measure.getCurrentTimeString
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity
import java.time.LocalDateTime
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Job 14: the Constitution tab, before and after enough pulse measurements. */
@RunWith(DeviceClockRunner::class)
class ConstitutionTabTest : AppTest() {
    /** A record as the heart-rate measurement stores it (no pulse analysis: 平脉, 20 readings 1.5 s apart). */
    private fun measure(heartRate: Int) {
        // Readings step through heartRate −4 … +4 every five samples, so successive differences
        // are never all zero and the HRV can be computed.
        val readings = List(20) { heartRate + (it % 5 - 2) * 2.0 }
        homeDataManager.addPulseRecord(PulseResultModel(heartRate = heartRate, pulseType = "平脉", heartRateData = readings,
            timestamps = List(20) { it * 1500L }, measurementDuration = 30.0, measurementTime = getCurrentTimeString()))
        // Lets the store's update reach the screen before anything is asserted.
        Screen.idle()
    }

    /**
     * On failure the message lists every text on the screen.
     */
    private fun assertShown(vararg texts: String) = texts.forEach { assertTrue("no \"$it\": ${Screen.texts()}", Screen.hasText(it)) }

    /**
     * Locked sections are found by their unlock button's description, which starts with 解锁; only
     * the first such description of each node is kept.
     */
    private fun lockDescriptions(): List<String> = Screen.nodes().mapNotNull {
        it.config.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull { d -> d.startsWith("解锁") }
    }

    @Before
    fun openTheTabOnJune15() {
        // The date must be set before the app starts, because the solar-term card reads it.
        DeviceClockRunner.setToday(LocalDateTime.of(2025, 6, 15, 10, 0))
        startLoggedIn()
        // The fourth item of the bottom row is the Constitution tab.
        Screen.clickNode(Screen.bottomRow()[3])
    }

    @Test
    fun tooFewRecordsSaySoThenTheAnalysisShowsBehindLocks() {
        measure(62)
        measure(95)
        assertShown("暂无数据", "您的体质报告还未生成，请先进行三次把脉测量，开启您的健康养生之旅！")
        assertFalse("stand-in result shown as the user's", Screen.hasText("气虚体质"))

        measure(78)
        // The constitution exists only once the third record is stored.
        val data = homeDataManager.currentConstitution.value!!
        // The radar's eight scores; its highest axis is the main type, shown with its share.
        assertEquals(8, data.radarData.size)
        // Gives the index of the highest score, which ConstitutionRadarLabels labels in the same
        // order.
        val top = data.radarData.indices.maxBy { data.radarData[it] }
        assertEquals(ConstitutionRadarLabels.labels[top], data.mainName)
        assertEquals("${data.radarData[top].roundToInt()}%", data.mainPercent)
        assertShown(data.mainName, data.mainPercent)
        if (data.minorName.isNotEmpty()) assertShown(data.minorName, data.minorPercent)
        assertFalse(Screen.hasText("暂无数据"))

        // Today's wellness: the next solar term, and the sleep times behind a lock.
        ScreenParts.scrollTo("今日养生")
        // The next solar term falls on 21 June, 6 days after 15 June.
        assertShown("夏至  2025年6月21日", "还有 6 天", "五月廿六  周六")
        Screen.clickDescription("解锁今日养生")
        // Tapping a lock while not a member opens the subscription screen.
        assertEquals(SubscribeActivity::class.java.name, App.startedIntents().last().component?.className)
        ScreenParts.scrollTo("易感疾病")
        assertTrue(lockDescriptions().containsAll(listOf("解锁调养方案", "解锁易感疾病")))
    }

    @Test
    fun aMemberSeesTheContentInsteadOfLocks() {
        listOf(62, 95, 78).forEach(::measure)
        // Making the user a member with a far expiry should replace every lock with its content.
        UserManager.getInstance(App.application).updateVipStatus(1, "2099-12-31", 365)
        Screen.idle()
        val data = homeDataManager.currentConstitution.value!!
        assertShown(data.summary)
        ScreenParts.scrollTo("最佳入睡时间")
        assertShown(data.sleepTime, data.wakeupTime)
        ScreenParts.scrollTo("易感疾病")
        assertShown(data.diseaseRisks.first())
        // No node may still carry an unlock description.
        assertEquals(emptyList<String>(), lockDescriptions())
    }
}

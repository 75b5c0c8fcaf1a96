package com.fenrivex.bamai.calendar

import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.measure.PulseDetailActivity
import com.fenrivex.bamai.ui.measure.PulseResultModel
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 13: the Calendar tab, opened on Sunday 2025-06-15 by a user with three measurements. */
@RunWith(DeviceClockRunner::class)
class CalendarTabTest : AppTest() {
    private fun record(time: String, pulseType: String, heartRate: Int) =
        homeDataManager.addPulseRecord(PulseResultModel(heartRate = heartRate, pulseType = pulseType, measurementTime = time))

    private fun assertShown(vararg texts: String) = texts.forEach { assertTrue("no \"$it\": ${Screen.texts()}", Screen.hasText(it)) }

    @Test
    fun weekMonthLunarDateSolarTermAndTheChosenDaysRecords() {
        DeviceClockRunner.setToday(LocalDateTime.of(2025, 6, 15, 10, 0))
        startLoggedIn()
        record("2025/6/1 07:00", "平脉", 68)
        record("2025/6/12 08:30", "滑脉", 80)
        record("2025/6/15 09:30", "数脉", 96)
        Screen.clickNode(Screen.bottomRow()[2])

        // Today: the week strip Sunday to Saturday, the lunar card, today's record.
        assertShown("日历", "2025年6月", "15", "16", "21", "五月二十", "第24周  周日  乙巳(蛇)年  壬午月  乙卯日",
            "夏至  2025年6月21日", "还有 6 天", "五月廿六  周六", "数脉", "2025/6/15 09:30")
        assertFalse(Screen.hasText("14") || Screen.hasText("2025/6/12 08:30"))
        assertTrue("dot under today", ScreenParts.dayColumnHeight("15") > ScreenParts.dayColumnHeight("16"))
        // Later days cannot be picked.
        Screen.click("16")
        assertShown("五月二十")

        // The month grid: a dot on each day with records.
        Screen.click("2025年6月")
        assertEquals(2, ScreenParts.withText("2025年6月").size)
        val plain = ScreenParts.dayColumnHeight("13")
        for (day in listOf("1", "12")) assertTrue("dot under $day", ScreenParts.dayColumnHeight(day) > plain)
        assertEquals(plain, ScreenParts.dayColumnHeight("2"))

        // Picking June 1st closes the grid and shows that day alone (not the 12th and 15th).
        Screen.click("1")
        assertEquals(1, ScreenParts.withText("2025年6月").size)
        assertShown("五月初六", "第22周  周日  乙巳(蛇)年  辛巳月  辛丑日", "芒种  2025年6月5日", "还有 4 天", "平脉", "2025/6/1 07:00")
        assertFalse(Screen.hasText("2025/6/12 08:30") || Screen.hasText("2025/6/15 09:30"))

        // Month paging in the dialog, then closing it.
        Screen.click("2025年6月")
        // Its icon buttons, top to bottom: back to today (title bar), previous and next month, close.
        val tabs = Screen.bottomRow().map { it.id }
        fun buttons() = ScreenParts.iconButtons().filter { it.id !in tabs }.sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
        Screen.clickNode(buttons()[1])
        assertShown("2025年5月")
        Screen.clickNode(buttons().last())
        assertFalse(Screen.hasText("2025年5月"))
        // Back to today.
        Screen.clickNode(buttons().first())
        assertShown("五月二十", "2025/6/15 09:30")

        // The record opens its pulse detail.
        Screen.click("2025/6/15 09:30")
        assertTrue(App.follow() is PulseDetailActivity)
        assertShown("本次脉象")
        assertEquals(2, ScreenParts.withText("2025/6/15 09:30").size)
    }
}

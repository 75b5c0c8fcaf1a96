/*
 * Tests HomeDataManager through the shared homeDataManager, and through fresh HomeDataManager
 * instances on the same application to show what is saved. Records come from Pulse.measured, so
 * they carry the same pulse types, advice and time strings a real measurement would.
 * Time-dependent cases either shift the time zone with atLocalHour or stamp records relative to
 * now.
 */
package com.fenrivex.bamai.home

import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.HomeDataManager
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of the pulse-record store (HomeDataManager) that the Home tab, the records and the calendar rest on. */
class HomeDataManagerTest : AppTest() {
    /**
     * Uses the stored time format, with month and day unpadded (2025/7/2 09:30), so the strings
     * match what records hold.
     */
    private fun minutesAgo(minutes: Int): String =
        SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault()).format(Date(System.currentTimeMillis() - minutes * 60_000L))

    @Test
    fun aDayHoldsOnlyItsOwnRecords() {
        // Records are added out of date order.
        for (time in listOf("2025/7/2 09:30", "2025/7/20 10:00", "2025/7/12 08:15")) {
            homeDataManager.addPulseRecord(Pulse.measured(Pulse.CALM, time))
        }
        // "2025/7/2" is a prefix of "2025/7/20 10:00", so the day lookup must not match on prefix
        // alone.
        assertEquals(listOf("2025/7/2 09:30"), homeDataManager.getPulseRecordsByDate("2025/7/2").map { it.timeString })
        assertEquals(listOf("2025/7/12 08:15"), homeDataManager.getPulseRecordsByDate("2025/7/12").map { it.timeString })
        assertTrue(homeDataManager.hasDataByDate("2025/7/20"))
        assertFalse(homeDataManager.hasDataByDate("2025/7/1"))
        assertTrue(homeDataManager.getPulseRecordsByDate("2025/7/1").isEmpty())
    }

    @Test
    fun thePeriodCardCoversTheCurrentHour() {
        // Twelve branches, each covering two hours.
        val branches = "子丑寅卯辰巳午未申酉戌亥"
        for (hour in 0..23) {
            atLocalHour(hour) { homeDataManager.refreshData() }
            val period = homeDataManager.currentTimeData.value
            // timeRange reads "HH:00-HH:00": characters 0–1 are the start hour and 6–7 the end
            // hour.
            val start = period.timeRange.substring(0, 2).toInt()
            val end = period.timeRange.substring(6, 8).toInt()
            // The hour must fall in [start, start + 2) mod 24; for example hour 0 with start 23
            // gives floorMod(−23, 24) = 1.
            assertTrue("$hour: $period", Math.floorMod(hour - start, 24) < 2 && end == (start + 2) % 24)
            // (hour + 1) mod 24 / 2 maps hours 23 and 0 to 子 and hours 1 and 2 to 丑, so each
            // period starts on an odd hour.
            assertEquals("$hour: $period", "${branches[(hour + 1) % 24 / 2]}时", period.characters)
        }
    }

    @Test
    fun deletingTheShownRecordFallsBackToTheNextOneAndTheStoreKeepsTheRest() {
        homeDataManager.addPulseRecord(Pulse.measured(Pulse.CALM, "2025/7/1 08:00"))
        val fast = Pulse.measured(Pulse.FAST)
        homeDataManager.addPulseRecord(fast)
        // The newest record, the fast one, drives the header.
        assertEquals("洪数脉", homeDataManager.getPulseResultText())
        // The first text of the pair is one of the comma-separated suitable items.
        assertTrue(homeDataManager.getSuitableForbiddenTexts().first in fast.suggestions["suitable"]!!.split(","))

        homeDataManager.deleteRecords(listOf(homeDataManager.getLatestRecordId()!!))
        // Deleting the newest record makes the older calm one the shown record.
        assertEquals("平脉", homeDataManager.getPulseResultText())
        assertEquals("2025/7/1 08:00", homeDataManager.getPulseTimeText())
        assertEquals(R.raw.ping, homeDataManager.getPulseLogoResource())

        // A restart reads the records left.
        val restarted = HomeDataManager(App.application)
        // A new instance reads the remaining record back from storage.
        assertEquals(listOf("平脉"), restarted.recordData.value.map { it.pulseName })
        assertEquals("平脉", restarted.getPulseResultText())

        restarted.deleteRecords(restarted.recordData.value.map { it.id })
        // With no records, every header getter returns its placeholder.
        assertEquals("暂无数据", restarted.getPulseResultText())
        assertEquals("--", restarted.getPulseTimeText())
        assertEquals(R.raw.none, restarted.getPulseLogoResource())
        assertEquals("--" to "--", restarted.getSuitableForbiddenTexts())
        // The deletion is saved too, so a third instance also starts empty.
        assertTrue(HomeDataManager(App.application).getAllPulseRecords().isEmpty())
    }

    @Test
    fun aThirdPulseTypeWithinFifteenMinutesIsStoredAsOneOfTheOtherTwo() {
        // A type measured 20 minutes ago is outside the window and does not count.
        homeDataManager.addPulseRecord(Pulse.measured(Pulse.SLOW, minutesAgo(20)))
        // The slow record from 20 minutes ago stays outside the 15-minute window; this record and
        // the next are the only two types inside it.
        homeDataManager.addPulseRecord(Pulse.measured(Pulse.CALM))
        homeDataManager.addPulseRecord(Pulse.measured(Pulse.FAST))
        // Records are listed newest first.
        assertEquals(listOf("洪数脉", "平脉", "虚迟脉"), homeDataManager.getAllPulseRecords().map { it.pulseName })

        val now = minutesAgo(0)
        // Slow would be a third type within 15 minutes, so it is stored as one of the other two.
        homeDataManager.addPulseRecord(Pulse.measured(Pulse.SLOW, now))
        val third = homeDataManager.getAllPulseRecords().first()
        assertTrue(third.pulseName, third.pulseName in listOf("洪数脉", "平脉"))
        // The rewritten name is applied to the stored model's pulseType as well.
        assertEquals(third.pulseName, third.pulseResultModel.pulseType)
        // The time stays as measured.
        assertEquals(now, third.timeString)
    }

    @Test
    fun aRestartLoadsTheSavedConstitutionInsteadOfRecomputingIt() {
        repeat(3) { homeDataManager.addPulseRecord(Pulse.measured(Pulse.CALM)) }
        val fromThree = homeDataManager.currentConstitution.value
        homeDataManager.addPulseRecord(Pulse.measured(Pulse.FAST))
        val fromFour = homeDataManager.currentConstitution.value
        // A fourth record recomputes the constitution.
        assertNotEquals(fromThree, fromFour)

        // Deleting does not recompute; after a restart the saved constitution is the one shown.
        homeDataManager.deleteRecords(listOf(homeDataManager.getLatestRecordId()!!))
        // A fresh instance loads the saved result from four records rather than recomputing it
        // from the three that are left.
        assertEquals(fromFour, HomeDataManager(App.application).currentConstitution.value)
    }
}

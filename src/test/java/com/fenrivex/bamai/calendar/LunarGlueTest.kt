package com.fenrivex.bamai.calendar

import lunar.LunarDate
import lunar.SolarDate
import lunar.dayBranchIndex
import lunar.dayStemIndex
import lunar.monthBranchIndex
import lunar.monthName
import lunar.monthStemIndex
import lunar.nextSolarTerm
import lunar.solarDate
import lunar.weekIndex
import lunar.yearBranchIndex
import lunar.yearStemIndex
import lunar.zodiacIndex
import lunarutil.LunarNames
import lunarutil.SolarCalendarUtil
import lunarutil.WeekNames
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The lunar glue over cn.6tail:lunar, read as the calendar card and today's wellness read it (the
 * name tables indexed by the library's index + 1).
 */
class LunarGlueTest {
    /** The lunar date, the year (with zodiac), month and day 干支, and the next solar term. */
    private fun card(y: Int, m: Int, d: Int): List<String> {
        val lunar = LunarDate(SolarDate.fromYmd(y, m, d))
        fun ganZhi(stem: Int, branch: Int) = LunarNames.STEMS[stem + 1] + LunarNames.BRANCHES[branch + 1]
        val term = lunar.nextSolarTerm()
        return listOf(
            lunar.monthName + "月" + LunarNames.DAY_NAMES[lunar.day],
            ganZhi(lunar.yearStemIndex, lunar.yearBranchIndex) + "(" + LunarNames.ZODIAC[lunar.zodiacIndex + 1] + ")",
            ganZhi(lunar.monthStemIndex, lunar.monthBranchIndex),
            ganZhi(lunar.dayStemIndex, lunar.dayBranchIndex),
            term.name + " " + term.solarDate.toYmd() + " 周" + SolarCalendarUtil.WEEK_NAMES[term.solarDate.weekIndex()],
        )
    }

    @Test
    fun datesGiveTheirLunarDateGanZhiZodiacAndNextSolarTerm() {
        assertEquals(listOf("五月二十", "乙巳(蛇)", "壬午", "乙卯", "夏至 2025-06-21 周六"), card(2025, 6, 15))
        // A solar term day: the next term is that day.
        assertEquals("夏至 2025-06-21 周六", card(2025, 6, 21)[4])
        // The lunar year, and so the zodiac, turns at the lunar new year (2025-01-29), not on January 1st.
        assertEquals(listOf("腊月廿九", "甲辰(龙)", "丁丑", "丁酉", "立春 2025-02-03 周一"), card(2025, 1, 28))
        assertEquals(listOf("正月初一", "乙巳(蛇)", "丁丑", "戊戌", "立春 2025-02-03 周一"), card(2025, 1, 29))
    }

    @Test
    fun leapMonthsAreNamedAndRoundTrip() {
        assertEquals(listOf("闰六月初八", "乙巳(蛇)", "癸未", "壬寅", "立秋 2025-08-07 周四"), card(2025, 8, 1))
        // Today's wellness rebuilds the date from its lunar year, month (negative when leap) and day.
        val leap = LunarDate(SolarDate.fromYmd(2023, 3, 22))
        assertEquals("闰二" to -2, leap.monthName to leap.month)
        assertEquals("2023-03-22", LunarDate(leap.year, leap.month, leap.day).solar.toYmd())
    }

    @Test
    fun weekdaysAndDayOfYear() {
        // The library fills its name tables once a lunar date is built, as the screens do first.
        LunarDate(SolarDate.fromYmd(2025, 6, 15))
        assertEquals(0, SolarDate.fromYmd(2025, 6, 15).weekIndex())
        assertEquals("日", WeekNames.WEEK_NAMES[0])
        assertEquals("六", SolarCalendarUtil.WEEK_NAMES[6])
        assertEquals(166, SolarCalendarUtil.dayOfYear(2025, 6, 15))
        assertEquals(1, SolarCalendarUtil.dayOfYear(2025, 1, 1))
        assertEquals(366, SolarCalendarUtil.dayOfYear(2024, 12, 31))
    }
}

package lunar

import com.nlf.calendar.JieQi
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar

/*
 * The app's names for the served cn.6tail:lunar (com.nlf.calendar) types. Each member below is the
 * library's own value under the name the app reads; indices are the library's 0-based ones.
 */

/** Lunar date; LunarDate(solar) converts, LunarDate(y, m, d) takes lunar Y/M/D (leap month < 0). */
typealias LunarDate = Lunar

/** Solar (Gregorian) date; SolarDate.fromYmd(y, m, d) or SolarDate(java.util.Date). */
typealias SolarDate = Solar

/** A solar term (节气): name and solar date. */
typealias SolarTermInfo = JieQi

/** 0 = Sunday .. 6 = Saturday. */
fun Solar.weekIndex(): Int = week

val Lunar.yearStemIndex: Int get() = yearGanIndex
val Lunar.yearBranchIndex: Int get() = yearZhiIndex
val Lunar.monthStemIndex: Int get() = monthGanIndex
val Lunar.monthBranchIndex: Int get() = monthZhiIndex
val Lunar.dayStemIndex: Int get() = dayGanIndex
val Lunar.dayBranchIndex: Int get() = dayZhiIndex

/** The zodiac animal follows the year branch. */
val Lunar.zodiacIndex: Int get() = yearZhiIndex

/** Lunar month in Chinese without 月, e.g. "五", "闰六". */
val Lunar.monthName: String get() = monthInChinese

fun Lunar.nextSolarTerm(): JieQi = nextJieQi

val JieQi.solarDate: Solar get() = solar

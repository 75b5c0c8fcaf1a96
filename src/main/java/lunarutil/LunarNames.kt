package lunarutil

import com.nlf.calendar.util.LunarUtil
import com.nlf.calendar.util.SolarUtil

/*
 * Name tables of cn.6tail:lunar. The library fills them with Chinese text once a Lunar has been
 * built (until then they hold translation keys), so build the LunarDate before reading them.
 */

/** Arrays with an empty slot 0: the library's 0-based index + 1. */
object LunarNames {
    /** 天干 */
    val STEMS: Array<String> get() = LunarUtil.GAN
    /** 地支 */
    val BRANCHES: Array<String> get() = LunarUtil.ZHI
    /** 生肖 */
    val ZODIAC: Array<String> get() = LunarUtil.SHENGXIAO
    /** Lunar day names, 初一 at index 1 .. 三十 at 30. */
    val DAY_NAMES: Array<String> get() = LunarUtil.DAY
}

object SolarCalendarUtil {
    /** 日, 一 .. 六, indexed 0 = Sunday. */
    val WEEK_NAMES: Array<String> get() = SolarUtil.WEEK

    /** Day of the year, 1 = January 1st. */
    fun dayOfYear(year: Int, month: Int, day: Int): Int = SolarUtil.getDaysInYear(year, month, day)
}

object WeekNames {
    /** 日, 一 .. 六, indexed 0 = Sunday. */
    val WEEK_NAMES: Array<String> get() = SolarUtil.WEEK
}

/*
 * Builds the calendar page with Jetpack Compose. CalendarScreen keeps the selected day, the shown
 * month and the open flag of the month panel as remembered state, and hands those holders to
 * CalendarScreenContent inside a Scaffold. The month grid and the week row ask the home data
 * manager, by a "yyyy/M/d" key, whether a day has data and draw a dot under it; loadPulseRecords
 * fetches the selected day's records with the same key, so all three patterns must stay identical.
 * Day clicks reach the caller only for today or earlier, and month arrows emit a shifted date
 * through onMonthChanged, which the caller must store for the grid to move. LunarCalendar turns
 * the selected day into week-of-year, stem and branch names and the days left to the next solar
 * term.
 */
@file:JvmName("CalendarScreenKt")

package com.fenrivex.bamai.ui.calendar

import android.icu.util.Calendar
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.data.getHomeDataManager
import com.fenrivex.bamai.ui.home.components.PulseRecord
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlin.math.ceil
import lunar.*
import lunarutil.LunarNames
import lunarutil.SolarCalendarUtil

/**
 * Calendar page. selectedDate drives the record list, currentMonth is always day 1 of a month, and
 * showMonthly is passed on to CalendarScreenContent.
 */
@Composable
fun CalendarScreen(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Remembered so the same host survives recomposition; a new instance each pass would drop any
    // snackbar being shown.
    val snackbarHostState = remember { SnackbarHostState() }
    val calendar = Calendar.getInstance()
    // Calendar.MONTH counts from 0 for January, hence the +1, so the title reads year, 年, month
    // number, 月 for the current month. It is rebuilt on every recomposition from the device clock,
    // not from selectedDate or currentMonth.
    val dateString = calendar.get(Calendar.YEAR).toString() + "年" + (calendar.get(Calendar.MONTH) + 1).toString() + "月"
    // Read again on every recomposition, but the remembered selectedDate below takes it only on
    // the first composition, so after midnight the two can differ until the day is picked again.
    val today = LocalDate.now()

                // Starts on today; the MutableState itself is passed down, so children write the
                // new day into it and everything reading it recomposes.
                var selectedDate = remember {
                    mutableStateOf(today)
                }

                var showMonthly = remember {
                    mutableStateOf(false)
                }

                // Held as the first day of a month so the arrow helpers' plusMonths/minusMonths
                // never clamp a day, such as 31 into a 30-day month.
                var currentMonth = remember {
                    mutableStateOf(
                        LocalDate.now().withDayOfMonth(1)
                    )
                }

                val pulseRecords = remember {
                    // derivedStateOf records the read of selectedDate.value inside
                    // loadPulseRecords, so the list is reloaded only when the selected day
                    // changes, not on every recomposition.
                    derivedStateOf {
                        loadPulseRecords(selectedDate)
                    }
                }

                // Remembered so getInstance runs once per composition rather than on every
                // recomposition.
                val userManager = remember { UserManager.getInstance(context) }
                // This updates only if isVipEnabled() itself reads Compose state. Otherwise the value
                // is fixed for the life of this composition.
                val isVip = remember {
                    derivedStateOf {
                        isVipUser(userManager)
                    }
                }

    // The Scaffold gives the snackbar host and the background colour; its content lambda receives
    // the inner padding as it, which is forwarded to what CalendarScreenContent returns.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        containerColor = bamaiViewBackColor,
        content = {
            CalendarScreenContent(
                context = context,
                todayByDate = today,
                selectedDate = selectedDate,
                showCalendarDialog = showMonthly,
                today = dateString,
                recordData = pulseRecords,
                isSubscribed = isVip,
                currentMonth = currentMonth,
            )(it)
        }
    )

}

/**
 * The records of selectedDate, looked up by its "yyyy/M/d" prefix.
 */
internal fun loadPulseRecords(selectedDate: MutableState<LocalDate>): List<PulseRecord> {
    // Must match the pattern used by MonthGrid and WeeklyCalendar for hasDataByDate, so a dot and
    // the record list refer to the same key; for example the seventh day of the third month gives
    // "yyyy/3/7" with no zero padding.
    val formatter = DateTimeFormatter.ofPattern("yyyy/M/d")
    return getHomeDataManager().getPulseRecordsByDate(selectedDate.value.format(formatter).toString())
}

/**
 * Wrapped in its own function so CalendarScreen can call it inside derivedStateOf.
 */
internal fun isVipUser(userManager: UserManager): Boolean = userManager.isVipEnabled()

@Preview
@Composable
fun CalendarScreenPreview() {
    BamaiNoRippleTheme {
        CalendarScreen()
    }
}

@Composable
fun LunarCalendar(selectedDate: LocalDate) {
    val date = Date.from(  // 将Instant对象转换为Date对象
        selectedDate.atStartOfDay(ZoneId.systemDefault()).toInstant())  // 使用系统默认时区

    // Built from the plain year, month and day fields, so this path does not depend on a time
    // zone; lunarDate and all stem, branch, zodiac and solar-term values come from it.
    val selectedSolar = SolarDate.fromYmd(selectedDate.year, selectedDate.monthValue, selectedDate.dayOfMonth)
    val lunarDate = LunarDate(selectedSolar)

    // A second route to the same day through the Date above; only the year, month and day feeding
    // the week-of-year count come from it.
    val solarDate = SolarDate(date)
    val solarDateYear = solarDate.year
    val solarDateMonth = solarDate.month
    val solarDateDay = solarDate.day
    val yearFirstDate = SolarDate.fromYmd(solarDateYear, 1, 1)
    // 1月1日所在星期的偏移 0~6
    val weekOfFirstDate = (yearFirstDate.weekIndex() - 1).let { if (it < 0) it + 7 else it }
    val dayOfYear = SolarCalendarUtil.dayOfYear(solarDateYear, solarDateMonth, solarDateDay)
    // Adds the offset of 1 January to the day of the year and rounds up to whole weeks. For
    // example, an offset of 2 and day 10 give ceil(12 / 7.0) = 2, so the text reads 第2周.
    val weekOfYear = ceil(((dayOfYear + weekOfFirstDate) / 7.0)).toInt() // 向上取整

    // The week index is used directly here, while the stem, branch and zodiac lookups below add 1
    // to their indexes before reading LunarNames.
    val weekWords = "周" + SolarCalendarUtil.WEEK_NAMES[lunarDate.solar.weekIndex()]

    val yearStemIndex = lunarDate.yearStemIndex
    val yearStem = LunarNames.STEMS[yearStemIndex+1]

    val yearBranchIndex = lunarDate.yearBranchIndex
    val yearBranch = LunarNames.BRANCHES[yearBranchIndex+1]

    val monthStemIndex = lunarDate.monthStemIndex
    val monthStem = LunarNames.STEMS[monthStemIndex+1]
    val monthBranch = LunarNames.BRANCHES[lunarDate.monthBranchIndex+1]

    val dayStemIndex = lunarDate.dayStemIndex
    val dayStem = LunarNames.STEMS[dayStemIndex+1]
    val dayBranch = LunarNames.BRANCHES[lunarDate.dayBranchIndex+1]

    val shengxiao = LunarNames.ZODIAC[lunarDate.zodiacIndex+1]

    // Joins the parts, separated by two spaces, as 第N周, 周 plus weekday, year stem and branch with
    // the zodiac in parentheses and 年, month stem and branch with 月, then day stem and branch with
    // 日.
    val text = StringBuilder()
    text
        .append("第")
        .append(weekOfYear)
        .append("周")
        .append("  ")
        .append(weekWords)
        .append("  ")
        .append(yearStem)
        .append(yearBranch)
        .append("(")
        .append(shengxiao)
        .append(")年")
        .append("  ")
        .append(monthStem)
        .append(monthBranch)
        .append("月")
        .append("  ")
        .append(dayStem)
        .append(dayBranch)
        .append("日")
    val textInfo = text.toString()

    // Taken from lunarDate, so the next solar term is counted from the selected day, not from
    // today.
    val nextJieQi = lunarDate.nextSolarTerm()
    val nextJqName = nextJieQi.name
    val nextJqSolarDate = nextJieQi.solar
    // The term's date is written with no zero padding, for example year年3月5日; this exact string is
    // shown and is also parsed back below.
    val nextJqSolar = "${nextJqSolarDate.year}年${nextJqSolarDate.month}月${nextJqSolarDate.day}日"
    val nextJqWeek = "周" + SolarCalendarUtil.WEEK_NAMES[nextJqSolarDate.weekIndex()]

    val formatter = DateTimeFormatter.ofPattern("yyyy年M月d日")
    // The single-letter M and d accept one or two digits, so the unpadded string above parses; if
    // the string format changes, this pattern must change with it or parse throws.
    val nextJqDate = LocalDate.parse(nextJqSolar, formatter)
    // Counts whole days from the selected day to the term. For example, day 3 and a term on day 20
    // of the same month give 17.
    val betweenDays: Long = ChronoUnit.DAYS.between(selectedDate, nextJqDate) // 计算两个日期之间的间隔

    // The outer white card fixes the height at 200dp; the inner card, inset 5dp with a 1dp beige
    // border, draws the double frame around the body.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp)
            .padding(start = 20.dp, end = 20.dp, top = 22.dp)
        ,
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
    ) {
        Card(
            modifier = Modifier
                .fillMaxSize()
                .padding(5.dp)
            ,
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            ),
            border = BorderStroke(1.dp, Color(0xFFF0E9E1))
        ) {
            // Passes every value computed above, so the body only lays them out and does no
            // calendar work of its own.
            LunarCalendarCardBody(
                textInfo = textInfo,
                lunarDate = lunarDate,
                nextJieQi = nextJieQi,
                nextJqWeek = nextJqWeek,
                betweenDays = betweenDays,
                nextJqName = nextJqName,
                nextJqSolar = nextJqSolar
            )(this)
        }
    }
}

@Composable
fun MonthGrid(
    currentMonth: LocalDate,
    selectedDate: LocalDate,
    today: LocalDate,
    onDateSelected: (LocalDate) -> Unit
) {
    // currentMonth.withDayOfMonth(1).dayOfWeek.value 从该月1日开始的星期 1=周一 , 7=周日
    // 得到 0=周日, 6=周六
    val firstDayOfMonth = currentMonth.withDayOfMonth(1) // 获取当前月的第一天
    // java.time numbers Monday 1 to Sunday 7; modulo 7 maps Sunday to 0, which gives the count of
    // blank cells before day 1 in a Sunday-first grid.
    val firstDayOfWeek = firstDayOfMonth.dayOfWeek.value % 7 // 当月第一天是星期几
    val daysInMonth = currentMonth.lengthOfMonth() // 当月有几天

    // Worked example: a 31-day month starting on Wednesday has 3 blank cells, so 34 cells, 34 / 7
    // = 4 full rows plus a remainder of 6, giving 5 rows.
    val totalCells = firstDayOfWeek + daysInMonth  // 前置空格与当月天数之和
    var rowNum = totalCells / 7  // 行数，不满7格的最后一行也占一行
    if (totalCells % 7 != 0) rowNum += 1

    Column(
        modifier = Modifier
            .fillMaxWidth()
        ,
        verticalArrangement = Arrangement.Top,
    ) {
        // Each row always has 7 cells; those outside the month become empty boxes of the same
        // weight so the columns stay aligned under the weekday header.
        for (row in 0 until rowNum) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                ,
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                for (col in 0 until 7) {
                    val i = row * 7 + col
                    // Cell index minus the blank count plus 1. In the example above, cells 0 to 2
                    // give -2 to 0 and stay blank, and cells 28 to 34 give 26 to 32, where 32
                    // exceeds 31 and stays blank.
                    val dayNumber = i - firstDayOfWeek + 1

                    if (dayNumber < 1 || dayNumber > daysInMonth) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .padding(vertical = 4.dp)
                            ,
                            contentAlignment = Alignment.Center
                        ) {}
                    } else {
                        // withDayOfMonth on the given month, so currentMonth need not be day 1;
                        // only its year and month matter here.
                        val date = currentMonth.withDayOfMonth(dayNumber)
                        val isSelected = date == selectedDate
                        val isToday = date == today
                        // Includes today, so today and every earlier day are clickable and drawn
                        // dark, while later days are grey and disabled.
                        val isPast = date <= today
                        val formatter = DateTimeFormatter.ofPattern("yyyy/M/d")
                        val dateString = date.format(formatter)
                        // Queried for each cell on every recomposition with the same "yyyy/M/d"
                        // key as loadPulseRecords, so a dot means the list for that day is not
                        // empty only if the manager stores both the same way.
                        val hasData = getHomeDataManager().hasDataByDate(dateString)   //顾显示"有数据指示" 点

                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clickable(enabled = isPast) {
                                    // The modifier already disables the click for future days; the
                                    // helper checks isPast again before reporting.
                                    monthDayClick(isPast, onDateSelected, date)
                                }
                                .padding(vertical = 4.dp)
                            ,
                            contentAlignment = Alignment.Center
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Box(
                                    modifier = Modifier
                                        .size(30.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = dayNumber.toString(),
                                        color = Color(if (isPast) 0xFF333333 else 0xFFcccccc),
                                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                    )
                                    if (isSelected) {
                                        // The selection image is stacked over the number inside
                                        // the same 30dp box and shifted slightly up and left.
                                        Image(
                                            painter = painterResource(id = R.drawable.tab_icon_selected),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .offset(x = (-5).dp, y = (-1).dp)
                                        )
                                    }
                                }
                                if (hasData) {
                                    Box(
                                        modifier = Modifier
                                            .size(6.dp)
                                            .background(
                                                color = Color(0xFF978163),
                                                shape = CircleShape
                                            )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** A day cell's click: only today and earlier days report the date. */
internal fun monthDayClick(isPast: Boolean, onDateSelected: (LocalDate) -> Unit, date: LocalDate) {
    // A future day is ignored silently, so the selection never moves past today.
    if (isPast) {
        onDateSelected(date)
    }
}

@Composable
fun MonthlyCalendar(
    modifier: Modifier = Modifier,
    currentMonth: LocalDate,
    selectedDate: LocalDate,
    onDateSelected: (LocalDate) -> Unit,
    onMonthChanged: (LocalDate) -> Unit,
    onCloseClick: () -> Unit
) {
    // Read on each recomposition, so the grid's today and its disabled days follow the device date
    // when the panel is redrawn.
    val todayDate = LocalDate.now()

    // Fixed at 380dp; the weighted Spacer below takes whatever height the grid leaves, which keeps
    // the close arrow at the bottom whether the month needs 4, 5 or 6 rows.
    Column(
        modifier = modifier
            .height(380.dp)
            .fillMaxWidth()
            .background(bamaiViewBackColor)
        ,
        verticalArrangement = Arrangement.Top
    ) {
        // 月份标题
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reports the previous month to the caller but does not store it; the grid moves only
            // when the caller writes the value back into currentMonth.
            IconButton(
                onClick = {
                    notifyPreviousMonth(onMonthChanged, currentMonth)
                }
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.arrow_left),
                    contentDescription = null
                )
            }

            Text(
                text = "${currentMonth.year}年${currentMonth.monthValue}月",
                color = Color(0xff333333),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )

            IconButton(
                onClick = {
                    notifyNextMonth(onMonthChanged, currentMonth)
                }
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.arrow_right),
                    contentDescription = null
                )
            }
        }

        // 星期标题
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Sunday first, to match the value % 7 mapping in MonthGrid, where Sunday is column 0.
            val weekDays = listOf("日", "一", "二", "三", "四", "五", "六")
            weekDays.forEach { day ->
                Text(
                    text = day,
                    modifier = Modifier.weight(1f),
                    color = Color(0xff999999),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))


        // Receives the same todayDate as the rest of the panel, so dark and disabled days are
        // judged against one moment.
        MonthGrid(
            currentMonth=currentMonth,
            selectedDate=selectedDate,
            today=todayDate,
            onDateSelected=onDateSelected
        )

        Spacer(
            modifier = Modifier.weight(1f)
        )

        // Closes through the caller's callback; this panel keeps no open or closed state of its
        // own.
        IconButton(
            onClick = { invokeAction(onCloseClick) },
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowUp,
                contentDescription = null
            )
        }
    }
}

internal fun notifyPreviousMonth(onMonthChanged: (LocalDate) -> Unit, currentMonth: LocalDate) {
    // With a day-1 date this lands on day 1 of the previous month, for example the first of
    // January goes to the first of December in the year before.
    onMonthChanged(currentMonth.minusMonths(1))
}

internal fun notifyNextMonth(onMonthChanged: (LocalDate) -> Unit, currentMonth: LocalDate) {
    // Likewise moves a day-1 date to day 1 of the next month, crossing into a new year after
    // December.
    onMonthChanged(currentMonth.plusMonths(1))
}

/** The close button's click. */
internal fun invokeAction(onCloseClick: () -> Unit) {
    onCloseClick()
}



@Composable
fun MonthlyCalendarDialog(
    currentMonth: LocalDate = LocalDate.now().withDayOfMonth(1),
    selectedDate: LocalDate = LocalDate.now(),
    onDateSelected: (LocalDate) -> Unit = {},
    onMonthChanged: (LocalDate) -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    // padding is applied before background and clickable, so the top 104dp stays undimmed and does
    // not react, and only a tap on the dimmed area below closes the panel.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 104.dp)
            .background(Color.Black.copy(alpha = 0.2f))
            .clickable { invokeHandler(onCloseClick) },
        contentAlignment = Alignment.TopCenter
    ) {
        Box (
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = bamaiViewBackColor,
                    shape = RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .clickable { },
            contentAlignment = Alignment.TopStart
        ) {
            // Every callback is passed through unchanged, so the caller decides what selecting a
            // day, changing month or closing does.
            MonthlyCalendar(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                ,
                currentMonth = currentMonth,
                selectedDate = selectedDate,
                onDateSelected = onDateSelected,
                onMonthChanged = onMonthChanged,
                onCloseClick = onCloseClick
            )
        }

    }
}

/** A tap on the dimmed layer. */
internal fun invokeHandler(onCloseClick: () -> Unit) {
    onCloseClick()
}

@Preview
@Composable
private fun ShowMonth() {
    val todayDate = LocalDate.now()
    // Not set to day 1, which MonthGrid still draws correctly because it calls withDayOfMonth
    // itself.
    val currentMonth = LocalDate.now()
    val selectedDate = LocalDate.now()
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        MonthGrid(
            currentMonth=currentMonth,
            selectedDate=selectedDate,
            today=todayDate,
            onDateSelected= {
            }
        )

        Spacer(
            modifier = Modifier.weight(1f)
        )

        IconButton(
            onClick = {},
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowUp,
                contentDescription = null
            )
        }
    }
}


@Composable
fun WeeklyCalendar(
    modifier: Modifier = Modifier,
    selectedDate: LocalDate,
    list: List<Any> = emptyList(),
    onDateSelected: (LocalDate) -> Unit
) {

    val todayDate = LocalDate.now()
    // Steps back to the Sunday that starts the selected day's week: a Wednesday (value 3) goes
    // back 3 days, while a Sunday (value 7, so 0) stays put.
    val firstDayOfWeek = (selectedDate.dayOfWeek.value % 7).let {
        selectedDate.minusDays(it.toLong())
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp)
        ,
        verticalArrangement = Arrangement.Top
    ) {
        // 星期标题
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            val weekDays = listOf("日", "一", "二", "三", "四", "五", "六")
            weekDays.forEach { day ->
                Text(
                    text = day,
                    modifier = Modifier.weight(1f),
                    color = Color(0xff999999),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            for (col in 0 until 7) {
                // Seven days from that Sunday, so the row can span two months; each cell shows
                // only its day of the month.
                val date = firstDayOfWeek.plusDays(col.toLong())
                val isSelected = date == selectedDate
                // Same rule as the month grid: today and earlier are dark and clickable, later
                // days are grey and disabled.
                val isPast = date <= todayDate
                val formatter = DateTimeFormatter.ofPattern("yyyy/M/d")
                val dateStr = date.format(formatter)
                // Same "yyyy/M/d" key as loadPulseRecords and MonthGrid, queried for each of the 7
                // cells on every recomposition.
                val hasData = getHomeDataManager().hasDataByDate(dateStr)   //顾显示"有数据指示" 点

                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(enabled = isPast) { weeklyDayClick(isPast, onDateSelected, date) },
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Box(
                            modifier = Modifier
                                .size(40.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Always bold here, unlike the month grid, where only the selected day
                            // is bold.
                            Text(
                                text = date.dayOfMonth.toString(),
                                color = Color(if (isPast) 0xFF333333 else 0xFFcccccc),
                                fontWeight = FontWeight.Bold,
                            )
                            if (isSelected) {
                                Image(
                                    painter = painterResource(id = R.drawable.tab_icon_selected),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .offset(x = (-5).dp, y = (-1).dp)
                                )
                            }
                        }
                        if (hasData) {
                            Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .background(
                                        color = Color(0xFF978163),
                                        shape = CircleShape
                                    )
                            )
                        }
                    }
                }
            }
        }

    }

}

/** A day cell's click in the week row: only today and earlier days report the date. */
internal fun weeklyDayClick(isPast: Boolean, onDateSelected: (LocalDate) -> Unit, date: LocalDate) {
    // The same guard as monthDayClick, so a future day never becomes the selected day from the
    // week row either.
    if (isPast) {
        onDateSelected(date)
    }
}

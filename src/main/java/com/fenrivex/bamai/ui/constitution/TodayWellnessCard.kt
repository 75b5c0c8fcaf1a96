/*
 * Renders a wellness card with a header, the next solar term (its date and a countdown in days),
 * and a sleep section chosen from the isVip and hasEnoughData flags of the ConstitutionData it is
 * given. TodayWellnessCard nests two cards and lays out SolarTermSection, then exactly one of
 * SleepTimeSection, LockedSleepSection or NoDataSection. SolarTermSection reads the device clock,
 * asks the lunar library for the next jieqi, and formats that term's solar date as text. It passes
 * the text to getDaysBetweenCurrentAndJieQi, which parses it back into a Calendar to count the
 * days. The previews render the full card and two of its sections inside BamaiTheme.
 */
package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiTheme
import java.util.Calendar
import lunar.LunarDate
import lunar.SolarDate
import lunar.monthName
import lunar.solarDate
import lunarutil.LunarNames
import lunarutil.WeekNames

/**
 * Full-width tappable image shown to non-VIP users who have enough data; a tap passes the current
 * Android context to openSubscribe.
 */
@Composable
internal fun LockedSleepSection() {
    val context = LocalContext.current
    // The interaction source is remembered so the same instance survives recomposition; paired
    // with indication = null, the tap draws no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    
    Box(
        modifier = Modifier.Companion
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ){
                openSubscribe(context)
            },
        contentAlignment = Alignment.Companion.TopStart
    ) {
        // ContentScale.Fit with fillMaxWidth makes the image's height follow its own aspect ratio,
        // so the Box wraps to the drawable's shape.
        Image(
            painter = painterResource(id = R.drawable.con_todaylocked),
            contentDescription = "解锁今日养生",
            modifier = Modifier.Companion.fillMaxWidth(),
            contentScale = ContentScale.Companion.Fit
        )
    }
}

/**
 * Uses the same shape, translucent container colour and zero elevation as SleepTimeSection, but
 * places no children inside the card.
 */
@Composable
fun NoDataSection() {
    Card(
        modifier = Modifier.Companion.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFF0E9E1).copy(alpha = 0.6f)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {

    }
}

/**
 * One labelled value: a row with an 18dp icon and a title, and below it the value in large bold
 * text.
 */
@Composable
private fun SleepTimeItem(iconRes: Int, title: String, value: String) {
    Column(
        modifier = Modifier.Companion,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start
    ) {
        Row(
            modifier = Modifier.Companion,
            verticalAlignment = Alignment.Companion.CenterVertically
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.Companion.size(18.dp)
            )
            Spacer(modifier = Modifier.Companion.width(5.dp))
            Text(
                text = title,
                color = Color(0xFF978163),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp
                )
            )
        }
        Spacer(modifier = Modifier.Companion.height(5.dp))
        // The 23dp start padding equals the 18dp icon plus the 5dp spacer, so the value lines up
        // under the title text rather than under the icon.
        Text(
            modifier = Modifier.Companion.padding(start = 23.dp),
            text = value,
            color = Color(0xFF333333),
            style = MaterialTheme.typography.titleLarge.copy(
                fontSize = 20.sp,
                fontWeight = FontWeight.Companion.Bold
            )
        )


    }
}

/**
 * Shows the best sleep and wake times side by side, spaced evenly across the card. Each value is
 * replaced by "--" when hasEnoughData is false, so a VIP without enough data still gets this
 * layout, with placeholders.
 */
@Composable
internal fun SleepTimeSection(constitutionData: ConstitutionData) {
    Card(
        modifier = Modifier.Companion.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFF0E9E1).copy(alpha = 0.6f)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(vertical = 18.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Companion.Top
        ) {
            // 最佳入睡时间
            SleepTimeItem(
                iconRes = R.drawable.con_sleep,
                title = "最佳入睡时间",
                value = if (constitutionData.hasEnoughData) constitutionData.sleepTime else "--"
            )

            // 最佳起床时间
            SleepTimeItem(
                iconRes = R.drawable.con_qich,
                title = "最佳起床时间",
                value = if (constitutionData.hasEnoughData) constitutionData.wakeupTime else "--"
            )
        }
    }
}

/**
 * Computes everything from Calendar.getInstance() on every composition, with no remember, so each
 * recomposition reads the clock again and redoes the lunar conversion.
 */
@Composable
internal fun SolarTermSection() {
    val calendar = Calendar.getInstance()
    val year = calendar.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based, so 1 is added to get the 1–12 month that SolarDate.fromYmd
    // receives.
    val month = calendar.get(Calendar.MONTH) + 1
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    
    // 由今日公历日期换算农历日期，再取下一个节气
    val lunarYear = LunarDate(SolarDate.fromYmd(year, month, day)).year
    // Each of these lines builds a new LunarDate from the same solar date and keeps one field. The
    // three fields are then recombined at the next step.
    val lunarMonth = LunarDate(SolarDate.fromYmd(year, month, day)).month
    val lunarDay = LunarDate(SolarDate.fromYmd(year, month, day)).day
    val nextJieQi = LunarDate(lunarYear, lunarMonth, lunarDay).nextJieQi
    val jieqi = nextJieQi.name
    val solarDate = nextJieQi.solarDate
    // The unpadded "Y年M月D日" form is both displayed and parsed again by
    // getDaysBetweenCurrentAndJieQi, whose regex expects exactly these three markers.
    val nextJqSolar = "${solarDate.year}年${solarDate.month}月${solarDate.day}日"
    // The weekday name comes from indexing WEEK_NAMES with the jieqi date's week value, so it
    // names the term's day, not today.
    val nextJqWeekStr = "周${WeekNames.WEEK_NAMES[solarDate.week]}"

    // Holds -1 if nextJqSolar does not match the parser's pattern; the value is shown as-is in the
    // countdown text.
    val daysBetween = getDaysBetweenCurrentAndJieQi(nextJqSolar)

    Column(
        modifier = Modifier.Companion,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.Start
    ) {
        // SpaceBetween pushes the term name and date to the left edge and the countdown to the
        // right edge of the full-width row.
        Row(
            modifier = Modifier.Companion.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Companion.CenterVertically
        ) {
            // Two spans in one Text let the term name (20sp bold) and its solar date (14sp) share
            // a baseline row.
            Text(
                text = buildAnnotatedString {
                    // 节气名称
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF333333),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Companion.Bold
                        )
                    ) {
                        append("$jieqi")
                    }
                    // 日期
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF333333),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Companion.Medium
                        )
                    ) {
                        append("  $nextJqSolar")
                    }
                }
            )

            // The countdown is split into three spans so that only the number is drawn larger and
            // in red, between the muted "还有" and "天".
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF978163),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Companion.Medium
                        )
                    ) {
                        append("还有 ")
                    }

                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFFA34040),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Companion.Medium
                        )
                    ) {
                        append("${daysBetween}")
                    }
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF978163),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Companion.Medium
                        )
                    ) {
                        append(" 天")
                    }
                }
            )
        }

        Spacer(modifier = Modifier.Companion.height(5.dp))

        // 农历日期
        val dateInfo =
            "${
                LunarDate(solarDate).monthName
            }月${
                LunarNames.DAY_NAMES[LunarDate(
                    solarDate
                ).day]
            }  $nextJqWeekStr"
        Text(
            text =dateInfo,
            color = Color(0xFF978163),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 14.sp
            )
        )
    }
}

/**
 * The outer card with 5dp padding surrounds an inner card of the same colour whose 1dp border
 * gives a framed look; the caller's modifier applies only to the outer card.
 */
@Composable
fun TodayWellnessCard(
    constitutionData: ConstitutionData,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFFFFDFA)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)

    ) {
        Box(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .padding(5.dp),
            contentAlignment = Alignment.Companion.TopStart
        ) {
            Card(
                modifier = Modifier.Companion
                    .fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color(0xFFFFFDFA)
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)

            ) {
                // The 1dp padding after the 1dp border keeps the content column from drawing over
                // the border line.
                Box(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            Color(0xFFF0E9E1),
                            shape = RoundedCornerShape(20.dp)
                        )
                        .padding(1.dp),
                    contentAlignment = Alignment.Companion.TopStart
                ) {
                    // Content order: header row, 20dp gap, solar term, 15dp gap, then the single
                    // sleep section chosen below.
                    Column(
                        modifier = Modifier.Companion
                            .fillMaxWidth()
                            .padding(start = 25.dp, end = 25.dp, top = 20.dp,bottom = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Companion.Start
                    ) {
                        Row(
                            modifier = Modifier.Companion,
                            verticalAlignment = Alignment.Companion.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.rl_jxly),
                                contentDescription = null,
                                modifier = Modifier.Companion.size(18.dp)
                            )
                            Spacer(modifier = Modifier.Companion.width(5.dp))
                            Text(
                                text = "今日养生",
                                color = Color(0xFF333333),
                                style = MaterialTheme.typography.titleMedium.copy(
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Companion.Bold
                                )
                            )
                        }

                        Spacer(modifier = Modifier.Companion.height(20.dp))
                        SolarTermSection()
                        Spacer(modifier = Modifier.Companion.height(15.dp))
                        // 根据VIP状态和数据完整性选择显示内容
                        when {
                            // The branch order makes membership win over data state. A VIP always
                            // sees SleepTimeSection. A non-VIP with enough data sees the locked
                            // image. A non-VIP without enough data sees NoDataSection.
                            constitutionData.isVip -> {
                                SleepTimeSection(constitutionData = constitutionData)
                            }

                            constitutionData.hasEnoughData -> {
                                LockedSleepSection()
                            }

                            else -> {
                                NoDataSection()
                            }
                        }

                    }
                }
            }

        }



    }
}

@Preview(showBackground = true)
@Composable
fun TodayWellnessCardLockedPreview() {
    BamaiTheme {
        LockedSleepSection()
    }
}

@Preview(showBackground = true)
@Composable
fun TodayWellnessCardPreview() {
    BamaiTheme {
        // Uses a default-constructed ConstitutionData, so which sleep branch appears depends on
        // that class's default isVip and hasEnoughData values.
        TodayWellnessCard(constitutionData = ConstitutionData())
    }
}

@Preview(showBackground = true)
@Composable
fun TodayWellnessCardVipPreview() {
    BamaiTheme {
        SleepTimeSection(constitutionData = ConstitutionData())
    }
}

/**
 * Parses a "Y年M月D日" string and returns the signed number of days from now to that date. It returns
 * -1 when the string has no such pattern. A past date yields a negative count.
 */
fun getDaysBetweenCurrentAndJieQi(nextJqSolar: String): Long {
    // The current time is captured first; jqCalendar below is created a moment later, and the
    // rounding step absorbs that few-millisecond gap.
    val currentCalendar = Calendar.getInstance()

    // 解析节气日期
    val dateRegex = "(\\d+)年(\\d+)月(\\d+)日".toRegex()
    val matchResult = dateRegex.find(nextJqSolar)

    if (matchResult != null) {
        // The groups are digit-only strings, so toInt() receives numeric text. The month is
        // reduced by 1 because Calendar months run from 0 to 11.
        val (year, month, day) = matchResult.destructured

        val jqCalendar = Calendar.getInstance().apply {
            set(year.toInt(), month.toInt() - 1, day.toInt())
        }

        // 直接使用Calendar计算天数差
        val diffInMillis = jqCalendar.timeInMillis - currentCalendar.timeInMillis
        // Dividing by 86,400,000 ms and rounding to the nearest day absorbs a daylight-saving
        // hour. The jieqi Calendar keeps the current clock time because set() changes only the
        // date, so the result counts whole days. For
        // example, a jieqi on the 8th seen on the 5th gives 3, and a jieqi dated today gives 0.
        return Math.round(diffInMillis / (1000.0 * 60 * 60 * 24))
    }

    // Reached only when no year/month/day pattern was found.
    return -1
}

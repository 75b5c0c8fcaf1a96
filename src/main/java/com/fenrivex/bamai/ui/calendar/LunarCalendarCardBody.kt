/*
 * Draws the body of a lunar calendar card in Jetpack Compose from values the caller works out and
 * passes to the constructor. The class holds no state of its own: each recomposition reads the
 * same constructor fields. When invoke is called inside a ColumnScope, it lays out a padded column
 * with three parts: a header row with an icon and today's lunar month and day, the free text in
 * textInfo, and an inner tinted card about the next solar term. That card shows the term's name,
 * its solar date string, a day countdown, and the term's own lunar date followed by nextJqWeek.
 */
package com.fenrivex.bamai.ui.calendar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import lunar.LunarDate
import lunar.SolarTermInfo
import lunar.monthName
import lunar.solarDate
import lunarutil.LunarNames

/**
 *    desc   : 日历卡片内容
 */
internal class LunarCalendarCardBody(
    private val textInfo: String,
    private val lunarDate: LunarDate,
    private val nextJieQi: SolarTermInfo,
    private val nextJqWeek: String,
    private val betweenDays: Long,
    private val nextJqName: String,
    private val nextJqSolar: String
){
    /**
     * The operator form lets a caller write body(this) inside a column-scoped content lambda, such
     * as a Card's. with(columnScope) runs the layout with that scope as receiver, and the call
     * returns Unit.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) = with(columnScope) {
        // fillMaxSize takes all the space the caller's container offers, and the 15dp padding sets
        // the inner margin for every child below.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // With a null contentDescription, accessibility services skip the icon as
                // decoration.
                Image(
                    painter = painterResource(id = R.drawable.icon_lunar),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Lunar month + 月 + lunar day, e.g. "五月二十". The day (1..30) indexes
                // LunarNames.DAY_NAMES directly; a leap month is named by monthName ("闰六").
                Text(
                    text = lunarDate.monthName + "月" +
                        LunarNames.DAY_NAMES[lunarDate.day],
                    fontSize = 20.sp,
                    color = Color(0xff333333),
                    fontWeight = FontWeight.Bold
                )
            }


            // textInfo is shown exactly as passed. The 10dp vertical padding sets it apart from
            // the header row above and the term card below.
            Text(
                text = textInfo,
                modifier = Modifier.padding(vertical = 10.dp),
                fontSize = 14.sp,
                color = Color(0xff333333)
            )

            // Lowering the tint to 40% alpha lets the outer card's background show through. Card
            // content stacks in a column, so the row, spacer and lunar-date text below appear top
            // to bottom.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = Color(0xfff0e9e1).copy(alpha = 0.4f)
                ),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, end = 10.dp, top = 5.dp,bottom = 5.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The term name, in bold at 18sp, and its solar date, at 14sp, share one Text
                    // through styled spans. They sit on one line, divided by the two spaces added
                    // before nextJqSolar.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = Color(0xff333333),
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                append(nextJqName)
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = Color(0xff333333),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            ) {
                                append("  ${nextJqSolar}")
                            }
                        })

                    // A betweenDays of exactly 0 shows "今天" rather than a count. Every other
                    // value, including a negative one, goes to the countdown branch below.
                    if (betweenDays == 0L){
                        Text(text = "今天",
                            color = Color(0xff978163),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                    } else {
                        // Three spans build the countdown. For example, betweenDays = 5 renders
                        // "还有 5 天", with the 5 at 16sp in a red tone and the words around it at
                        // 12sp.
                        Text(text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    color = Color(0xff978163),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            ) {
                                append("还有 ")
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = Color(0xffa34040),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            ) {
                                append(betweenDays.toString())
                            }
                            withStyle(
                                style = SpanStyle(
                                    color = Color(0xff978163),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            ) {
                                append(" 天")
                            }
                        })
                    }
                }
                // A 5dp gap separates the name and countdown row from the lunar-date line.
                Spacer(Modifier.height(5.dp))
                // The lunar date here is worked out again from nextJieQi.solarDate, not taken from
                // nextJqSolar. A LunarDate is built twice, once for the month name and once for
                // the day, which indexes DAY_NAMES the same way as the header. nextJqWeek follows
                // after two spaces.
                Text(
                    text = LunarDate(nextJieQi.solarDate).monthName +
                            "月${LunarNames.DAY_NAMES[
                                LunarDate(nextJieQi.solarDate).day
                            ]}  $nextJqWeek",
                    modifier = Modifier.padding(start = 10.dp,end = 10.dp, bottom = 5.dp),
                    color = Color(0xff978163),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 14.sp
                    )
                )
            }

        }
    }
}

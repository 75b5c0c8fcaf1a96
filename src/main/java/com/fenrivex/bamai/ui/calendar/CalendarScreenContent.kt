/*
 * Draws the calendar screen body: a decorative image under a column with a title row, a date
 * label, a week strip and a lazy list of lunar details and records, plus a month dialog shown
 * while a flag holds true. Every value comes from State or MutableState holders the caller owns,
 * so reading `.value` during composition makes a later write recompose this screen. Taps flow into
 * the holders: back-to-today and week-strip taps set `selectedDate`, the date label sets
 * `showCalendarDialog` to true, and the dialog sets the date and closes or moves `currentMonth`.
 */
package com.fenrivex.bamai.ui.calendar

import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.home.components.PulseRecord
import java.time.LocalDate

/**
 * The Scaffold's content: invoked with its PaddingValues inside the content lambda. The state
 * holders belong to the caller, and writes made here change the caller's state.
 */
internal class CalendarScreenContent(
    private val context: Context,
    private val todayByDate: LocalDate,
    private val selectedDate: MutableState<LocalDate>,
    private val showCalendarDialog: MutableState<Boolean>,
    private val today: String,
    private val recordData: State<List<PulseRecord>>,
    private val isSubscribed: State<Boolean>,
    private val currentMonth: MutableState<LocalDate>,
) {
    /**
     * Called from the Scaffold content lambda with its padding. The holders are read here rather
     * than copied into fields, so each recomposition sees the newest values.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // `innerPadding` is applied on the outer Box, so the image and the column both sit inside
        // the Scaffold's bars.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // Declared before the Column, so it is drawn underneath it and the title row and list
            // paint over the top-right corner it occupies.
            Image(
                painter = painterResource(id = R.drawable.home_zzbg),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 15.dp)
                    .size(width = 131.dp, height = 153.dp),
                contentScale = ContentScale.Fit
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //标题栏
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = "日历", modifier = Modifier
                            .padding(start = 20.dp, bottom = 10.dp),
                        color = Color(0xFF333333),
                        style = MaterialTheme.typography.headlineMedium.copy(
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // The weighted Spacer takes all free width in the Row, pushing the
                    // back-to-today button toward the end while the title stays at the start.
                    Spacer(modifier = Modifier.weight(1f))
                    // 回到今天
                    IconButton(
                        modifier = Modifier
                            .size(60.dp, 24.dp)
                            .offset((-10).dp, (-10).dp),
                        onClick = { selectDate(selectedDate, todayByDate) }) {
                        // The button passes `todayByDate`, the date given at construction, so it
                        // selects that fixed day and does not re-read the clock.
                        CalendarScreenComposableSingletons.backToTodayIcon()
                    }
                    // A zero-size Spacer with end padding keeps a 26 dp gap after the button.
                    Spacer(modifier = Modifier.padding(end = 26.dp))

                }

                // 当前日期标签
                TextButton(onClick = { showCalendarDialog(showCalendarDialog) }) {
                    // `TodayButtonContent` is built with the label text and then invoked with the
                    // TextButton's RowScope as its receiver.
                    TodayButtonContent(today)(this)
                }

                //周历组件
                WeeklyCalendar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    selectedDate = selectedDate.value,
                    list = recordData.value,
                    onDateSelected = { date ->
                        onDateClicked(selectedDate, date)
                    }
                )

                //记录列表
                LazyColumn {
                    // The whole `selectedDate` holder is passed, not its value, so the item reads
                    // the current selection itself. Both items take their LazyItemScope through
                    // `this`.
                    item { LunarCalendarItem(selectedDate)(this) }
                    item { RecordListItem(recordData, context, isSubscribed)(this) }
                }
            }

        }


        //月历对话框
        if (showCalendarDialog.value) {
            // Emitted outside the Box, yet still in the same composition. Picking a day here
            // writes `selectedDate` and closes the dialog in one callback, without calling the
            // companion helpers.
            MonthlyCalendarDialog(
                currentMonth = currentMonth.value,
                selectedDate = selectedDate.value,
                onDateSelected = { date ->
                    selectedDate.value = date
                    showCalendarDialog.value = false
                },
                onMonthChanged = { newMonth ->
                    changeMonth(currentMonth, newMonth)
                },
                onCloseClick = { hideCalendarDialog(showCalendarDialog) }
            )
        }
    }

    /**
     * Static helpers, each of which writes exactly one caller-owned holder and does no checks, so
     * a write of the same value is passed through unchanged.
     */
    companion object {
        /** The "back to today" button. */
        @JvmStatic
        fun selectDate(selectedDate: MutableState<LocalDate>, date: LocalDate) {
            selectedDate.value = date
        }

        @JvmStatic
        fun showCalendarDialog(showCalendarDialog: MutableState<Boolean>) {
            showCalendarDialog.value = true
        }

        @JvmStatic
        fun hideCalendarDialog(showCalendarDialog: MutableState<Boolean>) {
            showCalendarDialog.value = false
        }

        /** A day picked in the week row. */
        @JvmStatic
        fun onDateClicked(selectedDate: MutableState<LocalDate>, date: LocalDate) {
            // Logs the tapped date at debug level under the tag "日历" before storing it.
            Log.d("日历", "CalendarScreen: 点击了 = $date")
            selectedDate.value = date
        }

        @JvmStatic
        fun changeMonth(currentMonth: MutableState<LocalDate>, newMonth: LocalDate) {
            // Only the dialog's shown month changes; `selectedDate` is left as it is, so the
            // selected day can fall outside the month on display.
            currentMonth.value = newMonth
        }
    }
}

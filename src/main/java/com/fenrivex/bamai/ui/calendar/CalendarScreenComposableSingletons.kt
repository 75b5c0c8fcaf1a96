/*
 * Provides fixed composable lambdas for the calendar screen's navigation and collapse icons and a
 * lunar view of today. Each one is built once as a property of this singleton object, so every
 * caller reuses the same lambda instance.
 */
package com.fenrivex.bamai.ui.calendar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fenrivex.bamai.R
import java.time.LocalDate

internal object CalendarScreenComposableSingletons {
    val backToTodayIcon: @Composable () -> Unit = @Composable {
        // The null contentDescription marks this image as decorative for accessibility services,
        // and ContentScale.Fit scales it while keeping its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.icon_back_today),
            contentDescription = null,
            contentScale = ContentScale.Fit,
        )
    }

    val previousMonthIcon: @Composable () -> Unit = @Composable {
        // The auto-mirrored arrows flip in right-to-left layouts, so back and forward still point
        // the right way.
        Image(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "上一个月",
            modifier = Modifier.size(24.dp),
        )
    }

    val nextMonthIcon: @Composable () -> Unit = @Composable {
        Image(imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = "下一个月",
            modifier = Modifier.size(24.dp),
        )
    }

    val collapseCalendarIcon: @Composable () -> Unit = @Composable {
        Icon(Icons.Default.KeyboardArrowUp, contentDescription = "收起日历")
    }

    val todayLunarCalendar: @Composable () -> Unit = @Composable {
        // LocalDate.now() is read each time this lambda composes, using the system default time
        // zone, so the date stays current.
        LunarCalendar(LocalDate.now())
    }
    val duplicateCollapseCalendarIcon: @Composable () -> Unit = @Composable {
        // Draws the same up-arrow with the same description as collapseCalendarIcon.
        Icon(Icons.Default.KeyboardArrowUp, contentDescription = "收起日历")
    }
}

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

/**
 * Each lambda is created once and shared, so a caller passing one as slot content hands over the
 * same instance on every recomposition.
 */
internal object CalendarScreenComposableSingletons {
    val lambda1: @Composable () -> Unit = @Composable {
        // A null description marks the image as decorative, so accessibility services skip it.
        Image(
            painter = painterResource(id = R.drawable.icon_back_today),
            contentDescription = null,
            contentScale = ContentScale.Fit,
        )
    }

    val lambda2: @Composable () -> Unit = @Composable {
        Image(imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "上一个月",
            modifier = Modifier.size(24.dp),
        )
    }

    val lambda3: @Composable () -> Unit = @Composable {
        Image(imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = "下一个月",
            modifier = Modifier.size(24.dp),
        )
    }

    val lambda4: @Composable () -> Unit = @Composable {
        Icon(Icons.Default.KeyboardArrowUp, contentDescription = "收起日历")
    }

    val lambda5: @Composable () -> Unit = @Composable {
        // The date comes from the system clock and default time zone each time this body runs, not
        // once at object creation.
        LunarCalendar(LocalDate.now())
    }
    val lambda6: @Composable () -> Unit = @Composable {
        Icon(Icons.Default.KeyboardArrowUp, contentDescription = "收起日历")
    }
}

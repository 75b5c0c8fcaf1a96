/*
 * Wraps the lunar calendar as a lazy-list item, reading the shared selected date on each
 * composition so a changed date recomposes it.
 */
package com.fenrivex.bamai.ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import java.time.LocalDate

class LunarCalendarItem(private val selectedDate: MutableState<LocalDate>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        LunarCalendar(selectedDate = selectedDate.value)
    }
}

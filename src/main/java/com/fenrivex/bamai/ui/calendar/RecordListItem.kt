/*
 * Renders the records section of a lazy list: a header, then either a placeholder card or up to
 * ten record cards. Records and subscription status come in as Compose State, so reading their
 * values inside the composable ties recomposition to their changes. Tapping a card goes through
 * the companion's openPulseDetail, which looks the record up again before opening its detail
 * screen.
 */
package com.fenrivex.bamai.ui.calendar

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.ui.home.SectionHeader
import com.fenrivex.bamai.ui.home.components.PulseRecord
import com.fenrivex.bamai.ui.home.components.RecordItem
import com.fenrivex.bamai.ui.measure.PulseDetailActivity
import com.fenrivex.bamai.ui.theme.BamaiDimensions

class RecordListItem(
    private val recordData: State<List<PulseRecord>>,
    private val context: Context,
    private val isSubscribed: State<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header's "more" option is shown only when there is at least one record.
            SectionHeader(
                title = "记录",
                showMore = recordData.value.isNotEmpty(),
                modifier = Modifier.padding(horizontal = BamaiDimensions.cardMarginHorizontal)
            )

            if (recordData.value.isEmpty()) {
                // Placeholder card shown when there are no records
                RecordItem(
                    hasData = false,
                    modifier = Modifier.fillMaxWidth()
                        .padding(horizontal = BamaiDimensions.cardMarginHorizontal,
                            vertical = BamaiDimensions.cardMarginVertical))
            } else {
                // Only the first ten records in list order are drawn, so with 25 records, items 11
                // to 25 are left out.
                recordData.value.take(10).forEach { record ->
                    val pulseName = record.pulseName
                    val timeString = record.timeString
                    val isCurrentlySubscribed = isSubscribed.value
                    // The click lambda is remembered per record and context, so the same instance
                    // is reused across recompositions until either of them changes.
                    val onCardClick = remember(record, context) {
                        { openPulseDetail(context, record) }
                    }

                    RecordItem(
                        pulseName = pulseName,
                        timeText = timeString,
                        isSubscribed = isCurrentlySubscribed,
                        onClick = onCardClick,
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = BamaiDimensions.cardMarginHorizontal,
                                vertical = BamaiDimensions.cardMarginVertical)
                    )
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun openPulseDetail(context: Context, record: PulseRecord) {
            // The id is looked up in homeDataManager first, and when no record is found, no
            // activity is started and the tap does nothing.
            val pulseRecord = homeDataManager.getPulseRecordById(record.id)
            if (pulseRecord != null) {
                context.startActivity(PulseDetailActivity.createIntent(context, record.id))
            }
        }
    }
}

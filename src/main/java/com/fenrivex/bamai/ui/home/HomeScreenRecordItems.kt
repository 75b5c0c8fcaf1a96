/*
 * Renders the records block of a lazy list item: a section header followed by record cards built
 * from shared observable state. The invoke operator stacks the header above the cards in a Column.
 * Both read recordData while composing, so a new record list recomposes them. Clicking a card
 * looks the record up by id in the home data manager and opens the detail activity only if it is
 * found.
 */
package com.fenrivex.bamai.ui.home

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
import com.fenrivex.bamai.data.getHomeDataManager
import com.fenrivex.bamai.ui.home.components.RecordData
import com.fenrivex.bamai.ui.home.components.RecordItem
import com.fenrivex.bamai.ui.measure.PulseDetailActivity
import com.fenrivex.bamai.ui.theme.BamaiDimensions

/**
 * Keeps State handles rather than plain values, so reads inside the composables subscribe to later
 * updates.
 */
class HomeScreenRecordItems(

    private val recordData: State<List<RecordData>>,

    private val isSubscribed: State<Boolean>,

    private val context: Context

) {

    @Composable
    operator fun invoke(item: LazyItemScope) {

        Column(

            modifier = Modifier,

            verticalArrangement = Arrangement.Top,

            horizontalAlignment = Alignment.Start

        ) {

            HomeScreenRecordSection()

            HomeScreenRecordCards()

        }

    }



    @Composable

    private fun HomeScreenRecordSection() {

        // The "more" link in the header is hidden whenever there are no records to expand.
        val recordsEmpty = recordData.value.isEmpty()

        SectionHeader(

            title = "记录",

            showMore = !recordsEmpty,

            modifier = Modifier.padding(horizontal = BamaiDimensions.cardMarginHorizontal)

        )

    }



    @Composable

    private fun HomeScreenRecordCards() {

        val records = recordData.value

        // An empty list still shows one placeholder card with hasData false, so the section never
        // collapses to just a header.
        if (records.isEmpty()) {

            RecordItem(

                modifier = Modifier

                    .fillMaxWidth()

                    .padding(horizontal = BamaiDimensions.cardMarginHorizontal, vertical = BamaiDimensions.cardMarginVertical),

                hasData = false

            )

        } else {

            // At most ten cards are shown; for example, 25 records give 10 cards and 3 records
            // give 3.
            records.take(10).forEach { record ->

                val onClick = remember(record, context) { { openPulseDetail(record, context) } }

                RecordItem(

                    modifier = Modifier

                        .fillMaxWidth()

                        .padding(horizontal = BamaiDimensions.cardMarginHorizontal, vertical = BamaiDimensions.cardMarginVertical),

                    pulseName = record.pulseName,

                    timeText = record.timeString,

                    isSubscribed = isSubscribed.value,

                    hasData = true,

                    onClick = onClick

                )

            }

        }

    }

    companion object {

        @JvmStatic
        fun openPulseDetail(record: RecordData, context: Context) {

            // The looked-up record is used only as a gate: an id with no stored record leads to no
            // navigation.
            getHomeDataManager().getPulseRecordById(record.id)?.let {

                context.startActivity(PulseDetailActivity.createIntent(context, record.id))

            }

        }

    }

}

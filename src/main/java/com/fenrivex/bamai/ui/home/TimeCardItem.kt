/*
 * Supplies the home screen's twelve-period section: a fixed heading above a TimeCard, stacked in a
 * Column that starts at the top-left. The card's time range, title, description and characters all
 * come from the TimeData state given at construction. Whoever updates that state therefore decides
 * what the card shows, and each change recomposes the card.
 */
package com.fenrivex.bamai.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.fenrivex.bamai.ui.home.components.TimeCard
import com.fenrivex.bamai.ui.home.components.TimeData
import com.fenrivex.bamai.ui.theme.BamaiDimensions

// 时辰卡片
class TimeCardItem(
    private val currentTimeData: State<TimeData>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading gets only horizontal card margins. The TimeCard below gets both
            // horizontal and vertical margins, so the two line up at the side and the gap between
            // them comes from the card's vertical padding.
            SectionHeader(
                "十二时辰养生",
                false,
                Modifier.padding(horizontal = BamaiDimensions.cardMarginHorizontal)
            )
            // Parameter mapping to note: title feeds titleText and characters feeds
            // timeCharacters. Every field is read from currentTimeData, so the card recomposes
            // when it changes.
            TimeCard(
                timeText = currentTimeData.value.timeRange,
                titleText = currentTimeData.value.title,
                descriptionText = currentTimeData.value.description,
                timeCharacters = currentTimeData.value.characters,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = BamaiDimensions.cardMarginHorizontal,
                        vertical = BamaiDimensions.cardMarginVertical
                    )
            )
        }
    }
}

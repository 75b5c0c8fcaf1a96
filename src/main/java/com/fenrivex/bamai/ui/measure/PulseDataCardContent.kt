/*
 * Renders the pulse-data body of a card: a header row with an icon, a bold title and a tappable
 * info icon, then a row of three labelled values separated by thin vertical dividers. The class
 * captures a dialog callback and a PulseResultModel when it is built, and the composable reads
 * both on each composition. Each value uses the description string stored in the model and
 * computes a fallback only when that string is empty.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R

/**
 * Both values are fixed for the lifetime of the instance, so new model data needs a new
 * PulseDataCardContent.
 */
internal class PulseDataCardContent(
    private val showDialogClick: () -> Unit,
    private val pulseModel: PulseResultModel,
) {

    @Composable
    fun ColumnScope.PulseDataCardContent() {
        // The fixed 145dp height is shared by the two rows: the header takes its own size plus
        // 20dp top padding, and the value row below gets the rest.
        Column(
            Modifier
                .fillMaxWidth()
                .height(145.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.pulse_detail_bm),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Text(
                    text = "脉象数据",
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.width(6.dp))
                // The tap is routed through invokeDialogClick with the callback as an argument
                // rather than calling showDialogClick directly.
                Image(
                    painter = painterResource(id = R.drawable.home_info),
                    contentDescription = "信息",
                    modifier = Modifier
                        .size(16.dp)
                        .clickable { invokeDialogClick(showDialogClick) }
                )
            }
            // weight(1f) uses the enclosing Column's scope, so this row stretches to fill the
            // height the header leaves, minus 18dp top and 20dp bottom padding.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 18.dp, bottom = 20.dp)
                    .weight(1f),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ifEmpty evaluates its lambda only for an empty string, e.g. rateDescription ""
                // passes heartRate to getRateDescription, while any non-empty text is shown as is.
                PulseDataItem(
                    title = "脉率",
                    desc = pulseModel.rateDescription.ifEmpty { getRateDescription(pulseModel.heartRate) },
                    modifier = Modifier.weight(1f)
                )
                // The 1dp dividers take fixed width, and the three weighted items split the
                // remaining width equally.
                Box(
                    Modifier
                        .width(1.dp)
                        .height(48.dp)
                        .background(Color(0xFFF0E9DA))
                )
                // Unlike the rate fallback, this fallback and the trend one receive the whole
                // model.
                PulseDataItem(
                    title = "脉力",
                    desc = pulseModel.strengthDescription.ifEmpty { getStrengthDescription(pulseModel) },
                    modifier = Modifier.weight(1f)
                )
                Box(
                    Modifier
                        .width(1.dp)
                        .height(48.dp)
                        .background(Color(0xFFF0E9DA))
                )
                PulseDataItem(
                    title = "脉势",
                    desc = pulseModel.trendDescription.ifEmpty { getTrendDescription(pulseModel) },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

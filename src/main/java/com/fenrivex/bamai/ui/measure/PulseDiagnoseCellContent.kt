/*
 * Builds a diagnosis card from the PulseResultModel given to the class. Content is an extension on
 * ColumnScope, so it has to be called from inside a Column scope. It draws a 58dp header row with
 * an icon and a bold title, then a padded column of DiagnoseItem entries. Those entries come from
 * the model's diagnosis sections, or from a single fallback item when the model has none.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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

internal class PulseDiagnoseCellContent(private val pulseModel: PulseResultModel) {

    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 标题
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp)
                    .padding(horizontal = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative, so contentDescription is null and accessibility services
                // do not announce it.
                Image(
                    painter = painterResource(id = R.drawable.pulse_detail_bgt),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                Text(
                    text = "证候诊断",
                    modifier = Modifier.padding(start = 5.dp),
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The 10dp vertical padding separates the item list from the fixed-height header above
            // it.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Sections take priority; the plain diagnosis string is shown only when the
                // section list is empty.
                if (pulseModel.diagnosisSections.isNotEmpty()) {
                    // Each section is read as a map by the keys "title" and "content". A missing
                    // key yields an empty string rather than null, so a section holding only a
                    // title still renders, as DiagnoseItem(title, "").
                    pulseModel.diagnosisSections.forEach { section ->
                        val title = section["title"] ?: ""
                        val desc = section["content"] ?: ""
                        DiagnoseItem(title, desc)
                    }
                } else {
                    // This is the fallback for a model without sections: one item with a fixed
                    // label and the whole diagnosis text.
                    DiagnoseItem("气血", pulseModel.diagnosis)
                }
            }
        }
    }
}

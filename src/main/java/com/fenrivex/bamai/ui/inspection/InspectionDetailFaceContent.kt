/*
 * Draws the body of the feature card: a header row with an icon and a title, then the record's
 * core-features text below it. The selected tab sets the title through selectType, while the body
 * text always comes from coreFeatures. Because selectType.value is read during composition,
 * switching tabs recomposes this content and updates the header.
 */
package com.fenrivex.bamai.ui.inspection

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.FaceDiagnosisData

/**
 * 面象/舌象特征卡片内容
 */
internal class InspectionDetailFaceContent(
    private val detail: FaceDiagnosisData,
    private val selectType: State<Int>,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a null contentDescription, accessibility services skip the icon and rely on
                // the title text next to it.
                Image(
                    painter = painterResource(R.drawable.icon_face_detail_face),
                    contentDescription = null
                )
                // Only 0 picks the face label. Every other value, including an out-of-range index,
                // shows the tongue label; for example, selectType = 1 gives 舌象特征.
                Text(
                    text = if (selectType.value == 0) "面象特征" else "舌象特征",
                    modifier = Modifier.padding(start = 6.dp),
                    color = Color(0xff333333),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The same coreFeatures text is shown whichever tab is selected.
            val content = detail.coreFeatures
            Text(
                text = content,
                modifier = Modifier.padding(top = 12.dp),
                color = Color(0xff333333),
                fontSize = 14.sp
            )
        }
    }
}

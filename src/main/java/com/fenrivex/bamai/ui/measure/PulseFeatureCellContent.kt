/*
 * Draws the pulse-feature row of a result card from a PulseResultModel. It is a 50 by 80dp badge
 * showing the pulse type over a background image, followed by the feature description in the
 * remaining width. Content is a ColumnScope extension, so it must be called inside a Column. The
 * description prefers the model's prepared feature text and only falls back to joining the feature
 * list when that text is empty.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R

internal class PulseFeatureCellContent(private val pulseModel: PulseResultModel) {

    @Composable
    fun ColumnScope.Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge has a fixed size, so a long pulse type can overflow the image rather than
            // enlarge it.
            Box(
                modifier = Modifier.size(width = 50.dp, height = 80.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.pulse_detail_bg),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
                // The text column sits over the image in the same Box and is centred on it.
                Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    // Each element of pulseType becomes its own Text line, so the type reads
                    // vertically down the badge; two elements give two stacked lines.
                    pulseModel.pulseType.forEach { c ->
                        Text(
                            text = c.toString(),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }

            // 脉象描述
            val rawFeatureText = pulseModel.pulseFeatureText
            // With an empty pulseFeatureText, a feature list ["a", "b"] becomes "a\nb", one
            // feature per line. If both are empty, the Text shows nothing.
            val featureText = if (rawFeatureText.isEmpty()) pulseModel.pulseFeatures.joinToString("\n") else rawFeatureText
            // Here weight comes from the enclosing Row's scope, so the text takes the width left
            // after the badge and wraps instead of pushing past the screen edge.
            Text(
                text = featureText,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1f),
                color = Color(0xFF333333),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/*
 * Draws the label of a today button: the given date text in bold dark gray, followed by a small
 * drop-down arrow icon, centered both ways within a full-width row.
 */
package com.fenrivex.bamai.ui.calendar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.fenrivex.bamai.R

class TodayButtonContent(
    private val today: String,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        val today1 = today
        // The row fills the width and centers its children, so the text and icon stay together in
        // the middle of the button.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Text(
                text = today1,
                color = Color(0xFF333333),
                fontWeight = FontWeight.Bold
            )
            // An 8 dp gap separates the text from the 14 dp arrow, and the icon has no content
            // description, so accessibility services skip it.
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painterResource(R.drawable.icon_drop_down),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                contentScale = ContentScale.Fit,
            )
        }

    }

}

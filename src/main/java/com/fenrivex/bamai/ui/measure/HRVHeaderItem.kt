/*
 * Draws the fixed report heading as two stacked texts. The first is a bold 24sp Chinese title,
 * meaning heart rate variability analysis report, in the primary color. The second is a 14sp
 * English subtitle in the secondary text color.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class HRVHeaderItem(
    private val primaryColor: Color,
    private val textSecondary: Color
) {
    @Composable
    fun LazyItemScope.invoke() {
        Text(
            text = "心率变异性分析报告",
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            color = primaryColor,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        // The 16dp bottom padding here is double the title's 8dp, which leaves a wider gap below
        // the whole header than between its two lines.
        Text(
            text = "Heart Rate Variability Analysis",
            fontSize = 14.sp,
            color = textSecondary,
            modifier = Modifier.padding(bottom = 16.dp)
        )
    }
}

/*
 * Renders a smaller 14sp version of the 删除 label in its own fixed colour, and it can be used only
 * inside a row.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 删除小按钮文字。
 */
@Composable
fun RowScope.PulseDetailDeleteSmallLabel() {
    // Its text and weight match PulseDetailDeleteLabel, but the two are separate copies, so
    // editing one leaves the other unchanged.
    Text(
        text = "删除",
        color = Color(0xFF7E5F31),
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}

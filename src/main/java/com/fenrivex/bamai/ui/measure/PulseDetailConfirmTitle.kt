/*
 * Renders the fixed 确认删除数据 heading in 18sp bold text, which is larger and heavier than the 16sp
 * cancel and delete labels.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 删除确认标题。
 */
@Composable
fun PulseDetailConfirmTitle() {
    // Colour and size are set here rather than taken from the theme, so theme changes leave this
    // title unchanged.
    Text(
        text = "确认删除数据",
        color = Color(0xFF333333),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
}

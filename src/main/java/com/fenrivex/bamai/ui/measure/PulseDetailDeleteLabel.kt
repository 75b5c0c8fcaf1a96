/*
 * Renders the 删除 label with the same 16sp size and medium weight as the cancel label, but in a
 * different fixed colour.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 删除按钮文字。
 */
@Composable
fun RowScope.PulseDetailDeleteLabel() {
    // Only callers inside a RowScope can use this, although the receiver is otherwise unused.
    Text(
        text = "删除",
        color = Color(0xFFAE8772),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    )
}

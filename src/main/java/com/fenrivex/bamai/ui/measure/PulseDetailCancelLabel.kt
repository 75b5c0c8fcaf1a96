/*
 * Renders the fixed 取消 label in 16sp medium-weight text with a hard-coded colour, and it can only
 * be called inside a row.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 取消按钮文字。
 */
@Composable
fun RowScope.PulseDetailCancelLabel() {
    // The RowScope receiver limits callers to rows, but the Text uses no row modifiers such as
    // weight.
    Text(
        text = "取消",
        color = Color(0xFF666666),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    )
}

/*
 * Renders the delete warning as grey-toned 16sp text split over two lines.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * 删除数据警告句。
 */
@Composable
fun PulseDetailDeleteWarning() {
    // The embedded \n always breaks the line after 数据删除后, whatever width is available.
    Text(
        text = "数据删除后\n将无法找回和恢复",
        color = Color(0xFF666666),
        fontSize = 16.sp,
    )
}

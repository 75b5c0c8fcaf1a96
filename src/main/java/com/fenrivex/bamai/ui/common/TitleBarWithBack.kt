/*
 * Draws a 44dp-high title bar with a back icon button on the left, a bold 16sp title in the middle
 * and an empty spacer on the right. The title takes all width left between two fixed 60dp slots,
 * so centring its text inside that slot puts it at the bar's true centre. One color tints both
 * icon and text, and the click lambda goes straight to the button.
 */
package com.fenrivex.bamai.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R

/**
 * 标题栏组件，包含返回按钮和居中标题
 * @param color 文字和图标颜色
 * @param onBackClick 返回按钮点击回调
 * @param title 标题
 */
@Composable
fun TitleBarWithBack(
    color: Color = Color(0xFF333333),
    onBackClick: () -> Unit = {},
    title: String = ""
) {
    // On a 360dp-wide screen the title slot is 360 − 60 − 60 = 240dp, and longer titles must fit
    // inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 返回按钮
        IconButton(onClick = onBackClick, modifier = Modifier.size(width = 60.dp, height = 44.dp)) {
            // The content description is the label screen readers announce for this icon-only
            // button.
            Icon(
                painter = painterResource(id = R.drawable.nav_icon_back),
                contentDescription = "返回",
                tint = color
            )
        }
        
        // 居中标题
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = color,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        
        // 右侧占位，保持标题居中
        Spacer(modifier = Modifier.size(width = 60.dp, height = 44.dp))
    }
}

@Preview(showBackground = true)
@Composable
private fun TitleBarWithBackPreview() {
    // Arguments are passed by position, so their order must follow color, onBackClick, title.
    TitleBarWithBack(Color.Black, {},"标题")
}

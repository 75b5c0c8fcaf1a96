/*
 * Draws a fixed 280×48 dp pill button with bold 14 sp text that shrinks slightly when pressed,
 * using the lightScale preset. The enable flag picks the look and also controls clicks. When
 * enabled, it shows a filled brown pill with an inset, light-bordered inner pill and white text.
 * When disabled, it shows the theme background with a border and text in the button theme colour.
 */
package com.fenrivex.bamai.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.ui.theme.bamaiButtonColor
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor

// 主页按钮控件,通用
// 传入 Text(按钮显示文字) ,Enable(是否enable) ,OnClick (点击事件)
@Composable
fun MainButton(
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    text: String,
    onClick: () -> Unit,
) {
    // The caller's modifier gets the press-scale and click handling; with enable false the
    // clickable is disabled, so onClick does not run.
    Box(
        modifier = with(ClickEffects) { modifier.lightScale({ onClick() }, enable) },
        contentAlignment = Alignment.Center
    ) {
        // In the enabled look, the inner box's 5 dp padding leaves a 270×38 dp pill whose 19 dp
        // radius is the outer 24 dp minus the padding, keeping the outlines concentric; both
        // layers use the same fill, so only the inner border shows.
        if (enable) {
            // 背景
            Box(
                modifier = Modifier
                    .size(280.dp, 48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color(0xFFAE8772)),
                contentAlignment = Alignment.Center
            ) {
                // 按钮内容
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(5.dp)
                        .clip(RoundedCornerShape(19.dp))
                        .background(Color(0xFFAE8772))
                        .border(
                            1.dp,
                            color = Color(0xFFE5D6CE),
                            RoundedCornerShape(19.dp),
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = text,
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        } else {
            // 背景
            Box(
                modifier = Modifier
                    .size(280.dp, 48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(bamaiViewBackColor)
                    .border(
                        1.dp,
                        color = bamaiButtonColor,
                        RoundedCornerShape(24.dp),
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Disabled text uses the border colour, so the label and outline match.
                Text(
                    text = text,
                    color = bamaiButtonColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * The preview renders the disabled variant, and its empty onClick does nothing.
 */
@Preview
@Composable
private fun ShowButton() {
    MainButton(
        text = "登录",
        enable = false,
        onClick = {}
    )
}

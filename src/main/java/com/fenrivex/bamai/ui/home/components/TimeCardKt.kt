/*
 * Draws a home-screen card for one time slot. An outer borderless card, padded to a fixed height,
 * holds an inner bordered card. Inside it a decorative image sits at the bottom-right corner,
 * behind a row made of a character badge and a three-line text column. TimeCard takes all of its
 * text as parameters with defaults and hands only timeCharacters to the private TimeIcon, which
 * stacks each character on its own line over a background image. Sizes, paddings and colors come
 * from the shared theme values, and the previews wrap the card in BamaiTheme.
 */
@file:JvmName("TimeCardKt")

package com.fenrivex.bamai.ui.home.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.BamaiTheme
import com.fenrivex.bamai.ui.theme.bamaiBorderColor
import com.fenrivex.bamai.ui.theme.bamaiCardBackground
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText
import com.fenrivex.bamai.ui.theme.bamaiSecondaryText
import com.fenrivex.bamai.ui.theme.bamaiTimeTitle

/**
 * 时辰卡片组件
 */
@Composable
fun TimeCard(
    timeText: String = "23:00-01:00", // 时间段
    titleText: String = "胆经当令", // 标题
    descriptionText: String = "睡前泡脚，暖身助入眠", // 描述
    timeCharacters: String = "子时", // 时辰文字（多行，强调时辰特性）
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied only to this outer card. Its zero elevation and matching
    // background mean the visible edge comes from the inner card's border, inset by paddingSmall.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = bamaiCardBackground // 卡片背景色
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp) // 无阴影
    ) {
        // 外层容器
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(BamaiDimensions.timeCardHeight)
                .padding(BamaiDimensions.paddingSmall),
            contentAlignment = Alignment.TopStart
        ) {
            // 框架层 - 带边框的卡片
            Card(
                modifier = Modifier.fillMaxSize(),
                shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
                colors = CardDefaults.cardColors(
                    containerColor = bamaiCardBackground
                ),
                border = BorderStroke(
                    width = BamaiDimensions.borderWidth,
                    color = bamaiBorderColor
                )
            ) {
                // 内层容器
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // 右下角背景装饰
                    Image(
                        painter = painterResource(id = R.drawable.home_time_bg),
                        contentDescription = "时辰背景装饰",
                        modifier = Modifier.size(158.dp, 40.dp).align(Alignment.BottomEnd),
                        contentScale = ContentScale.Fit
                    )

                    // 内容区域框架
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(BamaiDimensions.paddingLarge),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The badge keeps the fixed size set inside TimeIcon, while the text
                        // column below has weight 1f, so the text gets whatever width is left
                        // after the badge and its end padding.
                        TimeIcon(
                            timeCharacters = timeCharacters,
                            modifier = Modifier.padding(end = BamaiDimensions.paddingLarge)
                        )

                        // 文字内容
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The order of these three Texts is the top-to-bottom order: time
                            // range, then title, then description. The Column centres them as a
                            // group with no spacing of its own, so the 2 dp and 4 dp bottom
                            // paddings are the only gaps between lines.
                            Text(
                                text = timeText,
                                style = MaterialTheme.typography.bodySmall,
                                color = bamaiSecondaryText, // 使用次要文字色
                                modifier = Modifier.padding(bottom = 2.dp)
                            )

                            Text(
                                text = titleText,
                                style = MaterialTheme.typography.titleLarge,
                                color = bamaiTimeTitle,
                                modifier = Modifier.padding(bottom = 4.dp)
                            )

                            // The description has no bottom padding, so the centred group ends
                            // flush with it.
                            Text(
                                text = descriptionText,
                                style = MaterialTheme.typography.bodyLarge,
                                color = bamaiPrimaryText // 使用主要文字色
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 时辰图标 - 大矩形带文字
 */
@Composable
private fun TimeIcon(
    timeCharacters: String,
    modifier: Modifier = Modifier
) {
    // The Box fixes the badge at timeIconWidth by timeIconHeight. The image and the Column both
    // fill it, and the Column is declared second, so the white characters draw on top of the
    // image.
    Box(
        modifier = modifier
            .size(BamaiDimensions.timeIconWidth, BamaiDimensions.timeIconHeight),
        contentAlignment = Alignment.Center
    ) {
        // 背景图像
        Image(
            painter = painterResource(id = R.drawable.home_time_sk),
            contentDescription = "时辰图标背景",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )

        // 前景文字垂直排列
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // One Text is emitted per Char, so a string of n characters gives n lines stacked
            // downward. For example, the default two-character value gives two lines, and an empty
            // string leaves only the background image.
            timeCharacters.forEachIndexed { _, char ->
                Text(
                    text = char.toString(),
                    style = MaterialTheme.typography.titleLarge.copy(fontSize = 16.sp),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * This preview leaves timeCharacters at its default, so the badge shows the default characters
 * next to the given text.
 */
@Preview(showBackground = true)
@Composable
fun TimeCardPreview() {
    // The card reads MaterialTheme.typography, so the previews wrap it in BamaiTheme to get the
    // app's text styles.
    BamaiTheme {
        TimeCard(
            timeText = "23:00-01:00",
            titleText = "胆经当令",
            descriptionText = "睡前泡脚，暖身助入眠"
        )
    }
}

@Preview(showBackground = true)
@Composable
fun TimeCardDifferentTimePreview() {
    BamaiTheme {
        // This preview passes all four texts, including a different timeCharacters, so it shows
        // both the text column and the badge with non-default content.
        TimeCard(
            timeText = "17:00-19:00",
            titleText = "膀胱当令",
            descriptionText = "晚餐后轻拍背部，助气血流通",
            timeCharacters = "酉时"
        )
    }
}

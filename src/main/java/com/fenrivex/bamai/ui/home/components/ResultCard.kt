/*
 * Draws a result card with "宜 / 忌" tags and, below them, either a tappable lock image or a
 * description with a "查看更多" row, chosen from the hasData and isSubscribed flags. ResultCard nests
 * an outer card, a padded box, a bordered inner card and a column, and TagLabel draws each
 * circular tag. The lock image and the "查看更多" row both end in the same onMoreClick callback, the
 * row reaching it through runMoreClick. The widget holds no state of its own, so the caller
 * decides what shows by passing new flags and strings.
 */
package com.fenrivex.bamai.ui.home.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import com.fenrivex.bamai.ui.theme.bamaiForbiddenColor
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText
import com.fenrivex.bamai.ui.theme.bamaiSecondaryText
import com.fenrivex.bamai.ui.theme.bamaiSuitableColor

/**
 * Three layouts follow from the flags. With hasData false, only the description shows, and
 * isSubscribed is ignored; by default this is the placeholder prompt. With hasData true and
 * isSubscribed false, the tags show and then the 120dp lock image. With both flags true, the tags,
 * the description and the "查看更多" row show. The "--" defaults appear only in the tag row, so they
 * show only when hasData is true.
 */
@Composable
fun ResultCard(
    suitableText: String = "--",
    forbiddenText: String = "--",
    description: String = "暂时还没有数据哦，点击上方按钮，获取您的第一份脉象说明。",
    isSubscribed: Boolean = false,
    hasData: Boolean = false,
    onMoreClick: () -> Unit = ::resultCardNoopActionA,
    onSecondaryClick: () -> Unit = ::resultCardNoopActionB,
    modifier: Modifier = Modifier
) {
    // The outer card has zero elevation and the same background as the inner card, so the only
    // visible edge is the inner card's border.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = bamaiCardBackground
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The paddingSmall padding insets the bordered inner card from the outer card's edges,
        // which leaves a thin margin around the outline.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(BamaiDimensions.paddingSmall),
            contentAlignment = Alignment.TopStart
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
                colors = CardDefaults.cardColors(
                    containerColor = bamaiCardBackground
                ),
                border = BorderStroke(
                    width = BamaiDimensions.borderWidth,
                    color = bamaiBorderColor
                )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(BamaiDimensions.paddingLarge),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 顶部“宜 / 忌”区域：仅在有数据时展示
                    if (hasData) {
                        // Each child Row takes weight(1f), so the two halves split the width
                        // equally. For example, on a 300dp-wide content area each half gets 150dp,
                        // whatever the text lengths.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // 宜
                            Row(
                                modifier = Modifier.weight(1f),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                TagLabel(
                                    text = "宜",
                                    backgroundColor = bamaiSuitableColor,
                                    modifier = Modifier.padding(end = BamaiDimensions.paddingMedium)
                                )
                                // Inside its half, weight(1f) gives the text whatever width the
                                // tag and its end padding leave, so a long suitableText wraps
                                // within its half instead of pushing into the "忌" half.
                                Text(
                                    text = suitableText,
                                    modifier = Modifier.weight(1f),
                                    color = bamaiPrimaryText,
                                    style = MaterialTheme.typography.titleSmall
                                )
                            }

                            // 忌
                            Row(
                                modifier = Modifier.weight(1f),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                TagLabel(
                                    text = "忌",
                                    backgroundColor = bamaiForbiddenColor,
                                    modifier = Modifier.padding(end = BamaiDimensions.paddingMedium)
                                )
                                // This mirrors the "宜" text, so forbiddenText also wraps within
                                // its own half.
                                Text(
                                    text = forbiddenText,
                                    modifier = Modifier.weight(1f),
                                    color = bamaiPrimaryText,
                                    style = MaterialTheme.typography.titleSmall
                                )
                            }
                        }

                        // This spacer sits inside the hasData block, so the no-data description
                        // starts at the top of the column with no gap above it.
                        Spacer(modifier = Modifier.height(BamaiDimensions.paddingLarge))
                    }

                    // 未订阅时展示锁定图片（位置同描述段落），否则展示描述段落
                    if (!isSubscribed && hasData) {
                        // The fixed 120dp height reserves the space where the description would
                        // go, and the image is centred in that space.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(120.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // In the modifier chain, padding comes before clickable, so only the
                            // area inside the paddingSmall inset responds to taps.
                            // ContentScale.Fit keeps the drawable's aspect ratio inside that area.
                            Image(
                                painter = painterResource(id = R.drawable.home_result_lock),
                                contentDescription = "解锁查看详情",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(BamaiDimensions.paddingSmall)
                                    .clickable(onClickLabel = "解锁查看详情", onClick = onMoreClick),
                                contentScale = ContentScale.Fit
                            )
                        }
                    } else {
                        // 描述文本
                        Text(
                            text = description,
                            modifier = Modifier.fillMaxWidth(),
                            color = bamaiSecondaryText,
                            style = MaterialTheme.typography.bodyLarge.copy(
                                lineHeight = 24.sp
                            )
                        )

                        // 底部“查看更多 ➜”仅在有数据时展示
                        if (hasData) {
                            // The two spacers stack, so the gap above the row is paddingMedium
                            // plus 16dp.
                            Spacer(modifier = Modifier.height(BamaiDimensions.paddingMedium))
                            Spacer(modifier = Modifier.height(16.dp))
                            // The clickable sits on a full-width Row, so a tap anywhere across the
                            // row triggers onMoreClick, not only on the text or the arrow.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(onClick = { runMoreClick(onMoreClick) }),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text(
                                    text = "查看更多",
                                    color = bamaiSecondaryText,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Image(
                                    painter = painterResource(id = R.drawable.home_arrow),
                                    contentDescription = "箭头",
                                    modifier = Modifier.size(BamaiDimensions.arrowIconSize)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * This empty function is the default for onMoreClick, so the card can be composed without a
 * handler and taps then do nothing.
 */
fun resultCardNoopActionA() {
}

/**
 * This empty function serves as the default for onSecondaryClick.
 */
fun resultCardNoopActionB() {
}

/**
 * The function calls the given lambda once, directly, with no extra checks.
 */
fun runMoreClick(onMoreClick: () -> Unit) {
    onMoreClick()
}

/**
 * 宜 / 忌标签文字圆形背景组件
 */
@Composable
internal fun TagLabel(
    text: String,
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    // The clip comes before background, so the colour fills a circle; with the two swapped, the
    // background would paint the full tagSize square. The fixed size makes both tags the same
    // diameter whatever the glyph.
    Box(
        modifier = modifier
            .size(BamaiDimensions.tagSize)
            .clip(CircleShape)
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // White text is used here, while the tag's background colour comes from the caller.
        Text(
            text = text,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall
        )
    }
}

/**
 * With showBackground set, the preview pane draws a plain background; the body composes BamaiTheme
 * with no content inside it.
 */
@Preview(showBackground = true)
@Composable
fun ResultCardWithoutDescriptionPreview() {
    BamaiTheme {
    }
}

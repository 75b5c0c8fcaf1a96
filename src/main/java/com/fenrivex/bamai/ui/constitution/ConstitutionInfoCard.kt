/*
 * Renders a constitution summary card whose content depends on two ConstitutionData flags, isVip
 * and hasEnoughData. ConstitutionInfoCard wraps everything in two stacked cards and picks
 * VipContent for VIP users, LockedContent for non-VIP users with data, and, for non-VIP users
 * without data, calls itself once with a VIP, no-data copy of mock() so the VIP placeholder layout
 * appears. Both content composables compute their display strings first, replacing names and
 * percentages with "--" when hasEnoughData is false. LockedContent ends with a tappable image
 * wired to openSubscribe, while VipContent adds a summary and wrapping trait chips.
 */
package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiTheme

/**
 * The caller's modifier is applied before this function's own fillMaxWidth and padding, so the
 * 20/22/20 dp insets are added on top of anything passed in, and only to the outer card.
 */
@Composable
fun ConstitutionInfoCard(
    constitutionData: ConstitutionData,
    modifier: Modifier = Modifier
) {
    // Two nested cards with the same fill give a double frame: the outer one supplies the rounded
    // shape and margins, and the inner one, inset 5.dp, carries the thin border, so the border
    // sits 5.dp inside the outer edge.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 22.dp, end = 20.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFFFFDFA) // 外层背景色
        )
    ) {
        // 内层带边框的卡片
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color(0xFFFFFDFA) // 内层背景色
            ),
            // 1.dp宽的边框
            border = BorderStroke(
                width = 1.dp,
                color = Color(0xFFF0E9E1)
            )
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // isVip is tested before hasEnoughData, so a VIP user always gets VipContent,
                // which handles missing data itself with placeholders; hasEnoughData only chooses
                // between the two non-VIP layouts.
                if (constitutionData.isVip) {
                    VipContent(data = constitutionData)
                } else {
                    // 检查是否有足够数据
                    if (constitutionData.hasEnoughData) {
                        // Reached only with hasEnoughData true, so LockedContent's "--" fallbacks
                        // never apply on this path.
                        LockedContent(data = constitutionData)

                    } else {
                        // Recurses exactly once: the copy sets isVip to true, so the nested call
                        // goes straight to VipContent. Because hasEnoughData is false there,
                        // VipContent shows "--" and its fallback summary, so the blanked names,
                        // summary and traits never reach the screen. The nested call also draws
                        // its own two card frames and margins plus the 20.dp padding, so a full
                        // card appears inside this one's inner card.
                        ConstitutionInfoCard(
                            constitutionData =ConstitutionData.mock().copy(
                                mainName = "",
                                minorName = "",
                                summary = "",
                                traits = emptyList(),
                                isVip = true,
                                hasEnoughData = false,
                            ),
                            modifier = Modifier.padding(20.dp)
                        )
                    }
                }
            }
        }
    }
}


/**
 * Shows main and minor names with their percentages side by side, then a full-width tappable
 * image; unlike VipContent it shows no summary or traits.
 */
@Composable
internal fun LockedContent(
    data: ConstitutionData,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Read here in composable scope because LocalContext.current cannot be read inside the
        // non-composable onClick lambda, which captures this value instead.
        val context = LocalContext.current

        // 准备要显示的名称和百分比
        val mainName = if (data.hasEnoughData) data.mainName else "--"
        // Every value falls back on the same flag, so names and percentages are either all real or
        // all "--"; when called from ConstitutionInfoCard the flag is always true.
        val mainPercent = if (data.hasEnoughData) data.mainPercent else "--"
        val minorName = if (data.hasEnoughData) data.minorName else "--"
        val minorPercent = if (data.hasEnoughData) data.minorPercent else "--"

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Both columns take weight 1f and split the row into equal halves, so the minor column
            // always starts at the midpoint however long the main name is.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = mainName,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    color = Color(0xFF333333)
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The 5.dp start inset indents the percentage under its name; VipContent's
                // percentages have no such inset.
                Text(
                    text = mainPercent,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontSize = 14.sp
                    ),
                    color = Color(0xFF333333),
                    modifier = Modifier.padding(start = 5.dp)
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = minorName,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    color = Color(0xFF333333)
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = minorPercent,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontSize = 14.sp
                    ),
                    color = Color(0xFF333333),
                    modifier = Modifier.padding(start = 5.dp)
                )
            }
        }

        // 可点击的锁定图片，点击后打开订阅页
        Spacer(modifier = Modifier.height(15.dp))
        // Remembered so the same interaction source survives recomposition; the clickable overload
        // that accepts an indication takes it alongside.
        val interactionSource = remember { MutableInteractionSource() }
        // The whole box is the click target, spanning the full width and exactly the image's
        // height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null, // 不使用Ripple效果
                    onClick = { openSubscribe(context) }
                )

        ) {
            // fillMaxWidth with ContentScale.Fit scales the drawable to the available width while
            // keeping its aspect ratio, so the box height follows the image.
            Image(
                painter = painterResource(id = R.drawable.con_infolocked),
                contentDescription = "解锁体质信息",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Same name and percentage halves as LockedContent, followed by a summary paragraph and, when
 * present, trait chips; with hasEnoughData false it becomes a placeholder card.
 */
@Composable
internal fun VipContent(
    data: ConstitutionData,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 准备要显示的名称、百分比、总结和特征
        val mainName = if (data.hasEnoughData) data.mainName else "--"
        val mainPercent = if (data.hasEnoughData) data.mainPercent else "--"
        val minorName = if (data.hasEnoughData) data.minorName else "--"
        val minorPercent = if (data.hasEnoughData) data.minorPercent else "--"
        // The fallback text tells the user the report is not generated yet and asks for three
        // pulse measurements first.
        val summary = if (data.hasEnoughData) data.summary else "您的体质报告还未生成，请先进行三次把脉测量，开启您的健康养生之旅！"
        // An empty list here makes the whole trait block below skip, spacer included, so the
        // placeholder card ends at the summary.
        val traits = if (data.hasEnoughData) data.traits else emptyList()

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = mainName,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    color = Color(0xFF333333)
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = mainPercent,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontSize = 14.sp
                    ),
                    color = Color(0xFF333333)
                )
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = minorName,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    ),
                    color = Color(0xFF333333)
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = minorPercent,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontSize = 14.sp
                    ),
                    color = Color(0xFF333333)
                )
            }
        }

        // Fixed 15.dp gap between the name row and the summary, the same gap LockedContent leaves
        // before its image.
        Spacer(modifier = Modifier.height(15.dp))

        // 显示 summary
        Text(
            text = summary,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 14.sp
            ),
            color = Color(0xFF333333),
            modifier = Modifier.fillMaxWidth()
        )

        // 展示traits
        if (traits.isNotEmpty()) {
            // Kept inside the isNotEmpty check so no stray 10.dp gap is left under the summary
            // when there are no traits.
            Spacer(modifier = Modifier.height(10.dp))

            // 使用标准FlowRow组件显示体质特征标签
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each trait becomes a 32.dp-tall rounded chip whose width follows its text plus
                // 15.dp padding on each side; FlowRow moves chips to a new line when a row runs
                // out, keeping 10.dp gaps both ways. Duplicate traits render as separate chips.
                traits.forEach { trait ->
                    Box(
                        modifier = Modifier
                            .height(32.dp)
                            .background(
                                color = Color(0xFFF8F4F1),
                                shape = RoundedCornerShape(8.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = trait,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = 14.sp
                            ),
                            color = Color(0xFF333333),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(horizontal = 15.dp)
                        )
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun ConstitutionInfoCardVipPreview() {
    BamaiTheme {
        // The card branches on isVip and hasEnoughData only; a user who needs no subscription is a
        // VIP, so this preview shows VipContent with the values mock() supplies.
        ConstitutionInfoCard(
            constitutionData = ConstitutionData.mock().copy(
                isVip = true,
            ),
            modifier = Modifier.padding(20.dp)
        )
    }
}

// 无数据的预览
@Preview(showBackground = true)
@Composable
fun ConstitutionInfoCardNoDataPreview() {
    // With isVip false, the branch shown depends on the hasEnoughData value mock() supplies:
    // LockedContent if true, otherwise the nested placeholder card.
    BamaiTheme {
        ConstitutionInfoCard(
            constitutionData = ConstitutionData.mock().copy(
                isVip = false,
            ),
            modifier = Modifier.padding(20.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ConstitutionInfoCardLockedPreview() {
    // Passes the same arguments as the no-data preview, so both previews render the same branch,
    // whichever one mock() selects.
    BamaiTheme {
        ConstitutionInfoCard(
            constitutionData = ConstitutionData.mock().copy(
                isVip = false,
            ),
            modifier = Modifier.padding(20.dp)
        )
    }
}

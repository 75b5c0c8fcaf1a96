/*
 * Renders a list of settings entries as one flat card of stacked rows. SettingGroup walks the
 * list, works out each entry's corner position and whether a divider follows it, and hands each
 * entry to SettingItem together with a remembered click lambda that forwards that entry to the
 * caller's onItemClick. SettingItem picks a press-scale strength from the action type, paints a
 * background shaped by the corner position, and lays out an icon, a title, an optional subtitle,
 * optional right-hand text and an optional trailing image. The two previews cover the multi-row
 * case and the single-row case.
 */
package com.fenrivex.bamai.ui.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.common.ClickEffects
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.BamaiTheme
import com.fenrivex.bamai.ui.theme.bamaiButtonColor
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText

/**
 * 设置项组件
 *
 * 包含卡片容器、动画效果、分割线等完整功能
 *
 * @param items 设置项列表
 * @param onItemClick 点击回调
 * @param modifier 外部传入的Modifier（在内部会追加默认样式）
 */
@Composable
fun SettingGroup(
    items: List<SettingItem>,
    onItemClick: (SettingItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first and fillMaxWidth is appended after it; the container
    // colour is fixed and elevation is zero, so the card draws no shadow.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFFDFB)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // Rows stack with no spacing between them; an empty list composes an empty card with no
        // rows.
        Column {
            items.forEachIndexed { index, item ->
                // 计算每个 item 的位置
                val cornerPosition = when {
                    // The size check must come before the index checks, or a lone item would match
                    // index == 0 and get TOP instead of ALL. With three items, indices 0, 1 and 2
                    // become TOP, MIDDLE and BOTTOM.
                    items.size == 1 -> CornerPosition.ALL
                    index == 0 -> CornerPosition.TOP
                    index == items.size - 1 -> CornerPosition.BOTTOM
                    else -> CornerPosition.MIDDLE
                }

                // 第一项和中间项显示分割线
                val showDivider = index < items.size - 1

                // 使用 remember 避免重组，使用稳定的引用
                val onClickCallback = remember(onItemClick, item) {
                    { onSettingItemClick(onItemClick, item) }
                }

                // showDivider is true for every row except the last, so three items give dividers
                // under rows 0 and 1. The click lambda is remembered per row and rebuilt only when
                // onItemClick or that item changes.
                SettingItem(
                    item = item,
                    cornerPosition = cornerPosition,
                    showDivider = showDivider,
                    onClick = onClickCallback
                )
            }
        }
    }
}

/**
 * A plain top-level forwarder that passes the clicked entry straight to the caller's callback,
 * with no logic of its own.
 */
fun onSettingItemClick(onItemClick: (SettingItem) -> Unit, item: SettingItem) {
    onItemClick(item)
}

/**
 * Three entries give one row each for TOP, MIDDLE and BOTTOM; the first row uses IDS, so it gets
 * the strong press effect.
 */
@Preview(showBackground = true)
@Composable
fun SettingGroupPreview() {
    BamaiTheme {
        SettingGroup(
            items = listOf(
                SettingItem(
                    icon = R.drawable.set_account_icon,
                    title = "账号信息",
                    subtitle = "已绑定",
                    actionType = SettingActionType.IDS
                ),
                SettingItem(
                    icon = R.drawable.set_theme_icon,
                    title = "更换模式",
                    rightText = "经典",
                    actionType = SettingActionType.CONTACT_US
                ),
                SettingItem(
                    icon = R.drawable.set_about_app_icon,
                    title = "关于巴麦",
                    subtitle = "倍加珍惜你，bamai觉察一生",
                    actionType = SettingActionType.ABOUT_APP
                )
            ),
            onItemClick = {}
        )
    }
}

/**
 * A single entry exercises the ALL branch, and that row has no divider because it is also the
 * last.
 */
@Preview
@Composable
fun SettingGroupSingleItemPreview() {
    BamaiTheme {
        SettingGroup(
            items = listOf(
                SettingItem(
                    icon = R.drawable.home_arrow,
                    title = "评价",
                    actionType = SettingActionType.ISSUE_FEEDBACK
                )
            ),
            onItemClick = {}
        )
    }
}

/**
 * 设置项组件（包含所有交互效果和分割线）
 *
 * 单一职责：完整的单个项渲染，包含：
 * - 点击效果（缩放动画）
 * - 分割线
 *
 * @param item 设置项数据
 * @param cornerPosition 圆角位置
 * @param showDivider 是否显示分割线
 * @param onClick 点击回调
 */
@Composable
fun SettingItem(
    item: SettingItem,
    cornerPosition: CornerPosition,
    showDivider: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 使用封装的点击效果工具（根据类型选择强度）
    val modifierWithClick = if (item.actionType == SettingActionType.IDS) {
        // IDS rows get strongScale and every other action type gets lightScale; in both cases the
        // caller's modifier comes first and the effect is appended to it.
        with(ClickEffects) { modifier.strongScale(onClick = onClick) }
    } else {
        with(ClickEffects) { modifier.lightScale(onClick = onClick) }
    }

    // This outer box carries the press effect and stretches to the full row width.
    Box(
        modifier = modifierWithClick.fillMaxWidth()
    ) {
        // 根据 cornerPosition 设置不同的圆角形状
        val shape = when (cornerPosition) {
            // The top corners use the card's radius so the first row's background follows the
            // card's rounded top.
            CornerPosition.TOP -> RoundedCornerShape(
                topStart = BamaiDimensions.cardCornerRadius,
                topEnd = BamaiDimensions.cardCornerRadius,
            )

            CornerPosition.BOTTOM -> RoundedCornerShape(
                bottomStart = BamaiDimensions.cardCornerRadius,
                bottomEnd = BamaiDimensions.cardCornerRadius,
            )

            // Rows between the first and last have square corners, since the card's rounding only
            // applies at its ends.
            CornerPosition.MIDDLE -> RoundedCornerShape(0.dp)

            CornerPosition.ALL -> RoundedCornerShape(BamaiDimensions.cardCornerRadius)
        }

        // The background is applied before the padding, so the shape covers the padded area as
        // well as the content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Transparent, shape)
                .padding(horizontal = 20.dp, vertical = 20.dp)
        ) {
            // 主布局（图标 + 标题 + 副标题 + 箭头）
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // A null content description marks the icon as decorative for accessibility
                // services.
                Image(
                    painter = painterResource(id = item.icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )

                // The divider's 59dp start inset comes from the 20dp padding plus this 24dp icon
                // plus this 15dp gap, so the divider lines up with the title text.
                Spacer(modifier = Modifier.width(15.dp))

                // Weight 1 gives this column all the remaining width, which pushes the right-hand
                // text and trailing image to the row's end.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = item.title,
                        color = bamaiPrimaryText,
                        style = MaterialTheme.typography.titleSmall.copy(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    )

                    // The 5dp spacer is composed only together with the subtitle, so a row without
                    // a subtitle shows just its title.
                    item.subtitle?.let { subtitle ->
                        Spacer(modifier = Modifier.height(5.dp))
                        Text(
                            text = subtitle,
                            color = Color(0xFFA1968A),
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = 13.sp
                            )
                        )
                    }
                }

                // For ABOUT_APP, the literal "1.0.0" replaces the value, but it still only appears
                // when rightText is non-null.
                item.rightText?.let { rightText ->
                    // 关于应用项固定显示 1.0.0
                    val displayText = if (item.actionType == SettingActionType.ABOUT_APP) {
                        "1.0.0"
                    } else {
                        rightText
                    }

                    // The 10dp end gap is added only when a trailing image follows this text.
                    Text(
                        text = displayText,
                        color = bamaiButtonColor,
                        modifier = Modifier.padding(end = if (item.showArrow) 10.dp else 0.dp),
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontSize = 14.sp,
                        ),
                    )
                }

                // IDS rows show the copy drawable at 10dp, and other rows show the arrow at 18dp.
                if (item.showArrow) {
                    Image(
                        painter = painterResource(
                            id = if (item.actionType == SettingActionType.IDS)
                                R.drawable.set_copy
                            else
                                R.drawable.home_arrow
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(
                            if (item.actionType == SettingActionType.IDS)
                                10.dp
                            else
                                18.dp
                        )
                    )
                }
            }

            // 分割线
            if (showDivider) {
                // Inside the Box, the divider overlays the bottom of the padded area instead of
                // adding height; it starts at the 59dp inset and is 0.5dp thick.
                HorizontalDivider(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 59.dp),
                    thickness = 0.5.dp,
                    color = Color.Transparent
                )
            }
        }
    }
}

/*
 * Renders one home-screen record row as a Compose card. An outer clickable card holds a
 * fixed-height padded box, which in turn holds an inner bordered card whose content depends on the
 * flags passed in. When hasData is false, only centred placeholder text is shown. Otherwise the
 * name and time sit on the left, and a right-hand icon row shows a lock when not subscribed, plus
 * either a selection marker in edit mode or an arrow. Taps go through invokeClickAction to the
 * caller's onClick, and four previews render the main states.
 */
package com.fenrivex.bamai.ui.home.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.BamaiTheme
import com.fenrivex.bamai.ui.theme.bamaiBorderColor
import com.fenrivex.bamai.ui.theme.bamaiCardBackground
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText
import com.fenrivex.bamai.ui.theme.bamaiSecondaryText

/**
 * 示例数据列表
 */
val sampleRecordData = listOf(
    RecordData("1", "沉脉", "2025/07/24 10:30", PulseType.PING_MAI),
    RecordData("2", "洪数脉", "2025/07/23 15:20", PulseType.HONG_SHU_MAI),
    RecordData("3", "细弱脉", "2025/07/22 09:15", PulseType.XI_RUO_MAI)
)


/**
 * Stateless: every visual state comes from parameters, so callers hold the edit and selection
 * state and recompose with new values. isSelected only has an effect when both hasData and
 * isEditMode are true.
 */
@Composable
fun RecordItem(
    pulseName: String = "沉脉",
    timeText: String = "2025/07/24 10:30",
    isSubscribed: Boolean = false,
    isEditMode: Boolean = false,
    isSelected: Boolean = false,
    hasData: Boolean = true,
    onClick: () -> Unit = ::noOpClick,
    modifier: Modifier = Modifier
) {
    // The clickable is chained after the caller's modifier, so the whole outer card is the tap
    // target, including the padding ring around the inner card. It fires in every state, including
    // no-data and edit mode, so the onClick lambda alone decides what a tap means.
    Card(
        modifier = modifier
            .clickable { invokeClickAction(onClick) },
        shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = bamaiCardBackground),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ){
        // The fixed height is recordItemHeight, and paddingSmall is the gap between the two cards.
        // Both cards share the corner radius and background colour, so only the inner border is
        // visible as a frame.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(BamaiDimensions.recordItemHeight)
                .padding(BamaiDimensions.paddingSmall),
            contentAlignment = Alignment.TopStart
        ) {
            // fillMaxSize makes the bordered card fill the padded box, so it is recordItemHeight
            // minus twice paddingSmall tall.
            Card(
                modifier = Modifier.fillMaxSize(),
                shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
                colors = CardDefaults.cardColors(containerColor = bamaiCardBackground),
                border = BorderStroke(BamaiDimensions.borderWidth, bamaiBorderColor)
            ) {
                // hasData overrides every other flag: when it is false, pulseName, timeText,
                // subscription and edit state are not drawn at all.
                if (!hasData) {
                    // 无数据时的居中文本
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // Uses titleMedium, the same style as the pulse name in the data layout.
                        Text(
                            text = "暂无数据",
                            color = bamaiPrimaryText,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                } else {
                    // 有数据时的正常内容
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = BamaiDimensions.paddingXLarge),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // 左侧脉象名称和时间
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // 脉象名称
                            Text(
                                text = pulseName,
                                modifier = Modifier.padding(bottom = 2.dp),
                                color = bamaiPrimaryText,
                                style = MaterialTheme.typography.titleMedium
                            )

                            // 时间
                            Text(
                                text = timeText,
                                color = bamaiSecondaryText,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }

                        // 右侧图标（订阅锁头和箭头）
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // 订阅锁头图标（当未订阅时显示）
                            if (!isSubscribed) {
                                // The weight(1f) column on the left takes the leftover width, so
                                // these icons keep their fixed sizes and long text is squeezed
                                // instead. With no subscription in edit mode, the lock and the
                                // selection marker both use lockIconSize and sit 8dp apart.
                                Image(
                                    painter = painterResource(R.drawable.home_cell_lock),
                                    contentDescription = "需要订阅",
                                    modifier = Modifier.size(BamaiDimensions.lockIconSize)
                                )
                            }

                            // 编辑模式下显示选择图标，否则显示箭头
                            if (isEditMode) {
                                // 选择图标
                                Image(
                                    painter = painterResource(
                                        if (isSelected) R.drawable.home_xz else R.drawable.home_wxz
                                    ),
                                    contentDescription = if (isSelected) "已选择" else "未选择",
                                    modifier = Modifier.size(BamaiDimensions.lockIconSize)
                                )
                            } else {
                                // 箭头图标（非编辑状态时显示）
                                Image(
                                    painter = painterResource(R.drawable.home_arrow),
                                    contentDescription = "查看详情",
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
 * Default onClick: taps still reach the clickable but trigger nothing.
 */
fun noOpClick() {
}

/**
 * Every tap on RecordItem passes through here to the caller's lambda.
 */
fun invokeClickAction(onClick: () -> Unit) {
    // Runs once per tap, with no debouncing or state check.
    onClick()
}

@Preview(showBackground = true)
@Composable
fun RecordItemPreview() {
    BamaiTheme {
        // Relies on the defaults hasData = true, isSelected = false and onClick = noOpClick, so it
        // shows the text, the lock and the arrow.
        RecordItem(
            pulseName = "沉脉",
            timeText = "2025/07/24 10:30",
            isSubscribed = false,
            isEditMode = false,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun RecordItemSubscribedPreview() {
    BamaiTheme {
        // Because isSubscribed is true, the lock is hidden and only the arrow remains on the
        // right.
        RecordItem(
            pulseName = "洪数脉",
            timeText = "2025/07/24 15:20",
            isSubscribed = true,
            isEditMode = false,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun RecordItemEditModePreview() {
    BamaiTheme {
        // Unsubscribed in edit mode with isSelected true, so it shows the lock next to the home_xz
        // marker in place of the arrow.
        RecordItem(
            pulseName = "细弱脉",
            timeText = "2025/07/24 09:15",
            isSubscribed = false,
            isEditMode = true,
            isSelected = true,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun RecordItemNoDataPreview() {
    BamaiTheme {
        // Only hasData is set, so the default name and time are ignored and the placeholder text
        // fills the card.
        RecordItem(
            hasData = false,
        )
    }
}

/*
 * Builds a result card from three nested composable lambdas. resultCardPreview draws an outer
 * borderless, zero-elevation Card whose content is borderedResultCard. That lambda insets a
 * bordered Card by paddingSmall and fills it with resultCardContent. The content shows two
 * tag-and-text halves side by side, then a secondary paragraph, then a centered row that calls
 * noOpClick when tapped.
 */
package com.fenrivex.bamai.ui.home.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.bamaiBorderColor
import com.fenrivex.bamai.ui.theme.bamaiCardBackground
import com.fenrivex.bamai.ui.theme.bamaiForbiddenColor
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText
import com.fenrivex.bamai.ui.theme.bamaiSecondaryText
import com.fenrivex.bamai.ui.theme.bamaiSuitableColor

object ResultCardPreviews {
    @JvmStatic
    fun noOpClick() {
    }

    /**
     * 结果卡片组件
     * 显示宜忌内容和脉象解析信息
     */
    val resultCardContent: @Composable ColumnScope.() -> Unit = @Composable  {
            // This is the content of the bordered Card in borderedResultCard, so it runs in that
            // Card's ColumnScope; the inner Column adds paddingLarge on every side.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(BamaiDimensions.paddingLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 宜忌部分
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // 宜部分
                    Row(
                        modifier = Modifier.weight(1f), // 占一半宽度
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The tag has no weight, so Row measures it first at its own width. The
                        // end padding of paddingMedium separates it from the text, and the
                        // weighted Text then takes whatever width is left in this half.
                        TagLabel(text = "宜",
                            backgroundColor = bamaiSuitableColor,
                            modifier = Modifier.padding(end = BamaiDimensions.paddingMedium)
                        )
                        // With weight(1f) the text gets only the width left after the tag. Long
                        // text therefore wraps inside its own half instead of pushing into the 忌
                        // half.
                        Text(
                            text = "大沙发沙发多大水电费水电费神鼎飞丹砂手打",
                            modifier = Modifier.weight(1f), // 右侧文字填满
                            color = bamaiPrimaryText,
                            style = MaterialTheme.typography.titleSmall
                        )
                    }

                    // 忌部分
                    Row(
                        modifier = Modifier.weight(1f), // 占一半宽度
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The 忌 half uses the same layout with bamaiForbiddenColor. Both halves
                        // carry weight(1f), so they split the row evenly: a row with 300dp of
                        // inner width gives each half 150dp, and SpaceBetween has no spare space
                        // to distribute.
                        TagLabel(text = "忌",
                            backgroundColor = bamaiForbiddenColor,
                            modifier = Modifier.padding(end = BamaiDimensions.paddingMedium)
                        )
                        // The parent Row uses Alignment.Top. If one half wraps to more lines, the
                        // row grows to the taller half and the shorter half stays pinned to the
                        // top.
                        Text(
                            text = "费水电费水电费水电费水电费是的方法四大四大方法",
                            modifier = Modifier.weight(1f), // 右侧文字填满
                            color = bamaiPrimaryText,
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                }

                // This gap between the tag row and the paragraph equals the Column's own
                // paddingLarge inset.
                Spacer(modifier = Modifier.height(BamaiDimensions.paddingLarge))

                // 脉象解析部分
                Text(
                    text = "时代峰峻砥砺奋进史莱克的飞机收到了福建烤老鼠大口径方索拉卡大姐夫蓝思科技代发",
                    modifier = Modifier.fillMaxWidth(),
                    color = bamaiSecondaryText,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        lineHeight = 24.sp
                    )
                )

                // This gap is a fixed 16.dp, not a BamaiDimensions value, so it will not follow
                // changes to the theme dimensions.
                Spacer(modifier = Modifier.height(16.dp))

                // 查看更多部分
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = ResultCardPreviews::noOpClick),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // clickable is applied to the full-width Row, so a tap anywhere across the
                    // card's width triggers noOpClick, not only on the label or arrow.
                    Text(
                        text = "查看更多",
                        color = bamaiSecondaryText,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Arrangement.Center positions the label, this 4.dp gap and the arrow as one
                    // group. Widening the gap shifts both items outward from the center.
                    Spacer(modifier = Modifier.width(4.dp))
                    // The arrow's size comes from arrowIconSize, not from the drawable's intrinsic
                    // size, so swapping the drawable keeps the same footprint.
                    Image(
                        painter = painterResource(id = R.drawable.home_arrow),
                        contentDescription = "箭头",
                        modifier = Modifier.size(BamaiDimensions.arrowIconSize),
                    )
                }
            }
    }
    /**
     * 结果卡片布局组件
     * 包含边框效果
     */
    val borderedResultCard: @Composable ColumnScope.() -> Unit = @Composable {
        // 边框
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(BamaiDimensions.paddingSmall),
                contentAlignment = Alignment.TopStart
            ) {
                // The border belongs to this inner card. The Box's paddingSmall insets it from the
                // outer card in resultCardPreview, giving a card within a card. resultCardContent
                // is read when this lambda runs, so it is already set.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
                    colors = CardDefaults.cardColors(
                        containerColor = bamaiCardBackground
                    ),
                    border = BorderStroke(BamaiDimensions.borderWidth, bamaiBorderColor),
                    content = ResultCardPreviews.resultCardContent
                )
            }
    }
    /**
     * 完整的结果卡片预览
     */
    val resultCardPreview: @Composable () -> Unit = @Composable {
            // padding comes after fillMaxWidth, so the margins shrink the drawn card inside the
            // full width rather than adding space around it. Elevation is 0.dp, so no shadow is
            // drawn. Both cards share cardCornerRadius and bamaiCardBackground, which leaves the
            // inner card's border as the only visible outline.
            Card(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = BamaiDimensions.cardMarginHorizontal,
                        vertical = BamaiDimensions.cardMarginVertical),
                shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
                colors = CardDefaults.cardColors(
                    containerColor = bamaiCardBackground
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                content = ResultCardPreviews.borderedResultCard
            )
    }
}

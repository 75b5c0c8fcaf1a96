/*
 * Holds the inspection screens' fixed UI pieces as composable lambdas kept in nested objects,
 * grouped by the screen that uses them. The two cards are built the same way. A Box fills the
 * width and pads it, and a Card inside it carries the theme's shape, colours and border. The
 * card's content lambda lays out a title row ending in an arrow, then a subtitle row ending in a
 * 30dp icon. The list objects hold a 10dp spacer and a row that draws InspectionRecordItem, and
 * the top-level extension functions at the end call the stored lambdas with their own scope as
 * receiver.
 */
package com.fenrivex.bamai.ui.inspection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.bamaiBorderColor
import com.fenrivex.bamai.ui.theme.bamaiCardBackground

/**
 * These lambdas capture no parameters or state, so one stored instance per property serves every
 * call site and every recomposition. (Not named ComposableSingletons: the Compose compiler makes
 * classes ComposableSingletons$<File>Kt of its own for this package's files.)
 */
object InspectionComposableSingletons {
    /**
     * 子对象：UploadPictureScreenKt
     * 用途：缓存UploadPictureScreen相关的单例Composable
     */
object UploadPictureScreenKt {
    /**
 * 功能：返回图标
 */
internal val backIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.nav_icon_back),
            contentDescription = "返回",
            tint=Color.White)
    }
}
    /**
     * 子对象：InspectionScreenKt
     * 用途：缓存InspectionScreen相关的单例Composable
     */
object InspectionScreenKt {
    /**
     * 功能：AI面诊卡片内容
     */
internal val faceCardContent: @Composable ColumnScope.() -> Unit = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                )
                {
                    // The 16dp top gap, the title row, the 6dp gap and the bottom row stack
                    // vertically, and the card's height is their sum. When the subtitle line is
                    // shorter than the 30dp icon, the bottom row is 30dp plus its 20dp bottom
                    // padding, so the height is 16 + title row + 6 + 50dp.
                    Spacer(modifier = Modifier.height(16.dp))

                        // 标题
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The title row is padded only at the start, so the arrow after the
                            // spacer sits against the card's right edge. The bottom row's icon, by
                            // contrast, is held 20dp in by that row's end padding.
                            Text(
                                text = "AI面诊",
                                color = Color(0xFF333333),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // weight(1f) comes from RowScope. The spacer takes all the width left
                            // after the text and arrow are measured, which pushes the arrow to the
                            // far end of the row; the modifier is not available outside a Row.
                            Spacer(modifier = Modifier.weight(1f))
                            // 箭头icon
                            Image(
                                painter = painterResource(R.drawable.home_arrow),
                                contentDescription = null
                            )
                        }
                        // Fixed 6dp gap between the title and subtitle rows; the tongue card uses
                        // the same value, and the two must match for the cards to line up.
                        Spacer(modifier = Modifier.height(6.dp))
                        // 底部
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp, end = 20.dp, bottom = 20.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The subtitle is bold like the title but smaller and in a different
                            // colour. With the 30dp icon beside it, it sets the height of the
                            // bottom row.
                            Text(
                                text = "观色判健康",
                                color = Color(0xFFA1968A),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Same leftover-width spacer as in the title row, placing the icon at
                            // the end of the row, just inside the 20dp end padding.
                            Spacer(modifier = Modifier.weight(1f))
                            // size(30.dp) fixes the icon at 30dp square whatever the drawable's
                            // own dimensions. The arrow above has no size modifier, so it draws at
                            // its intrinsic size.
                            Image(
                                painter = painterResource(R.drawable.icon_mz),
                                contentDescription = null,
                                modifier = Modifier.size(30.dp)
                            )
                        }
                }
    }

    /**
 * 功能：AI面诊卡片
 */
internal val faceCard: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(BamaiDimensions.paddingSmall)) {
            // Card takes its content as a ColumnScope lambda, which is why faceCardContent is
            // declared with that receiver. The Box around it only fills the width, so fillMaxSize gives the
            // card full width while its height still comes from the content.
            Card(
                modifier = Modifier.fillMaxSize(),
                shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
                colors = CardDefaults.cardColors(containerColor = bamaiCardBackground),
                border = BorderStroke(BamaiDimensions.borderWidth, color = bamaiBorderColor),
                content = faceCardContent
            )
        }
    }

    /**
     * 功能：AI舌诊卡片内容
     */
internal val tongueCardContent: @Composable ColumnScope.() -> Unit = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                )
                {

                    // Same vertical stack as faceCardContent; only the two strings and the icon
                    // resource differ. Any spacing change here has to be repeated there, or the
                    // two cards end up with different heights.
                    Spacer(modifier = Modifier.height(16.dp))
                        // 标题
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Title of the tongue card, with the same size, colour and weight as
                            // the face card title so the two headings match.
                            Text(
                                text = "AI舌诊",
                                color = Color(0xFF333333),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold //加粗
                            )
                            // Takes the width left over in the title row and pushes the arrow to
                            // the far end, as in the face card.
                            Spacer(modifier = Modifier.weight(1f))
                            // 箭头icon
                            Image(
                                painter = painterResource(R.drawable.home_arrow),
                                contentDescription = null
                            )
                        }
                        // Fixed 6dp gap between title and subtitle, equal to the face card's, so
                        // the two subtitle rows start at the same offset.
                        Spacer(modifier = Modifier.height(6.dp))
                        // 底部
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp, end = 20.dp, bottom = 20.dp),
                            horizontalArrangement = Arrangement.Start,

                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Subtitle line. Its height, against the 30dp icon, decides the bottom
                            // row's height, as traced in faceCardContent.
                            Text(
                                text = "察舌知体质",
                                color = Color(0xFFA1968A),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // RowScope weight spacer again, pushing the icon to the end of the
                            // bottom row inside the 20dp end padding.
                            Spacer(modifier = Modifier.weight(1f))
                            // icon_sz is drawn at the same fixed 30dp as icon_mz in the face card,
                            // so both cards' bottom rows measure the same whatever the two
                            // drawables' own sizes.
                            Image(
                                painter = painterResource(R.drawable.icon_sz),
                                contentDescription = null,
                                modifier = Modifier.size(30.dp)
                            )
                        }
                }
    }

    /**
     * 功能：AI舌诊卡片
     */
internal val tongueCard: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(BamaiDimensions.paddingSmall)) {
            // Same arrangement as the face card, with tongueCardContent as the content. Layout
            // changes to one card are expected in the other too, or the two will differ.
            Card(
                modifier = Modifier.fillMaxSize(),
                shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
                colors = CardDefaults.cardColors(containerColor = bamaiCardBackground),
                border = BorderStroke(BamaiDimensions.borderWidth, color = bamaiBorderColor),
                content = tongueCardContent
            )
        }
    }

    /**
     * 功能：记录项
     */
internal val emptyRecordItem: @Composable LazyItemScope.() -> Unit = {
        InspectionRecordItem()
    }
}
    /**
     * 子对象：InspectionListScreenKt
     * 用途：缓存InspectionListScreen相关的单例Composable
     */
object InspectionListScreenKt {
    /**
     * 功能：间距
     */
internal val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(10.dp))
    }

    /**
     * 功能：记录项
     */
internal val emptyRecordItem: @Composable LazyItemScope.() -> Unit = {
        InspectionRecordItem()
    }
}
}

/** The AI面诊 card of InspectionScreen. */
@Composable
fun ColumnScope.MzItem() = InspectionComposableSingletons.InspectionScreenKt.faceCard(this)

/** The AI舌诊 card of InspectionScreen. */
@Composable
fun ColumnScope.SzItem() = InspectionComposableSingletons.InspectionScreenKt.tongueCard(this)

/** The empty-record row of InspectionScreen. */
@Composable
fun LazyItemScope.GetEmptyRecord() = InspectionComposableSingletons.InspectionScreenKt.emptyRecordItem(this)

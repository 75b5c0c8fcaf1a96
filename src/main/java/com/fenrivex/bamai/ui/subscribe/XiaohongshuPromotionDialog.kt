/*
 * Shows a modal promotion card with a follow button and a close button, layered inside one
 * centered Box. Children are drawn in declaration order, so the cartoon image sits beneath the
 * card, while the logo and close icon are drawn over it. A follow tap goes to onFollowClick. The
 * close icon, back press and outside tap all go to onDismiss. Nothing here hides the dialog
 * itself, so the caller must stop composing it in that callback.
 */
package com.fenrivex.bamai.ui.subscribe

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.common.ClickEffects.lightScale
import com.fenrivex.bamai.ui.common.ClickEffects.mediumScale
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme

/**
 * 小红书推广弹窗组件
 * - 层级：卡通人物图片，圆角淡色背景卡片（提示图片与"去关注"按钮），小红书Logo，关闭按钮
 *
 * 交互特性：
 * - 按钮点击反馈由 ClickEffects 统一管理
 *
 * @param onDismiss 关闭弹窗回调
 * @param onFollowClick 去关注按钮点击回调
 * @param modifier 外部布局修饰符（当前未应用到布局上）
 */
@Composable
fun XiaohongshuPromotionDialog(
    onDismiss: () -> Unit,
    onFollowClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Offsets move drawing without changing layout, so the other children are placed relative to
    // the centered 300x230 card, whose top and bottom edges lie 115dp from center. The logo at
    // -115 has its center on the card's top edge, so 13.5dp of its 27dp height hangs into the
    // card, and the 35dp top spacer clears that. The cartoon centered at -155 ends 90.5dp above
    // center, so the lowest 24.5dp of its box falls behind the opaque card. The close icon
    // centered at +150 starts at +125, leaving a 10dp gap below the card.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // 最外层容器 - 透明背景
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // 卡通人物图片，位于卡片上方
            Image(
                painter = painterResource(id = R.drawable.home_xhs_logo),
                contentDescription = "卡通人物",
                modifier = Modifier
                    .size(width = 170.dp, height = 129.dp)
                    .offset(y = -155.dp)
            )

            // 圆角矩形背景和内容层
            Box(
                modifier = Modifier
                    .size(width = 300.dp, height = 230.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFFFFFDFB)),
                contentAlignment = Alignment.TopStart
            ) {
                // 提示文字层级
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 保留小红书Logo的占位空间
                    Spacer(modifier = Modifier.height(35.dp))

                    // 提示文字图片
                    Image(
                        painter = painterResource(id = R.drawable.home_xhs2_tip),
                        contentDescription = "小红书提示",
                        modifier = Modifier.size(width = 252.dp, height = 90.dp)
                    )
                    
                    // 占满剩余空间，把按钮推到底部
                    Spacer(modifier = Modifier.weight(1f))
                    
                    // 去关注按钮
                    Box(
                        modifier = Modifier.lightScale(onFollowClick),
                        contentAlignment = Alignment.Center
                    ) {
                        // 外圈
                        Box(
                            modifier = Modifier
                                .size(width = 130.dp, height = 44.dp)
                                .clip(RoundedCornerShape(22.dp))
                                .background(Color(0xFFAE8772)),
                            contentAlignment = Alignment.Center
                        ) {
                            // 内圈填充
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(5.dp)
                                    .clip(RoundedCornerShape(17.dp))
                                    .background(Color(0xFFAE8772))
                                    .border(
                                        width = 1.dp,
                                        color = Color(0xFFE5D6CE),
                                        shape = RoundedCornerShape(17.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // In the column, the fixed heights add up to 35+90+44+22=191dp of
                                // the card's 230dp, so the weighted spacer takes the remaining
                                // 39dp. Outer and inner layers share one fill color, so the
                                // visible ring is only the 1dp light border. The outer 130x44 pill
                                // uses radius 22, which is half its height. The 5dp padding leaves
                                // 120x34 inside, and radius 17 is again half that height, so both
                                // ends stay fully round.
                                Text(
                                    text = "去关注",
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                    
                    // 调整按钮与底部的间距
                    Spacer(modifier = Modifier.height(22.dp))
                }
            }

            // 小红书Logo（最上层）
            Image(
                painter = painterResource(id = R.drawable.home_xhs2_logo),
                contentDescription = "小红书Logo",
                modifier = Modifier
                    .size(width = 124.dp, height = 27.dp)
                    .offset(y = -115.dp)
            )

            // 关闭按钮
            Image(
                painter = painterResource(id = R.drawable.home_praise_off),
                contentDescription = "关闭",
                modifier = Modifier
                    .size(50.dp)
                    .offset(y = 150.dp)
                    .mediumScale(onDismiss)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun XiaohongshuPromotionDialogPreview() {
    // The preview composes only the theme wrapper with an empty content block, so it renders none
    // of the dialog.
    BamaiNoRippleTheme {
    }
}

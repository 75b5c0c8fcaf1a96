/*
 * Shows a bottom sheet style notice as a Compose Dialog. A full-screen box pins a 320dp panel with
 * rounded top corners to the bottom edge. The panel holds a back image, a centred title and a
 * bordered card with the content text, and can also show a tappable source link and a fixed
 * disclaimer. The composable keeps no state of its own: everything comes from its parameters. The
 * back press and the back image both call onDismissClick, while onBottomClick fires only from the
 * link. A preview function renders the dialog with sample text.
 */
package com.fenrivex.bamai.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.common.ClickEffects.strongScale
import com.fenrivex.bamai.ui.theme.bamaiBorderColor
import com.fenrivex.bamai.ui.theme.bamaiBottomTipBgColor
import com.fenrivex.bamai.ui.theme.bamaiCardBackground
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText

/**
 * The caller must hide the dialog in onDismissClick, since nothing here removes it. When
 * showBottom is false the link is never built, so onBottomClick is never called.
 */
@Composable
// 底部提示模板弹窗
fun BottomTipDialog(
    onDismissClick: () -> Unit,
    onBottomClick :() -> Unit,
    title: String,
    content : String,
    showBottom :Boolean
) {
    // Setting usePlatformDefaultWidth to false drops the platform's default dialog width, so the
    // panel below can stretch across the whole screen.
    Dialog(
        onDismissRequest = onDismissClick,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // This box fills the dialog window, and BottomCenter places the panel against the bottom
        // edge of the screen.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // The clip comes before the background so the fill follows the rounded top corners. If
            // the order were swapped, the colour would be drawn as a square and the corners would
            // not show.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(320.dp)
                    .clip(
                        shape = RoundedCornerShape(
                            topStart = 20.dp,
                            topEnd = 20.dp
                        )
                    )
                    .background(bamaiBottomTipBgColor),
                contentAlignment = Alignment.TopStart
            ) {
                // 返回按钮
                Image(
                    painter = painterResource(R.drawable.home_off),
                    contentDescription = "返回",
                    modifier = Modifier
                        .size(30.dp, 22.dp)
                        .align(Alignment.TopStart)
                        .offset(x = 40.dp, y = 20.dp)
                        .strongScale(onDismissClick)
                )
                //标题
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset(y = 20.dp),
                    color = bamaiPrimaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // 内容板块
                Box(
                    modifier = Modifier
                        .width(335.dp)
                        .height(150.dp)
                        .align(Alignment.Center)
                        .clip(RoundedCornerShape(15.dp))
                        .background(bamaiCardBackground),
                    contentAlignment = Alignment.Center
                ) {
                    // The 325 by 140 bordered box sits centred in the 335 by 150 card, which
                    // leaves a 5dp band of card colour around the 1dp border. Padding is applied
                    // after the border, so the text sits 15dp inside it, in an area about 295 by
                    // 110 dp.
                    Box(
                        modifier = Modifier
                            .width(325.dp)
                            .height(140.dp)
                            .border(
                                1.dp,
                                bamaiBorderColor,
                                RoundedCornerShape(15.dp)
                            ).padding(15.dp),
                        contentAlignment = Alignment.Center
                    ){
                        // The box centres the text block as a whole, while TextAlign.Start keeps
                        // each wrapped line aligned to the start.
                        Text(
                            text = content,
                            color = bamaiPrimaryText,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Start
                        )
                    }

                }

                // When this is false the panel shows only the back image, the title and the
                // content card.
                if (showBottom){
                    // 底部说明
                    Column(
                        modifier  = Modifier.align(Alignment.BottomCenter),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ){
                        // The box fills the width of the Column, so BottomCenter centres the link
                        // even though the Column aligns its children to the start.
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.BottomCenter
                        ) {
                            // Setting indication to null removes the ripple, so a tap on the
                            // underlined link only runs onBottomClick, with no visual press
                            // feedback.
                            Text(
                                text = "健康信息来源与说明",
                                modifier = Modifier.clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { onBottomClick.invoke() },
                                color = Color(0xFFA1968A),
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontSize =14.sp,
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline // 添加下划线
                                )
                            )

                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "*把脉结果仅供参考，不具备任何医学诊疗意义*",
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = Color(0xFFA1968A),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                        // This 20dp gap keeps the disclaimer off the bottom edge of the panel.
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }

        }
    }
}
/**
 * Preview entry point with fixed sample values.
 */
@Composable
@Preview
fun ShowDialog(){
    // Uses showBottom = true so the preview also shows the link and the disclaimer, with empty
    // callbacks.
    BottomTipDialog(
        onDismissClick = {},
        onBottomClick = {},
        title = "温馨提示",
        content = " “弦结脉”是一种节律不齐的特殊脉象。当测量受干扰或操作不当时，可能产生误差，导致普通脉象被误判为此结果。如您感觉与身体状况不符，建议删除后重新测量。",
        showBottom = true
    )
}

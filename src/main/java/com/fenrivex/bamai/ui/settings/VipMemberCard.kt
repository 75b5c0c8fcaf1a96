/*
 * Draws a fixed-height membership card whose background image and texts depend on whether
 * userInfo.isVip equals 1. Members see either a permanent label, when vipDuration is -1, or an
 * expiry date reformatted by convertToChineseDateFormat. Everyone else sees a subscribe button
 * made of an image with text over it. The whole card forwards clicks to onCardClick. The three
 * previews cover the non-member, dated-member and permanent-member cases.
 */
package com.fenrivex.bamai.ui.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.common.ClickEffects
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.BamaiTheme
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 高级会员卡片组件 - 根据会员状态显示不同的图片
 * 
 * @param userInfo 用户信息
 * @param onCardClick 卡片点击回调
 * @param modifier 修饰符
 */
@Composable
fun VipMemberCard(
    userInfo: UserInfo,
    onCardClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 计算卡片高度（保持图片原始比例）
    val cardWidth = 350.dp
    // The height keeps the 670:280 image ratio for a 350dp width: 350 × 280 / 670 ≈ 146.3dp. The
    // inner box still fills the available width, so on a wider or narrower slot the FillBounds
    // background stretches rather than keeping that ratio.
    val cardHeight = cardWidth * 280f / 670f

    Box(
        modifier = with(ClickEffects) {
            // lightScale is resolved inside the ClickEffects scope. The caller's modifier is
            // applied to the outer box here, so the click target is the whole card, not only the
            // button drawn further down.
            modifier.lightScale(onCardClick)
        }
    ) {
        // 使用Box和clip来强制裁剪
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(cardHeight)
                .clip(RoundedCornerShape(BamaiDimensions.cardCornerRadius)),
            contentAlignment = Alignment.TopStart
        ) {
            // 根据会员状态选择图片
            val imageRes = if (userInfo.isVip == 1) {
                // Only the exact value 1 counts as a member; any other isVip value falls through
                // to the non-member image. The same test is repeated for the subtitle and the
                // bottom row, so all three always agree.
                R.drawable.set_vipcard_yes // 会员图片
            } else {
                R.drawable.set_vipcard_no  // 非会员图片
            }

            // 背景图片
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // 文字内容层
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 38.dp, top = 23.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Text layer
                Text(
                    text = "把脉会员",
                    color = Color(0xFF805C4D),
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                // Fixed gaps between rows keep the text stack aligned with the artwork; the column
                // pads 38dp from the left and 23dp from the top.
                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = if (userInfo.isVip == 1) "您已解锁全部权益！" else "开通会员，解锁全部权益！",
                    color = Color(0xFF805C4D),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 12.sp
                    )
                )

                val textToButtonSpacing = 14.dp
                // Below this gap the bottom row is either the membership status text or the
                // 80×30dp subscribe button.
                Spacer(modifier = Modifier.height(textToButtonSpacing))

                // Decide whether to show button or subscription time based on membership status
                if (userInfo.isVip == 1) {
                    // Show membership time when already a VIP
                    val vipText = if (userInfo.vipDuration == -1) {
                        "永久会员"
                    } else {
                        "${convertToChineseDateFormat(userInfo.vipEndTime!!)}到期"
                    }

                    // vipText relies on a precondition: for a member whose vipDuration is not -1,
                    // vipEndTime must be non-null, or the !! throws during composition. An input
                    // like yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd followed by 到期. If parsing
                    // fails, the helper returns an empty string and only 到期 is shown.
                    Text(
                        text = vipText,
                        color = Color(0xFF805C4D),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 12.sp
                        )
                    )
                } else {
                // Show subscribe button when not a VIP
                Box(
                    modifier = Modifier
                        .width(80.dp)
                        .height(30.dp)
                        .clip(RoundedCornerShape(15.dp))
                        .background(color = Color.Transparent),
                    contentAlignment = Alignment.Center
                ) {
                    // Button background image
                    Image(
                        painter = painterResource(id = R.drawable.set_getvip),
                        contentDescription = "立即开通",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )

                    // Button text
                    Text(
                        text = "立即开通",
                        color = Color.White,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
        }
    }
    }
}

/**
 * 将时间字符串转换为日期格式
 * @param dateString 时间字符串，格式：yyyy-MM-dd HH:mm:ss
 * @return yyyy/MM/dd 格式的日期
 */
private fun convertToChineseDateFormat(dateString: String): String {
    // Any parse failure is swallowed and yields an empty string, so a malformed date never crashes
    // the card. The time part is dropped from the output. Both formatters use the device's default
    // locale.
    return try {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        // DateFormat.parse(String) need not consume the whole string, so trailing characters after
        // the seconds do not cause a failure.
        val date = inputFormat.parse(dateString)
        date?.let { outputFormat.format(it) } ?: ""
    } catch (_: Exception) {
        "" // 如果解析失败，返回空字符串
    }
}

/**
 * Preview composable for non-VIP members
 */
@Preview(showBackground = true)
@Composable
fun VipMemberCardNonMemberPreview() {
    // vipEndTime can be null here because the non-member branch never reads it.
    BamaiTheme {
        VipMemberCard(
            userInfo = UserInfo(
                isVip = 0,
                vipEndTime = null
            ),
            onCardClick = {},
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Preview composable for VIP members
 */
@Preview(showBackground = true)
@Composable
fun VipMemberCardMemberPreview() {
    // vipDuration is omitted, so this preview shows the dated branch only if UserInfo's default
    // for it is not -1.
    BamaiTheme {
        VipMemberCard(
            userInfo = UserInfo(
                isVip = 1,
                vipEndTime = "2024-12-31 23:59:59"
            ),
            onCardClick = {},
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Preview composable for permanent VIP members
 */
@Preview(showBackground = true)
@Composable
fun VipMemberCardPermanentPreview() {
    // Passing -1 with a null vipEndTime is fine because the permanent branch is chosen before the
    // !! on vipEndTime is reached.
    BamaiTheme {
        VipMemberCard(
            userInfo = UserInfo(
                isVip = 1,
                vipDuration = -1,
                vipEndTime = null
            ),
            onCardClick = {},
            modifier = Modifier.fillMaxWidth()
        )
    }
}

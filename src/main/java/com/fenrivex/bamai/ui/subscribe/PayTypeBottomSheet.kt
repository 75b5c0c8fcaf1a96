/*
 * Shows a bottom sheet with a header (close icon and centred title) over two payment rows, WeChat
 * Pay and Alipay. A swipe, an outside tap, back and the close icon all end in the caller's
 * onDismiss. The WeChat row goes through invokeWechatAndDismiss, which runs the payment callback
 * and then onDismiss. The Alipay row's tap is passed through invokePayOptionClickLambda to
 * onAlipayPayClick alone. Both rows are built by PayOptionItem, and the sheet holds no state of
 * its own.
 */
package com.fenrivex.bamai.ui.subscribe

import androidx.annotation.DrawableRes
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
import androidx.compose.material3.ModalBottomSheet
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
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.common.ClickEffects.lightScale
import com.fenrivex.bamai.ui.common.ClickEffects.strongScale
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import com.fenrivex.bamai.ui.theme.bamaiBottomTipBgColor
import com.fenrivex.bamai.ui.theme.bamaiCardBackground
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText

/**
 * 支付方式选择弹窗（底部弹出）
 * - 标题栏：关闭按钮与"选择支付方式"
 * - 两行支付方式：微信支付、支付宝
 *
 * @param onDismiss 关闭弹窗回调（下滑、点击外部、返回键与关闭按钮）
 * @param onWechatPayClick 微信支付点击回调，随后关闭弹窗
 * @param onAlipayPayClick 支付宝点击回调
 */
@Composable
fun PayTypeBottomSheet(
    onDismiss: () -> Unit,
    onWechatPayClick: () -> Unit,
    onAlipayPayClick: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = bamaiBottomTipBgColor,
    ) {
        // The 30dp bottom padding keeps the last row clear of the sheet's lower edge. There is no
        // top padding, so the header starts right under the sheet's drag handle.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 标题栏
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(30.dp),
            ) {
                Image(
                    painter = painterResource(R.drawable.home_off),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .size(30.dp, 22.dp)
                        .align(Alignment.CenterStart)
                        .strongScale(onDismiss),
                )
                // Aligned to the centre of the full-width box, not of the space left after the
                // icon, so the title stays centred on the sheet whatever the icon's width.
                Text(
                    text = "选择支付方式",
                    modifier = Modifier.align(Alignment.Center),
                    color = bamaiPrimaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            PayOptionItem(
                iconRes = R.drawable.pay_type_wechat,
                title = "微信支付",
                onClick = { invokeWechatAndDismiss(onWechatPayClick, onDismiss) },
            )

            Spacer(modifier = Modifier.height(12.dp))

            // This row passes onAlipayPayClick straight through and does not call onDismiss, so
            // the sheet stays open after the tap unless the caller removes it.
            PayOptionItem(
                iconRes = R.drawable.pay_type_alipay,
                title = "支付宝",
                onClick = onAlipayPayClick,
            )
        }
    }
}

/**
 * WeChat row: starts the WeChat payment, then closes the sheet.
 */
fun invokeWechatAndDismiss(onWechatPayClick: () -> Unit, onDismiss: () -> Unit) {
    // Payment starts before dismissal is requested; swapping these two lines would tell the caller
    // to close the sheet before the payment callback runs.
    onWechatPayClick()
    onDismiss()
}

/**
 * A pay option row's tap runs the row's callback.
 */
fun invokePayOptionClickLambda(onClick: () -> Unit) {
    onClick()
}

@Composable
private fun PayOptionItem(
    @DrawableRes iconRes: Int,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. clip comes before background, so the card colour is drawn with
    // 15dp rounded corners. lightScale comes before padding, so the whole 56dp row, padding
    // included, takes the tap.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(bamaiCardBackground)
            .lightScale(onClick = { invokePayOptionClickLambda(onClick) })
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = title,
            modifier = Modifier.size(24.dp),
        )

        Spacer(modifier = Modifier.width(12.dp))

        Text(
            text = title,
            color = Color(0xFF333333),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PayTypeBottomSheetPreview() {
    BamaiNoRippleTheme {
        PayTypeBottomSheet(
            onDismiss = {},
            onWechatPayClick = {},
            onAlipayPayClick = {},
        )
    }
}

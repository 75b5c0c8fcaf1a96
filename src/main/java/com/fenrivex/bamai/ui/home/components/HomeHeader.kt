/*
 * Draws the home screen's header: a background image sized from the screen width with a Lottie
 * logo over it, then a title row, a subtitle and a ringed measure button. Two helpers pick the
 * background and logo resources for a PulseType, and their results fit HomeHeader's
 * backgroundResId and logoAnimResId parameters. The defaults HomeHeader uses when nothing is
 * passed equal what both helpers return for PulseType.NONE. Clicks leave the header only through
 * its two callbacks, and the only state it keeps is the remembered Lottie composition.
 */
package com.fenrivex.bamai.ui.home.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.BamaiTheme
import com.fenrivex.bamai.ui.theme.bamaiButtonBorder
import com.fenrivex.bamai.ui.theme.bamaiButtonColor
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText
import com.fenrivex.bamai.ui.theme.bamaiSecondaryText

/**
 * Fixed-size two-layer button. The clipped outer Box paints a ring as wide as paddingSmall, and
 * the inner Button fills the rest with its own corner radius and border. Both layers use
 * bamaiButtonColor, so only the border line sets the ring apart. Zero contentPadding keeps the
 * default padding from squeezing the label inside the fixed height.
 */
@Composable
private fun BamaiButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(
                BamaiDimensions.buttonWidth,
                BamaiDimensions.buttonHeight
            ) // 固定尺寸
            .clip(RoundedCornerShape(BamaiDimensions.buttonCornerRadius)) // 外圆角
            .background(bamaiButtonColor), // 外框背景
        contentAlignment = Alignment.Center
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxSize()
                .padding(BamaiDimensions.paddingSmall), // 外框与按钮间距
            colors = ButtonDefaults.buttonColors(
                containerColor = bamaiButtonColor, // 按钮内部背景
                contentColor = Color.White // 按钮文字颜色
            ),
            shape = RoundedCornerShape(BamaiDimensions.innerButtonCornerRadius), // 内部圆角
            border = BorderStroke(
                BamaiDimensions.borderWidth,
                bamaiButtonBorder
            ), // 按钮边框
            contentPadding = PaddingValues(0.dp)
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.titleSmall,
                color = Color.White
            )
        }
    }
}

/**
 * Stateless header: every value comes from parameters. onMeasureClick and onInfoClick default to
 * the no-op functions below, so the previews need no arguments. Height is not fixed; the column
 * wraps the width-derived background, the text rows, the 48dp button and the spacers between them.
 */
@Composable
fun HomeHeader(
    title: String = "暂无数据",
    subtitle: String = "--",
    logoAnimResId: Int = R.raw.none,
    backgroundResId: Int = R.drawable.home_yhbg,
    onMeasureClick: () -> Unit = ::onMeasureClickNoOp,
    onInfoClick: () -> Unit = ::onInfoClickNoOp,
    modifier: Modifier = Modifier
) {
    val configuration = LocalConfiguration.current
    // Converting dp to px and back cancels out, so the height is simply the screen width in dp
    // times the ratio. For example, a 375dp-wide screen gives about 277dp.
    val density = LocalDensity.current // 获取密度引用
    // 背景高度按屏幕宽度的固定比例计算
    val backgroundHeight = with(density) { // 仅对需要密度换算的值使用 with
        (configuration.screenWidthDp.dp.toPx() * 0.73866665f).toDp()
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(), // 自适应高度
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(backgroundHeight),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = backgroundResId),
                contentDescription = "首页背景",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds // 强制拉伸填满
            )
            // Reading through by gives the result's value, which stays null while the raw resource
            // is loading or if it can't be parsed; LottieAnimation draws nothing during that time.
            // The composition is remembered per spec, so a new logoAnimResId loads a new
            // composition.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(logoAnimResId))
            // The Box centres the 200×150dp logo, and offset then moves it by statusBarOffset
            // after layout. Because offset applies after layout, the logo can shift without moving
            // the background or anything else.
            LottieAnimation(
                composition = composition,
                modifier = Modifier
                    .size(200.dp, 150.dp)
                    .offset(y = BamaiDimensions.statusBarOffset),
                contentScale = ContentScale.FillBounds
            )
            if (composition == null) {
                println("Lottie动画加载失败: $logoAnimResId") // 使用传入的 logoAnimResId
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier,
                style = MaterialTheme.typography.headlineLarge,
                color = bamaiPrimaryText,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.width(4.dp))
            // 仅弦结脉显示额外的图标按钮
            if (title == "弦结脉") {
                // Shown only when the title matches that exact string, so the default title or any
                // other text hides it. The click passes through invokeAction, which just calls
                // onInfoClick. The 18dp size replaces IconButton's larger default size.
                IconButton(
                    onClick = { invokeAction(onInfoClick) },
                    modifier = Modifier.size(18.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.Info,
                        contentDescription = null
                    )
                }
            }
        }

        // Full width with centred text, so a long subtitle wraps centred under the title row.
        Text(
            text = subtitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = BamaiDimensions.paddingMedium),
            style = MaterialTheme.typography.bodyMedium,
            color = bamaiSecondaryText,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(12.dp)) // 为按钮调整间距

        // Same ring pattern as BamaiButton, but with literal sizes: the 140×48 outer box around
        // the 130×38 inner button leaves a 5dp ring on each side. OutlinedButton has a transparent
        // container, so the box's colour also serves as the button's fill.
        Box(
            modifier = Modifier
                .width(140.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(23.dp))
                .background(Color(0xFFAE8772)),
            contentAlignment = Alignment.Center
        ) {
            OutlinedButton(
                onClick = onMeasureClick,
                modifier = Modifier.size(130.dp, 38.dp),
                shape = RoundedCornerShape(23.dp),
                border = BorderStroke(1.dp, Color(0xFFE5D6CE))
            ) {
                // White, as the outlined button's default content colour (primary) is the ring's own.
                Text(
                    text = "专业测按",
                    style = MaterialTheme.typography.titleMedium,
                    color = Color.White,
                    maxLines = 1
                )
            }
        }

        Spacer(modifier = Modifier.height(19.dp))
    }
}

/**
 * Default for onMeasureClick. It is a top-level function so HomeHeader can take it by reference.
 */
fun onMeasureClickNoOp() {
}

/**
 * Default for onInfoClick, passed by reference like the one above.
 */
fun onInfoClickNoOp() {
}

/**
 * Calls action immediately; only the info icon's click goes through it.
 */
fun invokeAction(action: () -> Unit) {
    action()
}

/**
 * Renders HomeHeader with all defaults: the no-data title, the "--" subtitle and no info icon,
 * since the default title doesn't match.
 */
@Preview(showBackground = true)
@Composable
fun HomeHeaderPreview() {
    BamaiTheme {
        HomeHeader()
    }
}

/**
 * Makes the same call as the preview above, so both draw the same header.
 */
@Preview(showBackground = true)
@Composable
fun HomeHeaderNoDataPreview() {
    BamaiTheme {
        HomeHeader()
    }
}

/**
 * 根据脉象类型获取对应的首页背景图片资源
 */
fun getHomeBackgroundResource(pulseType: PulseType): Int {
    // The when has no else branch, so a new PulseType value stops compiling until it is mapped
    // here. Four types share home_bg1, three share home_bg2, four share home_bg3, and only
    // XUAN_SHU_MAI uses home_bg4.
    return when (pulseType) {
        PulseType.RUO_CHI_MAI,
        PulseType.XUAN_JIE_MAI,
        PulseType.PING_MAI,
        PulseType.CHI_MAI -> R.drawable.home_bg1
        PulseType.XI_RUO_MAI,
        PulseType.HUA_SHU_MAI,
        PulseType.XUAN_HUA_MAI -> R.drawable.home_bg2
        PulseType.XI_SHU_MAI,
        PulseType.HONG_SHU_MAI,
        PulseType.SHU_MAI,
        PulseType.SE_SHU_MAI -> R.drawable.home_bg3
        PulseType.XUAN_SHU_MAI -> R.drawable.home_bg4
        // NONE maps to home_yhbg, the same background HomeHeader uses by default.
        PulseType.NONE -> R.drawable.home_yhbg
    }
}

/**
 * 根据脉象类型获取对应的首页动画logo资源
 */
fun getHomeLogoResource(pulseType: PulseType): Int {
    // One entry per type, again without an else branch. CHI_MAI and RUO_CHI_MAI share ruochi, and
    // SHU_MAI and HONG_SHU_MAI share hongshu.
    return when (pulseType) {
        PulseType.XUAN_JIE_MAI -> R.raw.xianjie
        PulseType.RUO_CHI_MAI -> R.raw.ruochi
        PulseType.XI_RUO_MAI -> R.raw.xiruo
        PulseType.XI_SHU_MAI -> R.raw.xishu
        PulseType.PING_MAI -> R.raw.ping
        PulseType.CHI_MAI -> R.raw.ruochi
        PulseType.HONG_SHU_MAI -> R.raw.hongshu
        PulseType.SHU_MAI -> R.raw.hongshu
        PulseType.SE_SHU_MAI -> R.raw.seshu
        PulseType.HUA_SHU_MAI -> R.raw.huashu
        PulseType.XUAN_SHU_MAI -> R.raw.xianshu
        PulseType.XUAN_HUA_MAI -> R.raw.xianhua
        // NONE gives R.raw.none, which is also HomeHeader's default logo.
        PulseType.NONE -> R.raw.none
    }
}

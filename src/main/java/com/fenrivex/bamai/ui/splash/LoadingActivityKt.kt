/*
 * Draws the splash screen as three images layered in one full-screen Box on the app background
 * colour, and gives a preview of it in the same theme LoadingActivity uses. JvmName fixes the JVM
 * class holding these top-level functions as LoadingActivityKt.
 */
@file:JvmName("LoadingActivityKt")

package com.fenrivex.bamai.ui.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor

// 启动页 UI 画板
@Composable
fun SplashScreen() {
    // Children paint in declaration order, so the title and bottom image draw over the top
    // background where they overlap. An offset moves only where an image is drawn, not its aligned
    // slot. The title lands 240dp below the top centre. The bottom image sits 80dp above the
    // bottom centre, measured inside the keyboard and navigation-bar padding, so it stays clear of
    // both.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bamaiViewBackColor) // 全局底层背景色
            .imePadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // 层级 1：顶部背景图 (压在最底层)
        Image(
            painter = painterResource(id = R.drawable.splash_top_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            // ContentScale.Crop 会保持图片原本的长宽比例不变形，然后在区域里裁切掉多余部分
            contentScale = ContentScale.Crop
        )

        // 层级 2：中间的小标题 (悬浮在顶部的中央)
        Image(
            painter = painterResource(id = R.drawable.splash_title),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopCenter)
                // 向下平移 240dp
                .offset(y = 240.dp)
        )

        // 层级 3：底部图片
        Image(
            painter = painterResource(id = R.drawable.splash_bottom),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                // 向上偏移 80dp
                .offset(y = (-80).dp),
            // FillBounds 是拉伸填满整个区域
            contentScale = ContentScale.FillBounds
        )
    }
}

// ==============================================================================
// 专属于本页面的预览画板
// ==============================================================================
@Preview
@Composable
fun SplashScreenPreview() {
    // Wraps the screen in the app theme so the preview's colours match the running app.
    BamaiNoRippleTheme { SplashScreen() }
}

/*
 * Draws the detail page as layers in a full-screen Box: the background colour, a decorative image
 * pinned to the top-right corner, then a Column on top. The Column stacks a 44dp header bar and,
 * only when url is non-empty, a scrollable image that Coil loads from that URL. The header puts
 * the title between a 60dp back button and a 60dp spacer of equal width, so the text stays centred
 * on screen. The screen keeps no state of its own apart from the scroll position. Going back only
 * calls onBackClick.
 */
package com.fenrivex.bamai.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor

/**
 * Banner详情页面
 *
 * @param onBackClick 返回按钮点击回调
 * @param title 活动标题
 * @param url 活动图片URL
 * 包含自定义顶部栏和活动信息展示
 */
@Composable
fun BannerDetailScreen(
    onBackClick: () -> Unit,
    title: String = "活动详情",
    url: String = ""
) {
    // statusBarsPadding sits on the outer Box, so both the decorative image and the content start
    // below the status bar. Box draws its children in order, so the decoration stays behind the
    // Column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bamaiViewBackColor)
            .statusBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        // 背景装饰图片 - 右上角
        Image(
            painter = painterResource(R.drawable.home_zzbg),
            contentDescription = null,
            modifier = Modifier.align(Alignment.TopEnd),
            contentScale = ContentScale.Fit
        )
        
        // In the header, weight(1f) gives the title whatever width the two 60dp side slots leave.
        // For example, a 360dp-wide screen leaves 240dp for the title. Because the spacer mirrors
        // the back button's width, the title's centre matches the screen's centre.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // 头部导航栏
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 0.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 返回按钮
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier.size(width = 60.dp, height = 44.dp),
                    content = bannerDetailBackIcon
                )
                
                // 标题
                Text(
                    text = title,
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(1f)
                )
                
                // 右侧占位
                Spacer(modifier = Modifier.size(width = 60.dp, height = 44.dp))
            }

            // 活动详情内容
            if (url.length > 0) {
                // Padding comes before verticalScroll, so the 20dp margin stays fixed and only the
                // inner content scrolls. FillWidth stretches the image across the padded width and
                // scales its height to keep the aspect ratio. Images taller than the screen can be
                // scrolled.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // 活动图片 - 按宽度填充
                    AsyncImage(
                        model = url,
                        contentDescription = title,
                        modifier = Modifier
                            .fillMaxWidth(),

                        contentScale = ContentScale.FillWidth
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
internal fun BannerDetailScreenPreview() {
    // Relies on the default title and empty URL, so the preview renders only the background,
    // decoration and header without any network load.
    BannerDetailScreen(
        onBackClick = {}
    )
}

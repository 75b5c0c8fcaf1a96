package com.fenrivex.bamai.ui.home

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.fenrivex.bamai.R

/**
 * BannerDetailScreen.kt 文件的Compose单例化缓存
 * 
 */
internal val bannerDetailBackIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.nav_icon_back),
        contentDescription = "返回"
    )
}

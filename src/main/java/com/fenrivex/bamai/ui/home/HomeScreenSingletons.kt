package com.fenrivex.bamai.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * HomeScreen.kt 文件的Compose单例化缓存
 * 
 */
internal val homeMoreLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "更多",
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.secondary
    )
}
/**
 * Holds one BannerData built with its defaults, so the carousel list is never empty; closing the
 * carousel does nothing.
 */
internal val homeDefaultBannerCarousel: @Composable () -> Unit = {
    // 使用默认数据
    val defaultBanners = listOf(
        com.fenrivex.bamai.data.BannerData()
    )
    BannerCarousel(banners = defaultBanners, onClose = {})
}

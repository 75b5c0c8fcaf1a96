/*
 * Opens the banner detail page. createIntent puts the title and image URL into the launch Intent
 * as extras, and onCreate reads them back. onCreate then passes them to BannerDetailScreen,
 * wrapped in the app theme and a full-screen Surface. The screen's back button finishes the
 * activity.
 */
package com.fenrivex.bamai.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme

/**
 * 活动详情Activity
 */
class BannerDetailActivity : ComponentActivity() {

    companion object {
        private const val TAG = "BannerDetailActivity"
        
        /**
         * 创建跳转Intent
         * @param context 上下文
         * @param title 活动标题
         * @param url 活动图片URL
         */
        fun createIntent(context: Context, title: String, url: String): Intent {
            return Intent(context, BannerDetailActivity::class.java).apply {
                // These extra keys must match the ones read in onCreate, or the page falls back to
                // its default title and shows no image.
                putExtra("title", title)
                putExtra("url", url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge lets content draw behind the system bars. The Surface below pads for the
        // navigation bar and keyboard, and the screen itself pads for the status bar.
        enableEdgeToEdge()
        
        // 获取传入的数据
        val title = intent.getStringExtra("title") ?: "活动详情"
        // A missing URL becomes an empty string, which makes BannerDetailScreen skip the image
        // section and show only the header.
        val url = intent.getStringExtra("url") ?: ""
        
        setContent {
            BamaiNoRippleTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .navigationBarsPadding()
                ) {
                    BannerDetailScreen(
                        onBackClick = {
                            finish()
                        },
                        title = title,
                        url = url
                    )
                }
            }
        }
    }
}

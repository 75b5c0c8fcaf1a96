/*
 * Renders one page of a banner pager as a full-width clickable image and sends its click to a
 * screen. invoke is called with a page index into the list given at construction. It builds the
 * image address from the server base and the banner's headPic, then wires the click to openBanner.
 * openBanner picks the web view or the banner detail screen by the banner's type.
 */
package com.fenrivex.bamai.ui.home

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.fenrivex.bamai.data.BannerData
import com.fenrivex.bamai.ui.webview.WebViewActivity

// BannerCarousel 页面内容
class BannerCarouselPageContent(
    private val bannerList: List<BannerData>,
    private val context: android.content.Context
) {
    @Composable
    operator fun invoke(scope: PagerScope, index: Int) {
        // The index must lie within bannerList; an out-of-range page index throws here instead of
        // showing an empty page.
        val bannerData = bannerList[index]
        // headPic is appended as-is to the server address (the API base URL without its trailing
        // slash; bamai.api.base where set), with no separator added between them.
        val imageUrl = "${(System.getProperty("bamai.api.base") ?: "https://api.example/api/").removeSuffix("/")}${bannerData.headPic}"

        // The image request uses the composition's LocalContext, while the click below uses the
        // context given to the constructor. For example, a base ending in "api/" with headPic
        // "/a.png" loads "api/a.png", but headPic "a.png" loads "apia.png".
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = bannerData.name,
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .clickable {
                    openBanner(bannerData, context)
                },
            contentScale = ContentScale.FillBounds
        )
    }

    companion object {
        // type 为 1 时在网页中打开链接，否则打开 Banner 详情页
        @JvmStatic
        fun openBanner(bannerData: BannerData, context: Context) {
            // Any type other than 1 takes the detail branch. In both branches a null name or url
            // throws at the !! before any screen starts.
            if(bannerData.type == 1){
                val intent = WebViewActivity.createUrlIntent(
                    context,
                    bannerData.name!!,
                    bannerData.url!!
                )
                context.startActivity(intent)
            }else {
                val intent = BannerDetailActivity.createIntent(
                    context,
                    bannerData.name!!,
                    bannerData.url!!
                )
                context.startActivity(intent)
            }
        }
    }
}

/*
 * Supplies a home-list item made of a 15 dp gap and, while the shared isShowBanner flag is true,
 * the banner carousel fed from homeDataManager's banner list. Closing the carousel sets that flag
 * to false, which drops the carousel on the next recomposition and leaves only the gap.
 */
package com.fenrivex.bamai.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenrivex.bamai.data.homeDataManager

// 顶部 Banner 走马灯
class BannerItem(private val isShowBanner: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(15.dp))
        if (isShowBanner.value) {
            BannerCarousel(
                banners = homeDataManager.bannerList.value,
                modifier = Modifier.fillMaxWidth(),
                onClose = { hideBanner(isShowBanner = isShowBanner) }
            )
        }
    }

    companion object {
        /**
         * This only ever writes false; showing the banner again depends on whoever owns the state
         * setting it back to true.
         */
        private fun hideBanner(isShowBanner: MutableState<Boolean>) {
            isShowBanner.value = false
        }
    }
}

/*
 * Renders the subscription plan picker as a lazy-list item by wiring two caller-owned Compose
 * states into SubscriptionOptionsSection. Choosing an option writes the product id and then the
 * index, so both selection states change together and recomposition moves the highlight.
 */
package com.fenrivex.bamai.ui.subscribe

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenrivex.bamai.data.VipListBean

class SubscribeScreenItemContent(
    private val vipList: List<VipListBean.DataBean>,
    private val screenWidth: Dp,
    private val selectedVip: MutableIntState,
    private val selectedVipId: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading intValue during composition makes this item recompose whenever the selected
        // index changes.
        val selectedVipIndex = selectedVip.intValue
        val onOptionSelected = { index: Int, productId: String ->
            selectedVipId.value = productId
            selectedVip.intValue = index
        }
        SubscriptionOptionsSection(
            list = this.vipList,
            selectedIndex = selectedVipIndex,
            onOptionSelected = onOptionSelected,
            screenWidth = screenWidth,
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
        );
    }
}

/*
 * Draws one plan card in a lazy list, taken by index from the shared plan list. The card is marked
 * selected only when its index equals selectedVip, and its click, which supplies the product id,
 * is passed upward together with the index.
 */
package com.fenrivex.bamai.ui.subscribe

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.fenrivex.bamai.data.VipListBean

class SubscriptionOptionItem(
    private val vipListBean: List<VipListBean.DataBean>,
    private val selectedVip: Int,
    private val onSubscriptionSelected: (Int, String) -> Unit,
    private val cardWidth: Dp,
    private val cardHeight: Dp,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must be a valid position in vipListBean; an out-of-range value throws here.
        val vipData = this.vipListBean[index]
        val selected = selectedVip == index
        val onOptionSelected = { productId: String ->
            this.onOptionSelected(onSubscriptionSelected,index,productId)
        }
        SubscriptionCard(
            bean = vipData,
            selected = selected,
            onClick = onOptionSelected,
            width = cardWidth,
            height = cardHeight,
        );
    }
    private fun onOptionSelected(
        onSubscriptionSelected: (Int,String) -> Unit,
        index: Int,
        productId: String
    ) {
        onSubscriptionSelected.invoke(index,productId)
    }

}

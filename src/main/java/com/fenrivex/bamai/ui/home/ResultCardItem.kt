/*
 * Supplies the home screen's result card. It fills ResultCard with the suitable and forbidden
 * texts, description and has-data flag read from homeDataManager, plus the subscription state
 * given at construction. The card's more action goes through onSubscribedClick, which opens the
 * latest pulse record for subscribers and the subscribe screen for everyone else. The secondary
 * action opens the subscribe screen whatever the subscription state.
 */
package com.fenrivex.bamai.ui.home

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.ui.home.components.ResultCard
import com.fenrivex.bamai.ui.measure.PulseDetailActivity
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity
import com.fenrivex.bamai.ui.theme.BamaiDimensions

// 结果卡片 ResultCard
class ResultCardItem(
    private val context: Context,
    private val isSubscribed: State<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // getSuitableForbiddenTexts returns a pair; its first element becomes the suitable text
        // and its second the forbidden text.
        val (suitable, forbidden) = homeDataManager.getSuitableForbiddenTexts()
        ResultCard(
            suitableText = suitable,
            forbiddenText = forbidden,
            description = homeDataManager.getPulseDescription(),
            isSubscribed = isSubscribed.value,
            hasData = homeDataManager.hasData(),
            onMoreClick = {
                onSubscribedClick(context, isSubscribed)
            },
            onSecondaryClick = {
                openSubscribe(context)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = BamaiDimensions.cardMarginHorizontal,
                    vertical = BamaiDimensions.cardMarginVertical
                )
        )
    }

    companion object {
        @JvmStatic
        fun openSubscribe(context: Context) {
            val intent =
                SubscribeActivity.createIntent(context)
            context.startActivity(intent)
        }

        @JvmStatic
        fun onSubscribedClick(context: Context, isSubscribed: State<Boolean>) {
            // The state is read when the click happens, so a subscription change since the last
            // composition is already honoured.
            if (isSubscribed.value) {
                // A subscriber with no data, or whose latest record comes back null, gets no
                // navigation at all, and the click does nothing.
                if (homeDataManager.hasData()) {
                    val latestPulse = homeDataManager.getLatestPulseRecord()
                    if (latestPulse != null) {
                        context.startActivity(
                            PulseDetailActivity.createIntent(context, latestPulse.id)
                        )
                    }
                }
            } else {
                openSubscribe(context)
            }
        }
    }
}

/*
 * Renders one lazy-list item with dietary advice from a FaceDiagnosisData result. The isVip flag
 * picks between the full list of recommendations and a locked placeholder. Tapping the placeholder
 * passes the caller's Context to launchSubscribe, which starts SubscribeActivity using the intent
 * from its createIntent factory. Nothing is stored here, so each recomposition reads detail and
 * isVip again.
 */
package com.fenrivex.bamai.ui.inspection

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.FaceDiagnosisData
import com.fenrivex.bamai.ui.common.ThemeCardBackground
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity

// Dietary advice card: full list for VIP users, otherwise a locked teaser that opens the subscription screen.
@Composable
internal fun LazyItemScope.InspectionDetailItemContent(
    isVip: Boolean,
    detail: FaceDiagnosisData,
    context: Context
) {
    // The header and the body both sit inside ThemeCardBackground, so the VIP and non-VIP cards
    // share one frame.
    ThemeCardBackground {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header row with its icon and title comes before the VIP check, so every user
            // sees it.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,

                ) {
                Image(
                    painter = painterResource(id = R.drawable.con_ysjy),
                    contentDescription = null,
                )
                Text(
                    text = "饮食建议",
                    modifier = Modifier.padding(start = 6.dp),
                    color = Color(0xFF333333),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,

                    )
            }
            // Only VIP users see the real recommendations; for other users
            // detail.dietaryRecommendations is never read.
            if (isVip) {
                val dietaryRecommendations = detail.dietaryRecommendations
                // Each row gets its index and the list size, so FaceFoodSuggestionItem knows where
                // it sits in the list; with three entries it gets (0,3), (1,3) and (2,3). An empty
                // list leaves only the header.
                dietaryRecommendations.forEachIndexed { index, bean ->
                    FaceFoodSuggestionItem(
                        index,
                        dietaryRecommendations.size,
                        bean,
                    )
                }
            } else {
                // The whole Box is clickable, so a tap on the lock image or on the caption opens
                // the subscription screen.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable {
                            launchSubscribe(context)
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_ysjy_lock),
                        contentDescription = null,
                    )

                    // This row is centred in the Box and drawn over the lock image, because Box
                    // stacks its children in the order they are declared.
                    Row(
                        modifier = Modifier
                            .align(Alignment.Center),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.con_lock),
                            contentDescription = null,
                        )

                        Text(
                            text = "解锁专属养生方案",
                            modifier = Modifier.padding(start = 6.dp),
                            color = Color(0xFF333333),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Opens the subscription screen. When the context is not an Activity, Android requires
 * FLAG_ACTIVITY_NEW_TASK on the intent.
 */
internal fun launchSubscribe(context: Context) {
    // The same context is used both to build the intent and to start the activity.
    context.startActivity(SubscribeActivity.createIntent(context))
}

/*
 * Renders one card in a lazy list that shows face or tongue diagnosis details, or a locked preview
 * for users without VIP status. The caller builds the item with the VIP flag, the diagnosis data,
 * a context and an observed tab index, then invokes it as a composable inside a lazy list item.
 * VIP users see one FaceDetailItem row per analysis entry. Other users see a tappable placeholder
 * that starts the subscription screen through openSubscribe.
 */
package com.fenrivex.bamai.ui.inspection

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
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

/**
 * All inputs are fixed when the item is built, except selectType: it is a State, so reading its
 * value during composition recomposes the card when the selected tab changes.
 */
class InspectionDetailContentItem(
    private val isVip: Boolean,
    private val detail: FaceDiagnosisData,
    private val context: Context,
    private val selectType: State<Int>
) {
    /**
     * Draws a header row, then either the detail rows or the locked preview, all inside the theme
     * card background.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        ThemeCardBackground {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.icon_bagua),
                        contentDescription = null
                    )
                    // A selectType value of 0 shows the first title; any other value, such as 1,
                    // shows the second.
                    Text(
                        text = if (selectType.value == 0) "面象详情" else "舌象详情",
                        modifier = Modifier.padding(start = 6.dp),
                        color = Color(0xFF333333),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // isVip is a constructor value, so switching between the detail rows and the
                // preview requires building a new item.
                if (isVip) {
                    // Each entry gets its position and the list size; with three entries the calls
                    // receive indices 0, 1 and 2, each with count 3. The same tongueAnalysis list
                    // is used whichever title is shown.
                    detail.tongueAnalysis.forEachIndexed { index, data ->
                        FaceDetailItem(
                            index = index,
                            count = detail.tongueAnalysis.size,
                            bean = data
                        )
                    }
                } else {
                    // Locked preview; tapping it opens the subscription screen
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                openSubscribe(context)
                            },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Box stacks its children in order, so this background image is drawn
                        // first and the lock row is drawn over its centre.
                        Image(
                            painter = painterResource(R.drawable.bg_face_details1),
                            contentDescription = null
                        )
                        Row(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Image(
                                painter = painterResource(R.drawable.con_lock),
                                contentDescription = null
                            )
                            Text(
                                text = "解锁专属养生方案",
                                modifier = Modifier.padding(start = 6.dp),
                                color = Color(0xFF333333),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * JvmStatic exposes openSubscribe as a static method, so Java code can call it on the
         * class without going through Companion.
         */
        @JvmStatic
        fun openSubscribe(context: Context) {
            context.startActivity(SubscribeActivity.createIntent(context))
        }
    }
}

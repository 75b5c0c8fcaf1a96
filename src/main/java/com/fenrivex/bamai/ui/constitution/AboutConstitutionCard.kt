/*
 * Draws the constitution-explanation card and routes each entry tap by the data it is given. Data
 * without enough records shows a centred placeholder. A VIP's two entries forward to the caller's
 * callbacks through thin wrapper functions. Any other user's entries launch the subscription
 * screen through openSubscribe, using the composition's Context. AboutClickableSection builds each
 * tappable row, and two previews render the card from ConstitutionData.mock().
 */
package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.ui.theme.BamaiTheme

/**
 * 体质说明模块：“是什么”和“为什么”两个入口，分别展示主体质的定义（definition）和成因（causes）。
 *
 * The texts themselves are shown by the caller (onWhatClick / onWhyClick). A VIP gets the two
 * callbacks; for any other user both entries open the subscription page, as the lock images of
 * the other cards do. Without enough data the card shows "暂无数据".
 */
@Composable
fun AboutConstitutionCard(
    constitutionData: ConstitutionData,
    onWhatClick: () -> Unit,
    onWhyClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Captured during composition so the locked branch's lambdas can start the subscription
    // activity; the VIP branch does not use it.
    val context = LocalContext.current
    // The outer and inner cards share colour, shape and zero elevation, so the nesting shows only
    // through the 5dp rim and the border drawn on the inner Column.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFFDFA)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // Same double frame as the other cards: a 5dp rim, then the bordered inner card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFFFFDFA)),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                // The border comes before the padding, so it hugs the inner card's edge and the
                // 25dp and 20dp insets sit inside it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, Color(0xFFF0E9E1), shape = RoundedCornerShape(20.dp))
                        .padding(start = 25.dp, top = 20.dp, end = 25.dp, bottom = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "体质说明",
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.Bold,
                            fontSize = 16.sp
                        ),
                        color = Color(0xFF333333)
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // Interpolated into both question titles in the VIP and locked branches; the
                    // no-data branch does not display it.
                    val name = constitutionData.mainName
                    // Order matters here: the data check comes first, so a VIP without enough data
                    // still sees the placeholder rather than the entries.
                    when {
                        !constitutionData.hasEnoughData -> {
                            Text(
                                text = "暂无数据",
                                modifier = Modifier.fillMaxWidth(),
                                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp),
                                color = Color(0xFF978163),
                                textAlign = TextAlign.Center
                            )
                        }

                        // VIP taps pass through invokeWhatClick and invokeWhyClick, which only
                        // call the supplied lambda; in ConstitutionScreen these lambdas set the
                        // flags of its two bottom dialogs.
                        constitutionData.isVip -> {
                            AboutClickableSection(
                                title = "什么是$name？",
                                onClick = { invokeWhatClick(onWhatClick) }
                            )
                            Spacer(modifier = Modifier.height(10.dp))
                            AboutClickableSection(
                                title = "为什么会形成$name？",
                                onClick = { invokeWhyClick(onWhyClick) }
                            )
                        }

                        else -> {
                            // Locked: the entries are listed, but each opens the subscription page.
                            AboutClickableSection(
                                title = "什么是$name？",
                                onClick = { openSubscribe(context) }
                            )
                            // Same 10dp gap as the VIP branch, so both states lay out their two
                            // rows identically.
                            Spacer(modifier = Modifier.height(10.dp))
                            AboutClickableSection(
                                title = "为什么会形成$name？",
                                onClick = { openSubscribe(context) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * One entry row: the question on the left, an arrow on the right; the whole row is the tap target.
 */
@Composable
fun AboutClickableSection(
    title: String,
    onClick: () -> Unit
) {
    // The indication is null, so a tap draws no ripple; the interaction source is remembered so
    // the same instance is reused across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF8F4F1), shape = RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { invokeClickableSection(onClick) }
            .padding(horizontal = 15.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives a long question all leftover width so it wraps, while the arrow keeps
        // its natural size at the right edge.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp),
            color = Color(0xFF333333)
        )
        Text(
            text = "›",
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp),
            color = Color(0xFFA1968A)
        )
    }
}

/** A tap on the "是什么" entry of a VIP. */
fun invokeWhatClick(onWhatClick: () -> Unit) {
    // Runs only from the VIP branch's first entry; locked users never reach it.
    onWhatClick()
}

/** A tap on the "为什么" entry of a VIP. */
fun invokeWhyClick(onWhyClick: () -> Unit) {
    // Runs only from the VIP branch's second entry; locked taps go to openSubscribe instead.
    onWhyClick()
}

/** A tap on an entry row, handed to its onClick. */
fun invokeClickableSection(onClick: () -> Unit) {
    // Every row tap, VIP or locked, passes through here before reaching the row's own onClick.
    onClick()
}

/**
 * Forces isVip to true; the two live entries appear only if the mock also reports hasEnoughData.
 */
@Preview(showBackground = true)
@Composable
fun AboutConstitutionCardVipPreview() {
    BamaiTheme {
        AboutConstitutionCard(
            constitutionData = ConstitutionData.mock().copy(isVip = true),
            onWhatClick = {},
            onWhyClick = {},
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * Uses the mock unchanged, so what it renders depends on the mock's own isVip and hasEnoughData
 * values.
 */
@Preview(showBackground = true)
@Composable
fun AboutConstitutionCardLockedPreview() {
    BamaiTheme {
        AboutConstitutionCard(
            constitutionData = ConstitutionData.mock(),
            onWhatClick = {},
            onWhyClick = {},
            modifier = Modifier.padding(16.dp)
        )
    }
}

/*
 * Renders a card of diet advice from one ConstitutionData value and picks its body from the isVip
 * and hasEnoughData flags. A VIP with data gets VipDietContent, which lays out recipes and
 * recommended foods as wrapping chips. A VIP without data gets DietNoDataContent, and everyone
 * else gets LockedDietContent, whose image sends taps to openSubscribe. Data flows one way, from
 * the ConstitutionData argument into the body composables, and no state is shared between them.
 * The previews render the VIP, locked and no-data bodies.
 */
package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiTheme

@Composable
fun DietWellnessCard(
    constitutionData: ConstitutionData,
    onCardClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val isSheetShown = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Only non-VIP cards react to clicks on the whole card
    val clickModifier = modifier
        .fillMaxWidth()
        .let {
            if (constitutionData.isVip) {
                it
            } else {
                // indication = null removes the ripple, and the remembered
                // MutableInteractionSource keeps the same source across recompositions. The
                // caller's onCardClick is passed through as is.
                it.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onCardClick
                )
            }
        }
    // The caller's modifier comes first in the chain, so sizes it sets apply to the card, such as
    // the 200dp height in the previews. fillMaxWidth comes before clickable, so the click area
    // spans the full width. The 0dp elevation gives a flat card on a warm off-white fill.
    Card(
        modifier = clickModifier,
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFFFFDFA)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Only a VIP with enough data sees the recommendations. A VIP without enough data sees
            // the no-data message, and every non-VIP gets the locked image.
            when {
                // The branches are tested top to bottom. For example, isVip=true with
                // hasEnoughData=false falls to the second branch. isVip=false with
                // hasEnoughData=true, as in the locked preview, reaches else, so the lists are
                // never shown.
                constitutionData.isVip && constitutionData.hasEnoughData -> {
                    VipDietContent(constitutionData)
                }

                constitutionData.isVip && !constitutionData.hasEnoughData -> {
                    DietNoDataContent()
                }

                else -> {
                    LockedDietContent()
                }
            }
        }
    }
}

@Composable
internal fun LockedDietContent() {
    // The context is read during composition and captured by the click lambda. LocalContext cannot
    // be read inside onClick, because that lambda is not composable.
    val context = LocalContext.current
    // This inner click takes taps on the image area and opens subscription. onCardClick then
    // fires only from the 16dp padding around it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    openSubscribe(context)
                }
            )
    ) {
        // fillMaxWidth with ContentScale.Fit scales the image to the card width and keeps its
        // aspect ratio. Together with the Box's wrapContentHeight, the image sets the height of
        // the locked card. The contentDescription is read by accessibility services.
        Image(
            painter = painterResource(id = R.drawable.con_foodlocked),
            contentDescription = "解锁饮食养生",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
internal fun VipDietContent(constitutionData: ConstitutionData) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 菜谱推荐
        val recipes =
            if (constitutionData.hasEnoughData) constitutionData.recipes else emptyList()
        // Both lists are guarded again by hasEnoughData. A direct call with hasEnoughData=false
        // therefore gets two empty lists, skips both sections and draws an empty Column. When
        // called from DietWellnessCard the flag is already true, so the real lists pass through.
        val recommendedFoods =
            if (constitutionData.hasEnoughData) constitutionData.recommendedFoods else emptyList()
        // Each section is drawn only when its list is non-empty, as a bold 14sp header, a 10dp gap
        // and then a FlowRow of chips.
        if (recipes.isNotEmpty()) {
            Text(
                text = "菜谱推荐",
                style = MaterialTheme.typography.titleSmall.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                ),
                color = Color(0xFF333333)
            )
            Spacer(modifier = Modifier.height(10.dp))

            // FlowRow moves chips to a new line when the current row is full. It keeps 12dp
            // between chips on a row and 10dp between rows, so three chips that don't fit on one
            // line wrap under the first.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each recipe becomes one chip, with its name in dark 14sp text above its
                // description in brown 12sp. The chip uses 8dp corners and 12dp by 8dp inner
                // padding.
                recipes.forEach { recommend ->
                    Card(
                        shape = RoundedCornerShape(8.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = Color(0xFFF8F4F1)
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                    ) {
                        Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
                            Text(
                                text = recommend.name,
                                fontSize = 14.sp,
                                color = Color(0xFF333333)
                            )
                            Text(
                                text = recommend.description,
                                fontSize = 12.sp,
                                color = Color(0xFF978163)
                            )
                        }
                    }
                }
            }
        }

        // 食材推荐
        if (recommendedFoods.isNotEmpty()) {
            // The 10dp space sits above the food header, so it separates the two sections. It
            // stays even when there are no recipes, so the food section then starts 10dp below the
            // card padding.
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = "食材推荐",
                style = MaterialTheme.typography.titleSmall.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                ),
                color = Color(0xFF333333)
            )
            Spacer(modifier = Modifier.height(10.dp))
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Foods are plain strings, each shown as a smaller chip with 6dp corners and 12sp
                // text. The padding is on the Text inside the Card, not on the Card itself.
                recommendedFoods.forEach { recommend ->
                    Card(
                        shape = RoundedCornerShape(6.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = Color(0xFFF8F4F1)
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                    ) {
                        Text(
                            text = recommend,
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                            fontSize = 12.sp,
                            color = Color(0xFF333333)
                        )
                    }
                }
            }
        }
    }

}

/**
 * Shows one recipe's name above its description. Both styles are copies of the theme's body
 * typography with fixed sizes, and the name gets medium weight.
 */
@Composable
internal fun RecipeItem(recipe: Recipe) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = recipe.name,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            ),
            color = Color(0xFF333333),
        )
        Text(
            text = recipe.description,
            style = MaterialTheme.typography.bodySmall.copy(
                fontSize = 12.sp
            ),
            color = Color(0xFF978163),
        )
    }
}

@Composable
internal fun DietNoDataContent() {
    // With fillMaxWidth and TextAlign.Center, the message is centred across the full card width
    // and not just its own text width.
    Text(
        text = "暂无数据",
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp),
        color = Color(0xFF978163),
        textAlign = TextAlign.Center
    )
}

@Composable
@Preview(showBackground = true)
fun DietWellnessCardVipPreview() {
    BamaiTheme {
        // Preview of the first branch, with a VIP and enough data. The two recipes and three food
        // strings fill both sections inside the fixed 200dp height.
        DietWellnessCard(
            ConstitutionData(
                isVip = true,
                hasEnoughData = true,
                recipes = listOf(
                    Recipe("name", "description"),
                    Recipe("name2", "description"),
                ),
                recommendedFoods = listOf(
                    "学习",
                    "肌肉",
                    "健身跑"
                )
            ),
            onCardClick = {},
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
        )
    }
}

@Composable
@Preview(showBackground = true)
fun DietWellnessCardLockedPreview() {
    BamaiTheme {
        // Same data as the VIP preview but with isVip=false. The recipes and foods are ignored,
        // and only the locked image is drawn.
        DietWellnessCard(
            ConstitutionData(
                isVip = false,
                hasEnoughData = true,
                recipes = listOf(
                    Recipe("name", "description"),
                    Recipe("name2", "description"),
                ),
                recommendedFoods = listOf(
                    "学习",
                    "肌肉",
                    "健身跑"
                )
            ),
            onCardClick = {},
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
        )
    }
}

@Composable
@Preview
private fun DietNoDataContentPreview() {
    BamaiTheme {
        // Shows the no-data text on its own, without the card around it.
        DietNoDataContent()
    }
}

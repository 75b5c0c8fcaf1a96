/*
 * Renders the top card of the diet sheet as a callable object: it is constructed with a
 * ConstitutionData, then invoked with a ColumnScope from inside a composable. It applies the
 * hasEnoughData gate to recipes itself. The food list is left to FoodCardsFlowRowContent, which
 * receives the whole data.
 */
package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * First card of the diet sheet: the recommended recipes as name chips (VipRecipeCardContent) and
 * the recommended foods (FoodCardsFlowRowContent), inside the 5dp-inset bordered frame of the
 * other cards. Without enough data both lists are empty and only the headings remain.
 */
internal class DietWellnessSheetCard(
    private val constitutionData: ConstitutionData
) {
    /**
     * invoke lets a caller write DietWellnessSheetCard(data)(this) from within Column or Card
     * content.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Recipes are hidden whenever hasEnoughData is false, even if the list is filled; e.g.
        // data with three recipes and hasEnoughData = false renders no chips.
        val recipes = if (constitutionData.hasEnoughData) constitutionData.recipes else emptyList()
        // Padding, then border, then padding: the outer 5dp stays outside the border and the 22dp
        // and 20dp insets sit inside it, matching the double frame of AboutConstitutionCard.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
                .border(1.dp, Color(0xFFF0E9E1), RoundedCornerShape(20.dp))
                .padding(start = 22.dp, top = 20.dp, end = 22.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 菜谱推荐
            Text(
                text = "菜谱推荐",
                style = MaterialTheme.typography.titleSmall.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                ),
                color = Color(0xFF333333)
            )
            Spacer(modifier = Modifier.height(10.dp))
            // FlowRow wraps the chips onto new lines with 10dp gaps both ways; with no recipes it
            // has no children and no height, so only the spacers separate the two headings.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each recipe gets its own Card whose content is VipRecipeCardContent(recipe)
                // invoked with the card's ColumnScope, the same callable pattern as this class.
                recipes.forEach { recipe ->
                    Card(
                        shape = RoundedCornerShape(8.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFFF8F4F1)),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                        content = { VipRecipeCardContent(recipe)(this) }
                    )
                }
            }

            Spacer(modifier = Modifier.height(15.dp))

            // 食材推荐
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
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The food chips share this FlowRow's 10dp spacing; FoodCardsFlowRowContent
                // decides which foods appear, working from the full data.
                FoodCardsFlowRowContent(constitutionData)
            }
        }
    }
}

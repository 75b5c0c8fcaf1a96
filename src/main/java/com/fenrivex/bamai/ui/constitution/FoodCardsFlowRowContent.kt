/*
 * Emits one flat, rounded card per recommended food string into the caller's FlowRow, and that
 * FlowRow wraps the cards onto new lines. No cards are emitted when hasEnoughData is false, even
 * if recommendedFoods has entries.
 */
package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.collections.emptyList

/**
 * The opt-in is needed because FlowRowScope belongs to the experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.FoodCardsFlowRowContent(constitutionData: ConstitutionData) {
    // With three recommended foods, hasEnoughData false still gives zero cards. An empty
    // recommendedFoods list with hasEnoughData true also gives none.
    val foodList = if (constitutionData.hasEnoughData) constitutionData.recommendedFoods else emptyList()
    foodList.forEach { food ->
        Card(
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFF8F4F1)),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            // No fixed width is set, so each card sizes to its text plus 15dp and 8dp padding.
            // Cards therefore differ in width, and the FlowRow wraps them by their measured sizes.
            Text(
                text = food,
                modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
                color = Color(0xFF333333),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp)
            )
        }
    }
}

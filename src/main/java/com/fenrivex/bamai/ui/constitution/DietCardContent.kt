/*
 * Draws a recipe card with a row of up to three recipe-name tabs, a thin underline row that marks
 * the selected tab, and the selected recipe's details rendered by RecipeItem below them. The
 * caller owns the selection in a MutableState<Int>. The card reads it while composing to style the
 * tabs, place the underline and pick the recipe, and writes it through selectRecipeTab when a tab
 * is tapped. Compose then recomposes the card with the new index.
 */
package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The card keeps no selection of its own. The caller must keep selectedIndex across
 * recompositions, for example with remember, or taps are lost.
 */
@Composable
@JvmName("DietCard")
fun DietCard(
    recipes: List<Recipe>,
    selectedIndex: MutableState<Int>
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color(0xFFFFFDFA)
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp
            )
        ) {
            // The border comes before the padding in the modifier chain, so it is drawn at the
            // Column's outer edge. The 22dp inset then applies inside it. The border uses the same
            // 20dp shape as the Card, so the outline follows the card's corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = Color(0xFFF0E9E1),
                        shape = RoundedCornerShape(20.dp)
                    )
                    .padding(22.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // ===== 菜谱切换行：最多显示 3 个菜谱名称 =====
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each tab has a fixed 90dp width, and SpaceBetween spreads whatever width is
                    // left into the gaps between the tabs.
                    val tabWidth = 90.dp
                    // At most three tabs are drawn whatever the list size, and none are drawn for
                    // an empty list.
                    for (index in 0 until minOf(3, recipes.size)) {
                        val isSelected = index == selectedIndex.value
                        Text(
                            text = recipes[index].name,
                            modifier = Modifier
                                .width(tabWidth)
                                .clickable { selectRecipeTab(index, selectedIndex) }
                                .padding(vertical = 6.dp),
                            color = if (isSelected) Color(0xFF333333) else Color(0xFFA1968A),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = 14.sp,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                            )
                        )
                    }
                }

                // ===== 下划线：每项等分宽度，选中项下方居中显示 =====
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The upper bound is clamped to at least 0 because coerceIn throws when its
                    // maximum is below its minimum. With an empty list the range becomes 0..0
                    // instead of 0..-1. With 2 recipes and a stored index of 5, the bound is 1 and
                    // the underline goes under tab 1.
                    val safeSelected = selectedIndex.value.coerceIn(0, (recipes.size - 1).coerceAtLeast(0))
                    (0 until minOf(3, recipes.size)).forEach { index ->
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            // Every shown tab gets an equal weighted cell, but only the cell
                            // matching the clamped index holds the bar, which is 30dp wide and
                            // centred in that cell.
                            if (index == safeSelected) {
                                Box(
                                    modifier = Modifier
                                        .width(30.dp)
                                        .height(3.dp)
                                        .background(
                                            color = Color(0xFFA34040),
                                            shape = RoundedCornerShape(1.5.dp)
                                        )
                                )
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(15.dp))

                // With no recipes, nothing is read from the list and the card ends after the tab
                // area.
                if (recipes.isNotEmpty()) {
                    val recipe = recipes[selectedIndex.value]
                    // The 14sp body style becomes the default for any Text inside RecipeItem that
                    // does not set its own style.
                    ProvideTextStyle(
                        MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp)
                    ) { RecipeItem(recipe) }
                }
            }
        }
    }
}

/**
 * Stores the tapped recipe tab as DietCard's selected index.
 */
fun selectRecipeTab(index: Int, selectedIndex: MutableState<Int>) {
    // Writing the MutableState makes DietCard recompose. The tab colours and weight, the underline
    // and the shown recipe all switch to this index.
    selectedIndex.value = index
}

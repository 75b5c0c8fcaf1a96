/*
 * Shows one recipe's name as a single centred text, padded 15 dp horizontally and 8 dp vertically,
 * in the theme's bodyMedium style with the font size set to 14 sp.
 */
package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class VipRecipeCardContent(
    private val recipe: Recipe
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Only recipe.name is read, so changes to any other Recipe field do not affect what this
        // composable draws.
        Text(
            text = recipe.name,
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
            color = Color(0xFF333333),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp)
        )
    }
}

/*
 * Draws a framed panel: an outer rounded card in a warm off-white, and inside it a second card of
 * the same colour inset by 5dp with a 1dp border, so the border reads as a frame within the panel.
 * Caller content sits in a padded box inside the inner card.
 */
package com.fenrivex.bamai.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Renders the frame with empty content on a light grey backdrop.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF0F0F0)
@Composable
fun PreviewThemeCardBackground() {
    ThemeCardBackground {

    }
}


@Preview(showBackground = true, backgroundColor = 0xFFF0F0F0)
@Composable
fun PreviewThemeCardBackground_Customized(

) {
}


@Composable
fun ThemeCardBackground(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val backgroundColor = Color(0xFFFFFDFA)

    Card(
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor,
        ),
        modifier = modifier
            .fillMaxWidth()
            .padding(20.dp, 0.dp, 20.dp, 8.dp),
        shape = RoundedCornerShape(16.dp),
    ) {

        // Outer radius 16dp minus the 5dp inset is 11dp, close to this 12dp radius, so the two
        // curves run nearly parallel.
        Card(
            colors = CardDefaults.cardColors(
                containerColor = backgroundColor,
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp),
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, Color(0xFFF0EAE1)),
        ) {

            Box(
                modifier = Modifier
                    .padding(15.dp),
                contentAlignment = Alignment.TopStart,
            ) {

                content()
            }
        }

    }
}

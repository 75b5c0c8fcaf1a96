/*
 * Draws a full-width rounded card whose body comes from DietWellnessCardColumnContent and, while
 * the shared showSheet flag is true, a modal bottom sheet filled by DietWellnessSheetContent. The
 * same MutableState goes to the card body, the sheet body and the sheet's dismiss handler, so the
 * flag alone decides whether the sheet is composed. Every path in this file that writes the flag
 * sets it to false, through hideSheet.
 */
package com.fenrivex.bamai.ui.constitution

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class DietWellnessCardColumn(
    private val constitutionData: ConstitutionData,
    private val showSheet: MutableState<Boolean>,
    private val context: Context
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFFFFDFA)),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                border = null,
                content = { DietWellnessCardColumnContent(constitutionData, showSheet) }
            )

            // Reading showSheet.value during composition subscribes this scope to the flag, so
            // when the flag changes the sheet is added or removed on the next recomposition; when
            // it is false, nothing of the sheet is composed.
            if (showSheet.value) {
                // Dismissing the sheet only clears the flag, and the sheet leaves composition on
                // the following recomposition.
                ModalBottomSheet(
                    onDismissRequest = { hideSheet(showSheet) },
                    containerColor = Color(0xFFF8F6F2),
                    content = { DietWellnessSheetContent(constitutionData, context, showSheet)(this) }
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun hideSheet(state: MutableState<Boolean>) {
            // Writing false here is what removes the bottom sheet composed inside invoke.
            state.value = false
        }
    }
}

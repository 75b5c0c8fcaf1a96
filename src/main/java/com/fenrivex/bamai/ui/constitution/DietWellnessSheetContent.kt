/*
 * Lays out the bottom sheet's body from top to bottom: a header row with a close button and a
 * centred title, a card drawn by DietWellnessSheetCard, a recipe card drawn by DietCard together
 * with its selected-tab state, a references link and a disclaimer line. The shared showSheet flag
 * is only ever set to false here, either by the close button or just before the references screen
 * is launched. When constitutionData.hasEnoughData is false, the recipe card is given an empty
 * list rather than constitutionData.recipes.
 */
package com.fenrivex.bamai.ui.constitution

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.ui.webview.WebViewActivity

internal class DietWellnessSheetContent(
    private val constitutionData: ConstitutionData,
    private val context: Context,
    private val showSheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The close button sets the shared flag to false, and the composable that watches that
            // flag then removes the whole sheet.
            IconButton(onClick = { hideSheet(showSheet) }, content = DietWellnessCardSingletons.closeButtonIcon)
            Text(
                text = "饮食养生",
                modifier = Modifier.weight(1f),
                color = Color(0xFF333333),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            // This 48 dp spacer matches the default size of the IconButton on the left, so the
            // weighted title is centred across the full row width and not just the space after the
            // button.
            Spacer(Modifier.width(48.dp))
        }

        Spacer(Modifier.height(12.dp))

        Card(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFFFFDFA)),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = null,
            content = { DietWellnessSheetCard(constitutionData)(this) }
        )

        Spacer(Modifier.height(20.dp))

        // The tab index starts at 0 and survives recomposition, but it returns to 0 each time the
        // sheet is closed and reopened, because the remembered value leaves composition with the
        // sheet.
        val selectedTab = remember { mutableStateOf(0) }
        // If hasEnoughData is false, DietCard gets an empty list even when recipes has entries, so
        // no recipes are listed.
        val fullRecipeList = if (constitutionData.hasEnoughData) constitutionData.recipes else emptyList()

        Card(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).heightIn(min = 200.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFFFFDFA)),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = null,
            content = { DietCard(fullRecipeList, selectedTab) }
        )

        Spacer(Modifier.height(20.dp))

        TextButton(
            onClick = { openMedicalReferences(context, showSheet) },
            modifier = Modifier.fillMaxWidth().padding(bottom = 80.dp),
            content = DietWellnessCardSingletons.referencesLinkLabel
        )

        Spacer(Modifier.height(8.dp))

        Text(
            text = "*把脉结果仅供参考，不具备任何医学诊疗意义*",
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFA1968A),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

    companion object {
        @JvmStatic
        fun hideSheet(state: MutableState<Boolean>) {
            state.value = false
        }

        @JvmStatic
        fun openMedicalReferences(context: Context, state: MutableState<Boolean>) {
            // The flag is cleared before the activity starts, so the sheet is already gone when
            // the user comes back from the references screen.
            hideSheet(state)
            context.startActivity(WebViewActivity.createMedicalReferencesIntent(context))
        }
    }
}

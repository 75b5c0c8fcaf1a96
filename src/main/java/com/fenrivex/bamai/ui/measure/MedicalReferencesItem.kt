/*
 * Builds the end-of-list footer as one column: first an underlined link that passes the held
 * context to openMedicalReferences, then a centered bold disclaimer, then spacing. The context is
 * supplied at construction and keys the remembered click handler, so a new context yields a new
 * handler.
 */
package com.fenrivex.bamai.ui.measure

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp


/**
 * Lazy list footer with a link to the medical references page, a disclaimer line and bottom
 * spacing. The list's footer item calls invoke with its scope.
 */
class MedicalReferencesItem(private val context:Context){
    @Composable
    fun  invoke(scope:LazyItemScope){
        Column(
            modifier =
                Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Box's BottomCenter alignment centers the link horizontally, overriding the
            // Column's Start alignment for this child.
            Box(
                modifier =
                    Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The link style starts from the theme's bodyMedium and only changes the size to
                // 12sp and adds an underline.
                val linkStyle =
                    MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.Underline
                    )
                // Remembered so the same interaction source survives recompositions of the
                // clickable text.
                val interactionSource = remember() {
                    MutableInteractionSource()
                }
                // Keyed on context: the lambda is rebuilt only when context changes, so clickable
                // otherwise gets the same instance.
                val onClick = remember<() -> Unit>(
                    context
                ) {
                    {
                        openMedicalReferences(context)
                    }
                }
                Text(
                    text = "健康信息来源与说明",
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        // No click indication
                        indication = null,
                        enabled = true,
                        onClick = onClick
                    ),
                    color = Color(0xFFA1968A),
                    style = linkStyle
                )
            }
            // An 8dp gap separates the link from the disclaimer.
            Spacer(modifier = Modifier.height(8.dp))
            // fillMaxWidth gives the text the whole row, so TextAlign.Center can center it.
            Text(
                text = "*把脉结果仅供参考，不具备任何医学诊疗意义*",
                modifier =
                    Modifier.fillMaxWidth(),
                color = Color(0xFFA1968A),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // A 20dp gap after the disclaimer ends the column.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

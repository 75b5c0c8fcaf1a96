/*
 * Draws a footer block meant to sit inside a lazy list item. The block is a centered, underlined
 * link and, below it, a centered disclaimer line, separated by fixed spacers. invoke is a member
 * extension on LazyItemScope, so callers need both a MedicalSourceItem and an item scope to use
 * it. Tapping the link reaches the companion's openMedicalReferences, which builds the WebView
 * intent and starts it. The Context held by the instance is used only for that launch.
 */
package com.fenrivex.bamai.ui.inspection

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
import com.fenrivex.bamai.ui.webview.WebViewActivity

/**
 * The constructor's context is kept only so a link tap can start the WebView activity.
 */
class MedicalSourceItem(private val context: Context) {
    @Composable
    fun LazyItemScope.invoke() {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Because the Text inside wraps its content, BottomCenter alignment in a full-width
            // Box centers the link horizontally.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Setting indication to null and giving it its own interaction source removes any
                // ripple or pressed look. Remembering onClick keyed on context keeps the same
                // lambda across recompositions until the context changes.
                Text(
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() }, indication = null,
                        onClick = remember(context) { { openMedicalReferences(context) } }),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontSize = 14.sp, fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline
                    ),
                    color = Color(0xFFA1968A), text = "健康信息来源与说明"
                )
            }
            // This puts an 8dp gap between the link and the disclaimer.
            Spacer(modifier = Modifier.height(8.dp))

            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = "*把脉结果仅供参考，不具备任何医学诊疗意义*",
                color = Color(0xFFA1968A),
                textAlign = TextAlign.Center,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            // This leaves 20dp of trailing space below the disclaimer, at the end of the block.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }

    companion object {
        @JvmStatic
        fun openMedicalReferences(context: Context) {
            context.startActivity(WebViewActivity.createMedicalReferencesIntent(context))
        }
    }
}

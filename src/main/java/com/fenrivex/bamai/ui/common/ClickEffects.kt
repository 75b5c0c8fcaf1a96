/*
 * Provides three press-scale click presets that call clickableWithScale and differ only in how far
 * the element shrinks and how long the animation takes.
 */
package com.fenrivex.bamai.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// 点击动画
object ClickEffects {
    /**
     * These are member extensions, so callers need with(ClickEffects) in scope; this preset
     * shrinks the element to 95% over 100 ms.
     */
    @Composable
     fun Modifier.lightScale(onClick: () -> Unit, enabled: Boolean = true) =
        this.clickableWithScale(onClick, scaleValue = 0.95f, durationMillis = 100,enabled=enabled)

     @Composable
     fun Modifier.mediumScale(onClick: () -> Unit, enabled: Boolean = true) =
        this.clickableWithScale(onClick, scaleValue = 0.9f, durationMillis = 120,enabled=enabled)

     @Composable
     fun Modifier.strongScale(onClick: () -> Unit, enabled: Boolean = true) =
        this.clickableWithScale(onClick, scaleValue = 0.85f, durationMillis = 150,enabled=enabled)
}

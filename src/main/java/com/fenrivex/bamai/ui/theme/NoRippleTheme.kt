/*
 * Offers three ways to turn off press ripples. BamaiNoRippleTheme applies BamaiTheme and clears
 * LocalRippleConfiguration inside it. NoRippleTheme only clears the local. clickableNoRipple
 * attaches NoRippleIndication to a single modifier, so the click still fires without any feedback.
 */
package com.fenrivex.bamai.ui.theme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier

/**
 * 无波纹效果主题
 * 
 * 在 BamaiTheme 中禁用 Compose Material 组件的点击波纹效果
 * 
 * 注意事项：
 * - CompositionLocalProvider 支持嵌套调用
 * - 内层调用的 RippleConfiguration 会覆盖外层配置
 */
@Composable
fun BamaiNoRippleTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The provider sits inside BamaiTheme, so content gets both the color scheme and the null
    // ripple configuration.
    BamaiTheme(darkTheme = darkTheme) {
        CompositionLocalProvider(
            LocalRippleConfiguration provides null,
            content = content
        )
    }
}

/**
 * 便捷版本 - 仅禁用波纹，不包含完整主题
 * 用于需要单独添加无波纹的场景
 * 
 * 使用方式：
 * NoRippleTheme {
 *     // 你的Compose UI
 * }
 */
@Composable
fun NoRippleTheme(
    content: @Composable () -> Unit
) {
    // Unlike BamaiNoRippleTheme, no MaterialTheme is applied here. Colors and typography come from
    // whatever encloses the call.
    CompositionLocalProvider(
        LocalRippleConfiguration provides null,
        content = content
    )
}

/**
 * 扩展函数 - 快速为Modifier添加无波纹点击效果
 * 
 * 使用方式:
 * Modifier.clickableNoRipple { /* your code */ }
 */
fun Modifier.clickableNoRipple(onClick: () -> Unit): Modifier {
    // An explicit indication makes clickable skip LocalIndication, so this works even outside
    // NoRippleTheme.
    return this.clickable(
        interactionSource = MutableInteractionSource(),
        indication = NoRippleIndication,
        onClick = onClick
    )
}

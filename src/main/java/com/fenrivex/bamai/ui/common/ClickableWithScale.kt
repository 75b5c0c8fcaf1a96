/*
 * Adds click handling that shrinks the element while it is pressed and eases it back on release,
 * with no ripple. An interaction source reports the pressed state, and that state sets the target
 * of an animated scale. The same source is passed to clickable, so presses on this element update
 * it. One overload creates and remembers its own source, while the other uses the caller's source.
 */
package com.fenrivex.bamai.ui.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale

// 点击动画函数
@Composable
fun Modifier.clickableWithScale(
    onClick: () -> Unit,
    scaleValue: Float = 0.95f, // 缩放比例，可调整
    durationMillis: Int = 100, // 动画时长，可调整（毫秒）
    enabled: Boolean = true,  // 可设置不可用以及可用
): Modifier {
    // 交互源：监听按下/释放状态
    val interactionSource = remember { MutableInteractionSource() }
    // isPressed is true from press until release or cancel; for example, with scaleValue 0.9 the
    // target becomes 0.9 and tween reaches it over durationMillis, then returns to 1 after
    // release.
    val isPressed by interactionSource.collectIsPressedAsState()

    // 缩放动画：从1.0到scaleValue的平滑过渡
    val scale by animateFloatAsState(
        targetValue = if (isPressed) scaleValue else 1f,
        animationSpec = tween(durationMillis = durationMillis),
        label = "scale_animation"
    )

    // 先缩放，再添加可点击事件（移除水波纹以凸显动画）
    return this.scale(scale)
        .clickable(
            interactionSource = interactionSource,
            indication = null, // 移除默认水波纹
            enabled = enabled,
            onClick = onClick
        )
}

// 点击动画函数 传入交互源，可以用于各种控件
@Composable
fun Modifier.clickableWithScale(
    onClick: () -> Unit,
    interactionSource: MutableInteractionSource,
    scaleValue: Float = 0.95f, // 缩放比例，可调整
    durationMillis: Int = 100, // 动画时长，可调整（毫秒）
    enabled: Boolean = true  // 可设置不可用以及可用
): Modifier {
    // Presses emitted into this shared source by other components also shrink this element.
    val isPressed by interactionSource.collectIsPressedAsState()

    // 缩放动画：从1.0到scaleValue的平滑过渡
    val scale by animateFloatAsState(
        targetValue = if (isPressed) scaleValue else 1f,
        animationSpec = tween(durationMillis = durationMillis),
        label = "scale_animation"
    )
    // 先缩放，再添加可点击事件（移除水波纹以凸显动画）
    return this.scale(scale)
        .clickable(
            interactionSource = interactionSource,
            indication = null, // 移除默认水波纹
            enabled = enabled,
            onClick = onClick
        )
}

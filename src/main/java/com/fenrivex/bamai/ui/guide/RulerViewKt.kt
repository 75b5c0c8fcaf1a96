/*
 * Draws a horizontal ruler of ticks whose centre tick marks a value, and lets the user drag it to
 * pick another value. RulerView turns drag distance into a pixel offset and works out which tick
 * lies under the centre. It reports each change through onValueChanged and, on release, snaps the
 * offset to the nearest tick. The offset and the last reported value live in remembered state that
 * both the gesture handlers and the Canvas read. drawScaleLines walks outward from the centre and
 * hands each visible tick to drawScaleLine, then drawBottomLine draws the baseline.
 */
@file:JvmName("RulerViewKt")

package com.fenrivex.bamai.ui.guide

import android.graphics.Paint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Shows the ruler with its default state, no listener and no pointer image.
 */
@Composable
@Preview(showBackground = true)
internal fun RulerViewPreview() {
    RulerView()
}

/**
 * 标尺 View
 *
 * @param modifier Modifier
 * @param state RulerViewState 状态
 * @param onValueChanged Function1<Int, Unit> 值更新监听
 * @param middleImage Int? 中间指针图片 id
 */
@Composable
fun RulerView(
    modifier: Modifier = Modifier,
    state: RulerViewState = remember { RulerViewState() },
    onValueChanged: (Int) -> Unit = remember { { _: Int -> } },
    @DrawableRes middleImage: Int? = null
) {
    val density = LocalDensity.current
    // Tick spacing in pixels; every offset-to-value conversion below divides by it.
    val scaleSpacePx = with(density) { state.scaleSpace.toPx() }
    val maxScaleWidthPx = with(density) { state.maxScaleWidth.toPx() }
    val scaleValueSizePx = with(density) { state.scaleValueSize.toPx() }
    // 移动的偏移量
    val offsetX = remember { mutableStateOf(0f) }
    // 转换为 Float 类型的值
    val currValueFloat = remember(state.currentValue) { mutableStateOf(state.currentValue.toFloat()) }

    // Used only to apply the snap adjustment after a drag ends.
    val coroutineScope = rememberCoroutineScope()

    // The gesture block is keyed on state and the pixel spacing, so the detector restarts with
    // fresh values when either changes.
    BoxWithConstraints(
        modifier = modifier.pointerInput(state, scaleSpacePx) {
            // The offset grows as the finger moves right, and the centred value falls: value =
            // currentValue - offset / spacing, truncated toward zero. The clamp stops the centre
            // at the range ends. With currentValue 50, minValue 0, maxValue 1000, scaleBase 10 and
            // 20px spacing, the offset stays within -1000..1000 px, which covers values 100 down
            // to 0.
            detectDragGestures(
                onDragStart = { _ -> }, onDrag = { change: PointerInputChange,
                                                   dragAmount: Offset ->
                    change.consume()
                    // 手指移动的距离
                    val minOffset = (state.currentValue - state.maxValue / state.scaleBase) * scaleSpacePx
                    val maxOffset = (state.currentValue - state.minValue / state.scaleBase) * scaleSpacePx
                    offsetX.value = (offsetX.value + dragAmount.x).coerceAtLeast(minOffset).coerceAtMost(maxOffset)
                    // 每移动 scaleSpace 个距离，值变化 1
                    val increment = (offsetX.value / scaleSpacePx).toInt()
                    // 当前的刻度值
                    val currValueInt = state.currentValue - increment
                    // 限制刻度值范围
                    val newValue = currValueInt
                        .coerceIn(state.minValue / state.scaleBase, state.maxValue / state.scaleBase)
                    if (newValue != currValueFloat.value.toInt()) {
                        // Comparing with the stored value makes the listener fire once per tick
                        // crossed, not on every move event.
                        currValueFloat.value = newValue.toFloat()
                        // The listener gets the tick value times scaleBase, so tick 37 with
                        // scaleBase 10 reports 370.
                        onValueChanged(newValue * state.scaleBase)
                    }
                }, onDragEnd = {
                    // 刻度吸附效果，向最近的刻度对齐
                    val mod = (offsetX.value % scaleSpacePx)
                    val delta = if (mod > scaleSpacePx / 2) {
                        // Past half a spacing the offset rounds up to the next multiple: with 20px
                        // spacing, 53 gives mod 13, delta 7, offset 60. Kotlin % keeps the sign of
                        // offsetX, so a negative remainder past half a spacing rounds away from
                        // zero: -53 becomes -60.
                        scaleSpacePx - mod
                    } else if (mod < -scaleSpacePx / 2) {
                        -scaleSpacePx - mod
                    } else {
                        -mod
                    }
                    val snappedValue = (state.currentValue - ((offsetX.value + delta) / scaleSpacePx).roundToInt())
                        .coerceIn(state.minValue / state.scaleBase, state.maxValue / state.scaleBase)
                    if (snappedValue != currValueFloat.value.toInt()) {
                        currValueFloat.value = snappedValue.toFloat()
                        onValueChanged(snappedValue * state.scaleBase)
                    }
                    coroutineScope.launch {
                        // The offset moves by delta inside the coroutine, after the value is
                        // reported, so the ticks land on a whole multiple of the spacing.
                        offsetX.value += delta
                    }
                }, onDragCancel = {}
            )
        }
    ) {
        // 刻度尺的最大高度
        val maxScaleHeight = (constraints.maxHeight * state.maxScaleHeightRatio).toInt()
        // 刻度尺的中等高度
        val midScaleHeight = (constraints.maxHeight * state.midScaleHeightRatio).toInt()
        // 刻度尺的最小高度
        val minScaleHeight = (constraints.maxHeight * state.minScaleHeightRatio).toInt()

        // 底部边线的纵坐标
        val bottomLineYPx = constraints.maxHeight - (scaleValueSizePx * 2).toInt() - scaleValueSizePx.toInt()

        // bottomLineYPx leaves three label sizes below the ticks: a 300px box with 24px labels
        // gives 300 - 48 - 24 = 228. Ticks are drawn before the baseline, so the baseline paints
        // over their bottom ends.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val width = this.size.width
            val height = this.size.height
            // 绘制刻度线
            drawScaleLines(
                this, state, width, height, bottomLineYPx, offsetX.value,
                maxScaleHeight, midScaleHeight, minScaleHeight
            )
            // 绘制底部边线
            drawBottomLine(this, state, width, bottomLineYPx)
        }
        // The pointer image is drawn after the Canvas, so it lies on top of the ticks, at top
        // centre and moved down by half the label size.
        if (middleImage != null) {
            // 中间指针图片
            Image(
                painter = painterResource(id = middleImage),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = with(density) { state.scaleValueSize.toDp() } / 2)
            )
        }
    }
}

/**
 * 绘制刻度线
 */
private fun drawScaleLines(
    scope: DrawScope, state: RulerViewState, width: Float, height: Float,
    bottomLineYPx: Int, offsetX: Float,
    maxScaleHeight: Int, midScaleHeight: Int, minScaleHeight: Int
) {
    // 刻度间隔宽度 (px)
    val scaleSpace = with(scope) { state.scaleSpace.toPx() }
    // The tick for currentValue sits at this x when offsetX is zero.
    val mid = width / 2
    // 刻度线的个数
    val scaleNum = (mid / scaleSpace).toInt() + 2
    // 中间指针位置的刻度值
    val currentValue = state.currentValue

    val paint = androidx.compose.ui.graphics.Paint()

    // scaleNum covers half the width plus two ticks, so 400px at 20px spacing gives 12. Each index
    // places one tick right and one left of centre, and all of them are shifted by the same
    // offsetX.
    for (index in 0 until scaleNum) {
        // 靠中间的右边刻度线
        val xPos = mid + index * scaleSpace + offsetX
        // 刻度值
        val value = currentValue + index
        // 绘制右边部分刻度线
        if (xPos <= width && value >= state.minValue / state.scaleBase
            && value <= state.maxValue / state.scaleBase) {
            // Right-hand ticks are kept while x is at most the width and the value lies within
            // minValue / scaleBase..maxValue / scaleBase; ticks past the range leave blank space.
            drawScaleLine(
                scope, state, value, xPos, bottomLineYPx, scaleNum, index, maxScaleHeight, midScaleHeight,
                minScaleHeight
            )
        }
        // 靠中间的左边刻度线
        val xPos2 = mid - index * scaleSpace + offsetX
        // 刻度值
        val value2 = currentValue - index
        // 绘制左边部分刻度线
        if (xPos2 > 0 && value2 >= state.minValue / state.scaleBase
            && value2 <= state.maxValue / state.scaleBase) {
            // Left-hand ticks need x above zero, so a tick exactly at the left edge is not drawn.
            drawScaleLine(
                scope, state, value2, xPos2, bottomLineYPx, scaleNum, index, maxScaleHeight,
                midScaleHeight, minScaleHeight
            )
        }

    }
}

/**
 * 绘制一个刻度线
 */
private fun drawScaleLine(
    scope: DrawScope, state: RulerViewState, value: Int, xPos: Float, bottomLineYPx: Int, scaleNum: Int, index: Int,
    maxScaleHeight: Int, midScaleHeight: Int, minScaleHeight: Int
) {

    // 计算透明度 (由中间向两侧减淡)
    val alpha = if (state.isScaleGradient) {
        ((scaleNum - index) * (255 / scaleNum)).coerceIn(0, 255)
    } else {
        // Without the gradient every tick is opaque. With it, alpha falls by the integer 255 /
        // scaleNum per index: scaleNum 12 gives steps of 21, so index 0 gets 252 and index 11 gets
        // 21.
        255
    }

    // 刻度线宽度、颜色、高度
    val (scaleWidth: Float, scaleColor: Color, scaleHeight: Int) = when {
        // Multiples of 10 get the major style, multiples of 5 the middle style and all others the
        // minor one; Kotlin % gives 0 for negative multiples too. The width is passed as its plain
        // number, with no density conversion.
        value % 10 == 0 -> Triple(state.maxScaleWidth.value, state.maxScaleColor, maxScaleHeight)
        value % 5 == 0 -> Triple(state.midScaleWidth.value, state.midScaleColor, midScaleHeight)
        else -> Triple(state.minScaleWidth.value, state.minScaleColor, minScaleHeight)
    }
    // The tick runs upward from the baseline by the chosen height, and alpha is scaled from 0–255
    // to 0–1.
    scope.drawLine(
        scaleColor.copy(alpha / 255f),
        Offset(xPos, bottomLineYPx.toFloat()), Offset(xPos, (bottomLineYPx - scaleHeight).toFloat()), scaleWidth
    )
    // 刻度值
    if (state.isShowScaleValue && value % 10 == 0) {
        // 绘制刻度值
        scope.drawContext.canvas.nativeCanvas.drawText(value.toString(), xPos, (bottomLineYPx + 40).toFloat(),
            Paint().apply {
                // Labels use the platform Paint on the native canvas, centred on the tick 40px
                // below the baseline; their size is the label size's number times density.
                textSize = scope.density * state.scaleValueSize.value
                color = state.scaleValueColor.toArgb()
                textAlign = Paint.Align.CENTER
            }
        )
    }
}

/**
 * 绘制底部边线
 */
private fun drawBottomLine(scope: DrawScope, state: RulerViewState, width: Float, bottomLineYPx: Int) {
    // Spans the full width at bottomLineYPx, the y every tick starts from.
    scope.drawLine(
        color = state.bottomLineColor,
        start = Offset(0f, bottomLineYPx.toFloat()),
        end = Offset(width, bottomLineYPx.toFloat()),
        strokeWidth = state.bottomLineWidth
    )
}

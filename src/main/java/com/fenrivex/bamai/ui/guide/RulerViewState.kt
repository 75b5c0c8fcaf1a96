package com.fenrivex.bamai.ui.guide

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Immutable ruler settings; change a field with copy(). Nothing here checks that minValue ≤
 * currentValue ≤ maxValue. bottomLineWidth is a plain Float, not Dp like the other widths. Each
 * field's comment follows it.
 */
data class RulerViewState(
	val minValue: Int = 0,
	// 最小值值
	val maxValue: Int = 100,
	// 最大值值
	val currentValue: Int = 0,
	// 当前值
	val scaleBase: Int = 1,
	// 刻度进制 代表 多少进制 单位
	val scaleSpace: Dp = 20.dp,
	// 刻度间距
	val maxScaleHeightRatio: Float = 0.3f,
	// 最大刻度高度比率
	val midScaleHeightRatio: Float = 0.2f,
	// 中刻度高度比率
	val minScaleHeightRatio: Float = 0.1f,
	// 最小刻度高度比率
	val isShowScaleValue: Boolean = true,
	// 是否显示刻度数字
	val isScaleGradient: Boolean  = true,
	// 刻度缩放梯度
	val maxScaleColor: Color = Color.Black,// 最大刻度颜色
	val midScaleColor: Color = Color.Black,// 中刻度颜色
	val minScaleColor: Color = Color.Black,// 小刻度颜色
	val bottomLineColor: Color  = Color.Black,// 底部横线颜色
	val scaleValueColor: Color  = Color.Black,// 刻度值颜色
	val maxScaleWidth: Dp = 15.dp,// 最大刻度宽度
	val midScaleWidth: Dp = 12.dp,// 中刻度宽度
	val minScaleWidth: Dp = 10.dp,// 小刻度宽度
	val bottomLineWidth: Float = 15f,// 底部横线宽度
	val scaleValueSize: TextUnit = 12.sp // 刻度值大小
)

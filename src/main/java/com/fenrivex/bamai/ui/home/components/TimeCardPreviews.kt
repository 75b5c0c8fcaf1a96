/*
 * Supplies two TimeCard renderings as composable lambdas, each with 16.dp padding. One keeps every
 * default; the other passes a time range, a title, a description and time characters.
 */
package com.fenrivex.bamai.ui.home.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object TimeCardPreviews {
    /**
     * 时间卡片组件预览
     * 使用默认参数
     */
    val defaultTimeCardPreview: @Composable () -> Unit = @Composable {
        TimeCard(
            modifier = Modifier.padding(16.dp)
        )
    }
    /**
     * 时间卡片组件预览
     * 显示自定义时间范围
     */
    val customTimeCardPreview: @Composable () -> Unit = @Composable {
        // All four text arguments are overridden together, so none of TimeCard's text defaults
        // appears here.
        TimeCard(
            timeText = "07:00-09:00",
            titleText = "胃经当令",
            descriptionText = "早餐时间，养胃气",
            timeCharacters = "辰时",
            modifier = Modifier.padding(16.dp)
        )
    }
}

package com.fenrivex.bamai.ui.home.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object RecordItemPreviews {
    /**
     * 记录项组件预览
     * 使用默认参数
     */
    val defaultRecordItemPreview: @Composable () -> Unit = @Composable{
        // Only padding is passed, so every other field shows RecordItem's defaults.
        RecordItem(modifier = Modifier.padding(16.dp))
    }
    /**
     * 记录项组件预览
     * 显示未选中状态
     */
    val unselectedRecordItemPreview: @Composable () -> Unit = @Composable {
        RecordItem(
            pulseName = "洪数脉",
            timeText = "2025/07/23 15:20",
            isSubscribed = true,
            modifier = Modifier.padding(16.dp)
        )
    }
    /**
     * 记录项组件预览
     * 显示选中状态
     */
    val selectedRecordItemPreview: @Composable () -> Unit = @Composable {
        // Edit mode and the selected flag are both on, so the item renders as picked while
        // selection is active.
        RecordItem(
            pulseName = "细弱脉",
            timeText = "2025/07/22 09:15",
            isSelected = true,
            isEditMode = true,
            isSubscribed = true,
            modifier = Modifier.padding(16.dp)
        )
    }
    /**
     * 记录项组件预览
     * 显示默认状态
     */
    val noDataRecordItemPreview: @Composable () -> Unit = @Composable {
        // Only hasData is overridden; comparing with defaultRecordItemPreview isolates the effect
        // of that one flag.
        RecordItem(
            hasData = false,
            modifier = Modifier.padding(16.dp)
        )
    }

}

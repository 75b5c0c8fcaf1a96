package com.fenrivex.bamai.ui.home.components

// 记录数据模型
data class RecordData(
    val id: String = "",
    val pulseName: String = "",
    val timeString: String = "",
    val pulseType: PulseType = PulseType.NONE,
    val isSelected: Boolean = false
)

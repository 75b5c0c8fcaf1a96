package com.fenrivex.bamai.ui.home.components

// 脉诊详情数据类
data class PulseData(
    val pulseName: String = "",
    val pulseFeatures: String = "",
    val suitable: List<String> = listOf(),
    val forbidden: List<String> = listOf(),
    val timeString: String = "",
    val pulseType: PulseType = PulseType.NONE
)

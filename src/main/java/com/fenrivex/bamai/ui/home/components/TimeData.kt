package com.fenrivex.bamai.ui.home.components

// 时辰数据类
data class TimeData(
    val timeRange: String,
    val title: String,
    val description: String,
    val characters: String
)

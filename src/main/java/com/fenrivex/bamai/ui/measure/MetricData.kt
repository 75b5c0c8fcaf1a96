package com.fenrivex.bamai.ui.measure

// 数据类定义
data class MetricData(
    val name: String,           // 指标名称
    val value: String,          // 测量值
    val unit: String,           // 单位
    val description: String     // 说明
)

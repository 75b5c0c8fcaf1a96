package com.fenrivex.bamai.ui.guide

/**
 * 引导页数据类
 */
data class GuidePage(
    val title: String,
    val description: String,
    val showSkip: Boolean = false,
    val isLastPage: Boolean = false
)

package com.fenrivex.bamai.network

/**
 * 舌象/面象诊断请求数据类
 */
data class InspectionRequest(
    /** 图片URL */
    val imageUrl: String
)

package com.fenrivex.bamai.data

/**
 * 五元组数据类
 */
data class Tuple5<A, B, C, D, E>(
    val first: A,
    val second: B, 
    val third: C,
    val fourth: D,
    val fifth: E
)

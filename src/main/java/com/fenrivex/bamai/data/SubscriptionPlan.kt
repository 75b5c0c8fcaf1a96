/*
 * Holds one subscription plan's pricing and display details; originalPrice, discount and features
 * default to absent or empty.
 */
package com.fenrivex.bamai.data

data class SubscriptionPlan(
    val id: String,
    val name: String,
    val description: String,
    val price: Double,
    val originalPrice: Double? = null,
    val duration: Int,
    val isPopular: Boolean = false,
    val features: List<String> = emptyList(),
    val discount: String? = null
)

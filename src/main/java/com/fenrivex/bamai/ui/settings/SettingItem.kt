/*
 * Describes one settings row: its icon resource, texts, arrow flag and tap action.
 */
package com.fenrivex.bamai.ui.settings

data class SettingItem(
    val icon: Int,
    val title: String,
    val subtitle: String? = null,
    val rightText: String? = null,
    val showArrow: Boolean = true,
    val actionType: SettingActionType
)

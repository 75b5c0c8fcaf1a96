package com.fenrivex.bamai.ui.settings

/**
 * Where a row sits in its SettingGroup card, which decides which of its corners are rounded.
 */
enum class CornerPosition {
    TOP,
    BOTTOM,
    MIDDLE,
    ALL
}

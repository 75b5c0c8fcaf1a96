/*
 * Lets a tap handler tell settings rows apart; getSettingGroups uses each constant once.
 */
package com.fenrivex.bamai.ui.settings

enum class SettingActionType {
    IDS,
    ISSUE_FEEDBACK,
    CONTACT_US,
    INFO_SOURCE,
    ABOUT_APP,
    ZHU_XIAO
}

/*
 * Builds the settings list as groups of rows, where each inner list is one visual group. The first
 * group has an ID row showing userInfo.idStr, and the second has five app rows ending with account
 * deletion.
 */
package com.fenrivex.bamai.ui.settings

import com.fenrivex.bamai.R

/**
 * A new list is built on each call, so the ID text follows whichever UserInfo is passed in.
 */
fun getSettingGroups(userInfo: UserInfo): List<List<SettingItem>> = listOf(
    // 账号相关
    listOf(
        SettingItem(
            icon = R.drawable.set_id,
            title = "ID",
            rightText = userInfo.idStr,
            showArrow = true,
            actionType = SettingActionType.IDS
        )
    ),
    // 应用相关 + 退出
    listOf(
        SettingItem(R.drawable.set_qus, "问题反馈", actionType = SettingActionType.ISSUE_FEEDBACK),
        SettingItem(R.drawable.set_redbook, "联系我们", actionType = SettingActionType.CONTACT_US),
        SettingItem(R.drawable.set_infosourse, "健康信息来源与说明", actionType = SettingActionType.INFO_SOURCE),
        SettingItem(R.drawable.set_app, "关于APP", actionType = SettingActionType.ABOUT_APP),
        SettingItem(R.drawable.setting_logout, "注销账号", actionType = SettingActionType.ZHU_XIAO)
    )
)

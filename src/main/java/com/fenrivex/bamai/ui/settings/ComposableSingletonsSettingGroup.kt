/*
 * Supplies two preview composables that each render a SettingGroup holding one SettingItem with
 * 20dp padding. One uses the about-app action and the other an ID row. Both send clicks to the
 * shared no-op handler, so tapping a row in a preview has no effect.
 */
package com.fenrivex.bamai.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenrivex.bamai.R

/**
 * Row clicks in these previews do nothing.
 */
fun onPreviewItemClick(item: SettingItem) {}

val settingGroupAboutPreview: @Composable () -> Unit = {
  SettingGroup(
      items = listOf(
          SettingItem(
              icon = R.drawable.set_app, title = "关于APP",
              actionType = SettingActionType.ABOUT_APP)
      ),
      onItemClick = ::onPreviewItemClick,
modifier = Modifier.padding(20.dp)
  )
}

/**
 * Unlike the about preview, this item sets rightText, so this preview covers a row that carries a
 * value beside its title.
 */
val settingGroupIdPreview: @Composable () -> Unit = {
  SettingGroup(
      items = listOf(
          SettingItem(
              icon = R.drawable.set_id, title = "ID",
              actionType = SettingActionType.IDS, rightText = "BM123456789")
      ),
      onItemClick = ::onPreviewItemClick,
modifier = Modifier.padding(20.dp)
  )
}

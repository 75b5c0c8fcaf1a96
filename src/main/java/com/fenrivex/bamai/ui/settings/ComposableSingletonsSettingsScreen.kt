/*
 * Holds fixed text and icon composables for the settings screen's account-deletion confirmation
 * and back control, plus two previews of SettingsScreen. The confirm and cancel labels are
 * RowScope extensions, so they can only be invoked inside a Row-scoped slot such as a Material3
 * button's content. The title and message are plain composables.
 */
package com.fenrivex.bamai.ui.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R

/**
 * The brown accent colour sets the confirm label apart from the grey cancel label below, while
 * size and weight stay the same.
 */
val settingsConfirmText: @Composable RowScope.() -> Unit = {
  Text(
      text = "确定",
      color = Color(0xFFAE8772),
      fontSize = 16.sp,
      fontWeight = FontWeight.Medium
  )
}

val settingsCancelText: @Composable RowScope.() -> Unit = {
  Text(
      text = "取消",
      color = Color(0xFF666666),
      fontSize = 16.sp,
      fontWeight = FontWeight.Medium
  )
}

val settingsDeleteAccountTitle: @Composable () -> Unit = {
  Text(
      text = "确认注销账号",
      color = Color(0xFF333333),
      fontSize = 18.sp,
      fontWeight = FontWeight.Bold
  )
}

/**
 * The embedded newline forces a break after the first phrase, whatever the available width.
 */
val settingsDeleteAccountMessage: @Composable () -> Unit = {
  Text(
      text = "账号注销后\n将无法找回和恢复，请谨慎操作",
      color = Color(0xFF666666),
      fontSize = 16.sp
  )
}

val settingsBackIcon: @Composable () -> Unit = {
  Image(
      painter = painterResource(R.drawable.nav_icon_back),
      contentDescription = "返回"
  )
}

val settingsScreenPreview: @Composable () -> Unit = {
  SettingsScreen(
      onBack = {}
  )
}

/**
 * This is identical to the previous preview: both pass an empty onBack, so back presses do
 * nothing.
 */
val settingsScreenSecondPreview: @Composable () -> Unit = {
  SettingsScreen(
      onBack = {}
  )
}

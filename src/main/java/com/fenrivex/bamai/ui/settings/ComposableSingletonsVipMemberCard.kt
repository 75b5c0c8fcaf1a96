package com.fenrivex.bamai.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each preview copies the mock user and overrides only the fields its case needs.
 */
val vipMemberCardLevelZeroPreview: @Composable () -> Unit = {
  VipMemberCard(
      user = UserInfo.mock().copy(vipLevel = 0),
      onRechargeClick = {},
      modifier = Modifier.padding(20.dp)
  )
}

val vipMemberCardLevelOnePreview: @Composable () -> Unit = {
  VipMemberCard(
      user = UserInfo.mock().copy(vipLevel = 1, expireDate = "2024-12-31 23:59:59", remainingDays = 365),
      onRechargeClick = {},
      modifier = Modifier.padding(20.dp)
  )
}

/**
 * A negative day count checks how the card handles values below zero.
 */
val vipMemberCardNegativeDaysPreview: @Composable () -> Unit = {
  VipMemberCard(
      user = UserInfo.mock().copy(vipLevel = 1, remainingDays = -1),
      onRechargeClick = {},
      modifier = Modifier.padding(20.dp)
  )
}

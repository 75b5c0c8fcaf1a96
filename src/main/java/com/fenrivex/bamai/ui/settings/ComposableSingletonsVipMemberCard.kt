/*
 * Provides three previews of VipMemberCard. Each starts from UserInfo.mock() and overrides only
 * the membership fields through copy, so all other fields keep their mock values. They cover a
 * non-member (isVip 0), a member with an end time and a 365-day duration, and a member with
 * duration -1.
 */
package com.fenrivex.bamai.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val vipMemberCardLevelZeroPreview: @Composable () -> Unit = {
  VipMemberCard(
      userInfo = UserInfo.mock().copy(isVip = 0),
      onCardClick = {},
      modifier = Modifier.padding(20.dp)
  )
}

/**
 * The end time is given as a date-time string alongside a duration of 365.
 */
val vipMemberCardLevelOnePreview: @Composable () -> Unit = {
  VipMemberCard(
      userInfo = UserInfo.mock().copy(isVip = 1, vipEndTime = "2024-12-31 23:59:59", vipDuration = 365),
      onCardClick = {},
      modifier = Modifier.padding(20.dp)
  )
}

/**
 * A vipDuration of -1 checks the permanent-membership text, which needs no end time.
 */
val vipMemberCardNegativeDaysPreview: @Composable () -> Unit = {
  VipMemberCard(
      userInfo = UserInfo.mock().copy(isVip = 1, vipDuration = -1),
      onCardClick = {},
      modifier = Modifier.padding(20.dp)
  )
}

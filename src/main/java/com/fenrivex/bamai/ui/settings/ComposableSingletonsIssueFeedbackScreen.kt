/*
 * Defines two reusable composable lambdas: a pale 14sp hint asking for contact details, and the
 * back-navigation icon image.
 */
package com.fenrivex.bamai.ui.settings

import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R

val issueFeedbackContactPlaceholder: @Composable () -> Unit = {
    Text(
        text = "请输入您的手机号/微信/邮箱",
        color = Color(0xFFCABFB2),
        fontSize = 14.sp
    )
}

/**
 * This uses the same drawable and description as the back icons in the other settings files, so
 * these screens show a matching back control.
 */
val issueFeedbackBackIcon: @Composable () -> Unit = {
  Image(
      painter = painterResource(R.drawable.nav_icon_back),
      contentDescription = "返回"
  )
}

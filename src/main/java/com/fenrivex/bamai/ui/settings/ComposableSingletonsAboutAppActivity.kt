/*
 * Holds a reusable composable lambda that draws the back-navigation icon image with an
 * accessibility description.
 */
package com.fenrivex.bamai.ui.settings

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.fenrivex.bamai.R

val aboutAppBackIcon: @Composable () -> Unit = {
  Image(
      painter = painterResource(R.drawable.nav_icon_back),
      contentDescription = "返回"
  )
}

/*
 * Shows the nav_icon_back drawable as an image that screen readers announce as 返回.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.fenrivex.bamai.R

/**
 * 脉象详情页返回图标。
 */
@Composable
fun PulseDetailBackIcon() {
    // This Image takes no modifier, so its size, padding and any click handling all come from the
    // enclosing layout.
    Image(
        painter = painterResource(R.drawable.nav_icon_back),
        contentDescription = "返回",
    )
}

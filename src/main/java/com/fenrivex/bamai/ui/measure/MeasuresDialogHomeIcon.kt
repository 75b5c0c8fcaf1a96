/*
 * Shows the home_off drawable as a decorative image that has no accessibility description.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.fenrivex.bamai.R

/**
 * 对话框主页图标。
 */
@Composable
fun MeasuresDialogHomeIcon() {
    // Because contentDescription is null, screen readers skip this icon.
    Image(
        painter = painterResource(R.drawable.home_off),
        contentDescription = null,
    )
}

/*
 * Chooses the toggle icon from isShowImage: the show drawable while the photo is visible, the hide
 * drawable otherwise. Reading the state here recomposes the icon each time the toggle flips it.
 */
package com.fenrivex.bamai.ui.inspection

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.fenrivex.bamai.R

/**
 * 图片显示/隐藏切换按钮的图标
 */
internal class InspectionDetailToggleIcon(private val isShowImage: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        Image(
            painter = painterResource(
                if (isShowImage.value) {
                    R.drawable.icon_show
                } else {
                    R.drawable.icon_hide
                }
            ), contentDescription = null
        )
    }
}

/*
 * Draws one clickable gender choice as an image, taking the selected or normal drawable from the
 * gender code and the selected flag, and a tap calls onSelect.
 */
package com.fenrivex.bamai.ui.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.fenrivex.bamai.R

/**
 * 性别选择选项
 */
@Composable
fun GenderOption(
    gender: Int, // 1: 公主, 2: 王子
    label: String,
    selected: Boolean,
    onSelect: () -> Unit
) {
    // 根据性别和选中状态选择不同的图片
    if (gender == 1) {
        // 公主 - 使用 guide_sex_girl 系列图片
        val painter = if (selected) {
            painterResource(R.drawable.guide_sex_girl_selected)
        } else {
            painterResource(R.drawable.guide_sex_girl_normal)
        }

        // The label serves as the image's accessibility description, and a tap only calls
        // onSelect, so the caller must update selected to switch drawables.
        Image(
            painter = painter,
            contentDescription = label,
            modifier = Modifier.clickable(onClick = onSelect)
        )
    }

    // This is a second independent check rather than an else branch, so a gender other than 1 or 2
    // draws nothing.
    if (gender == 2) {
        // 王子 - 使用 guide_sex_boy 系列图片
        val painter = if (selected) {
            painterResource(R.drawable.guide_sex_boy_selected)
        } else {
            painterResource(R.drawable.guide_sex_boy_normal)
        }

        Image(
            painter = painter,
            contentDescription = label,
            modifier = Modifier.clickable(onClick = onSelect)
        )
    }
}

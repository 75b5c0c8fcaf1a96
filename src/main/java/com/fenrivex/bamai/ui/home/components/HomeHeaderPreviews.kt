/*
 * Holds composable lambdas as object properties instead of functions. They are a tip icon image, a
 * bold white 14.sp label that needs a RowScope receiver, and two HomeHeader renderings. One passes
 * a title, a subtitle and a raw animation resource; the other relies on every default. No state is
 * kept, and each lambda draws only when a host invokes it.
 */
package com.fenrivex.bamai.ui.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R

object HomeHeaderPreviews {
    /**
     * 提示按钮图标
     */
    val tipButtonIcon: @Composable () -> Unit  = @Composable {
                    Image(
              painter = painterResource(id = R.drawable.set_qus),
              contentDescription = "提示按钮"
        )
    }
    /**
     * 一键测量按钮内容
     */
    val measureButtonLabel: @Composable RowScope.() -> Unit  = @Composable  {
                            // The RowScope receiver means this lambda can only be invoked inside a
                            // Row-like scope, such as a button's content slot.
                            Text(
                      text = "一键测量",
                      color = Color.White,
                      fontSize = 14.sp,
                      fontWeight = FontWeight.Bold
                  )
    }
    /**
     * 主页头部组件预览
     * 显示有内容的状态
     */
    val homeHeaderWithContentPreview: @Composable () -> Unit  = @Composable {
        HomeHeader(
            title = "弦结脉",
            subtitle = "2025/07/24 10:30",
            logoAnimResId = R.raw.xianjie
        )
    }

    /**
     * 主页头部组件预览
     * 显示空状态
     */
    val emptyHomeHeaderPreview: @Composable () -> Unit  = @Composable {
        // Since no argument is passed, the result depends wholly on HomeHeader's default values.
        HomeHeader()
    }

}

package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R

/**
 * 饮食养生弹窗中不捕获任何状态的 Compose 内容（单例）
 */
internal object DietWellnessCardSingletons {
    /**
     * Content of the sheet's close button: the same back image as the header of BottomTipDialog.
     */
    val closeButtonIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.home_off),
            contentDescription = "返回",
            modifier = Modifier.size(30.dp, 22.dp)
        )
    }

    /**
     * Label of the link to the references page, styled like the link in BottomTipDialog.
     */
    val referencesLinkLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "健康信息来源与说明",
            color = Color(0xFFA1968A),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            )
        )
    }
}

/*
 * Renders one lazy-list entry for a diagnosis result: a bold title showing the record's
 * constitution type, followed by a themed card whose body InspectionDetailFaceContent draws. The
 * detail and the selected-tab state are only passed through, so the card's heading follows
 * selectType even though this class never reads it.
 */
package com.fenrivex.bamai.ui.inspection

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.data.FaceDiagnosisData
import com.fenrivex.bamai.ui.common.ThemeCardBackground

/**
 * 体质类型标题及特征卡片
 */
internal class InspectionDetailConstitutionItem(
    private val detail: FaceDiagnosisData,
    private val selectType: State<Int>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Text(
            text = detail.constitutionType,
            modifier = Modifier.padding(top = 21.dp, bottom = 16.dp),
            color = Color(0xff333333),
            fontSize = 26.sp,
            fontWeight = FontWeight.Bold
        )
        // A new InspectionDetailFaceContent is built on each recomposition and invoked right away.
        // It keeps nothing between calls, so the card's content depends only on detail and
        // selectType.
        ThemeCardBackground(
            content = { InspectionDetailFaceContent(detail, selectType)() }
        )
    }
}

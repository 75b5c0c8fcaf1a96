/*
 * Draws the sections of an inspection detail screen from one InspectionRecord and its
 * FaceDiagnosisData: a photo with a show/hide toggle, the conclusion, abnormal parts or tongue
 * attributes, diet advice and a references footer. The caller holds all state and passes it in:
 * isShowImage with its change callback, playIsVip, and singleType, where 0 selects the face texts
 * and any other value the tongue texts. Parts and diet show their content only when playIsVip is
 * true, and a LockView otherwise. Each of the last three sections ends with a banner image, the AI
 * notice and a tappable disclaimer that calls adapterWebView.
 */
package com.fenrivex.bamai.ui.inspection

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.Toast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.FaceDiagnosisData
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.data.InspectionRecord
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.ui.home.ConfirmDeleteDialog
import com.fenrivex.bamai.ui.measure.PulseDetailTopBar
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor

// 诊断详情页的另一版分区（图片、结论、异常部位、饮食、参考资料）；构建不编译此文件（见 README）。

@Composable
private fun BoxScope.InspectionImageSection(
    isShowImage: Boolean,
    onShowImageChange: (Boolean) -> Unit,
    id: String,
    inspectionRecord: InspectionRecord
) {
    // isShowImage comes from the caller and is not kept here. A tap only reports the new value
    // through onShowImageChange, so the caller must feed it back for the section to switch.
    if (isShowImage) {
        // 显示诊断图片
        val imagePath = if (inspectionRecord.tongImagePath.isEmpty()) {
            // The tongue photo takes priority. If tongImagePath is "", the general imagePath is
            // shown instead.
            inspectionRecord.imagePath
        } else {
            inspectionRecord.tongImagePath
        }
        // decodeFile gives null for a missing or undecodable file. In that case no photo is drawn
        // and only the toggle button appears below.
        BitmapFactory.decodeFile(imagePath)?.let { bitmap ->
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "病历",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .height(181.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.FillWidth
            )
        }

        // 切换状态的按钮
        Image(
            painter = painterResource(R.drawable.icon_detail_show),
            contentDescription = "隐藏",
            modifier = Modifier
                .padding(top = 10.dp)
                .padding(start = 33.dp)
                .rippleClick {
                    // Hiding takes three steps. The caller is told first so the screen recomposes
                    // without the photo. The record in memory is then updated, and the choice is
                    // stored through InspectionManager under this id so it should still hold when
                    // the record is read again.
                    onShowImageChange.invoke(false)

                    inspectionRecord.isShowImage = false
                    InspectionManager.updateInspectionShowImageState(
                        id,
                        false
                    )
                }
        )
    } else {
        // While the photo is hidden, only the toggle button is drawn, at the same offset as in the
        // shown state.
        Image(
            painter = painterResource(R.drawable.icon_detail_hide),
            contentDescription = "显示",
            modifier = Modifier
                .padding(top = 10.dp)
                .padding(start = 33.dp)
                .rippleClick {
                    // This mirrors the hide path with true: the caller, the record field and
                    // InspectionManager are all updated.
                    onShowImageChange.invoke(true)

                    inspectionRecord.isShowImage = true
                    InspectionManager.updateInspectionShowImageState(
                        id,
                        true
                    )
                }
        )
    }
}

/**
 * Draws a fixed title and one line of text. The line's content and weight depend on singleType.
 */
@Composable
private fun InspectionConclusionSection(
    faceDiagnosisData: FaceDiagnosisData,
    singleType: State<Int>
) {
    // 诊断结论
    Text(
        text = "诊断结论",
        color = colorResource(R.color.black),
        fontSize = 16.ssp(),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp)
    )

    // Each elvis applies inside its own branch. Type 0 shows diagnosis in bold, and any other type
    // shows strikingness in medium weight. A null field gives an empty line rather than the text
    // "null".
    Text(
        text = if (singleType.value == 0) faceDiagnosisData.diagnosis
            ?: "" else faceDiagnosisData.strikingness
            ?: "",
        color = colorResource(R.color.color_AE8438),
        fontSize = 16.ssp(),
        fontFamily = FontFamily.Monospace,
        fontWeight = if (singleType.value == 0) FontWeight.Bold else FontWeight.Medium,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 5.dp)
    )
}

/**
 * The title reads 异常部位 for singleType 0 and 舌苔属性 otherwise. The same tongueAnalysis list fills the
 * card in both cases.
 */
@Composable
private fun InspectionFacePartsSection(
    playIsVip: Boolean,
    faceDiagnosisData: FaceDiagnosisData,
    context: Context,
    singleType: State<Int>
) {
    // 异常部位
    Text(
        text = if (singleType.value == 0) "异常部位" else "舌苔属性",
        color = colorResource(R.color.black),
        fontSize = 16.ssp(),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp)
    )

    // Only VIP users get the white card with the results. Others get a LockView in the same place
    // with the same margins.
    if (playIsVip) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 15.dp)
                .fillMaxWidth()
                .background(
                    color = colorResource(R.color.white),
                    shape = RoundedCornerShape(6.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null list and an empty list both show the "解析失败" message, which asks the user to
            // capture again.
            if (faceDiagnosisData.tongueAnalysis.isNullOrEmpty()) {
                Text(
                    text = "解析失败\n请尝试重新采集",
                    color = colorResource(R.color.color_999999),
                    fontSize = 12.ssp(),
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier
                        .padding(bottom = 40.dp)
                        .padding(top = 75.dp)
                )
            } else {
                // In this branch the list is non-null and has at least one entry. Each item
                // receives its index and the total size; for example, the third of three gets
                // index 2 and size 3.
                faceDiagnosisData.tongueAnalysis.forEachIndexed { index, bean ->
                    FaceDetailItem(index, faceDiagnosisData.tongueAnalysis.size, bean)
                }
            }
        }
    } else {
        // A tap on the lock view opens privacyWindow with WindowType.ZS_SHOW.
        LockView(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 15.dp)
                .fillMaxWidth(),
            onZsShow = { privacyWindow(WindowType.ZS_SHOW) }
        )
    }

    // The banner, notice and disclaimer below are drawn whether or not the user is a VIP.
    Image(
        painter = painterResource(R.drawable.inspection_bottom_ms),
        contentDescription = null,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 10.dp)
            .fillMaxWidth()
    )

    Text(
        text = "内容由AI模型提供参考，并非诊断依据，如有不适，请就医检查",
        color = colorResource(R.color.color_B7B7B7),
        fontSize = 10.ssp(),
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 0.dp)
    )

    // The horizontal padding comes before rippleClick, so the 20dp side margins cannot be tapped.
    // The 5dp top and 90dp bottom padding come after it, so that space does respond to taps. The
    // large bottom padding also spaces this section from the next one.
    Text(
        text = "· 免责声明",
        color = colorResource(R.color.color_B7B7B7),
        fontSize = 10.ssp(),
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .rippleClick { adapterWebView(context) }
            .padding(top = 5.dp, bottom = 90.dp)
    )

}

/**
 * Unlike the parts section, the diet card is always drawn with its tinted background. The VIP
 * check decides only what goes inside it.
 */
@Composable
private fun InspectionDietSection(
    playIsVip: Boolean,
    faceDiagnosisData: FaceDiagnosisData,
    context: Context
) {
    // 饮食推荐
    Text(
        text = "饮食推荐",
        color = colorResource(R.color.black),
        fontSize = 16.ssp(),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp)
    )

    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 15.dp)
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.color_7yy_bg),
                shape = RoundedCornerShape(6.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (playIsVip) {
            // A null list and an empty list both show "未发现饮食推荐" with 85dp above and below.
            if (faceDiagnosisData.dietaryRecommendations.isNullOrEmpty()) {
                Text(
                    text = "未发现饮食推荐",
                    color = colorResource(R.color.color_999999),
                    fontSize = 12.ssp(),
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier
                        .padding(vertical = 85.dp)
                )
            } else {
                // Each recommendation receives its index and the list size, as the parts items do.
                faceDiagnosisData.dietaryRecommendations.forEachIndexed { index, bean ->
                    FaceFoodSuggestionItem(
                        index,
                        faceDiagnosisData.dietaryRecommendations.size,
                        bean
                    )
                }
            }
        } else {
            // The card already carries the 20dp margins and 15dp top gap, so the lock view only
            // fills its width.
            LockView(
                modifier = Modifier
                    .fillMaxWidth(),
                onZsShow = { privacyWindow(WindowType.ZS_SHOW) }
            )
        }
    }

    // The banner and the disclaimer link follow the diet card, in the same layout as the parts
    // section.
    Image(
        painter = painterResource(R.drawable.inspection_bottom_sh),
        contentDescription = null,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 10.dp)
            .fillMaxWidth()
    )

    Text(
        text = "内容由AI模型提供参考，并非诊断依据，如有不适，请就医检查",
        color = colorResource(R.color.color_B7B7B7),
        fontSize = 10.ssp(),
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 0.dp)
    )

    // The click area and padding follow the same order as the disclaimer in the parts section.
    Text(
        text = "· 免责声明",
        color = colorResource(R.color.color_B7B7B7),
        fontSize = 10.ssp(),
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .rippleClick { adapterWebView(context) }
            .padding(top = 5.dp, bottom = 90.dp)
    )

}

/**
 * Has no title or data: it shows only the references banner, the AI notice and the disclaimer. It
 * needs just a Context for the web view.
 */
@Composable
private fun InspectionReferenceSection(context: Context) {
    Image(
        painter = painterResource(R.drawable.inspection_bottom_ck),
        contentDescription = null,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 10.dp)
            .fillMaxWidth()
    )

    Text(
        text = "内容由AI模型提供参考，并非诊断依据，如有不适，请就医检查",
        color = colorResource(R.color.color_B7B7B7),
        fontSize = 10.ssp(),
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 0.dp)
    )

    // The click area is the same as in the other sections: the side margins cannot be tapped,
    // while the top and bottom padding can.
    Text(
        text = "· 免责声明",
        color = colorResource(R.color.color_B7B7B7),
        fontSize = 10.ssp(),
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .rippleClick { adapterWebView(context) }
            .padding(top = 5.dp, bottom = 90.dp)
    )
}

/*
 * Renders one inspection record as a tappable card, or a centered empty-state message when no
 * record is given. For a record, the name and time sit in a weighted column on the left; the right
 * side shows either a selected or unselected marker in edit mode or a cropped, rounded 35dp avatar
 * loaded by Coil. Taps go through notifySelected, which forwards the record's id only when a
 * record exists. The avatar's blur reads a remembered flag that onImageLoaded sets after Coil
 * reports success, so blurring waits for a real image and applies only when the record's
 * isShowImage is false.
 */
package com.fenrivex.bamai.ui.inspection

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter

import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.InspectionRecordData
import com.fenrivex.bamai.ui.common.ThemeCardBackground
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText
import com.fenrivex.bamai.ui.theme.bamaiSecondaryText

import com.skydoves.cloudy.cloudy

/**
 * 点检记录列表项组件
 * 显示单个点检记录的信息
 * 当 data 为 null 时显示空状态文本
 */
@Composable
fun InspectionRecordItem(
    modifier: Modifier = Modifier,
    data: InspectionRecordData? = null, // 数据项，默认为 null，为 null 时显示空状态
    isEditMode: Boolean = false,
    isSelected: Boolean = false, // 编辑模式下是否已选中
    onClick: (String) -> Unit = ::ignoreText // 点击回调，参数为记录 id
) {
    // The clickable modifier covers the whole card, including the empty state, so taps on the
    // empty item also reach notifySelected, which drops them there.
    ThemeCardBackground(
        modifier = modifier.clickable {
            // The lambda uses the data and onClick of the current composition, so a tap always
            // reports the record that is on screen now.
            notifySelected(data, onClick)
        },
        content = {
            if (data == null) {
                // 数据为空时显示空状态
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 0.dp, vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The empty state uses the same color and titleMedium style as a record's
                    // name, so it looks like the title line of a real item.
                    Text(
                        text = "暂无数据",
                        color = bamaiPrimaryText,
                        style = MaterialTheme.typography.titleMedium,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // Row 容器，左侧 Column，右侧 Image，图片向右对齐竖直居中
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Column 容器，显示被点检人姓名（主标题）、点检时间（副标题）
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.weight(1f)
                    ) {
                        // 第一行显示：被点检人姓名（主标题）
                        Text(
                            text = data.name,
                            color = bamaiPrimaryText,
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.padding(bottom = 2.dp)
                        )
                        // 第二行显示：点检时间（副标题）
                        Text(
                            text = data.time,
                            color = bamaiSecondaryText,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    // 右侧：头像图片（编辑模式显示选择图片，否则显示头像）
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The flag is remembered only inside the non-edit branch, so switching
                        // into edit mode forgets it. On return the avatar is unblurred again until
                        // Coil reports a new success.
                        if (isEditMode) {
                            // isSelected picks both the drawable and the content description,
                            // keeping what is drawn and what is announced in step.
                            Image(
                                painter = painterResource(id = if (isSelected) R.drawable.home_xz else R.drawable.home_wxz),
                                contentDescription = if (isSelected) "已选择" else "未选择",
                                modifier = Modifier.size(BamaiDimensions.lockIconSize)
                            )
                        } else {
                            // 否则显示头像图片
                            val isSuccess = remember { mutableStateOf(false) }
                            // Placeholder and error share one default drawable, and onSuccess
                            // fires only on a successful load. Example: with isShowImage false, a
                            // successful load raises the radius from 0 to 20, while a failed load
                            // keeps 0, so the default image is never blurred.
                            AsyncImage(
                                model = data.image,
                                contentDescription = "头像",
                                placeholder = painterResource(id = R.drawable.icon_default_image),
                                error = painterResource(id = R.drawable.icon_default_image),
                                contentScale = ContentScale.Crop,
                                modifier = Modifier
                                    .size(35.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    // 加载成功且不允许显示图片时进行模糊处理
                                    .cloudy(radius = if (isSuccess.value && !data.isShowImage) 20 else 0),
                                onSuccess = { success -> onImageLoaded(isSuccess, success) },
                                clipToBounds = true
                            )
                        }
                    }
                }
            }
        }
    )
}

/** Default of onClick: ignores the id. */
internal fun ignoreText(id: String) {}

/** A tap on a record hands its id on; a tap on the empty item does nothing. */
internal fun notifySelected(data: InspectionRecordData?, onClick: (String) -> Unit) {
    // With data null nothing is called; for a record whose id is "A1", onClick receives "A1".
    data?.let { onClick(it.id) }
}

/** Marks the avatar as loaded, so it may be blurred. */
internal fun onImageLoaded(isSuccess: MutableState<Boolean>, success: AsyncImagePainter.State.Success) {
    // Only the fact of success matters here, not the state's contents. Writing the MutableState
    // makes Compose recompose the avatar, which recomputes the cloudy radius.
    isSuccess.value = true
}

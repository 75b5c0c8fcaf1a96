/*
 * Shows a record's photo as an 80 dp circle loaded with Coil, with a small button under it that
 * toggles whether the photo is visible. The caller owns the visibility in the shared isShowImage
 * state. Toggling flips that state and reports the new value to InspectionManager under the
 * record's id. Blur is applied only after a load attempt ends, whether it succeeds or fails, and
 * only while visibility is off, so the placeholder is never blurred. The load callbacks and the
 * toggle are static companion functions, wrapped in remembered lambdas.
 */
package com.fenrivex.bamai.ui.inspection

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.data.InspectionRecord
import com.skydoves.cloudy.cloudy

/**
 * 检测详情中的图片项：图片加载完成且设为隐藏时加模糊，并带显示/隐藏切换按钮
 */
class InspectionDetailImageItem(
    private val scope: BoxScope,
    private val id: String,
    private val record: InspectionRecord,
    private val isShowImage: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // align is an extension only inside BoxScope, so with(scope) is needed to centre this Box
        // in the caller's Box.
        Box(
            modifier = Modifier
                .padding(top = 18.dp)
                .then(with(scope) { Modifier.align(Alignment.Center) }),
            contentAlignment = Alignment.TopStart
        ) {
            // Starts as false and is reset if the item leaves composition, so the placeholder
            // stays sharp until Coil reports a result.
            val isLoadFinished = remember { mutableStateOf(false) }
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(record.imageUri)
                .build()
            val imageModifier = Modifier
                .size(80.dp)
                .clip(CircleShape)
                .cloudy(radius = if (isLoadFinished.value && !isShowImage.value) 20 else 0)
            AsyncImage(
                model = imageRequest,
                contentDescription = "详情图片",
                modifier = imageModifier,
                placeholder = painterResource(R.drawable.icon_default_image),
                error = painterResource(R.drawable.icon_default_image),
                onSuccess = remember { { success: AsyncImagePainter.State.Success -> onImageSuccess(isLoadFinished, success) } },
                onError = remember { { error: AsyncImagePainter.State.Error -> onImageError(isLoadFinished, error) } },
                contentScale = ContentScale.Crop
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        // The lambda is rebuilt only when id changes, and it captures the isShowImage instance
        // present at that time.
        IconButton(
            onClick = remember(id) { { toggleImageVisibility(isShowImage, id) } },
            modifier = Modifier.size(18.dp),
            content = { InspectionDetailToggleIcon(isShowImage)() }
        )
    }

    companion object {
        @JvmStatic
        fun toggleImageVisibility(isShowImage: MutableState<Boolean>, id: String) {
            // The state is flipped before it is saved, so InspectionManager receives the value
            // that is now on screen.
            isShowImage.value = !isShowImage.value
            InspectionManager.setImageVisibility(id, isShowImage.value)
        }

        @JvmStatic
        fun onImageError(
            isLoadFinished: MutableState<Boolean>,
            error: AsyncImagePainter.State.Error
        ) {
            // An error also counts as finished, so when hidden the error drawable is blurred the
            // same way a loaded photo is.
            isLoadFinished.value = true
        }

        @JvmStatic
        fun onImageSuccess(
            isLoadFinished: MutableState<Boolean>,
            success: AsyncImagePainter.State.Success
        ) {
            isLoadFinished.value = true
        }
    }
}

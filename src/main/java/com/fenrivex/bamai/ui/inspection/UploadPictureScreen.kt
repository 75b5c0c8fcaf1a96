/*
 * Shows a picked photo for a face or tongue check and lets the user either confirm the upload or
 * retake the photo. All of its state comes from three flows on InspectionManager. The upload state
 * picks the overlay on the photo: a dimmed spinner while the image is processed, and, once upload
 * succeeds, a scanning frame with a moving line while diagnosis is loading. The diagnosis state
 * also swaps the bottom row, so an "analysing" label replaces the two buttons while it loads. Both
 * callbacks pass through one enabled check, so taps made during either loading phase are dropped
 * instead of the controls being disabled.
 */
package com.fenrivex.bamai.ui.inspection

import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.DiagnosisState
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.ui.theme.bamaiButtonColor

/**
 * Renders the photo at uri, a string turned into a Uri with Uri.parse; when uri is null a grey
 * rounded box takes its place. onConfirm and onRetake are invoked only when neither upload nor
 * diagnosis is loading, and the back icon also calls onRetake.
 */
@Composable
fun UploadPictureScreen(
    uri: String? = null,
    onConfirm: () -> Unit = ::noOpPrimary,
    onRetake: () -> Unit = ::noOpSecondary
) {
    // Collected with the lifecycle, so the flows are gathered only while the screen is at least
    // started; each new emission recomposes the screen.
    val uploadState by InspectionManager.uploadScreenState.collectAsStateWithLifecycle()
    val diagnosisState by InspectionManager.diagnosisState.collectAsStateWithLifecycle()
    // Value 0 selects the face wording for the title and the analysing label; any other value
    // selects the tongue wording.
    val functionType by InspectionManager.functionSelectType.collectAsStateWithLifecycle()

    // True only when neither flow is in its Loading state; for example, upload Success with
    // diagnosis Loading gives false, so the back icon ignores taps while the scan runs.
    val isInteractionEnabled = uploadState !is UploadState.Loading &&
            diagnosisState !is DiagnosisState.Loading

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF1E1E1E)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.statusBarsPadding())

        // 居中标题栏
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            // The 60 dp back button on the left and the 60 dp spacer on the right balance each
            // other, so the weighted title takes the remaining width and its centred text sits at
            // the true centre of the screen.
            Row(
                modifier = Modifier.fillMaxWidth().height(44.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back behaves like the retake button: both go to onRetake behind the same enabled
                // check.
                IconButton(
                    onClick = { if (isInteractionEnabled) onRetake() },
                    modifier = Modifier.size(width = 60.dp, height = 44.dp),
                    content = { Icon(
                        painter = painterResource(R.drawable.icon_back),
                        contentDescription = "返回", modifier = Modifier.size(24.dp), tint = Color.White)
                    }
                )

                Text(
                    text = if (functionType == 0) "面诊" else "舌诊",
                    modifier = Modifier.weight(1f),
                    color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.size(width = 60.dp, height = 44.dp))
            }
        }

        Spacer(modifier = Modifier.height(100.dp))

        // Fixed 335 by 344 dp frame; the photo and any overlay are stacked inside it, with later
        // children drawn on top.
        Box(
            modifier = Modifier
                .width(335.dp).height(344.dp),
            contentAlignment = Alignment.Center
        ) {
            // 底层：图片显示
            if (uri != null) {
                // Padding placed after fillMaxSize insets the cropped photo 20 dp on every side
                // within the frame; the default image icon shows while loading and when the load
                // fails.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(Uri.parse(uri)).crossfade(true).build(),
                    contentDescription = "选择的图片", modifier = Modifier.fillMaxSize().align(Alignment.Center).padding(20.dp),
                    placeholder = painterResource(R.drawable.icon_default_image),
                    error = painterResource(R.drawable.icon_default_image),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Used when no uri is given; unlike the photo it fills the whole frame with no
                // inset and has rounded corners.
                Box(
                    modifier = Modifier.fillMaxSize().background(Color(0xFF7C7C7C), shape = RoundedCornerShape(20.dp)).align(Alignment.Center)
                )
            }

            // Error and any other upload state leave the photo with no overlay.
            when (uploadState) {
                is UploadState.Loading -> {
                    // Same size as the frame, so the 70% black layer covers both the photo and its
                    // 20 dp margin.
                    Box(modifier = Modifier.width(335.dp).height(344.dp).align(Alignment.Center).background(Color.Black.copy(alpha = 0.7f)), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                            CircularProgressIndicator(modifier = Modifier.size(40.dp), color = bamaiButtonColor, strokeWidth = 3.dp)
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(text = "图片处理中...", color = Color.White, fontSize = 16.sp)
                        }
                    }
                }
                is UploadState.Success -> {
                    // Only Loading draws the scanning overlay; Success, Error and Idle leave the
                    // photo bare, and the scan animation stops because its effect leaves
                    // composition.
                    when (diagnosisState) {
                        is DiagnosisState.Loading -> {
                            // Four corner markers are pinned to the frame corners by align, and
                            // the scan line is drawn after them, on top.
                            Box(modifier = Modifier.width(335.dp).height(344.dp), contentAlignment = Alignment.TopStart) {
                                // 四角图标
                                Image(painter = painterResource(R.drawable.icon_face_top_start), contentDescription = null, modifier = Modifier.align(Alignment.TopStart))
                                Image(painter = painterResource(R.drawable.icon_face_top_end), contentDescription = null, modifier = Modifier.align(Alignment.TopEnd))
                                Image(painter = painterResource(R.drawable.icon_face_bottom_start), contentDescription = null, modifier = Modifier.align(Alignment.BottomStart))
                                Image(painter = painterResource(R.drawable.icon_face_bottom_end), contentDescription = null, modifier = Modifier.align(Alignment.BottomEnd))

                                // 扫描线动画
                                val density = LocalDensity.current
                                // Distance the line travels, in pixels: it stops its own height
                                // short of the bottom so it stays inside the frame. At density 2
                                // that is 688 − 4 = 684 px.
                                val boxHeightPx = with(density) { 344.dp.toPx() }
                                val scanLineHeightPx = with(density) { 2.dp.toPx() }
                                // remember keeps the same Animatable across recompositions of this
                                // branch; it starts again at 0 whenever the branch re-enters
                                // composition.
                                val animatedScanPosition = remember { Animatable(0f) }
                                // Keyed on Unit, so the animation is launched once per entry into
                                // this branch and cancelled when diagnosis leaves Loading.
                                LaunchedEffect(Unit) {
                                    // With an infinite spec animateTo never returns on its own:
                                    // the line sweeps down linearly over 2000 ms, then back up,
                                    // and repeats.
                                    animatedScanPosition.animateTo(targetValue = boxHeightPx - scanLineHeightPx, animationSpec = infiniteRepeatable(
                                        animation = tween(durationMillis = 2000, easing = LinearEasing), repeatMode = RepeatMode.Reverse))
                                }
                                // The animated value is in pixels, so dividing the dp offset by
                                // the density converts it back to dp: 684 px at density 2 gives an
                                // offset of 342 dp, the bottom of its path.
                                Image(painter = painterResource(R.drawable.icon_sao), contentDescription = "扫描线",
                                    modifier = Modifier.fillMaxWidth().offset(y = animatedScanPosition.value.dp / density.density), contentScale = ContentScale.FillWidth)
                            }
                        }
                        is DiagnosisState.Success, is DiagnosisState.Error, is DiagnosisState.Idle -> { }
                    }
                }
                is UploadState.Error -> { }
                else -> {}
            }
        }

        Spacer(modifier = Modifier.height(48.dp))

        // 底部按钮
        if (diagnosisState is DiagnosisState.Loading) {
            // 分析中状态
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                // This row replaces the buttons, so no tap can reach either callback while
                // diagnosis is loading.
                Image(painter = painterResource(id = R.drawable.icon_green_right), contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                // Uses the same functionType check as the title to choose face or tongue wording.
                Text(
                    text = if (functionType == 0) "面象分析中..." else "舌象分析中...",
                    color = Color(0xFFFFFFFF), fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
            }
        } else {
            // 常规状态：显示按钮
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 30.dp, end = 30.dp, bottom = 45.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // 重新拍摄按钮
                Box(
                    modifier = Modifier.weight(1f).padding(end = 8.dp).height(46.dp)
                        .background(Color.White, RoundedCornerShape(100.dp))
                        .clickable { if (isInteractionEnabled) onRetake() },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "重新拍摄",
                        color = bamaiButtonColor, fontSize = 14.sp
                    )
                }

                // Each button also carries 8 dp of end padding, so the visible gap between them is
                // 24 dp and the confirm button stops 8 dp short of the row's 30 dp end padding.
                Spacer(modifier = Modifier.width(16.dp))

                // Confirm button; both buttons have weight 1, so they split the width left after
                // the padding and spacer equally.
                Box(
                    modifier = Modifier.weight(1f).padding(end = 8.dp).height(46.dp)
                        .background(bamaiButtonColor, RoundedCornerShape(100.dp))
                        .clickable { if (isInteractionEnabled) onConfirm() },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "确认上传",
                        color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/** Default of onConfirm: does nothing. */
internal fun noOpPrimary() {}

/** Default of onRetake: does nothing. */
internal fun noOpSecondary() {}

/**
 * Design-time preview of the two bottom buttons alone, with no click handlers, no
 * InspectionManager state and 100 dp of bottom padding instead of 45 dp.
 */
@Composable
@Preview
internal fun UploadButtonsPreview(){
    Row(
        modifier = Modifier
            .fillMaxWidth().padding(start = 30.dp, end = 30.dp, bottom = 100.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .weight(1f).height(46.dp).padding(end = 8.dp)
                .background(Color.White, RoundedCornerShape(100.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "重新拍摄",
                color = bamaiButtonColor,
                fontSize = 14.sp,
            )
        }

        // Same 16 dp gap as the live screen, so the preview shows the real spacing between the
        // buttons.
        Spacer(modifier = Modifier.width(16.dp))

        Box(
            modifier = Modifier
                .weight(1f).padding(end = 8.dp).height(46.dp)
                .background(bamaiButtonColor, RoundedCornerShape(100.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "确认上传",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/*
 * Shows a bottom-anchored panel of measurement explanations: a header row with a title and a close
 * button, then three title-and-content image pairs. MeasuresDialog takes one callback, which the
 * back press, an outside tap and the header button all call. The dialog stays up while it is in
 * composition, so the caller has to hold the visibility state and drop the dialog in that
 * callback. ShowDialog is a preview that passes a no-op action.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.bamaiBottomTipBgColor

@Composable
@Preview
fun ShowDialog() {
    // The empty action means dismissing the preview dialog does nothing.
    MeasuresDialog(onDismissClick = ::showDialogDismissAction)
}

/**
 * A top-level function so the preview can pass it as a function reference.
 */
fun showDialogDismissAction() {
}

@Composable
fun MeasuresDialog(onDismissClick: () -> Unit) {
    // Turning off the platform default width lets the content span the whole window, which the
    // full-size box below relies on.
    Dialog(
        onDismissRequest = onDismissClick,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // A full-size box aligned BottomCenter pins the fixed-height panel to the bottom edge of
        // the window.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The clip comes before the background so the colour is cut to the rounded top
            // corners. Its children take 518dp (50 + 36 + 112 + 36 + 112 + 36 + 136) plus five
            // 20dp gaps, so 618dp, which leaves 71dp empty at the bottom of the 689dp panel.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(689.dp)
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomStart = 0.dp, bottomEnd = 0.dp))
                    .background(bamaiBottomTipBgColor),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(modifier = Modifier.fillMaxWidth().height(50.dp), contentAlignment = Alignment.Center) {
                    Text("测量指标说明", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    // A single-argument offset moves only x, so the button is pushed 155dp right
                    // of the centred position, and its gap to the right edge changes with screen
                    // width.
                    IconButton(onClick = onDismissClick, modifier = Modifier.offset(155.dp), content = {
                        MeasuresDialogHomeIcon()
                    })
                }

                // The images have no content description, so accessibility services skip them.
                Image(
                    painter = painterResource(R.drawable.dialog_measures_title1),
                    contentDescription = null,
                    modifier = Modifier
                        .width(140.dp)
                        .height(36.dp)
                )

                Image(
                    painter = painterResource(R.drawable.dialog_measures_content1),
                    contentDescription = null,
                    modifier = Modifier
                        .width(335.dp)
                        .height(112.dp)
                )

                Image(
                    painter = painterResource(R.drawable.dialog_measures_title2),
                    contentDescription = null,
                    modifier = Modifier
                        .width(140.dp)
                        .height(36.dp)
                )

                Image(
                    painter = painterResource(R.drawable.dialog_measures_content2),
                    contentDescription = null,
                    modifier = Modifier
                        .width(335.dp)
                        .height(112.dp)
                )

                Image(
                    painter = painterResource(R.drawable.dialog_measures_title3),
                    contentDescription = null,
                    modifier = Modifier
                        .width(140.dp)
                        .height(36.dp)
                )

                // The third content image is 136dp tall rather than 112dp like the other two, so
                // its artwork is taller.
                Image(
                    painter = painterResource(R.drawable.dialog_measures_content3),
                    contentDescription = null,
                    modifier = Modifier
                        .width(335.dp)
                        .height(136.dp)
                )
            }
        }
    }
}

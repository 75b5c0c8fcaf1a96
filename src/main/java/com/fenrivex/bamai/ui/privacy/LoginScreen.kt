/*
 * Builds a full-screen Compose login screen: a cropped background image, and anchored near the
 * bottom a login button, an agreement checkbox with two tappable document links, and an optional
 * red error line. LoginScreen keeps the checkbox state itself in a remembered MutableState that
 * starts unchecked. Each toggle goes through onAgreementCheckedChange, which writes that state and
 * then reports the new value to onAgreeClick. The caller supplies loading and errorMessage; while
 * loading is true, the button ignores taps and shows a spinner. The button and both links use
 * clickable with no indication, so taps draw no ripple.
 */
package com.fenrivex.bamai.ui.privacy

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor

@Composable
fun LoginScreen(
    loading: Boolean = false,
    errorMessage: String? = null,
    onAgreeClick: (Boolean) -> Unit,
    onLoginClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The state is remembered across recompositions but is reset if LoginScreen leaves
    // composition. Callers only learn its value through onAgreeClick.
    val agreed = remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(bamaiViewBackColor),
        contentAlignment = Alignment.TopStart
    ) {
        // Box draws children in order, so this image sits under the Column. Crop fills the whole
        // screen while keeping the aspect ratio, trimming whatever overflows.
        Image(
            painter = painterResource(R.drawable.appprivacy_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // The horizontal padding works out to 95 / 2 = 47.5dp per side. Because the Column is
        // aligned to the bottom, the 125dp vertical padding lifts the content 125dp above the
        // bottom edge.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    horizontal = (95f / 2).dp, vertical = 125.dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // loading is passed through so the button can disable its own click and swap its label
            // for a spinner.
            PrivacyAgreeButton(loading = loading, onClick = onLoginClick)
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // checked is read from agreed, so the box only changes once
                // onAgreementCheckedChange writes the new value back into that state.
                Checkbox(
                    checked = agreed.value, // 默认不勾选
                    onCheckedChange = { checked ->
                        onAgreementCheckedChange(onAgreeClick, agreed, checked)
                    }, colors = CheckboxDefaults.colors(
                        checkedColor = Color(0xFFAE8772),
                        uncheckedColor = Color(0xFFAE8772), // 边框颜色
                        checkmarkColor = Color.White // 勾选图标颜色
                    )
                )
                PrivacyAgreementText(
                    onPrivacyPolicyClick = onPrivacyPolicyClick,
                    onUserAgreementClick = onUserAgreementClick,
                    modifier = Modifier.padding(bottom = 5.dp)
                )
            }
            // The line appears only for a non-null message; an empty string still adds an empty
            // Text.
            if (errorMessage != null) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.padding(horizontal = 20.dp),
                    color = Color(0XFFFF4444),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Draws a 280x48dp button as two nested rounded boxes of the same fill colour. The inner box is
 * inset 5dp and carries a 1dp light border, so the border reads as an inner ring. Taps are ignored
 * while loading is true.
 */
@Composable
internal fun PrivacyAgreeButton(
    loading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same interaction source survives recomposition, instead of a new one being
    // created on every pass.
    val interactionSource = remember { MutableInteractionSource() }
    val outerRadius = 22.dp

    // Order matters here: clip comes before background so the fill takes the rounded shape, and
    // clickable comes after clip so the touch area follows the same outline.
    Box(
        modifier = modifier
            .size(width = 280.dp, height = 48.dp)
            .squircle(outerRadius)
            .background(
                color = Color(0xFFAE8772),

                )
            .clickable(
                interactionSource = interactionSource,
                indication = null,   // 关键：不要默认按钮 ripple/indication
                enabled = !loading,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The inner radius is 22 - 5 = 17dp, which equals the outer radius minus the inset, so the
        // two sets of corners stay concentric. The border's RoundedCornerShape uses the same 17dp
        // so the outline lines up with the clip.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(5.dp)
                .squircle((outerRadius.value - 5f).dp)
                .background(
                    color = Color(0xFFAE8772)
                ).border(
                    width = 1.dp,
                    color = Color(0XFFE5D6CE),
                    shape = RoundedCornerShape(outerRadius - 5.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The loading branch shows a 16dp white spinner and a bold label, spaced 8dp apart.
            // The other branch shows a single bold label in the same style.
            if (loading) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                    Text(
                        text = "\u6B63\u5728\u521D\u59CB\u5316...",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            } else {
                Text(
                    text = "\u7ACB\u5373\u5F00\u542F",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * The first positional argument fills loading with false, and errorMessage keeps its null default,
 * so the preview shows the idle button and no error line.
 */
@Preview(showBackground = true)
@Composable
fun PrivacyAgreementScreenPreview() {
    BamaiNoRippleTheme {
        LoginScreen(
            false,
            onAgreeClick = ::onCheckedChange,
            onLoginClick = ::onLoginClick,
            onPrivacyPolicyClick = ::onPrivacyPolicyClick,
            onUserAgreementClick = ::onUserAgreementClick,
        )
    }
}

/**
 * The state is written before the callback runs, so the checkbox redraws with the new value even
 * if onAgreeClick does nothing.
 */
fun onAgreementCheckedChange(onAgreeClick: (Boolean) -> Unit, agreed: MutableState<Boolean>, checked: Boolean) {
    agreed.value = checked
    onAgreeClick(checked)
}

// The preview's callbacks do nothing.
fun onCheckedChange(checked: Boolean) {}

fun onLoginClick() {}

fun onPrivacyPolicyClick() {}

fun onUserAgreementClick() {}

/**
 * Lays out four Text pieces in a single Row. Only the second and fourth respond to taps, calling
 * the privacy-policy and user-agreement callbacks respectively.
 */
@Composable
internal fun PrivacyAgreementText(
    onPrivacyPolicyClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top // 重点: 不居中
    ) {
        Text(
            text = "\u6211\u5DF2\u9605\u8BFB\u5E76\u540C\u610F", color = Color(0XFF333333), fontSize = 10.sp
        )
        // Each tappable piece remembers its own interaction source inside this composable, so the
        // two links keep separate interaction state.
        Text(
            text = "\u300A\u9690\u79C1\u653F\u7B56\u300B",
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null, // 关键：不要默认按钮 ripple/indication
                onClick = onPrivacyPolicyClick
            ),
            color = Color(0XFF7E5F31),
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = "\u53CA", color = Color(0XFF333333), fontSize = 10.sp
        )
        Text(
            text = "\u300A\u7528\u6237\u534F\u8BAE\u300B",
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null, // 关键：不要默认按钮 ripple/indication
                onClick = onUserAgreementClick
            ),
            color = Color(0XFF7E5F31),
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * 圆角裁剪（按钮外形）
 */
private fun Modifier.squircle(radius: Dp): Modifier = clip(RoundedCornerShape(radius))

/*
 * Renders the issue feedback form and hands a valid submission to IssueFeedbackViewModel. The two
 * field texts live in state remembered by the composable, not in the view model. Submit checks
 * that both fields are non-blank, then either calls submitFeedback or asks the view model to show
 * a tip. The view model's uiState is collected, and an effect watches its isSuccess flag. When the
 * flag turns true, the effect calls resetState and then onSendClick, in that order, so leaving the
 * screen is driven by state rather than by the button.
 */
package com.fenrivex.bamai.ui.settings

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.ui.common.MainButton
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Builds the full-screen form: a top bar with back navigation, a capped content field, a contact
 * field and a submit button pinned to the bottom.
 */
@Composable
fun IssueFeedbackScreen(
    issueFeedbackViewModel: IssueFeedbackViewModel,
    onBackClick: () -> Unit,
    onSendClick: () -> Unit
) {
    val systemUiController = rememberSystemUiController()
    val backgroundColor = Color(0xFFF8F6F2)

    // Keyed on Unit, so the system bar colour is set once when the screen enters composition and
    // not again on recomposition.
    LaunchedEffect(Unit) {
        systemUiController.setSystemBarsColor(
            color = backgroundColor
        )
    }

    // Reading uiState.value makes this composable recompose whenever the view model emits a new
    // state.
    val uiState = issueFeedbackViewModel.uiState.collectAsState()
    // These use remember rather than rememberSaveable, so the typed text is not kept if the
    // activity is recreated.
    val feedbackContent = remember { mutableStateOf("") }
    val contact = remember { mutableStateOf("") }

    // The effect restarts each time isSuccess changes but acts only when it becomes true;
    // resetState runs before the onSendClick callback.
    LaunchedEffect(uiState.value.isSuccess) {
        if (uiState.value.isSuccess) {
            issueFeedbackViewModel.resetState()

            Log.e("TAG", "反馈成功")
            onSendClick()
        }
    }

    // trimIndent strips the common leading indentation, so each hint line starts flush in the
    // placeholder.
    val hintText = """
1.说明出现问题的界面和使用场景
2.提供问题位置更好地提升沟通效率
3.由于团队人力有限，请留下联系方式，我们会尽快在2-4个工作日内与您联系！
    """.trimIndent()
    Scaffold(
        modifier = Modifier.statusBarsPadding(), topBar = {
            IssueFeedbackTopBar(onBackClick = onBackClick)
        }, containerColor = backgroundColor
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(start = 20.dp, end = 20.dp)
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "反馈内容", color = Color(0xFF333333), fontSize = 16.sp, fontWeight = FontWeight.Bold
            )
            // Edits go through onContentChange, which enforces the 1500-character limit; the
            // supporting text shows the current length against 1500.
            TextField(
                value = feedbackContent.value,
                onValueChange = { onContentChange(feedbackContent, it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(190.dp)
                    .padding(top = 18.dp),
                placeholder = {
                    Text(
                        text = hintText, color = Color(0xFFCABFB2), fontSize = 14.sp
                    )
                },
                supportingText = {
                    Text(
                        text = "${feedbackContent.value.length}/1500",
                        modifier = Modifier.fillMaxWidth(),
                        color = if (feedbackContent.value.length > 1500) Color.Red else Color(0xFFCABFB2),
                        fontSize = 12.sp,
                        textAlign = TextAlign.End
                    )
                },
                maxLines = 5,
                shape = RoundedCornerShape(20.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color(0xFFFFFDFB),
                    unfocusedContainerColor = Color.White,
                    disabledContainerColor = Color.White,
                    // 指示器颜色 - 去掉默认横线
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "联系方式", color = Color(0xFF333333), fontSize = 16.sp, fontWeight = FontWeight.Bold
            )
            // The contact field is limited to one line of display but has no length cap, since
            // onContactChange stores any text.
            TextField(
                value = contact.value,
                onValueChange = { onContactChange(contact, it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 18.dp),
                placeholder = {
                    Text(
                        text = "请输入联系方式", color = Color(0xFFCABFB2), fontSize = 14.sp
                    )
                },
                maxLines = 1,
                shape = RoundedCornerShape(20.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = Color(0xFFFFFDFB),
                    unfocusedContainerColor = Color.White,
                    disabledContainerColor = Color.White,
                    // 指示器颜色 - 去掉默认横线
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

            // 填充剩余空间
            Spacer(modifier = Modifier.weight(1f))

            // The weighted spacer above takes all remaining height, which keeps this button at the
            // bottom of the column.
            MainButton(
                modifier = Modifier.fillMaxWidth(), text = "提交"
            ) {
                // Validation and submission happen in onSubmitClick; success is detected later
                // through uiState, not from this call.
                onSubmitClick(issueFeedbackViewModel, onSendClick, feedbackContent, contact)
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Content edits beyond 1500 characters are dropped, so the field never holds more.
 */
fun onContentChange(feedbackContent: MutableState<String>, text: String) {
    // An over-long edit is rejected whole, not truncated: pasting 20 characters into 1490 gives
    // 1510, so the field keeps its previous 1490 characters.
    if (text.length <= 1500) {
        feedbackContent.value = text
    }
}

/**
 * Stores the text as given, with no trimming or validation.
 */
fun onContactChange(contact: MutableState<String>, text: String) {
    contact.value = text
}

/**
 * The submit button's action.
 */
fun onSubmitClick(
    issueFeedbackViewModel: IssueFeedbackViewModel,
    onSendClick: () -> Unit,
    feedbackContent: MutableState<String>,
    contact: MutableState<String>
) {
    // isNotBlank rejects whitespace-only input, so a contact of three spaces takes the tip branch.
    if (feedbackContent.value.isNotBlank() && contact.value.isNotBlank()) {
        // The first argument is always the literal "1"; the onSendClick parameter is not used
        // here, because navigation follows the success state instead.
        issueFeedbackViewModel.submitFeedback("1", feedbackContent.value, contact.value)
    } else {
        Log.e("TAG", "请填写完整信息")
        // The user-facing message goes through the view model, while the log line above only
        // reaches logcat.
        issueFeedbackViewModel.showTip("请填写完整后提交")
    }
}

@Preview
@Composable
fun IssueFeedbackScreenPreview() {
    // The preview builds the view model with its no-argument constructor, so it renders whatever
    // initial uiState that produces.
    val mockViewModel = IssueFeedbackViewModel()
    IssueFeedbackScreen(issueFeedbackViewModel = mockViewModel, onBackClick = {}, onSendClick = {})
}

/**
 * Top bar with a back button and a centered title.
 */
@Composable
fun IssueFeedbackTopBar(onBackClick: () -> Unit) {
    // The trailing 60 dp spacer mirrors the 60 dp back button, so the weighted title is centred
    // across the full bar width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back button
        IconButton(
            onClick = onBackClick,
            modifier = Modifier.size(width = 60.dp, height = 44.dp)
        ) {
            // The icon content comes from issueFeedbackBackIcon; the clickable 60 by 44 dp area
            // belongs to the IconButton.
            issueFeedbackBackIcon()
        }

        // Title centered
        Text(
            text = "问题反馈",
            modifier = Modifier.weight(1f),
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // Empty space for balance
        Spacer(modifier = Modifier.size(width = 60.dp, height = 44.dp))
    }
}

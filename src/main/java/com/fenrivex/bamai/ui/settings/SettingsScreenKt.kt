/*
 * Builds the settings screen and routes its taps. SettingsScreen asks UserManager to load user
 * info and derives a UserInfo snapshot from its state values. A LazyColumn filled by
 * settingsListContent shows a VIP card and groups of setting rows. Row taps go to
 * handleSettingAction, which copies the ID, opens other activities, or sets a shared MutableState
 * flag that shows the deregistration dialog. The dialog's buttons clear that flag, and its confirm
 * button runs onDialogConfirm, which calls userManager.deregister with a success callback and a
 * failure callback.
 */
@file:JvmName("SettingsScreenKt")

package com.fenrivex.bamai.ui.settings

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.ui.privacy.LoginActivity
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor
import com.fenrivex.bamai.ui.webview.WebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun SettingsScreen(modifier: Modifier = Modifier, onBack: () -> Unit = {}) {
    val context = LocalContext.current
    // remember keeps the same UserManager reference across recompositions, so the lookup runs once
    // while the screen stays in composition.
    val userManager = remember { UserManager.getInstance(context) }

    // 在Composable中执行异步操作
    LaunchedEffect(Unit) {
        // With Unit as the key, this effect starts once when the screen enters composition and is
        // not restarted by recomposition.
        userManager.getUserInfo()
    }

    // 由UserManager的当前状态派生用户信息
    val userInfo = remember {
        // derivedStateOf recomputes only when one of the five UserManager values it reads changes,
        // so these log lines run once per change, not on every recomposition.
        derivedStateOf {
            val info = UserInfo(
                userManager.userId.value,
                userManager.userIdStr.value,
                userManager.isVip.value,
                userManager.vipEndTime.value,
                userManager.vipDuration.value
            )
            Log.d("SettingsScreen", "用户信息更新:")
            Log.d("SettingsScreen", "  id: ${info.id}")
            Log.d("SettingsScreen", "  idStr: ${info.idStr}")
            Log.d("SettingsScreen", "  isvIP: ${info.isVip == 1}")
            info
        }
    }

    // 添加剪贴板相关变量
    val clipboardManager = LocalClipboardManager.current
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()

    // The MutableState object itself is kept so helpers outside this composable can set it, while
    // the delegated value below is only read for the dialog check.
    val showDeregisterDialogState = remember { mutableStateOf(false) }
    val showDeregisterDialog by showDeregisterDialogState

    Scaffold(
        modifier = modifier.fillMaxSize(),
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        containerColor = bamaiViewBackColor
    ) { paddingValues ->

        Box(modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)) {

            // Drawn first inside the Box, so the Column declared after it is laid over this image.
            Image(
                painter = painterResource(id = R.drawable.home_zzbg),
                contentDescription = null,
                modifier = Modifier.align(Alignment.TopEnd).padding(top = 15.dp),
                contentScale = ContentScale.Fit
            )

            Column(modifier = Modifier.fillMaxSize()) {

                // 标题
                Box(modifier = Modifier.fillMaxWidth().height(60.dp)) {
                    Text(
                        text = "设置",
                        modifier = Modifier.align(Alignment.BottomStart).padding(start = 20.dp,bottom = 10.dp),
                        style = MaterialTheme.typography.headlineMedium.copy(
                            fontWeight = FontWeight.Bold,
                            fontSize = 24.sp
                        ),
                        color = Color(0xFF333333)
                    )
                }

                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 20.dp)) {
                    // settingsListContent is a plain function, not a LazyListScope extension, so
                    // the list scope is passed in explicitly as its last argument.
                    settingsListContent(
                        userInfo,
                        userManager,
                        context,
                        clipboardManager,
                        coroutineScope,
                        snackbarHostState,
                        showDeregisterDialogState,
                        this
                    )
                }
            }
        }
    }

    // The dialog is composed after the Scaffold whenever the flag is true. Both the dismiss
    // request and the cancel button set the flag back to false through dismissDialog.
    if (showDeregisterDialog) {

        val hideDialog: () -> Unit = {
            dismissDialog(showDeregisterDialogState)
        }

        val onDeactivateClick: () -> Unit = {
            onDialogConfirm(coroutineScope, showDeregisterDialogState, userManager, context)
        }

        AlertDialog(
            onDismissRequest = hideDialog,
            confirmButton = {
                TextButton(onClick = onDeactivateClick
                ) {
                    Text(
                        text = "注销",
                        color = Color(0xFFFF331E) // 设置颜色为#ff331e
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = hideDialog) {
                    Text(
                        text = "取消",
                        color = Color(0xFF707070) // 设置颜色为#707070
                    )
                }
            },
            title = { Text(text = "注销账号") },
            text = { Text(text = "确定要注销账号吗？") },
            shape = RoundedCornerShape(12.dp),
            containerColor = Color.White
        )
    }
}

/**
 * The list under the title: the VIP card, then one SettingGroup per group of rows.
 */
fun settingsListContent(
    userInfo: State<UserInfo>,
    userManager: UserManager,
    context: Context,
    clipboardManager: ClipboardManager,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    showDeregisterDialogState: MutableState<Boolean>,
    listScope: LazyListScope
) {
    // The card's click lambda captures userManager and context, so the VIP check runs at tap time,
    // not when the list is built.
    listScope.item {
        VipMemberCard(
            userInfo.value,
            { onVipCardClick(userManager, context) },
            Modifier.padding(horizontal = 20.dp, vertical = 20.dp)
        )
    }

    // Reading userInfo.value here subscribes the list content to the derived state, so the groups
    // are rebuilt when any user field changes.
    val settingGroups = getSettingGroups(userInfo.value)
    // Items have no key, so each group is identified by its position. The first group gets 0.dp
    // vertical padding, and every later one gets 24.dp above and below, which puts 48.dp between
    // adjacent groups.
    listScope.itemsIndexed(settingGroups) { index, group ->

        val itemModifier = Modifier.padding(
            horizontal = 20.dp,
            vertical = if (index == 0) 0.dp else 24.dp // 调整组间隔
        )

        // The last lambda is how a row raises the dialog: handleSettingAction calls it with true,
        // and it writes that into the shared dialog flag.
        SettingGroup(
            group,
            { item: SettingItem ->
                handleSettingAction(
                    item,
                    context,
                    clipboardManager,
                    snackbarHostState,
                    coroutineScope
                ) { isShow -> showDeregisterDialogState.value = isShow }
            },
            itemModifier
        )
    }
}

/**
 * The VIP card's action.
 */
fun onVipCardClick(userManager: UserManager, context: Context) {
    // When vipDuration is -1, tapping the card does nothing. Any other value opens
    // SubscribeActivity.
    if (userManager.vipDuration.value != -1) {
        context.startActivity(SubscribeActivity.createIntent(context))
    }
}

/**
 * Shared by the dialog's dismiss request, its cancel button and its confirm path, so every way out
 * clears the same flag.
 */
fun dismissDialog(showDeregisterDialogState: MutableState<Boolean>) {
    showDeregisterDialogState.value = false
}

/**
 * The confirm button of the deregistration dialog.
 */
fun onDialogConfirm(
    coroutineScope: CoroutineScope,
    showDeregisterDialogState: MutableState<Boolean>,
    userManager: UserManager,
    context: Context
) {
    // 点击注销按钮，执行注销
    dismissDialog(showDeregisterDialogState)
    // The coroutine runs in the scope from rememberCoroutineScope, so it is cancelled if
    // SettingsScreen leaves composition. The dialog is already hidden before it starts, whatever
    // the outcome.
    coroutineScope.launch {
        try {
            // The first lambda handles success and the second handles failure. An exception thrown
            // out of deregister is caught below and shown as a toast with its message.
            userManager.deregister(
                { msg ->
                    Log.w("SettingsScreen3", "SettingsScreen: $msg")
                    // Logout runs before the navigation on the next lines. The cast on the
                    // navigation line requires the screen's LocalContext to be a
                    // ComponentActivity.
                    userManager.logout()
                    Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show()
                    context.startActivity(LoginActivity.createIntentAndFinish(context as ComponentActivity))
                    Log.d("SettingsScreen", "onCreate: " + "注销账号成功")
                },
                { msg -> showToast(context, msg) })
        } catch (e: Exception) {
            // 处理注销异常
            Toast.makeText(context, "注销异常："+e.message, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Failure callback of the deregistration: shows the server's message.
 */
fun showToast(context: Context, msg: String) {
    // Shows whatever message the failure callback passes in, then logs a fixed failure line.
    Toast.makeText(
        context,
        msg,
        Toast.LENGTH_SHORT
    ).show()
    Log.e("SettingsScreen3", "SettingsScreen: 注销账号失败")
}

// 顶部标题栏（居中，粗体）
@Composable
fun TopTitleBar(text: String, onBackClick: () -> Unit) {
    // The 60x44 IconButton on the left and the same-size Spacer on the right balance each other,
    // so the weighted Text is centred across the full width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 0.dp), // 调整内边距
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button has no content, so it is an invisible tap area that calls onBackClick.
        IconButton(
            onClick = onBackClick, modifier = Modifier.size(60.dp, 44.dp)
        ) {
        }

        Text(
            text = text,
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF333333),
            textAlign = TextAlign.Center
        )

        // 对称布局，保持文字居中
        Spacer(modifier = Modifier.size(60.dp, 44.dp))
    }
}

// 预览函数
@Preview(showBackground = true)
@Composable
fun SettingsScreenMemberPreview() {
    BamaiNoRippleTheme {

    }
}

// 预览函数
@Preview(showBackground = true)
@Composable
fun SettingsScreenPreview() {
    BamaiNoRippleTheme {

    }
}

/**
 * 处理设置项的点击事件，根据不同的操作类型执行不同的逻辑
 *
 * @param item 被点击的设置项目
 * @param context Android 上下文，用于启动 Activity
 * @param clipboardManager 剪贴板管理器，用于处理 ID 复制功能
 * @param snackbarHostState Snackbar 的状态，用于显示提示信息
 * @param coroutineScope 协程作用域，用于在挂起函数中执行异步操作
 * @param showDeregister 控制注销确认框的显示
 */
private fun handleSettingAction(
    item: SettingItem,
    context: Context,
    clipboardManager: ClipboardManager,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    showDeregister: (Boolean) -> Unit
) {
    // Each action type maps to exactly one effect. Only IDS uses the clipboard, snackbar and
    // coroutine scope, and only ZHU_XIAO uses showDeregister.
    when (item.actionType) {
        // A null rightText is copied as an empty string. The snackbar is launched in a coroutine
        // because showSnackbar suspends until the message is dismissed or times out.
        SettingActionType.IDS -> {
            // 复制ID到剪贴板
            clipboardManager.setText(AnnotatedString(item.rightText ?: ""))
            // 显示提示
            coroutineScope.launch {
                snackbarHostState.showSnackbar(
                    message = "ID已复制到剪贴板", duration = SnackbarDuration.Short
                )
            }
        }

        // These navigation branches start an activity from the passed context and change no state
        // on this screen.
        SettingActionType.ISSUE_FEEDBACK -> {
            // 进入问题快速反馈界面
            context.startActivity(IssueFeedbackActivity.createIntent(context))
        }

        SettingActionType.CONTACT_US -> {
            // 通过小红书联系我们
            context.startActivity(WebViewActivity.createXiaohongshuIntent(context))
        }

        SettingActionType.INFO_SOURCE -> {
            // 信息来源
            context.startActivity(WebViewActivity.createMedicalReferencesIntent(context))
        }

        SettingActionType.ABOUT_APP -> {
            context.startActivity(AboutAppActivity.createIntent(context))
        }

        // This branch only raises the dialog flag. Deregistration itself starts only when the
        // dialog's confirm button calls onDialogConfirm.
        SettingActionType.ZHU_XIAO -> {
            showDeregister(true)
        }
    }
}

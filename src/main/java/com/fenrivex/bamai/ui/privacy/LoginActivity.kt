/*
 * Shows a login screen that first asks for consent to a privacy policy and user agreement, then
 * logs in by device through LoginManager and moves on to the main screen and a guide. In onCreate,
 * a Compose tree places a consent dialog over the login screen. The dialog appears until its agree
 * button stores false under a first-launch flag in an MMKV store. Login runs only after the
 * screen's agree toggle has set isAgree. handleAgreeClick then reports loading and error text
 * through a callback that writes the screen's remembered state. Back presses are ignored.
 */
package com.fenrivex.bamai.ui.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.data.LoginManager
import com.fenrivex.bamai.network.NetworkResult
import com.fenrivex.bamai.ui.guide.GuideActivity
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import com.fenrivex.bamai.ui.webview.WebViewActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch

class LoginActivity : ComponentActivity() {

    /**
     * Assigned in onCreate before setContent, so handleAgreeClick, which is only reached from the
     * composed login button, always finds it set.
     */
    private lateinit var loginManager: LoginManager
    /**
     * Set by the login screen's agree callback and read when the login button is clicked; as a
     * plain field it triggers no recomposition and resets to false if the activity is recreated.
     */
    var isAgree =false

    companion object {
        /**
         * The check in shouldShowPrivacyProtection and the write in the dialog's agree button both
         * use this ID and KEY_FIRST_LAUNCH, so consent is only remembered if the two stay the
         * same.
         */
        private const val PREFS_NAME = "bamai_app_config"
        private const val KEY_FIRST_LAUNCH = "is_first_launch"

        /**
         * Returns true until the agree button has written false; the default of true means an
         * empty store shows the dialog.
         */
        fun shouldShowPrivacyProtection(context: Context): Boolean {
            val prefs = MMKV.mmkvWithID(PREFS_NAME)
            return prefs.decodeBool(KEY_FIRST_LAUNCH, true)
        }

        // 创建Intent
        fun createIntent(context: Context) = Intent(context, LoginActivity::class.java)

        // 弹窗外部点击和返回不关闭弹窗
        @JvmStatic
        fun onPrivacyDialogDismiss() {
        }

        // 弹窗的可滚动内容
        @JvmStatic
        fun privacyContent(scope: LazyListScope) {
            scope.item {
            }
        }

        // 创建Intent并关闭当前Activity
        fun createIntentAndFinish(context: ComponentActivity): Intent {
            // The given activity is finished before the intent is built, and the caller must still
            // start the returned intent itself.
            context.finish() // 关闭当前Activity
            return Intent(context, LoginActivity::class.java)
        }
    }

    // 处理同意按钮点击
    private fun handleAgreeClick(onStateChange: (Boolean, String?) -> Unit) {
        // Runs in the activity's lifecycle scope, so the coroutine is cancelled if the activity is
        // destroyed before the login returns.
        lifecycleScope.launch {
            try {
                // The same call also clears any earlier error, since the callback always sets both
                // values together.
                onStateChange(true, null) // 设置加载状态

                val result = loginManager.performDeviceLogin()

                when (result) {
                    is NetworkResult.Success<*> -> {
                        // No loading reset here because this activity finishes on success. The
                        // first-run guide opens over the main screen.
                        navigateToMain()
                        toGuideActivity()
                    }
                    is NetworkResult.Error -> {
                        // Setting loading to false takes the screen out of its loading state while
                        // the failure text, with the result's message appended, is shown.
                        onStateChange(false, "登录失败: ${result.message}")
                    }
                    is NetworkResult.Exception -> {
                        onStateChange(false, "网络异常，请检查网络连接")
                    }
                }
            } catch (e: Exception) {
                // Anything thrown inside the try, including from navigation or the callback
                // itself, ends here with a generic message and a logged stack trace.
                onStateChange(false, "发生未知错误")
                Log.e("PrivacyAgreementActivity", "同意按钮处理失败", e)
            }
        }
    }

    // 处理隐私政策点击
    private fun handlePrivacyPolicyClick() {
        // This activity stays in the back stack, so returning from the policy page lands back on
        // this screen and its dialog.
        val intent = WebViewActivity.createPrivacyPolicyIntent(this)
        startActivity(intent)
    }

    // 处理用户协议点击
    private fun handleUserAgreementClick() {
        val intent = WebViewActivity.createUserAgreementIntent(this)
        startActivity(intent)
    }

    // 跳转到主界面
    private fun navigateToMain() {
        // NEW_TASK with CLEAR_TASK clears the current task, this activity included, before
        // MainActivity starts, so back from the main screen cannot return here.
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    // 跳转到引导页面
    private fun toGuideActivity() {
        // Called on every successful login, with no check of its own.
        val intent = GuideActivity.createIntent(this)
        startActivity(intent)
    }

    @Preview
    @Composable
    private fun ShowDialog(){
    }

    /**
     * A consent dialog that cannot close itself: the agree button saves consent and calls onAgree,
     * the disagree button calls onDisagree, and the two link texts call their click callbacks.
     */
    @Composable
    fun PrivacyProtectionDialog(
        onAgree: () -> Unit,
        onDisagree: () -> Unit,
        onPrivacyPolicyClick: () -> Unit,
        onUserAgreementClick: () -> Unit
    ) {
        // Visibility is controlled by the caller's showDialog, so a dismiss handler that changes
        // nothing leaves the dialog on screen.
        AlertDialog(
            onDismissRequest = ::onPrivacyDialogDismiss, // 禁止外部点击和取消
            confirmButton = {
                Button(
                    onClick = {
                        // 点击同意时更新存储
                        val prefs = MMKV.mmkvWithID(PREFS_NAME)
                        prefs.encode(KEY_FIRST_LAUNCH, false)
                        onAgree()
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                ) {
                    // The click handler above writes the flag before calling onAgree, because
                    // onAgree only hides the dialog; the next launch reads false and skips it.
                    Text("同意")
                }
            },
            dismissButton = {
                OutlinedButton(
                    onClick = onDisagree,
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = MaterialTheme.colorScheme.error
                    )
                ) {
                    // Disagree stores nothing, so the dialog appears again on the next launch.
                    Text("不同意")
                }
            },
            title = {},
            // 弹窗内容
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    // 可滚动内容
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    ) {
                        // The LazyColumn's own LazyListScope is passed as this, so whatever items
                        // privacyContent adds form the scrolling part.
                        privacyContent(this)
                    }
                    // The column is fixed at 300 dp and the list has weight 1, so the list only
                    // gets the height left over after this spacer and the link row, which keeps
                    // the links visible.
                    Spacer(modifier = Modifier.height(10.dp))
                    // 隐私链接区域
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The four texts form one centred line; only the two bracketed titles are
                        // clickable.
                        Text(
                            text = "阅读",
                            color = Color(0xFF333333),
                            fontSize = 10.sp
                        )

                        Text(
                            text = "《隐私政策》",
                            color = Color(0xFF7E5F31),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null, // 禁用点击水波纹效果
                                onClick = onPrivacyPolicyClick
                            )
                        )

                        Text(
                            text = "及",
                            color = Color(0xFF333333),
                            fontSize = 10.sp
                        )

                        Text(
                            text = "《用户协议》",
                            color = Color(0xFF7E5F31),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null, // 禁用点击水波纹效果
                                onClick = onUserAgreementClick
                            )
                        )
                    }
                }
            }
        )
    }

    /**
     * Without the super call the default finish on back never happens.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is drawn behind the system bars, which is why the Surface below adds keyboard
        // and navigation bar padding.
        enableEdgeToEdge()

        // 初始化LoginManager
        loginManager = LoginManager(this)

        // 设置Compose内容
        setContent {
            BamaiNoRippleTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .navigationBarsPadding()
                ) {
                    // Plain remember, so loading and error text reset when the activity is
                    // recreated, for example on rotation.
                    var isLoading by remember { mutableStateOf(false) }
                    var errorMessage by remember { mutableStateOf<String?>(null) }
                    // Storage is read when this state is first created, so after consent a
                    // recreated activity does not show the dialog again.
                    val showDialog = remember { mutableStateOf(shouldShowPrivacyProtection(this)) }

                    // The dialog is composed alongside LoginScreen, not instead of it, so the
                    // screen stays underneath.
                    if (showDialog.value) {
                        // The link callbacks reuse the same handlers as the login screen, so the
                        // pages open the same way from either place.
                        PrivacyProtectionDialog(
                            onAgree = { showDialog.value = false },
                            onDisagree = {
                                showDialog.value = true // 重新显示隐私弹窗
                                finish() // 退出当前登录页面
                            },
                            // 点击“隐私政策”时跳转到隐私政策页
                            onPrivacyPolicyClick = { handlePrivacyPolicyClick() },
                            // 点击“用户协议”时跳转到用户协议页
                            onUserAgreementClick = { handleUserAgreementClick() }
                        )
                    }
                    // 使用登录屏幕
                    LoginScreen(
                        loading = isLoading,
                        errorMessage = errorMessage,
                        onAgreeClick = { newState ->
                            isAgree = newState
                            Log.d("TAG", "onCreate: 用户是否已经同意协议 = $newState")
                        },
                        onLoginClick = {
                            if (isAgree) {  // ✅ 只有同意后才执行登录逻辑
                                // Each (loading, error) pair from handleAgreeClick is written into
                                // the remembered state, which recomposes LoginScreen.
                                handleAgreeClick { loading, error ->
                                    isLoading = loading
                                    errorMessage = error
                                }
                            } else {
                                // Shown when the login button is pressed before the agree toggle
                                // has reported true.
                                Toast.makeText(this@LoginActivity, "请先阅读并同意隐私政策和用户协议", Toast.LENGTH_SHORT).show()
                            }
                        },
                        onPrivacyPolicyClick = {
                            handlePrivacyPolicyClick()
                        },
                        onUserAgreementClick = {
                            handleUserAgreementClick()
                        }
                    )

                }
            }
        }
    }
}

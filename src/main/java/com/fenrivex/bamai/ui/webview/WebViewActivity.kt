/*
 * Opens a web page under a title bar with a back button, using a title and URL carried in the
 * Intent. The companion's factories build that Intent, onCreate reads it back, and WebViewScreen
 * composes the bar, a WebView made once by createWebView, a progress bar and a download notice.
 * Two pieces of Compose state link the WebView to the screen. Its client sets isLoading at each
 * page start and finish, and its download listener sets showDownloadDialog, which the dialog's
 * buttons clear through hideDownloadDialog. A download request only raises the notice; nothing is
 * fetched.
 */
package com.fenrivex.bamai.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.fenrivex.bamai.R
import com.fenrivex.bamai.network.NetworkAPI
import com.fenrivex.bamai.ui.common.TitleBarWithBack
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import com.fenrivex.bamai.ui.theme.bamaiButtonColor
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor

/**
 * 网页页面：标题栏（返回）+ WebView
 */
class WebViewActivity : ComponentActivity() {

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        fun createUrlIntent(context: Context, title: String, url: String): Intent =
            Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)

        // 用户协议
        fun createUserAgreementIntent(context: Context) =
            createUrlIntent(context, "用户协议", NetworkAPI.BASE_URL + NetworkAPI.API_USER_AGREEMENT)

        // 隐私政策
        fun createPrivacyPolicyIntent(context: Context) =
            createUrlIntent(context, "隐私政策", NetworkAPI.BASE_URL + NetworkAPI.API_PRIVACY_POLICY)

        // 小红书主页
        fun createXiaohongshuIntent(context: Context) =
            createUrlIntent(context, "小红书", context.getString(R.string.url_xiaohongshu))

        // 健康信息来源与说明
        fun createMedicalReferencesIntent(context: Context) =
            createUrlIntent(context, "健康信息来源与说明", context.getString(R.string.url_medical_references))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge lets content draw under the status bar; the statusBarsPadding in
        // WebViewScreen pushes it back below.
        enableEdgeToEdge()
        // A missing extra becomes an empty title or URL instead of null, so the screen still
        // opens; with an empty URL the WebView is simply given an empty string to load.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        setContent {
            BamaiNoRippleTheme {
                WebViewScreen(title = title, url = url, onBack = { finishActivity() })
            }
        }
    }

    fun finishActivity() {
        finish()
    }
}

@Composable
fun WebViewScreen(title: String, url: String, onBack: () -> Unit) {
    // Starts true so the progress bar shows before the WebView reports its first onPageStarted.
    val isLoading = remember { mutableStateOf(true) }
    val showDownloadDialog = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bamaiViewBackColor)
            .statusBarsPadding()
    ) {
        TitleBarWithBack(onBackClick = onBack, title = title)
        Box(modifier = Modifier.fillMaxSize()) {
            // The factory runs only when the view first enters composition, so the WebView is
            // created and loadUrl is called once; recompositions caused by the two states do not
            // reload the page.
            AndroidView(
                factory = { context -> createWebView(url, isLoading, showDownloadDialog, context) },
                modifier = Modifier.fillMaxSize()
            )
            // Drawn after the AndroidView inside the Box, so the bar sits over the top edge of the
            // page.
            if (isLoading.value) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = bamaiButtonColor)
            }
        }
    }
    // 网页请求下载文件时提示，应用内不下载
    if (showDownloadDialog.value) {
        AlertDialog(
            onDismissRequest = { hideDownloadDialog(showDownloadDialog) },
            confirmButton = {
                TextButton(onClick = { hideDownloadDialog(showDownloadDialog) }) { Text("知道了") }
            },
            text = { Text("该页面请求下载文件，请在浏览器中下载") }
        )
    }
}

fun hideDownloadDialog(showDownloadDialog: MutableState<Boolean>) {
    showDownloadDialog.value = false
}

@SuppressLint("SetJavaScriptEnabled")
fun createWebView(
    url: String,
    isLoading: MutableState<Boolean>,
    showDownloadDialog: MutableState<Boolean>,
    context: Context
): WebView = WebView(context).apply {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    // Setting a client also keeps link taps inside this WebView instead of handing them to another
    // app. Each new page start shows the progress bar again, and its finish hides it.
    webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            isLoading.value = true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            isLoading.value = false
        }
    }
    // All five download arguments (URL, user agent, content disposition, MIME type, length) are
    // ignored; the request only raises the notice.
    setDownloadListener { _, _, _, _, _ -> showDownloadDialog.value = true }
    loadUrl(url)
}

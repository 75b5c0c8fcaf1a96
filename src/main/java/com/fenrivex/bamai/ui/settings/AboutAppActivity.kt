/*
 * Shows the About screen. The activity sets Compose content inside BamaiNoRippleTheme and a
 * Surface, and passes its three methods to AboutAppScreen as callbacks. The screen reads the
 * version name from PackageManager. It then draws a header with a back button, the app name, the
 * version, and a card with two rows. Those rows open WebViewActivity with the privacy policy and
 * user agreement intents. Back finishes the activity; nothing is saved or restored.
 */
package com.fenrivex.bamai.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.common.ClickEffects
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor
import com.fenrivex.bamai.ui.webview.WebViewActivity

/**
 * 关于APP页面：应用名称、版本，以及隐私政策和用户协议入口
 */
class AboutAppActivity : ComponentActivity() {

    companion object {
        /**
         * Opens this screen; it needs no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, AboutAppActivity::class.java)
    }

    /**
     * Bound to the header's back button; finishing pops this activity and returns to whatever
     * started it.
     */
    fun onBackClick() {
        finish()
    }

    /**
     * Each tap starts a new WebViewActivity with the intent WebViewActivity builds for the privacy
     * policy.
     */
    fun onPrivacyPolicyClick() {
        startActivity(WebViewActivity.createPrivacyPolicyIntent(this))
    }

    /**
     * Same as the privacy row, with the user agreement intent.
     */
    fun onUserAgreementClick() {
        startActivity(WebViewActivity.createUserAgreementIntent(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the content is laid out behind the system bars. Insets are
        // then handled by navigationBarsPadding on the Surface and statusBarsPadding inside the
        // screen.
        enableEdgeToEdge()
        setContent {
            BamaiNoRippleTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding()
                ) {
                    // The screen takes plain lambdas; here they are bound references to this
                    // activity's methods.
                    AboutAppScreen(
                        onBackClick = ::onBackClick,
                        onPrivacyPolicyClick = ::onPrivacyPolicyClick,
                        onUserAgreementClick = ::onUserAgreementClick
                    )
                }
            }
        }
    }
}

@Composable
fun AboutAppScreen(
    onBackClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onUserAgreementClick: () -> Unit
) {
    // The version is read during composition and not remembered, so the PackageManager lookup runs
    // again whenever AboutAppScreen recomposes.
    val context = LocalContext.current
    // versionName is null when the manifest sets none; the settings row shows "1.0.0" then too.
    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0.0"

    // background comes before statusBarsPadding in the chain, so the background color fills the
    // area under the status bar while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bamaiViewBackColor)
            .statusBarsPadding()
    ) {
        // The trailing 60dp spacer matches the back button's width, so the weighted title stays
        // centered on the full row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 60 by 44dp button matches the header height, so the whole slot is tappable.
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.size(width = 60.dp, height = 44.dp)
            ) {
                aboutAppBackIcon()
            }
            Text(
                text = "关于APP",
                modifier = Modifier.weight(1f),
                color = Color(0xFF333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.size(width = 60.dp, height = 44.dp))
        }

        // Fixed 48dp gaps above the name and below the version set the vertical layout; the Column
        // does not scroll.
        Spacer(modifier = Modifier.height(48.dp))
        Text(
            text = stringResource(R.string.app_name),
            modifier = Modifier.fillMaxWidth(),
            color = bamaiPrimaryText,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Shows, for example, "版本 2.3.1", or "版本 1.0.0" when the manifest sets no version name.
        Text(
            text = "版本 $versionName",
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFA1968A),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(48.dp))

        // The card is added without a weight, so its height follows its two rows.
        AppInfoCard(onPrivacyPolicyClick, onUserAgreementClick)
    }
}

/**
 * The policy rows, in a card like the settings groups.
 */
@Composable
fun AppInfoCard(
    onPrivacyPolicyClick: () -> Unit,
    onUserAgreementClick: () -> Unit
) {
    // Inset 20dp from each screen edge, with no elevation; the corner radius is shared through
    // BamaiDimensions.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFFDFB)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The rows stack directly in the Card's column with no divider between them.
        AboutAppRow(title = "隐私政策", onClick = onPrivacyPolicyClick)
        AboutAppRow(title = "用户协议", onClick = onUserAgreementClick)
    }
}

@Composable
private fun AboutAppRow(title: String, onClick: () -> Unit) {
    // lightScale comes first in the chain and wraps the fill and the 20dp padding, so it covers
    // the whole padded row, not just the text.
    Row(
        modifier = with(ClickEffects) { Modifier.lightScale(onClick = onClick) }
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) takes all the width the arrow leaves, pushing the arrow to the row's end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = bamaiPrimaryText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        // contentDescription is null, so accessibility services skip the arrow and read only the
        // title.
        Image(
            painter = painterResource(id = R.drawable.home_arrow),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }
}

/*
 * Opens the privacy policy from the login screen and checks the web page screen. It looks at the
 * title, the URL its WebView loaded, and whether back closes it.
 */
package com.fenrivex.bamai.account

import android.webkit.WebView
import com.fenrivex.bamai.network.NetworkAPI
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 19: the web page screen shows its title over the page it loads, and back leaves it. */
class WebViewTest : AppTest() {
    @Test
    fun thePrivacyPolicyOpensInTheWebPageScreen() {
        startFromLauncher()
        Screen.click("同意")
        Screen.click("《隐私政策》")
        val page = App.follow() as WebViewActivity
        assertTrue(Screen.hasText("隐私政策"))
        // Walks the view tree level by level from the decor view until a level has no children;
        // single() also requires exactly one WebView.
        val webView = generateSequence(listOf(page.window.decorView)) { views ->
            views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<WebView>().single()
        // Robolectric's shadow gives the last URL passed to loadUrl.
        assertEquals(NetworkAPI.BASE_URL + NetworkAPI.API_PRIVACY_POLICY, shadowOf(webView).lastLoadedUrl)
        Screen.clickDescription("返回")
        assertTrue(page.isFinishing)
    }
}

/*
 * Shows the splash composable, then after a delay posted to a main-thread handler sends a
 * logged-in user to the main screen and anyone else to login, finishing itself on both paths.
 * onDestroy cancels the pending post so a destroyed activity never navigates.
 */
package com.fenrivex.bamai.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.ui.privacy.LoginActivity
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme

// 启动页 (业务逻辑控制器)
class LoadingActivity : ComponentActivity() {

    /**
     * Milliseconds the splash stays up before the routing check runs.
     */
    private val splashDelay = 1000L

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        setContent {
            BamaiNoRippleTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    SplashScreen()
                }
            }
        }

        // 延时后根据登录状态跳转到主页或登录页
        handler.postDelayed({
            if (UserManager.getInstance(this).isLoggedIn()) {
                val intent = Intent(this, MainActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK empties the current task before
                    // MainActivity starts, so Back cannot return to the splash.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(intent)
                finish()
            } else {
                startActivity(LoginActivity.createIntent(this))
                finish()
            }
        }, splashDelay)
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

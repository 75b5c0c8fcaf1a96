/*
 * Hosts the first-run guide in Compose: a companion factory builds the launch intent, and onCreate
 * shows GuideScreen inside the no-ripple theme on a full-size surface padded for the keyboard and
 * navigation bar.
 */
package com.fenrivex.bamai.ui.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier

import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme

/**
 * 首次引导界面
 */
class GuideActivity : ComponentActivity() {

    companion object {
        private const val TAG = "GuideActivity"

        /**
         * 创建启动 Intent
         */
        fun createIntent(context: Context): Intent {
            // The intent is explicit and carries no extras, so the guide gets no arguments.
            return Intent(context, GuideActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so content draws behind the system bars; the surface then pads
        // only for the keyboard and navigation bar.
        enableEdgeToEdge()
        setContent {
            BamaiNoRippleTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .navigationBarsPadding()
                ) {
                    // Leaving the guide returns to the screen it was opened from.
                    GuideScreen(onFinish = { finish() })
                }
            }
        }
    }
}

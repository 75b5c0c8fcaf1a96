/*
 * Hosts the settings screen. createIntent builds the explicit intent that callers use to open it.
 * onCreate draws edge to edge and renders SettingsScreen inside the no-ripple theme. The Surface
 * fills the window and is padded by the on-screen keyboard's height, and SettingsScreen's back
 * callback finishes the activity.
 */
package com.fenrivex.bamai.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme

/**
 * 设置页面 Activity
 */
class    SettingActivity : ComponentActivity() {
    
    companion object {
        private const val TAG = "SettingActivity"
        
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingActivity::class.java)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            BamaiNoRippleTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding(),
                ) {
                    SettingsScreen(
                        onBack = {
                            finish()
                        }
                    )
                }
            }
        }
    }
}

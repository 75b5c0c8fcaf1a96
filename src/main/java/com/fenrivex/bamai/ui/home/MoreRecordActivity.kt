/*
 * Hosts the full record list screen in its own activity. onCreate enables edge-to-edge drawing and
 * obtains the UserManager instance with this context before any content is set. It then shows
 * MoreRecordScreen inside a no-ripple theme Surface. Back closes the activity, and a record click
 * opens the pulse detail only when the home data manager still holds that record id.
 */
package com.fenrivex.bamai.ui.home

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
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.data.getHomeDataManager
import com.fenrivex.bamai.ui.measure.PulseDetailActivity
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme

/**
 * 更多记录Activity
 */
class MoreRecordActivity : ComponentActivity() {

    companion object {
        private const val TAG = "MoreRecordActivity"

        fun createIntent(context: Context): Intent {
            return Intent(context, MoreRecordActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置沉浸式状态栏
        enableEdgeToEdge()

        // 初始化UserManager
        UserManager.getInstance(this)

        setContent {
            BamaiNoRippleTheme {
                // Edge-to-edge lets content draw under the system bars, so keyboard and navigation
                // bar insets are padded here.
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .navigationBarsPadding()
                ) {
                    MoreRecordScreen(
                        onBackClick = { finish() },
                        onRecordClick = { record ->
                            // 跳转到脉象详情页
                            getHomeDataManager().getPulseRecordById(record.id)?.let {
                                startActivity(PulseDetailActivity.createIntent(this, record.id))
                            }
                        }
                    )
                }
            }
        }
    }
}

/*
 * Shows the detail screen for one inspection record in a Compose activity. createIntent puts the
 * record id under the "id" extra, and onCreate reads it back. With an id present, the screen is
 * hosted in a themed surface, and its back callback closes the activity.
 */
package com.fenrivex.bamai.ui.inspection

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
 * 面诊记录详情 Activity
 */
class InspectionDetailActivity : ComponentActivity() {

    companion object {
        private const val TAG = "FaceDiagnosisDetailActivity"

        fun createIntent(context: Context, id: String): Intent {
            return Intent(context, InspectionDetailActivity::class.java).apply {
                // This key must match the one read in onCreate, or the screen stays empty.
                putExtra("id", id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val id = intent.getStringExtra("id")

        // Without an id nothing is shown
        if (!id.isNullOrEmpty()) {
            enableEdgeToEdge()

            setContent {
                BamaiNoRippleTheme {
                    // Edge-to-edge drawing lets content extend under the system bars, so these
                    // paddings keep it above the keyboard and the navigation bar.
                    Surface(modifier = Modifier.fillMaxSize().imePadding().navigationBarsPadding()) {
                        InspectionDetailScreen(id = id, onBackClick = { finishActivity() })
                    }
                }
            }
        }
    }

    fun finishActivity() {
        finish()
    }
}

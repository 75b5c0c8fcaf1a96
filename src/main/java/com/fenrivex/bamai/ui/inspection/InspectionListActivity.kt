/*
 * Hosts the inspection list in a Compose UI. The launching intent carries an integer under the
 * "type" key, which createIntent writes and onCreate reads back; that value goes to
 * InspectionListScreen inside the no-ripple theme. The screen's back callback finishes this
 * activity. Its record callback opens InspectionDetailActivity for the tapped record's id.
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
 * 检查列表页面Activity
 */
class InspectionListActivity : ComponentActivity() {

    companion object {
        private const val TAG = "InspectionListActivity"

        /**
         * Build the intent through this helper so the "type" key always matches the one read in
         * onCreate.
         */
        fun createIntent(context: Context, type: Int): Intent {
            return Intent(context, InspectionListActivity::class.java).apply {
                putExtra("type", type)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An intent without the extra falls back to type 0.
        val type = intent.getIntExtra("type", 0)

        // The window now draws edge to edge, so the Surface below adds keyboard and navigation-bar
        // padding to keep content clear of them.
        enableEdgeToEdge()
        setContent {
            BamaiNoRippleTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding().navigationBarsPadding()
                ) {
                    InspectionListScreen(
                        type = type,
                        onBackClick = { finishActivity() },
                        onRecordClick = { inspectionId -> openInspectionDetail(inspectionId) }
                    )
                }
            }
        }
    }

    fun finishActivity() {
        finish()
    }

    /**
     * The detail activity starts on top of this one, so returning from it lands back on this list.
     */
    fun openInspectionDetail(inspectionId: String) {
        startActivity(
            InspectionDetailActivity.createIntent(this@InspectionListActivity, inspectionId)
        )
    }
}

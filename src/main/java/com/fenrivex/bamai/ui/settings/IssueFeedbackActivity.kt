/*
 * Hosts the issue feedback screen in an edge-to-edge Compose surface and reacts to its result. The
 * screen and this activity share one IssueFeedbackViewModel. The activity collects that view
 * model's uiState, showing a toast for any error message; on success it shows a toast, waits two
 * seconds, then closes.
 */
package com.fenrivex.bamai.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope

import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IssueFeedbackActivity : ComponentActivity() {

    /**
     * The viewModels delegate scopes this instance to the activity, so it survives configuration
     * changes.
     */
    private val viewModel by viewModels<IssueFeedbackViewModel>()

    private fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.uiState.collect { uiState ->
                if(uiState.isSuccess) {
                    Toast.makeText(this@IssueFeedbackActivity, "提交成功", Toast.LENGTH_SHORT).show()
                    // While this delay runs, the collector is suspended, so no further states are
                    // handled before finish.
                    delay(2000L)
                    finish()
                } else if (uiState.errorMessage != null) {
                    // The screen's own tips and the server's failure message both arrive here.
                    Toast.makeText(this@IssueFeedbackActivity, uiState.errorMessage, Toast.LENGTH_SHORT).show()
                }
            }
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
                        .imePadding()
                        .navigationBarsPadding()
                ) {
                    // The screen receives the same view model instance that observeViewModel
                    // watches, and the back action closes the activity.
                    IssueFeedbackScreen(
                        issueFeedbackViewModel = viewModel,
                        onBackClick = ::finish,
                        onSendClick = {}
                    )
                }
            }
        }
        observeViewModel()
    }

    companion object {
        /**
         * Builds an explicit intent for callers that want to open this screen.
         */
        fun createIntent(context: Context) : Intent = Intent(context, IssueFeedbackActivity::class.java)
    }
}

/*
 * Supplies the home screen's header item. It fills HomeHeader with the pulse result text, time
 * text, logo animation and background, all read from homeDataManager on each composition. The
 * measure button forwards to the callback given at construction. The info button sets the shared
 * showTipDialog flag so that the owner of that state can show the tip dialog.
 */
package com.fenrivex.bamai.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.ui.home.components.HomeHeader

// 头部 Header
class HomeHeaderItem(
    private val onMeasureClick: () -> Unit,
    private val showTipDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HomeHeader(
            title = homeDataManager.getPulseResultText(),
            subtitle = homeDataManager.getPulseTimeText(),
            logoAnimResId = homeDataManager.getPulseLogoResource(),
            backgroundResId = homeDataManager.getHomeBgResource(),
            onMeasureClick = {
                runMeasureClick(onMeasureClick)
            },
            onInfoClick = {
                openTipDialog(showTipDialog = showTipDialog)
            },
            modifier = Modifier.fillMaxWidth()
        )
    }

    companion object {
        @JvmStatic
        fun runMeasureClick(onMeasureClick: () -> Unit) {
            // Runs the supplied callback with no checks of its own; @JvmStatic lets Java code call
            // it as a static method.
            onMeasureClick()
        }

        private fun openTipDialog(showTipDialog: MutableState<Boolean>) {
            // This only ever sets the flag to true; setting it back to false is left to the
            // state's owner, such as the dialog's dismiss handling.
            showTipDialog.value = true
        }
    }
}

/*
 * Acts as a () -> Unit callback that sets the shared showBottomDialog state to true.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.runtime.MutableState

internal class OpenBottomDialog(
    private val showBottomDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showBottomDialog.value = true
    }
}

/*
 * Cancel button for the delete dialog; its remembered click lambda sets the shared
 * showDeleteDialog state to false, which closes the dialog for whoever reads that state.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class DeleteDialogButtonContent(private val showDeleteDialog:MutableState<Boolean>){
    @Composable
    fun  invoke(){
        val onClick = remember{
            {
                showDeleteDialog.value = false
            }
        }
        TextButton(
            onClick = onClick
        ) {
            Text(text = "取消")
        }
    }
}

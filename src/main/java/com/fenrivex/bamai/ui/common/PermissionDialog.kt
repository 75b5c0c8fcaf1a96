/*
 * Shows a modal dialog inflated from a custom layout with the given title and message; confirm
 * closes it and then runs the callback, cancel only closes it.
 */
package com.fenrivex.bamai.ui.common

import android.app.Activity
import com.fenrivex.bamai.R

fun permissionDialog(
    context: Activity,
    title: String,
    message: String,
    onPermissionClick: () -> Unit
) {
    val dialogView = context.layoutInflater.inflate(
        R.layout.dialog_camera_permission,
        null
    )

    // 뷰 요소에 접근
    dialogView.findViewById<android.widget.TextView>(R.id.dialog_title)
        ?.text = title
    dialogView.findViewById<android.widget.TextView>(R.id.dialog_message)
        ?.text = message

    // Built before the button listeners are set, since both listeners capture this dialog to
    // dismiss it.
    val dialog = android.app.AlertDialog.Builder(context)
        .setView(dialogView)
        .create()

    // 버튼 클릭 리스너 설정
    dialogView.findViewById<android.widget.Button>(R.id.btn_confirm)
        ?.setOnClickListener {
            dialog.dismiss()
            onPermissionClick()
        }

    dialogView.findViewById<android.widget.Button>(R.id.btn_cancel)
        ?.setOnClickListener {
            dialog.dismiss()
        }

    dialog.show()
}

/*
 * Holds @Composable lambdas in top-level vals for the record screen: a back icon, button and
 * dialog labels, a dialog title, and previews. Each val is built once when the file loads, so
 * every reference returns the same lambda object. The previews call MoreRecordScreen,
 * MoreRecordTopBar, DeleteButton and ConfirmDeleteDialog with fixed arguments and callbacks that
 * do nothing.
 */
package com.fenrivex.bamai.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.home.components.RecordData

/**
 * MoreRecordScreen.kt 文件的Compose单例化缓存
 * 
 */
internal val moreRecordBackIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.nav_icon_back),
        contentDescription = "返回"
    )
}
/**
 * The RowScope receiver lets this lambda fill a Row-based content slot, such as a button's
 * content.
 */
internal val moreRecordDeleteButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "删除数据",
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}
/**
 * This matches the cancel label in size and weight, so the two dialog actions differ only in text
 * and color.
 */
internal val moreRecordDialogDeleteLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "删除",
        color = Color(0xFFAE8772),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}
internal val moreRecordDialogCancelLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "取消",
        color = Color(0xFF666666),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}
/**
 * It has no receiver, so it fits a plain composable slot such as a dialog title.
 */
internal val moreRecordConfirmDeleteTitle: @Composable () -> Unit = {
    Text(
        text = "确认删除",
        color = Color(0xFF333333),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}
/**
 * Every callback is empty, so back navigation and record clicks do nothing here.
 */
internal val moreRecordScreenPreview: @Composable () -> Unit = {
    MoreRecordScreen(
        onBackClick = {},
        onRecordClick = ::noOpRecordClick
    )
}

/**
 * It is referenced as ::noOpRecordClick to fit the (RecordData) -> Unit parameter, and it ignores
 * the record.
 */
fun noOpRecordClick(record: RecordData) {
}
/**
 * Fixed state: outside edit mode, edit button shown, and both taps are ignored.
 */
internal val moreRecordTopBarPreview: @Composable () -> Unit = {
    MoreRecordTopBar(
        title = "诊脉记录",
        isEditMode = false,
        showEditButton = true,
        onBackClick = {},
        onEditClick = {}
    )
}
/**
 * Always rendered enabled; the click handler is empty.
 */
internal val moreRecordDeleteButtonPreview: @Composable () -> Unit = {
    DeleteButton(
        isEnabled = true,
        onClick = {}
    )
}
/**
 * It always shows a fixed count of 2 selected records, and both buttons do nothing.
 */
internal val moreRecordConfirmDeleteDialogPreview: @Composable () -> Unit = {
    ConfirmDeleteDialog(
        selectedCount = 2,
        onConfirm = {},
        onDismiss = {}
    )
}

/*
 * Shows a scrollable list of inspection records for one type and lets the user pick several of
 * them and delete them. The list comes from InspectionManager's StateFlow, so the screen redraws
 * whenever that flow emits. Edit mode, the set of selected ids and the dialog flag are held as
 * remembered MutableState objects. The composable reads them through delegated vars, and the small
 * top-level helpers below write to them. Deleting goes in order: DeleteButton opens
 * ConfirmDeleteDialog, and confirming removes the selected ids, clears the selection, closes the
 * dialog and shows a toast.
 */
package com.fenrivex.bamai.ui.inspection

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.data.InspectionRecordData
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.ui.home.ConfirmDeleteDialog
import com.fenrivex.bamai.ui.home.DeleteButton
import com.fenrivex.bamai.ui.home.MoreRecordTopBar

@Composable
fun InspectionListScreen(
    type: Int,
    onBackClick: () -> Unit,
    onRecordClick: (String) -> Unit = ::consumeRecordClick
) {
    val context = LocalContext.current
    // remember keeps a single UserManager across recompositions instead of fetching it again on
    // every redraw.
    val userManager = remember { UserManager.getInstance(context) }
    // VIP 用户判断
    val isVip by remember { derivedStateOf { checkVipUser(userManager) } }

    // 按类型收集的诊断记录（StateFlow 响应式收集）
    val inspectionRecordsByType by InspectionManager.inspectionRecordsByType.collectAsStateWithLifecycle()

    // 编辑模式状态
    val isEditModeState = remember { mutableStateOf(false) }
    // The delegate and the helper functions share the same MutableState object. A write from
    // toggleEditMode is therefore seen here and triggers recomposition.
    var isEditMode by isEditModeState
    // 选中的记录ID集合
    val selectedRecordsState = remember { mutableStateOf(setOf<String>()) }
    var selectedRecords by selectedRecordsState
    // 删除确认弹窗显示状态
    val showConfirmDialogState = remember { mutableStateOf(false) }
    var showConfirmDialog by showConfirmDialogState

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF8F6F1))
            .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // 右上角装饰图片
        Image(
            painter = painterResource(id = R.drawable.home_zzbg),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 15.dp),
            contentScale = ContentScale.Fit
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Type 0 picks the face-record title, and every other value picks the tongue-record
            // title.
            val title: String = if (type == 0) {
                "面诊记录"
            } else {
                "舌诊记录"
            }
            // The edit button is shown only when there is at least one record. This means edit
            // mode cannot be entered on an empty list.
            MoreRecordTopBar(
                title = title,
                isEditMode = isEditMode,
                showEditButton = inspectionRecordsByType.isNotEmpty(),
                onBackClick = onBackClick,
                onEditClick = { toggleEditMode(isEditModeState, selectedRecordsState) }
            )
            // In edit mode the extra bottom padding lets the last rows scroll clear of the
            // DeleteButton, which sits over the list at the bottom with 20dp of padding.
            val contentBottomPadding = if (isEditMode) 80.dp else 20.dp
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = contentBottomPadding)
            ) {
                // This leading spacer item is always present, so the list has at least one item
                // even when there are no records.
                item { Spacer(modifier = Modifier.height(8.dp)) }
                // With no records, a single placeholder message is shown in place of the rows.
                if (inspectionRecordsByType.isEmpty()) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = 80.dp),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            Text(
                                text = "暂无诊断记录",
                                fontSize = 14.sp,
                                color = Color(0xFF8a97a7)
                            )
                        }
                    }
                } else {
                    // Each row requires toShowData to return non-null for its record, because the
                    // !! throws otherwise. Only the name comes from that result; type, id, time,
                    // image and the image flag are copied straight from the record.
                    items(
                        items = inspectionRecordsByType
                    ) { record ->

                        val recordData = InspectionManager.toShowData(record)!!
                            .let { temp ->
                                InspectionRecordData(
                                    type = record.type,
                                    id = record.id,
                                    name = temp.name,
                                    time = record.time,
                                    image = record.imageUri,
                                    isShowImage = record.isShowImage
                                )
                            }
                        // A tap toggles selection in edit mode and opens the detail view
                        // otherwise. Example: with {"a"} selected, tapping "a" gives {} and
                        // tapping "b" gives {"a","b"}.
                        InspectionRecordItem(
                            data = recordData,
                            isEditMode = isEditMode,
                            isSelected = selectedRecords.contains(recordData.id),
                            onClick = {
                                if (isEditMode) {
                                    // 编辑模式下点击切换选中状态
                                    selectedRecords = if (selectedRecords.contains(recordData.id)) {
                                        // A new immutable set is assigned rather than changed in
                                        // place, so the state write triggers recomposition.
                                        selectedRecords - recordData.id
                                    } else {
                                        selectedRecords + recordData.id
                                    }
                                } else {
                                    // 非编辑模式下跳转到详情
                                    onRecordClick(recordData.id)
                                }
                            }
                        )
                    }
                }
            }
        }

        // 编辑模式下显示删除按钮
        if (isEditMode && inspectionRecordsByType.isNotEmpty()) {
            // The button appears only in edit mode with a non-empty list, and it is enabled only
            // once at least one record is selected.
            DeleteButton(
                isEnabled = selectedRecords.isNotEmpty(), // 是否有选中的记录
                onClick = {
                    openListDeleteDialog(showConfirmDialogState)
                },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 20.dp)
            )
        }

        // 删除确认弹窗
        if (showConfirmDialog) {
            // This count is read on each recomposition and feeds the dialog's message.
            val selectedCount = selectedRecords.size
            // Inside onConfirm, the count is read again before the selection is cleared, so the
            // toast reports how many were removed. If that count equals the list size read at that
            // moment, edit mode is exited. For example, selecting 3 of 3 records leaves edit mode,
            // while selecting 2 of 3 stays in it.
            ConfirmDeleteDialog(
                selectedCount = selectedCount, // 传递选中数量
                onConfirm = {
                    // 删除已选择的记录
                    val selectedCount = selectedRecords.size
                    InspectionManager.deleteInspectionRecords(selectedRecords.toList())
                    selectedRecords = emptySet()
                    showConfirmDialog = false
                    
                    // 检查是否删除了所有记录
                    if (inspectionRecordsByType.size == selectedCount) {
                        // 如果删除了所有记录，自动退出编辑模式
                        isEditMode = false
                    }
                    
                    // 显示删除成功的Toast提示
                    Toast.makeText(context, "已删除 $selectedCount 条数据", Toast.LENGTH_SHORT).show()
                },
                onDismiss = { hideDeleteDialog(showConfirmDialogState) }
            )
        }
    }
}

/** Default of onRecordClick: ignores the id. */
internal fun consumeRecordClick(id: String) {}

/** Whether the user is a VIP. */
internal fun checkVipUser(userManager: UserManager): Boolean = userManager.isVipEnabled()

/** Switches edit mode; leaving it clears the selection. */
internal fun toggleEditMode(isEditMode: MutableState<Boolean>, selectedRecords: MutableState<Set<String>>) {
    // The flag is flipped first, so the next line sees the new mode.
    isEditMode.value = !isEditMode.value
    // Only leaving edit mode clears the selection, so re-entering edit mode always starts with
    // nothing selected.
    if (!isEditMode.value) selectedRecords.value = emptySet()
}

/** Shows the delete confirmation. */
@JvmName("showDeleteDialog")
internal fun openListDeleteDialog(showConfirmDialog: MutableState<Boolean>) {
    // @JvmName changes only the name this function has when called from Java; Kotlin callers still
    // use openListDeleteDialog.
    showConfirmDialog.value = true
}

/** Hides the delete confirmation. */
internal fun hideDeleteDialog(showConfirmDialog: MutableState<Boolean>) {
    // Used as onDismiss, this closes the dialog but keeps the current selection and edit mode, so
    // the user can adjust the selection and try again.
    showConfirmDialog.value = false
}

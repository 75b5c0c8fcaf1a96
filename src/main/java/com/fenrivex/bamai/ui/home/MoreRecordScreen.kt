/*
 * Shows a list of records taken from the home data manager, lets the user switch into an edit mode
 * to select records by id, and deletes the selection after a confirmation dialog. MoreRecordScreen
 * holds three pieces of state: the edit-mode flag, the set of selected record ids and whether the
 * dialog is visible. The top bar flips edit mode through toggleEditMode, and list rows add or
 * remove ids only while edit mode is on. The bottom DeleteButton opens ConfirmDeleteDialog, whose
 * confirm deletes the selected ids, empties the selection and may end edit mode. Leaving edit mode
 * by the toggle also empties the selection, so a selection never outlives edit mode.
 */
package com.fenrivex.bamai.ui.home

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.data.getHomeDataManager
import com.fenrivex.bamai.ui.home.components.RecordData
import com.fenrivex.bamai.ui.home.components.RecordItem
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme

/**
 * Draws a pill-shaped button as two nested cards: an outer 48dp-high card, an inner card inset by
 * 5dp with a 1dp light border, and a transparent Button filling the inner card. When disabled, the
 * whole stack is drawn at half opacity and the Button ignores clicks.
 */
@Composable
fun DeleteButton(
    isEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier
            .width(280.dp)
            .height(48.dp)
            .alpha(if (isEnabled) 1f else 0.5f),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFAE8772)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Card(
            modifier = Modifier
                .fillMaxSize()
                .padding(5.dp),
            shape = RoundedCornerShape(19.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color(0xFFAE8772)
            ),
            border = BorderStroke(1.dp, Color(0xFFE5D6CE))
        ) {
            // Both container colors are transparent so the inner card's color shows in both
            // states. Zero content padding lets the label use the full inner height of 48 - 2 × 5
            // = 38dp.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxSize(),
                enabled = isEnabled,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent
                ),
                contentPadding = PaddingValues(0.dp),
                content = moreRecordDeleteButtonLabel
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DeleteButtonPreview() {
    BamaiNoRippleTheme(false) {
        moreRecordDeleteButtonPreview()
    }

}


/**
 * Builds the records page and owns its edit, selection and dialog state. Row taps either toggle
 * selection or call onRecordClick. The delete flow runs from DeleteButton through
 * ConfirmDeleteDialog back into this function's state.
 */
@Composable
fun MoreRecordScreen(
    onBackClick: () -> Unit,
    onRecordClick: (RecordData) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // remember keeps the same UserManager reference across recompositions, so getInstance is
    // called once while the screen stays composed.
    val userManager = remember { UserManager.getInstance(context) }
    // derivedStateOf recomputes only when snapshot state read inside isVipEnabled() changes.
    // Otherwise the first value is kept for as long as the screen stays composed.
    val isSubscribed = remember { derivedStateOf { userManager.isVipEnabled() } }
    // The empty check, the list, the edit button and the delete button all read recordData.value,
    // so they follow the same list.
    val recordData = getHomeDataManager().recordData

    // Edit mode and selection are kept as MutableState objects, not only as delegates, so
    // toggleEditMode can receive and change them directly.
    val isEditModeState = remember { mutableStateOf(false) }
    var isEditMode by isEditModeState
    // Holds record ids, not records. A Set keeps each id at most once, so adding an id that is
    // already there changes nothing.
    val selectedRecordsState = remember { mutableStateOf<Set<String>>(emptySet()) }
    var selectedRecords by selectedRecordsState
    var isDeleteDialogVisible by remember { mutableStateOf(false) }

    // The edit toggle appears only when at least one record exists.
    val showEditButton = recordData.value.isNotEmpty()

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF8F6F1)),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.home_zzbg),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 15.dp)
                .size(131.dp, 153.dp),
            contentScale = ContentScale.Fit
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            MoreRecordTopBar(
                title = "诊脉记录",
                isEditMode = isEditMode,
                showEditButton = showEditButton,
                onBackClick = onBackClick,
                onEditClick = { toggleEditMode(isEditModeState, selectedRecordsState) }
            )

            // weight(1f) gives the list all the height left below the 44dp top bar.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // With no records, one RecordItem with hasData set to false is shown as a
                // placeholder instead of the list.
                if (recordData.value.isEmpty()) {
                    RecordItem(
                        hasData = false,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 10.dp)
                    )
                } else {
                    // In edit mode the bottom padding grows to 80dp so the last row can scroll
                    // clear of the overlaid delete button, which takes 48dp plus 20dp of bottom
                    // padding, 68dp in all.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 20.dp,
                            top = 10.dp,
                            end = 20.dp,
                            bottom = if (isEditMode) 80.dp else 20.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        items(recordData.value) { record ->
                            RecordItem(
                                pulseName = record.pulseName,
                                timeText = record.timeString,
                                isSubscribed = isSubscribed.value,
                                isEditMode = isEditMode,
                                isSelected = selectedRecords.contains(record.id),
                                hasData = true,
                                onClick = {
                                    if (isEditMode) {
                                        // Tapping a row flips its id. With {"a"} selected, tapping
                                        // "a" gives the empty set and tapping "b" gives {"a",
                                        // "b"}. A new set is assigned each time, which recomposes
                                        // the rows and the button's enabled state.
                                        selectedRecords = if (selectedRecords.contains(record.id))
                                            selectedRecords - record.id
                                        else
                                            selectedRecords + record.id
                                    } else {
                                        // Outside edit mode, a tap hands the whole record to the
                                        // caller.
                                        onRecordClick(record)
                                    }
                                },
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                }
            }
        }

        // Placed last in the Box so it draws over the list, anchored at the bottom centre. It
        // shows only in edit mode with records present, and it is enabled only when at least one
        // id is selected.
        if (isEditMode && recordData.value.isNotEmpty()) {
            DeleteButton(
                isEnabled = selectedRecords.isNotEmpty(),
                onClick = { isDeleteDialogVisible = true },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 20.dp)
            )
        }
    }

    // Declared outside the Box and shown only while isDeleteDialogVisible is true. The dialog
    // never hides itself; each of its callbacks resets this flag.
    if (isDeleteDialogVisible) {
        ConfirmDeleteDialog(
            selectedCount = selectedRecords.size,
            onConfirm = {
                val deletedCount = selectedRecords.size
                getHomeDataManager().deleteRecords(selectedRecords.toList())
                selectedRecords = emptySet()
                isDeleteDialogVisible = false
                // Edit mode ends once every record is gone, since the edit toggle is then hidden.
                if (recordData.value.isEmpty()) {
                    isEditMode = false
                }
                Toast.makeText(context, "已删除 $deletedCount 条数据", Toast.LENGTH_SHORT).show()
            },
            onDismiss = { isDeleteDialogVisible = false }
        )
    }
}

/**
 * Flips the edit flag. When the flag has just turned off, it also empties the selection, so
 * entering edit mode again starts with nothing selected.
 */
fun toggleEditMode(isEditMode: MutableState<Boolean>, selectedRecords: MutableState<Set<String>>) {
    isEditMode.value = !isEditMode.value; if (!isEditMode.value) selectedRecords.value = emptySet()
}

@Preview(showBackground = true)
@Composable
fun MoreRecordScreenPreview() {
    BamaiNoRippleTheme(false) {
        moreRecordScreenPreview()
    }

}

/**
 * Lays out a 44dp row with a 60dp back button, a title that takes the remaining width, and a 75dp
 * slot on the right. The right slot holds the edit toggle or an empty spacer.
 */
@Composable
fun MoreRecordTopBar(
    title: String,
    isEditMode: Boolean,
    showEditButton: Boolean,
    onBackClick: () -> Unit,
    onEditClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = onBackClick,
            modifier = Modifier.size(60.dp, 44.dp),
            content = moreRecordBackIcon
        )

        Text(
            text = title,
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(1f)
        )

        if (showEditButton) {
            TextButton(
                onClick = onEditClick,
                modifier = Modifier
                    .size(75.dp, 44.dp)

            ) {
                Text(
                    text = if (isEditMode) "取消" else "编辑",
                    color = Color(0xFF333333),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        } else {
            // The spacer is the same size as the button, so the title keeps its width and position
            // when the edit toggle is hidden.
            Spacer(modifier = Modifier.size(75.dp, 44.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
fun MoreRecordTopBarPreview() {
    BamaiNoRippleTheme(false) {
        MoreRecordTopBar(
            title = "诊脉记录",
            isEditMode = false,
            showEditButton = true,
            onBackClick = {},
            onEditClick = {}
        )
    }

}

/**
 * Wraps AlertDialog. Its cancel button and any dismiss request both call onDismiss, and its
 * confirm button calls onConfirm. Deleting, closing the dialog and any feedback are left to the
 * caller.
 */
@Composable
fun ConfirmDeleteDialog(
    selectedCount: Int,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm, content = moreRecordDialogDeleteLabel)
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = moreRecordDialogCancelLabel)
        },
        title = moreRecordConfirmDeleteTitle,
        text = {
            Text(
                text = if (selectedCount > 1) "确定要删除选中的 ${selectedCount} 条记录吗？" else "确定要删除这条记录吗？",
                color = Color(0xFF666666),
                fontSize = 16.sp
            )
        },
        shape = RoundedCornerShape(12.dp),
        containerColor = Color(0xFFFFFFFF)
    )
}

@Preview(showBackground = true)
@Composable
fun ConfirmDeleteDialogPreview() {
    BamaiNoRippleTheme(false) {
        moreRecordConfirmDeleteDialogPreview()
    }

}

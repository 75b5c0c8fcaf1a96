/*
 * Builds the detail page for one stored face or tongue diagnosis record, looked up by its id.
 * InspectionDetailScreen fetches the record, parses its JSON content into FaceDiagnosisData with
 * Gson, and hands the record, the parsed data, the VIP flag and the type to
 * populateInspectionList, which adds the report sections as lazy list items. The delete flow is
 * held in one MutableState<Boolean> that openDeleteDialog and dismissDeleteDialog set.
 * FaceDetailItem and FaceFoodSuggestionItem each draw one row and add a divider below every row
 * but the last.
 */
package com.fenrivex.bamai.ui.inspection

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.FaceDiagnosisData
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.data.InspectionRecord
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.ui.home.ConfirmDeleteDialog
import com.fenrivex.bamai.ui.measure.PulseDetailTopBar
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor
import com.google.gson.Gson

// 这里封装诊断详情页，负责展示图片、结论、分析、饮食建议以及删除流程。
/**
 * 诊断记录详情页面
 */
@Composable
fun InspectionDetailScreen(
    id: String,
    onBackClick: () -> Unit
) {
    // The context serves the UserManager lookup and the delete toast, and is passed down to the
    // list sections.
    val context = LocalContext.current

    // Read on every recomposition and passed down to the sections that change their content for
    // VIP users.
    val isVip = UserManager.getInstance(context).isVipEnabled()

    // 删除记录
    val showDeleteDialogState = remember { mutableStateOf(false) }
    // The delegated read makes this composable recompose when the flag changes. The raw state
    // object is kept so the helper functions can write to it.
    val showDeleteDialog by showDeleteDialogState

    // The lookup is not remembered, so it runs again on each recomposition.
    val inspectionRecord = InspectionManager.getInspectionRecordById(id)

    // The report follows the record's own type (face or tongue).
    val singleType = rememberUpdatedState(inspectionRecord?.type ?: 0)

    // With a null record none of the page is drawn; only the dialog block below can still appear.
    // The content is parsed by a new Gson on each recomposition, so malformed JSON throws here.
    // The image flag is remembered without a key: it starts from the record's stored value and
    // then keeps local changes.
    inspectionRecord?.let { it ->
        val faceDiagnosisData = Gson().fromJson(it.content, FaceDiagnosisData::class.java)
        // 是否显示图片
        val isShowImage = remember { mutableStateOf(it.isShowImage) }

        // Fills the screen below the status bar. Children stack in order, so later ones are drawn
        // over earlier ones.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = bamaiViewBackColor)
                .statusBarsPadding(),
            contentAlignment = Alignment.TopCenter
        ) {

            // A decorative image pinned to the top-right corner, 15 dp down. It is composed first,
            // so it sits beneath the bar and the list.
            Image(
                painter = painterResource(R.drawable.home_zzbg),
                contentDescription = null,
                modifier = Modifier
                    .align(alignment = Alignment.TopEnd)
                    .padding(top = 15.dp),
                contentScale = ContentScale.Fit
            )

            // Only 0 counts as face. Any other value of the record's type gives the tongue title.
            val barTitle = if (singleType.value == 0) "面诊报告" else "舌诊报告"
            // 标题栏
            PulseDetailTopBar(barTitle, onBackClick, { openDeleteDialog(showDeleteDialogState) })

            // The 44 dp top padding starts the list below the top bar, which shares this Box.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 44.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both receivers are passed explicitly because the helper is a plain function, not
                // an extension. The Box scope goes to the image section.
                populateInspectionList(
                    this@Box, id, it, isShowImage, faceDiagnosisData, singleType, isVip, context, this
                )
            }
        }
    }

    // The dialog is composed whenever the flag is true. It sits outside the let, so it does not
    // depend on the record being found.
    if (showDeleteDialog) {
        ConfirmDeleteDialog(
            1,
            {
                // The steps run in this order: hide the dialog, toast, call the back callback, and
                // only then delete the record with this id.
                dismissDeleteDialog(showDeleteDialogState)
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
                onBackClick()
                InspectionManager.deleteInspectionRecord(id)
            },
            { dismissDeleteDialog(showDeleteDialogState) }
        )
    }
}

/**
 * The report's list: the photo with its show/hide toggle, the constitution with its features, the
 * analysis list and the diet list (both locked for non-VIP users), then the references link.
 */
internal fun populateInspectionList(
    boxScope: BoxScope,
    id: String,
    record: InspectionRecord,
    isShowImage: MutableState<Boolean>,
    detail: FaceDiagnosisData,
    selectType: State<Int>,
    isVip: Boolean,
    context: Context,
    scope: LazyListScope
) {
    // The order of these item calls is the order on screen. The first three section helpers return
    // a lambda, which is invoked with the item scope as its receiver.
    scope.item { InspectionDetailImageItem(boxScope, id, record, isShowImage)(this) }
    scope.item { InspectionDetailConstitutionItem(detail, selectType)(this) }
    scope.item { InspectionDetailContentItem(isVip, detail, context, selectType)(this) }
    // Unlike its neighbours, this section is called directly as a composable.
    scope.item { InspectionDetailItemContent(isVip, detail, context) }
    // The object's invoke runs with the item scope as receiver.
    scope.item { with(MedicalSourceItem(context)) { invoke() } }
}

/** Shows the delete confirmation. */
@JvmName("showDeleteDialog")
internal fun openDeleteDialog(showDeleteDialog: MutableState<Boolean>) {
    // Setting the flag to true recomposes the screen's showDeleteDialog read, which then composes
    // ConfirmDeleteDialog.
    showDeleteDialog.value = true
}

/** Hides the delete confirmation. */
internal fun dismissDeleteDialog(showDeleteDialog: MutableState<Boolean>) {
    showDeleteDialog.value = false
}

/**
 * 单条分析结果：类型、结果与说明，非最后一条时带分隔线
 */
@Composable
internal fun FaceDetailItem(
    index: Int,
    count: Int,
    bean: FaceDiagnosisData.TongueAnalysisBean
) {
    // One column per analysis row, with 8 dp above and below.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = 8.dp)
    ) {
        // Indented 25 dp. The bold type label sits on the left, with the result and the diagnosis
        // text stacked to its right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 25.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = bean.type,
                modifier = Modifier.padding(end = 25.dp),
                color = Color(0xFF333333),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Column {
                Text(
                    text = bean.result,
                    color = Color(0xFFA34040),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = bean.diagnosis,
                    modifier = Modifier.padding(top = 2.dp),
                    color = Color(0xFF333333),
                    fontSize = 14.sp
                )
            }
        }

        // Only the last row omits the divider. For example, with count 3, rows 0 and 1 get a
        // spacer and a divider, and row 2 gets none.
        if (index != count - 1) {
            Spacer(modifier = Modifier.height(8.dp))
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFFF0EAE1))
            )
        }
    }
}

/**
 * 单条饮食推荐，点击标题展开材料与做法
 */
@Composable
internal fun FaceFoodSuggestionItem(
    index: Int,
    count: Int,
    bean: FaceDiagnosisData.DietaryRecommendationsBean
) {
    // Each dish keeps its own expanded flag and starts collapsed. Because remember has no key, the
    // flag is tied to this call's position in the composition.
    val isExpandedState = remember { mutableStateOf(false) }
    val isExpanded by isExpandedState

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The whole 54 dp title row is the tap target that flips the flag.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clickable { toggleFoodSuggestion(isExpandedState) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = bean.dishName,
                modifier = Modifier.weight(1f),
                color = Color(0xFF333333),
                fontSize = 14.sp
            )
            // The arrow points up while expanded and down while collapsed.
            Image(
                painter = painterResource(if (isExpanded) R.drawable.icon_up else R.drawable.icon_down),
                contentDescription = null
            )
        }

        // Ingredients and preparation are composed only while the dish is expanded. Collapsing
        // removes them from the layout.
        if (isExpanded) {
            Text(
                text = "材料：",
                color = Color(0xFFA34040),
                fontSize = 14.sp
            )
            Text(
                text = bean.ingredients,
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF333333),
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "做法：",
                color = Color(0xFFA34040),
                fontSize = 14.sp
            )
            Text(
                text = bean.preparation,
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF333333),
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(15.dp))
        }
    }

    // The divider is outside the Column, so it goes straight into the caller's layout after the
    // column. For example, with count 4, only index 3 has none.
    if (index != count - 1) {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color(0xFFF0EAE1))
        )
    }
}

/** Opens or closes a dish's ingredients and preparation. */
internal fun toggleFoodSuggestion(isExpanded: MutableState<Boolean>) {
    // Flipping the value recomposes the isExpanded read, which switches both the arrow and the
    // detail block.
    isExpanded.value = !isExpanded.value
}

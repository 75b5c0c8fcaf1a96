/*
 * Shows one saved pulse measurement and lets the user delete it. The activity reads a record id
 * from its intent, looks the record up in homeDataManager, copies its result into a
 * PulseResultModel and passes that to PulseDetailScreen; with no id, or no matching record, it
 * finishes without content. The screen keeps two Boolean MutableStates, one for the delete
 * confirmation and one for the data explanation dialog, and the small open and dismiss helpers
 * flip them. Its LazyColumn draws a fixed sequence of cards keyed by name and then a references
 * item, and a VIP flag read from UserManager is handed to the card content. The functions at the
 * end map heart rate and HRV values to description strings.
 */
package com.fenrivex.bamai.ui.measure

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.UserManager
import androidx.compose.runtime.MutableState
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity
import com.fenrivex.bamai.ui.webview.WebViewActivity

/**
 * 脉象详情页面Activity (Compose版本)
 */
class PulseDetailActivity : ComponentActivity() {
    
    /**
     * Holds the intent contract and the two exits the Compose screen calls back into; both exits
     * end in finish(), so the screen never closes the activity itself.
     */
    companion object {
        private const val TAG = "PulseDetailActivity"
        const val EXTRA_PULSE_MODEL = "pulse_model"
        const val EXTRA_RECORD_ID = "record_id"
        
        /**
         * 创建Intent
         */
        fun createIntent(context: Context, recordId: String? = null): Intent {
            // The extra is written only when recordId is non-null; an intent built without one
            // makes onCreate skip straight to finish().
            return Intent(context, PulseDetailActivity::class.java).apply {
                recordId?.let { putExtra(EXTRA_RECORD_ID, it) }
            }
        }

        /**
         * Called from the back button's onClose lambda.
         */
        @JvmStatic
        fun onCloseRequested(activity: PulseDetailActivity) {
            activity.finish()
        }

        /**
         * Runs after the record has been deleted in the confirm button: a short toast, then the
         * activity closes, so the screen never shows a deleted record.
         */
        @JvmStatic
        fun onDeleteSuccess(activity: PulseDetailActivity) {
            Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show()
            activity.finish()
        }
    }
    
    /**
     * Assigned only on the found-record path, before setContent; any read on the other paths would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var pulseModel: PulseResultModel
    /**
     * Filled from the intent in onCreate; the same value is passed to the screen and used there as
     * the id to delete.
     */
    private var recordId: String? = null
    
    /**
     * Order matters: the id and record are resolved before setContent, so the screen is always
     * composed with a complete model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 启用边到边显示
        enableEdgeToEdge()

        // 获取 recordId
        recordId = intent.getStringExtra(EXTRA_RECORD_ID)

        // With no id, or an id with no matching record, no Compose content is set and the activity
        // is finished.
        if (recordId != null) {
            // 从记录中获取数据
            val record = homeDataManager.getPulseRecordById(recordId!!)
            // A null result, for example an id whose record was already removed, falls through to
            // finish() below.
            if (record != null) {
                // 从记录构建 PulseResultModel
                pulseModel = PulseResultModel(
                    heartRate = record.pulseResultModel.heartRate,
                    pulseType = record.pulseResultModel.pulseType,
                    pulseFeatures = record.pulseResultModel.pulseFeatures,
                    diagnosis = record.pulseResultModel.diagnosis,
                    suggestions = record.pulseResultModel.suggestions,
                    measurementDuration = record.pulseResultModel.measurementDuration,
                    measurementTime = record.pulseResultModel.measurementTime,
                    rateDescription = record.pulseResultModel.rateDescription,
                    strengthDescription = record.pulseResultModel.strengthDescription,
                    trendDescription = record.pulseResultModel.trendDescription,
                    pulseFeatureText = record.pulseResultModel.pulseFeatureText,
                    diagnosisSections = record.pulseResultModel.diagnosisSections,
                    dietAdvice = record.pulseResultModel.dietAdvice,
                    lifestyleAdvice = record.pulseResultModel.lifestyleAdvice,
                    exerciseAdvice = record.pulseResultModel.exerciseAdvice,
                    emotionalAdvice = record.pulseResultModel.emotionalAdvice
                )

                // 设置Compose UI内容
                setContent {
                    // The screen is wrapped in the app's no-ripple theme; this wrapper is the only
                    // theme applied here.
                    BamaiNoRippleTheme {
                        // Inside setContent the lambdas have no receiver, so this is the activity,
                        // which the companion exits need.
                        PulseDetailScreen(
                            pulseModel = pulseModel,
                            recordId = recordId,
                            onClose = { onCloseRequested(this) },
                            onDeleteSuccess = { onDeleteSuccess(this) }
                        )
                    }
                }
                // Returning here keeps the found-record path separate from the fall-through that
                // finishes the screen.
                return
            }
        }
        // Reached when the intent had no id or the lookup returned null.
        finish()
    }
}


/**
 * Takes the model, the id to delete and two callbacks; all UI state it needs is created here with
 * remember and passed down to the cards and dialogs.
 */
@Composable
fun PulseDetailScreen(
    pulseModel: PulseResultModel,
    recordId: String?,
    onClose: () -> Unit,
    onDeleteSuccess: () -> Unit
) {
    // The composition's context is used to build UserManager and to open the references page.
    val context = LocalContext.current

    // 1. 数据流监听
    val userManager = remember { UserManager.getInstance(context) }

    // isVipEnabled() reads the manager's VIP state, so the derived value follows a change of the
    // membership while the screen is shown.
    val isVipUser = remember {
        // derivedStateOf recomputes only when a snapshot state read inside the block changes, and
        // the remember has no key, so the manager and the derived value are made once per entry
        // into the composition.
        derivedStateOf { isVipUser(userManager) }
    }
    // 2. 删除记录弹窗状态
    val showDeleteDialog = remember { mutableStateOf(false) }

    // 脉象数据说明弹窗状态
    val showBottomDialog = remember { mutableStateOf(false) }

    // Composed outside the Box; as a dialog it draws in its own window, so its place in the tree
    // does not affect layout.
    if (showBottomDialog.value) {
        MeasuresDialog(
            onDismissClick = { dismissMeasuresDialog(showBottomDialog) }
        )
    }

    // 3. UI 渲染
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF8F6F1))
            .imePadding()
            .navigationBarsPadding()
    ) {
        // Decorative top-end image, drawn first so the Column that follows paints over it.
        Image(
            painter = painterResource(id = R.drawable.home_zzbg),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 15.dp)
                .size(131.dp, 153.dp),
            contentScale = ContentScale.Fit
        )

        // Only the status bar inset is applied here; the Box above already pads for the navigation
        // bar and the keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Back maps to onClose and finishes the activity; delete only opens the confirmation
            // and deletes nothing yet.
            PulseDetailTopBar(
                onBackClick = onClose,
                onDeleteClick = { openDialogState(showDeleteDialog) }
            )

            // Bottom content padding of 20dp leaves room after the final item.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(bottom = 20.dp)
            ) {
                // Eight names, so eight keyed items are created below.
                val pulseDetailItems = getPulseDetailItems()

                // PulseItemContent picks each cell by its row position; the keys are the item
                // names.
                val itemContent = PulseItemContent(pulseDetailItems, pulseModel, showBottomDialog, isVipUser)
                // count is taken from the list, so adding a name adds a row; the index then
                // reaches PulseItemContent, which must handle the new position.
                items(
                    count = pulseDetailItems.size,
                    key = ItemKeyLambda({ _, item -> item }, pulseDetailItems),
                    contentType = ItemContentTypeLambda(pulseDetailItems)
                ) { index ->
                    itemContent.invoke(this, index)
                }

                // The references link and the disclaimer are a separate item after every keyed
                // card, so they always sit at the very end of the list.
                val referencesItem = MedicalReferencesItem(context)
                // An unkeyed single item; it is composed after all eight cards.
                item {
                    referencesItem.invoke(this)
                }
            }
        }

        // --- 弹窗逻辑 ---

        if (showDeleteDialog.value) {
            // Confirm deletes, closes the dialog and then calls onDeleteSuccess; a back press or a
            // tap outside only closes it through onDismissRequest.
            AlertDialog(
                onDismissRequest = { dismissDeleteDialog(showDeleteDialog) },
                confirmButton = {
                    TextButton(onClick = {
                        recordId?.let {
                            // Logged at error level with the record id on every confirmed delete.
                            Log.e("脉象详情", "删除了脉象数据 $it")
                            // deleteRecords takes a list, so the single id is wrapped; with a null
                            // recordId nothing is deleted but the dialog still closes and
                            // onDeleteSuccess still runs.
                            homeDataManager.deleteRecords(listOf(it))
                        }
                        dismissDialogState(showDeleteDialog)
                        onDeleteSuccess()
                    }) {
                        // The confirm button's text comes from a separate composable.
                        PulseDetailDeleteLabel()
                    }
                },
                dismissButton = {
                    DeleteDialogButtonContent(showDeleteDialog).invoke()
                },
                title = {
                    PulseDetailConfirmTitle()
                },
                text = {
                    PulseDetailDeleteWarning()
                },
                containerColor = Color.White,
                shape = RoundedCornerShape(12.dp)
            )
        }
    }
}

/**
 * Thin wrapper read inside derivedStateOf in PulseDetailScreen.
 */
fun isVipUser(userManager: UserManager): Boolean {
    return userManager.isVipEnabled()
}

/**
 * Setting the MutableState triggers recomposition, and the guarded dialog is composed on the next
 * frame.
 */
fun openDialogState(state: MutableState<Boolean>) {
    state.value = true
}

/**
 * Used by the confirm button once the deletion has been issued.
 */
fun dismissDialogState(state: MutableState<Boolean>) {
    state.value = false
}

/**
 * The delete dialog's onDismissRequest path, for back presses and taps outside.
 */
fun dismissDeleteDialog(state: MutableState<Boolean>) {
    state.value = false
}

/**
 * Passed as the dismiss action of MeasuresDialog; clearing showBottomDialog removes the dialog
 * from composition.
 */
fun dismissMeasuresDialog(state: MutableState<Boolean>) {
    state.value = false
}

/**
 * Opens the subscription screen from a locked advice cell.
 */
fun startSubscribe(context: Context) {
    // The context passed here is the one taken from LocalContext in the calling composable.
    context.startActivity(SubscribeActivity.createIntent(context))
}

/**
 * Opens the page on the sources of the health information.
 */
fun openMedicalReferences(context: Context) {
    context.startActivity(WebViewActivity.createMedicalReferencesIntent(context))
}

/**
 * Supplies the pager's page count; with getPulseImages this is 1 or 2.
 */
fun listSize(list: List<*>): Int {
    return list.size
}

/**
 * A no-op click target, used by the preview banner.
 */
fun emptyAction() {
}

/**
 * The title defaults to the screen name and sits in a weighted slot between the two buttons.
 */
@Composable
fun PulseDetailTopBar(
    title: String = "脉象详情",
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    // Fixed 44dp bar; SpaceBetween has no effect on spacing here because the weighted title takes
    // all free width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 60dp wide against the 75dp delete button, so the title's slot is centred 7.5dp left of
        // the screen's centre: for a width W it spans 60 to W − 75, centre (W − 15) / 2.
        IconButton(onClick = onBackClick,modifier = Modifier.size(60.dp,44.dp)) {
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier.size(12.dp, 21.dp)
            )
        }

        // weight(1f) lets the title take whatever width the two fixed buttons leave.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // TextButton content is a row, so the icon and the text sit side by side within 75x44dp.
        TextButton(onClick = onDeleteClick,modifier = Modifier.size(75.dp,44.dp)) {
            Image(
                painter = painterResource(id = R.drawable.delete_icon),
                contentDescription = null
            )
            Text(
                text = "删除",
                color = Color(0xFF222323),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Picks images by pulse type, pages through them, draws one dot per image when there is more than
 * one, then the type name and the measurement time.
 */
@Composable
fun PulseHeadCell(
    pulseModel: PulseResultModel
) {
    val images = getPulseImages(pulseModel.pulseType)
    // The page count lambda returns the size of the image list built in this composition.
    val pagerState = rememberPagerState(pageCount = { listSize(images) })

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Each page loads a drawable resource id through Coil; the default image is shown while
        // loading and on error.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.size(270.dp, 126.dp),
        ) { page ->
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(images[page])
                    .build(),
                contentDescription = "脉象图片 ${page + 1}",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = painterResource(id = R.drawable.icon_default_image),
                error = painterResource(id = R.drawable.icon_default_image),
                contentScale = ContentScale.Crop
            )
        }

        // 平脉 and any unmatched type map to a single image, so those screens show no dots.
        if (images.size > 1) {
            Row(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .height(15.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The dot at pagerState.currentPage gets the darker colour; all others use the
                // light one.
                repeat(images.size) { index ->
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(if (pagerState.currentPage == index) Color(0x99978163) else Color(0x66C7BDB1))
                    )
                }
            }
        }

        // Fixed caption above the pulse type name.
        Text(
            text = "本次脉象",
            modifier = Modifier.padding(top = 10.dp),
            color = Color(0xFFA1968A),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )

        // The type string is shown as stored, including values with no image entry.
        Text(
            text = pulseModel.pulseType,
            modifier = Modifier.padding(top = 5.dp),
            color = Color(0xFF333333),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // An empty measurement time is shown as "刚刚"; any other string is shown unchanged.
        val timeStr = pulseModel.measurementTime.let {
            if (it.isEmpty()) "刚刚" else it
        }

        // 时间
        Text(
            text = timeStr,
            modifier = Modifier.padding(top = 5.dp, bottom = 10.dp),
            color = Color(0xFFA1968A),
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Same double-card frame as the feature and diagnose cells; the content object is built from the
 * click and the model and used as receiver for its PulseDataCardContent().
 */
@Composable
fun PulseDataCell(
    pulseModel: PulseResultModel,
    showDialogClick: () -> Unit,
) {
    // The outer card gives a 20dp horizontal and 9dp vertical inset with no elevation; the inner
    // card adds 5dp more and the 1dp border.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 9.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0x0FFFFDFA)),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0x0FFFFDFA)),
            border = BorderStroke(1.dp, Color(0xFFF0E9E1))
        ) {
            with(PulseDataCardContent(showDialogClick, pulseModel)) {
                PulseDataCardContent()
            }
        }
    }
}

/**
 * Runs the data card's dialog opener; the "?" icon's click.
 */
fun invokeDialogClick(showDialogClick: () -> Unit) {
    showDialogClick()
}

/**
 * One column of a data row: a small caption with the value beneath it in larger type.
 */
@Composable
fun PulseDataItem(
    title: String,
    desc: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 8.dp),
            color = Color(0xFFA1968A),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Text(
            text = desc,
            modifier = Modifier.padding(top = 10.dp),
            color = Color(0xFF333333),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Wraps the feature content in the shared outer and bordered inner card frame.
 */
@Composable
fun PulseFeatureCell(
    pulseModel: PulseResultModel
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 9.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0x0FFFFDFA)),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0x0FFFFDFA)),
            border = BorderStroke(1.dp, Color(0xFFF0E9E1))
        ) {
            with(PulseFeatureCellContent(pulseModel)) {
                Content()
            }
        }
    }
}

/**
 * Wraps the diagnosis content in the shared frame; only the content object differs from the
 * feature cell.
 */
@Composable
fun PulseDiagnoseCell(
    pulseModel: PulseResultModel
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 9.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0x0FFFFDFA)),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0x0FFFFDFA)),
            border = BorderStroke(1.dp, Color(0xFFF0E9E1))
        ) {
            with(PulseDiagnoseCellContent(pulseModel)) {
                Content()
            }
        }
    }
}

/**
 * The row height is fixed at 72dp whatever the content's length.
 */
@Composable
fun DiagnoseItem(
    title: String,
    content: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // 40dp wide title column; the content starts 44dp after it and takes the remaining width
        // through weight(1f).
        Text(
            text = title,
            modifier = Modifier.width(40.dp),
            color = Color(0xFF333333),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Text(
            text = content,
            modifier = Modifier
                .padding(start = 44.dp)
                .weight(1f),
            color = Color(0xFF333333),
            fontSize = 14.sp
        )
    }
}

/**
 * isVip chooses between showing the advice and showing the lock, which opens the subscription
 * screen.
 */
@Composable
fun PulseDetailCell(
    iconRes: Int,
    title: String,
    content: String,
    isVip: Boolean = true
) {
    // The context is handed to the card content together with the VIP flag.
    val context = LocalContext.current
    // The outer card supplies the inset; PulseDetailCardContent draws the bordered inner card.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 9.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0x0FFFFDFA)),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        // invoke(this) passes the outer card's ColumnScope to the content.
        PulseDetailCardContent(isVip, content, context, iconRes, title).invoke(this)
    }
}

/**
 * Preview of the locked banner alone; its click goes to emptyAction, so tapping it does nothing.
 */
@Preview
@Composable
internal fun LockedBannerPreview() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = ::emptyAction)
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_ysjy_lock),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth()
        )

        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.con_lock),
                contentDescription = null
            )
            Text(
                text = "解锁专属养生方案",
                modifier = Modifier.padding(start = 6.dp),
                color = Color(0xFF333333),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * The order of this list is the order of the cards on screen. PulseItemContent picks each card by
 * its position (0 head, 1 data, 2 feature, 3 diagnose, 4 to 7 advice); the names serve as the item
 * keys.
 */
private fun getPulseDetailItems(): List<String> {
    // Eight entries in screen order.
    return listOf("head", "data", "feature", "diagnose", "diet", "lifestyle", "exercise", "emotion")
}

private fun getPulseImages(pulseType: String): List<Int> {
    // Ten types have entries; 平脉 and the else branch give one image, the other nine give two.
    return when (pulseType) {
        "弦滑脉" -> listOf(R.drawable.pulse_xhm1, R.drawable.pulse_xhm2)
        "洪数脉" -> listOf(R.drawable.pulse_hsm1, R.drawable.pulse_hsm2)
        "滑数脉" -> listOf(R.drawable.pulse_huasm1, R.drawable.pulse_huasm2)
        "弦结脉" -> listOf(R.drawable.pulse_xjm1, R.drawable.pulse_xjm2)
        "弦数脉" -> listOf(R.drawable.pulse_xuansm1, R.drawable.pulse_xuansm2)
        "细弱脉" -> listOf(R.drawable.pulse_xrm1, R.drawable.pulse_xrm2)
        "涩数脉" -> listOf(R.drawable.pulse_ssm1, R.drawable.pulse_ssm2)
        "细数脉" -> listOf(R.drawable.pulse_xsm1, R.drawable.pulse_xsm2)
        "平脉" -> listOf(R.drawable.pulse_pm1)
        "濡迟脉" -> listOf(R.drawable.pulse_rcm1, R.drawable.pulse_rcm2)
        else -> listOf(R.drawable.pulse_pm1)
    }
}

/**
 * Checks run top to bottom, so the over-120 test must precede the over-100 test: 55 gives 迟脉, 60
 * and 100 give 平脉, 101 and 120 give 数脉, 121 gives 疾脉.
 */
fun getRateDescription(heartRate: Int): String {
    return when {
        heartRate < 60 -> "迟脉"
        heartRate > 120 -> "疾脉"
        heartRate > 100 -> "数脉"
        else -> "平脉"
    }
}

fun getStrengthDescription(pulseModel: PulseResultModel): String {
    // With no HRV analysis the result is 正常; otherwise sdNN below 20 gives 弱脉, above 50 gives 强脉,
    // and 20 to 50 inclusive gives 正常.
    return pulseModel.hrvAnalysis?.let {
        when {
            it.timeDomain.sdNN < 20 -> "弱脉"
            it.timeDomain.sdNN > 50 -> "强脉"
            else -> "正常"
        }
    } ?: "正常"
}

fun getTrendDescription(pulseModel: PulseResultModel): String {
    // With no HRV analysis the result is 缓脉; otherwise rmssd below 15 gives 涩脉, above 35 gives 滑脉,
    // and 15 to 35 inclusive gives 缓脉, so 36 gives 滑脉.
    return pulseModel.hrvAnalysis?.let {
        when {
            it.timeDomain.rmssd < 15 -> "涩脉"
            it.timeDomain.rmssd > 35 -> "滑脉"
            else -> "缓脉"
        }
    } ?: "缓脉"
}

package com.fenrivex.bamai.ui.measure

import android.content.Intent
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
import com.fenrivex.bamai.data.homeDataManager

@Composable
fun PulseDetailScreen(
    pulseModel: PulseResultModel,
    recordId: String?,
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    val context = LocalContext.current

    // 1. 数据流监听
    val userManager = remember { UserManager.getInstance(context) }

    // derivedStateOf only re-reads isVip when a snapshot state read inside it changes; if isVip is
    // a plain field, the value read here is held until this composable leaves the composition.
    val isVipUser by remember {
        derivedStateOf { userManager.isVip }
    }
    // 2. 删除记录弹窗状态
    var showDeleteConfirmDialog by remember { mutableStateOf(false) }

    // 脉象数据说明弹窗状态
    var showMeasuresDialog by remember { mutableStateOf(false) }

    // The dialog is composed only while the flag is set. Dismissing clears the flag, which removes
    // it on the next recomposition.
    if (showMeasuresDialog) {
        MeasuresDialog(
            onDismissRequest = { showMeasuresDialog = false }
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
        // This image is drawn before the Column, so the list scrolls over it. TopEnd with a 15dp
        // top inset pins it to the upper right corner.
        Image(
            painter = painterResource(id = R.drawable.home_zzbg),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 15.dp)
                .size(131.dp, 153.dp),
            contentScale = ContentScale.Fit
        )

        // statusBarsPadding is applied here rather than on the Box, so the background colour and
        // image still reach under the status bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PulseDetailTopBar(
                onBackClick = onBackClick,
                onDeleteClick = { showDeleteConfirmDialog = true }
            )

            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(bottom = 20.dp)
            ) {
                // Built inside the LazyColumn content lambda, so the list is recreated whenever
                // that lambda runs again.
                val pulseDetailItems = getPulseDetailItems()

                // The index is ignored; each entry is routed only by its string key.
                itemsIndexed(pulseDetailItems) { _, item ->
                    when (item) {
                        "head" -> {
                            PulseHeadCell(pulseModel)
                        }
                        "data" -> {
                            PulseDataCell(pulseModel, { showMeasuresDialog = true })
                        }
                        "feature" -> {
                            PulseFeatureCell(pulseModel)
                        }
                        "diagnose" -> {
                            PulseDiagnoseCell(pulseModel)
                        }
                        "diet" -> {
                            // All four advice cells pass index 0, so ReportActivity receives
                            // reportIndex 0 for each of them and only title and content tell them
                            // apart.
                            PulseDetailCell(0, "饮食建议", pulseModel.getDietAdvice(), isVipUser)
                        }
                        "lifestyle" -> {
                            PulseDetailCell(0, "起居建议", pulseModel.getLifestyleAdvice(), isVipUser)
                        }
                        "exercise" -> {
                            PulseDetailCell(0, "运动建议", pulseModel.getExerciseAdvice(), isVipUser)
                        }
                        "emotion" -> {
                            PulseDetailCell(0, "情志疗法", pulseModel.getEmotionAdvice(), isVipUser)
                        }
                    }
                }

                // The disclaimer is a separate item after every keyed card, so it always sits at
                // the very end of the list.
                item {
                    Text(
                        text = "以上内容仅供参考",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp),
                        color = Color(0xFFA1968A),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // --- 弹窗逻辑 ---

        if (showDeleteConfirmDialog) {
            AlertDialog(
                onDismissRequest = { showDeleteConfirmDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        recordId?.let {
                            Log.e("脉象详情", "删除了脉象数据 $it")
                            homeDataManager.deleteRecords(listOf(it))
                        }
                        showDeleteConfirmDialog = false
                        onDeleteClick()
                    }) {
                        Text("删除")
                    }
                },
                dismissButton = {
                    TextButton(onClick = {
                        showDeleteConfirmDialog = false
                    }) {
                        Text("取消")
                    }
                },
                title = {
                    Text("删除记录")
                },
                text = {
                    Text("确定要删除这条脉象记录吗？")
                },
                containerColor = Color.White,
                shape = RoundedCornerShape(12.dp)
            )
        }
    }
}

@Composable
fun PulseDetailTopBar(
    title: String = "脉象详情",
    onBackClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button is 60 by 44 dp while the icon is 12 by 21 dp, which gives the small back
        // arrow a larger touch area that fills the bar height.
        IconButton(onClick = onBackClick,modifier = Modifier.size(60.dp,44.dp)) {
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier.size(12.dp, 21.dp)
            )
        }

        // weight(1f) lets the title take all the width left between the two fixed-size buttons, so
        // it stays centred when both sides are equal in width.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // TextButton content is laid out in a row, so the icon and the label sit side by side
        // inside the 75 by 44 dp area.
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

@Composable
fun PulseHeadCell(
    pulseModel: PulseResultModel
) {
    // The list is rebuilt on each recomposition. The pageCount lambda reads images.size, so a
    // change of pulseType changes the page count too.
    val images = getPulseImages(pulseModel.pulseType)
    val pagerState = rememberPagerState(pageCount = { images.size })

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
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

        // The dot indicator is hidden when only one image exists, as with 平脉 and any unknown type.
        if (images.size > 1) {
            Row(
                modifier = Modifier
                    .padding(top = 5.dp)
                    .height(15.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One dot per image. The dot whose index equals pagerState.currentPage gets the
                // darker colour.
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

        Text(
            text = "本次脉象",
            modifier = Modifier.padding(top = 10.dp),
            color = Color(0xFFA1968A),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )

        Text(
            text = pulseModel.pulseType,
            modifier = Modifier.padding(top = 5.dp),
            color = Color(0xFF333333),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // An empty measurementTime is shown as 刚刚 rather than as a blank line.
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

@Composable
fun PulseDataCell(
    pulseModel: PulseResultModel,
    showDialogClick: () -> Unit,
) {
    // The outer card supplies the 5dp inset, and the inner card draws the 1dp border. The feature
    // and diagnose cards use the same nesting.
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
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // 标题区域
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 5.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "脉象数据",
                        color = Color(0xFF222323),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )

                    IconButton(onClick = showDialogClick, modifier = Modifier.size(20.dp)) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_ask),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize()
                        )
                    }
                }

                Row(
                    modifier = Modifier
                        .height(70.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The five weighted items split the row width equally, and heartRate is shown
                    // as the raw integer.
                    PulseDataItem("心率", "${pulseModel.heartRate}", modifier = Modifier.weight(1f))
                    PulseDataItem("脉率", getRateDescription(pulseModel.heartRate), modifier = Modifier.weight(1f))
                    PulseDataItem("脉力", getStrengthDescription(pulseModel), modifier = Modifier.weight(1f))
                    PulseDataItem("脉序", getTrendDescription(pulseModel), modifier = Modifier.weight(1f))
                    PulseDataItem("脉律", "规则", modifier = Modifier.weight(1f))
                }
                Row(
                    modifier = Modifier
                        .height(70.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PulseDataItem("SDNN", "41.2", modifier = Modifier.weight(1f))
                    PulseDataItem("PNN50", "0.2%", modifier = Modifier.weight(1f))
                    PulseDataItem("RMSSD", "54ms", modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
fun PulseDataItem(
    title: String,
    value: String,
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
            text = value,
            modifier = Modifier.padding(top = 10.dp),
            color = Color(0xFF333333),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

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
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                Text(
                    text = "脉象特征",
                    color = Color(0xFF222323),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 5.dp)
                )

                DiagnoseItem("位", pulseModel.position)
                DiagnoseItem("至数", pulseModel.speed)
                DiagnoseItem("形", pulseModel.shape)
                DiagnoseItem("律", pulseModel.rhythm)
                DiagnoseItem("势", pulseModel.strength)
            }
        }
    }
}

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
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                Text(
                    text = "诊断分析",
                    color = Color(0xFF222323),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 5.dp)
                )

                DiagnoseItem("病证", pulseModel.getPrimaryDiagnosis())
                DiagnoseItem("病位", pulseModel.getPrimaryDiagnosis())
                DiagnoseItem("病机", pulseModel.getConstitutionType())
                DiagnoseItem("病程", pulseModel.getPulseTendency())
                // A null value from getInterferingFactors is shown as -- so the row never renders
                // empty text.
                DiagnoseItem("治疗原则", pulseModel.getInterferingFactors() ?: "--")
            }
        }
    }
}

@Composable
fun DiagnoseItem(
    title: String,
    content: String,
) {
    // Every row has a fixed height of 72dp whatever the length of its content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // A fixed 40dp title width keeps the content column aligned across rows with titles of
        // different lengths.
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
 * vipOrder chooses between showing content as text and showing the lock image, and it also picks
 * the header icon. The click handler does not read it.
 */
@Composable
fun PulseDetailCell(
    index: Int,
    title: String,
    content: String,
    vipOrder: Boolean = true
) {
    val context = LocalContext.current
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 9.dp),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0x0FFFFDFA)),
        elevation = CardDefaults.cardElevation(0.dp)
    ) {
        // The clickable is on the whole column, so the header row, divider and body all open
        // ReportActivity.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clickable(onClick = {
                    val intent = Intent(context, ReportActivity::class.java).apply {
                        putExtra("reportIndex", index)
                        putExtra("title",title)
                        putExtra("content", content)
                    }
                    context.startActivity(intent)
                })
        ) {
            Row(
                modifier = Modifier
                    .height(60.dp)
                    .fillMaxWidth().padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = title,
                    color = Color(0xFF222323),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                // The unlocked icon is shown when vipOrder is true and the blank lock icon
                // otherwise, both at the same size so the title does not shift.
                if (vipOrder) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_agreement),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 8.dp)
                            .size(16.dp,17.dp)
                    )
                } else {
                    Image(
                        painter = painterResource(id = R.drawable.ic_cell_lock_balnk),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 8.dp)
                            .size(16.dp,17.dp)
                    )
                }
            }

            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFFEEEEEE)
            )

            if (vipOrder) {
                Text(
                    text = content,
                    modifier = Modifier.fillMaxWidth()
                        .padding(12.dp),
                    color = Color(0xFF222323),
                    fontSize = 14.sp
                )
            } else {
                // When locked, the body is replaced by a full-width lock image and content is not
                // drawn.
                Image(
                    painter = painterResource(id = R.drawable.ic_cell_lock),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Preview of a locked banner with a centred lock icon and label over a full-width background
 * image. The click handler is empty.
 */
@Preview
@Composable
private fun ShowFirstParty() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { }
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
 * The order of this list is the order of the cards on screen. Each key must match a branch of the
 * when in PulseDetailScreen, because an unmatched key still takes a lazy item slot but draws
 * nothing.
 */
private fun getPulseDetailItems(): List<String> {
    return listOf("head", "data", "feature", "diagnose", "diet", "lifestyle", "exercise", "emotion")
}

/**
 * An unknown pulseType falls back to the single 平脉 image, so the list is never empty and
 * images[page] in the pager always has an entry.
 */
private fun getPulseImages(pulseType: String): List<Int> {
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

private fun getRateDescription(heartRate: Int): String {
    return when {
        heartRate < 60 -> "迟脉"
        heartRate > 120 -> "疾脉"
        // The order of checks matters. The value above 120 must be tested before the one above
        // 100, or 疾脉 is never reached. For example, 55 gives 迟脉, 130 gives 疾脉, 110 gives 数脉, and
        // both 60 and 100 give 平脉.
        heartRate > 100 -> "数脉"
        else -> "平脉"
    }
}

/**
 * Maps SDNN to a strength label, with both bounds inclusive of 正常. For example, 19.9 gives 弱脉, 20
 * and 50 give 正常, and 50.1 gives 强脉. With no hrvAnalysis the result is 正常 as well, so a missing
 * analysis looks the same as a normal one.
 */
private fun getStrengthDescription(pulseModel: PulseResultModel): String {
    return pulseModel.hrvAnalysis?.let {
        when {
            it.timeDomain.sdNN < 20 -> "弱脉"
            it.timeDomain.sdNN > 50 -> "强脉"
            else -> "正常"
        }
    } ?: "正常"
}

/**
 * Maps RMSSD to a trend label, with both bounds inclusive of 缓脉. For example, 14 gives 涩脉, 15
 * through 35 give 缓脉, and 36 gives 滑脉. With no hrvAnalysis the result is also 缓脉.
 */
private fun getTrendDescription(pulseModel: PulseResultModel): String {
    return pulseModel.hrvAnalysis?.let {
        when {
            it.timeDomain.rmssd < 15 -> "涩脉"
            it.timeDomain.rmssd > 35 -> "滑脉"
            else -> "缓脉"
        }
    } ?: "缓脉"
}

/*
 * Builds the 望诊 home screen in Jetpack Compose. A fixed title sits above a scrolling list that
 * holds two entry cards, a 记录 header, a two-tab type switch and the records themselves. The screen
 * reads two flows from InspectionManager, the selected record type and the records to show, and
 * recomposes whenever either emits. Taps leave through small top-level helpers: the cards call the
 * caller's callbacks, the tabs write the type back through InspectionManager.setSelectType, and
 * "查看全部" and each record start InspectionListActivity or InspectionDetailActivity. The screen
 * keeps no state of its own, so the tab highlight and the list follow only what the manager emits.
 */
package com.fenrivex.bamai.ui.inspection

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.data.InspectionRecordData
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.bamaiButtonColor
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor

/**
 * Both callbacks default to functions that do nothing. A caller that passes neither still gets
 * clickable cards, but tapping them leads nowhere.
 */
@Composable
fun InspectionScreen(
    onMzClick: () -> Unit = ::defaultFirstAction,
    onSzClick: () -> Unit = ::defaultSecondAction
) {
    // The context is read during composition and kept for the click lambdas below, which use it to
    // start activities.
    val context: Context = LocalContext.current
    // The State object is kept as well as its delegated value. openInspectionList can then read
    // .value at the moment of the tap, not the number captured at the last composition.
    val selectTypeState = InspectionManager.recordSelectType.collectAsStateWithLifecycle()
    // Drives the tab colours: 0 highlights 面诊, 1 highlights 舌诊, and any other value leaves both
    // tabs white.
    val selectType by selectTypeState
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. While the
    // screen is in the background, record updates are not read until it comes back.
    val showInspectionRecords by InspectionManager.showInspectionRecords.collectAsStateWithLifecycle()

    // The inner padding from Scaffold is applied to the Box, so the content stays clear of the
    // insets the Scaffold reports.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = bamaiViewBackColor
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // 背景插图
            Image(
                painter = painterResource(id = R.drawable.home_zzbg),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 15.dp)
                    .size(131.dp, 153.dp),
                contentScale = ContentScale.Fit
            )

            // The Box draws its children in order, so this Column is drawn over the illustration
            // in the TopEnd corner, and the illustration does not move when the list scrolls.
            Column(modifier = Modifier.fillMaxSize()) {
                // 标题固定在顶部，不随滚动
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The row is 60dp tall and aligned to the bottom. With the 10dp bottom
                    // padding, the title's lower edge sits 10dp above the row's lower edge.
                    Text(
                        text = "望诊",
                        modifier = Modifier.padding(start = 20.dp, bottom = 10.dp),
                        color = Color(0xFF333333),
                        style = MaterialTheme.typography.headlineMedium.copy(
                            fontWeight = FontWeight.Bold,
                            fontSize = 24.sp
                        )
                    )
                }

                // 可滚动内容
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 20.dp)
                ) {
                    // 面诊和舌诊按钮
                    item {
                        // Each card takes weight(1f) after the fixed 15dp Spacer, so the two split
                        // the remaining width equally. On a 375dp-wide screen that is 375 − 40
                        // padding − 15 = 320dp, or 160dp per card.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 20.dp, end = 20.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // 面诊
                            Card(
                                modifier = Modifier
                                    .clickable {
                                        // runMzClick does nothing but invoke the onMzClick passed
                                        // into InspectionScreen.
                                        runMzClick(onMzClick)
                                    }
                                    .weight(1f),
                                shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
                                colors = CardDefaults.cardColors(
                                    containerColor = Color(0xFFFDFCFB)
                                ),
                                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                            ) {
                                MzItem()
                            }

                            Spacer(Modifier.width(15.dp))

                            // 舌诊
                            Card(
                                modifier = Modifier
                                    .clickable {
                                        // Same pattern as the face card: runSzClick only invokes
                                        // onSzClick.
                                        runSzClick(onSzClick)
                                    }
                                    .weight(1f),
                                shape = RoundedCornerShape(BamaiDimensions.cardCornerRadius),
                                colors = CardDefaults.cardColors(
                                    containerColor = Color(0xFFFDFCFB)
                                ),
                                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                            ) {
                                SzItem()
                            }
                        }
                    }

                    // 望诊记录
                    item {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 30.dp, top = 24.dp, end = 30.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // 标题
                            Text(
                                text = "记录",
                                color = Color(0xFF333333),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // The weighted Spacer takes all free width in the header row and
                            // pushes the "查看全部" group to the right edge.
                            Spacer(modifier = Modifier.weight(1f))
                            // 查看全部（始终可点击，无记录时不显示内容）
                            Row(
                                modifier = Modifier.clickable(
                                    enabled = true,
                                    onClick = {
                                        // 跳转到全部诊断记录页面
                                        openInspectionList(context, selectTypeState)
                                    }
                                ),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // When the record list is empty, this Row has no children and
                                // measures zero size. It then has no area to tap, even though
                                // clickable is enabled.
                                if (showInspectionRecords.isNotEmpty()) {
                                    Text(
                                        text = "查看全部",
                                        color = Color(0xFFA1968A),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // The arrow follows the text inside the same Row and shares
                                    // its top alignment.
                                    Image(
                                        painter = painterResource(id = R.drawable.home_arrow),
                                        contentDescription = null
                                    )
                                }
                            }
                        }
                    }

                    // 面诊和舌诊切换按钮
                    item {
                        // The tab row and the gap below it are wrapped in one Column, so they form
                        // a single lazy item.
                        Column {
                            // Each tab passes its own index to setSelectType. The highlight
                            // changes only after recordSelectType emits the new value, because
                            // both colours read selectType from that flow.
                            Row(
                                modifier = Modifier.padding(start = 30.dp, top = 12.dp, end = 30.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // 面诊记录
                                Box(
                                    modifier = Modifier
                                        .width(58.dp)
                                        .height(26.dp)
                                        .background(
                                            color = if (selectType == 0) bamaiButtonColor else Color.White,
                                            shape = RoundedCornerShape(20.dp)
                                        )
                                        .clickable(
                                            enabled = true,
                                            onClick = ::selectTypeZero
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The text colour is the inverse of the box background: white
                                    // on bamaiButtonColor when selected, bamaiButtonColor on white
                                    // otherwise.
                                    Text(
                                        text = "面诊",
                                        color = if (selectType == 0) Color.White else bamaiButtonColor,
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.Center
                                    )
                                }

                                Spacer(Modifier.width(10.dp))

                                // 舌诊记录
                                Box(
                                    modifier = Modifier
                                        .width(58.dp)
                                        .height(26.dp)
                                        .background(
                                            color = if (selectType == 1) bamaiButtonColor else Color.White,
                                            shape = RoundedCornerShape(20.dp)
                                        )
                                        .clickable(
                                            enabled = true,
                                            onClick = ::selectTypeOne
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Mirrors the 面诊 text but tests for 1, so at most one tab
                                    // shows as selected at a time.
                                    Text(
                                        text = "舌诊",
                                        color = if (selectType == 1) Color.White else bamaiButtonColor,
                                        fontSize = 14.sp,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }

                            // This 12dp gap separates the tabs from the first record or from the
                            // empty placeholder.
                            Spacer(Modifier.height(12.dp))
                        }
                    }

                    // 诊断记录列表
                    if (showInspectionRecords.isEmpty()) {
                        // An empty list gets a single placeholder item, so the LazyColumn shows
                        // the three fixed items plus GetEmptyRecord. Otherwise each record becomes
                        // its own item, keyed by getRecordId. LazyColumn requires those keys to be
                        // unique, so two records with the same id would throw while the list is
                        // built. Tapping a record passes its String id to
                        // InspectionDetailActivity.createIntent and starts that activity.
                        item {
                            GetEmptyRecord()
                        }
                    } else {
                        // 每条记录以 id 作为 key
                        items(
                            showInspectionRecords,
                            key = ::getRecordId
                        ) { inspectionRecord ->
                            InspectionRecordItem(
                                data = inspectionRecord,
                                onClick = { id: String ->
                                    context.startActivity(InspectionDetailActivity.createIntent(context, id))
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Default of onMzClick: does nothing. */
internal fun defaultFirstAction() {}

/** Default of onSzClick: does nothing. */
internal fun defaultSecondAction() {}

/** The face card's tap: it only calls back. */
internal fun runMzClick(onMzClick: () -> Unit) = onMzClick()

/** The tongue card's tap: it only calls back. */
internal fun runSzClick(onSzClick: () -> Unit) = onSzClick()

/** 面诊 tab. */
internal fun selectTypeZero() = InspectionManager.setSelectType(0)

/** 舌诊 tab. */
internal fun selectTypeOne() = InspectionManager.setSelectType(1)

/** "查看全部": opens the list of the selected type. */
internal fun openInspectionList(context: Context, selectType: State<Int>) {
    // The type is read from the State at tap time. After the 舌诊 tab is chosen and the manager
    // emits 1, this passes 1 to InspectionListActivity.createIntent, so the list opens on the tab
    // currently selected.
    context.startActivity(InspectionListActivity.createIntent(context, selectType.value))
}

/** Each record row is keyed by its id. */
internal fun getRecordId(record: InspectionRecordData): Any = record.id

/*
 * Renders a care-plan card for a ConstitutionData, with a title row and one of three bodies: a
 * tabbed plan when isVip is true, a tappable locked image when the user is not VIP but
 * hasEnoughData is true, and a no-data line otherwise. In the VIP path, VipNursingContent keeps
 * the chosen tab index in remembered state. NursingTabSelector passes taps through nursingTabClick
 * to onSelect, and selectNursingTab writes them into that state, which recomposes the body. Index
 * 0 shows ExerciseTabContent, built from NursingSection chip groups, and index 1 shows
 * AcupointTabContent. Two previews render the VIP and non-VIP cases.
 */
package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.fenrivex.bamai.ui.theme.BamaiTheme

@Composable
fun NursingPlanCard(
    constitutionData: ConstitutionData,
    modifier: Modifier = Modifier
) {
    // The outer card and the inner card use the same container colour, and there is a 5dp gap
    // between them. The visible frame comes only from the 1dp border drawn on the inner Box.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFFDFA)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFFFFDFA)),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                // The border is drawn before the 1dp padding is applied, so the content sits just
                // inside the stroke and does not overlap it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, Color(0xFFF0E9E1), shape = RoundedCornerShape(20.dp))
                        .padding(1.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 25.dp, top = 20.dp, end = 25.dp, bottom = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.con_tztd),
                                contentDescription = null,
                                modifier = Modifier.size(18.dp)
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = "调养方案",
                                style = MaterialTheme.typography.titleMedium.copy(
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 16.sp
                                ),
                                color = Color(0xFF333333)
                            )
                        }
                        Spacer(modifier = Modifier.height(20.dp))
                        // isVip is tested first, so a VIP user without enough data still goes to
                        // VipNursingContent, which shows its own prompt text. Example: isVip=false
                        // and hasEnoughData=true gives the locked image. isVip=false and
                        // hasEnoughData=false gives the no-data text.
                        if (constitutionData.isVip) {
                            VipNursingContent(data = constitutionData)
                        } else if (constitutionData.hasEnoughData) {
                            LockedNursingContent()
                        } else {
                            NoDataContent()
                        }
                    }

                }
            }
        }
    }
}

@Composable
internal fun VipNursingContent(
    data: ConstitutionData
) {
    // The state is kept as a MutableState object, not only as a delegated value, so that
    // selectNursingTab can be given the holder and write to it. remember has no key, so the chosen
    // tab survives recomposition even if data changes, but it resets to 0 when this composable
    // leaves the composition.
    val selectedTabState = remember { mutableStateOf(0) }
    // Reading through the delegate subscribes this composable to the state, so each write from a
    // tab tap causes it to recompose.
    val selectedTab by selectedTabState
    // When hasEnoughData is false, each of these four values becomes an empty list or an empty
    // string instead of the data's content.
    val todayExercise = if (data.hasEnoughData) data.todayExercise else emptyList()
    val principles = if (data.hasEnoughData) data.principles else emptyList()
    val precautions = if (data.hasEnoughData) data.precautions else emptyList()
    val acupointTherapy = if (data.hasEnoughData) data.acupointTherapy else ""

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (data.hasEnoughData) {
            // NursingTabSelector emits two sibling Rows with no wrapper of its own. It depends on
            // this Column to stack the tab labels above the indicator bar.
            NursingTabSelector(
                selectedTab = selectedTab,
                onSelect = { selectNursingTab(it, selectedTabState) }
            )
            Spacer(modifier = Modifier.height(20.dp))
        }
        if (data.hasEnoughData) {
            // The when has no else branch, so any index other than 0 or 1 renders no tab body,
            // although the selector above still shows.
            when (selectedTab) {
                0 -> {
                    ExerciseTabContent(
                        todayExercise = todayExercise,
                        principles = principles,
                        precautions = precautions
                    )
                }
                1 -> {
                    AcupointTabContent(
                        acupointTherapy = acupointTherapy
                    )
                }
            }
        } else {
            // Reached only by a VIP user without enough data, because NursingPlanCard sends
            // non-VIP users to the locked or no-data bodies.
            Text(
                text = "您的体质报告还未生成，请先进行三次把脉测量，开启您的健康养生之旅！",
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp,
                    lineHeight = 24.sp
                ),
                color = Color(0xFF666666)
            )
        }

    }
}

/**
 * Stores the tab chosen in NursingTabSelector as VipNursingContent's selected tab.
 */
fun selectNursingTab(index: Int, selectedTab: MutableState<Int>) {
    selectedTab.value = index
}

/**
 * A tap on tab [index] of NursingTabSelector, handed to its onSelect.
 */
fun nursingTabClick(index: Int, onSelect: (Int) -> Unit) {
    onSelect(index)
}

@Composable
private fun NursingSection(
    title: String,
    items: List<String>
) {
    // Called only with non-empty lists from ExerciseTabContent. An empty list would still render
    // the title with no chips below it.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleSmall.copy(
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            ),
            color = Color(0xFF333333)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // FlowRow wraps the chips onto new lines when they exceed the available width, keeping
        // 10dp gaps both between chips and between lines.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items.forEach { item ->
                Card(
                    shape = RoundedCornerShape(8.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFF8F4F1)),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    Text(
                        text = item,
                        modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp),
                        color = Color(0xFF333333),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@Composable
internal fun NursingTabSelector(
    selectedTab: Int,
    onSelect: (Int) -> Unit
) {
    // The position of each label in this list is the index passed to onSelect. The indicator row
    // below only has slots for indices 0 and 1, so adding a tab means adding a matching indicator
    // Box.
    val tabs = listOf("运动锻炼", "经穴调养")
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        tabs.forEachIndexed { index, title ->
            val isSelected = selectedTab == index
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        nursingTabClick(index, onSelect)
                    }
                    .padding(vertical = 8.dp),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                    textAlign = TextAlign.Center
                ),
                color = if (isSelected) Color(0xFF333333) else Color(0xFF999999)
            )
        }
    }

    // The bar keeps its 3dp height even for a tab that is not selected, so the layout below does
    // not shift when the selection changes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(3.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            if (selectedTab == 0) {
                Box(
                    modifier = Modifier
                        .width(30.dp)
                        .height(3.dp)
                        .background(Color(0xFFA34040), shape = RoundedCornerShape(1.5.dp))
                )
            }
        }
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            if (selectedTab == 1) {
                Box(
                    modifier = Modifier
                        .width(30.dp)
                        .height(3.dp)
                        .background(Color(0xFFA34040), shape = RoundedCornerShape(1.5.dp))
                )
            }
        }
    }
}

@Composable
private fun ExerciseTabContent(
    todayExercise: List<String>,
    principles: List<String>,
    precautions: List<String>
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each section is shown only when its list is non-empty. The 15dp spacer follows a section
        // only when that section is shown. Example: with only principles non-empty, the result is
        // the principles section followed by one trailing 15dp gap.
        if (todayExercise.isNotEmpty()) {
            NursingSection("今日养动", todayExercise)
            Spacer(modifier = Modifier.height(15.dp))
        }
        if (principles.isNotEmpty()) {
            NursingSection("原则", principles)
            Spacer(modifier = Modifier.height(15.dp))
        }
        if (precautions.isNotEmpty()) {
            NursingSection("切忌", precautions)
        }
    }
}

@Composable
internal fun AcupointTabContent(
    acupointTherapy: String
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty string, which is also what VipNursingContent passes when hasEnoughData is
        // false, leaves this Column empty, so the tab body shows nothing.
        if (acupointTherapy.isNotEmpty()) {
            Text(
                text = "经穴调养",
                style = MaterialTheme.typography.titleSmall.copy(
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                ),
                color = Color(0xFF333333)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = acupointTherapy,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp,
                    lineHeight = 24.sp
                ),
                color = Color(0xFF333333)
            )
        }
    }
}

@Composable
private fun LockedNursingContent() {
    val context = LocalContext.current

    // The whole image area is tappable. It uses a remembered MutableInteractionSource and
    // indication = null, so a tap shows no ripple and calls openSubscribe with the current
    // Context.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                openSubscribe(context)
            }
    ) {
        // ContentScale.Fit with fillMaxWidth scales the drawable to the card width, and
        // wrapContentHeight on the Box lets its height follow the image.
        Image(
            painter = painterResource(id = R.drawable.con_nurselocked),
            contentDescription = "解锁调养方案",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun NoDataContent() {
    Text(
        text = "暂无数据",
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp),
        color = Color(0xFF978163),
        textAlign = TextAlign.Center
    )
}

@Composable
@Preview(showBackground = true)
fun NursingPlanCardVipPreview() {
    BamaiTheme {
        // Passes isVip = true, so the card takes its first branch. hasEnoughData is not passed, so
        // its constructor default decides whether the tabs or the prompt text appear.
        NursingPlanCard(
            constitutionData = ConstitutionData(
                todayExercise = listOf("半蹲抗天."),
                principles = listOf("顺应自然吸纳精华", "吐故纳新生命不息", "动静结合动生万物"),
                precautions = listOf("避免汹涌而激烈的运动", "避免气血紊乱不规则", "避免过于耗力的活动"),
                acupointTherapy = "《中医体质调养方案》——实证方案",
                isVip = true
            )
        )
    }
}

@Composable
@Preview(showBackground = true)
fun NursingPlanCardLockedPreview() {
    BamaiTheme {
        // Passes isVip = false, so the default hasEnoughData value decides whether this preview
        // shows the locked image or the no-data text.
        NursingPlanCard(
            constitutionData = ConstitutionData(
                todayExercise = listOf("半蹲抗天."),
                principles = listOf("顺应自然吸纳精华", "吐故纳新生命不息", "动静结合动生万物"),
                precautions = listOf("避免汹涌而激烈的运动", "避免气血紊乱不规则", "避免过于耗力的活动"),
                acupointTherapy = "《中医体质调养方案》——实证方案",
                isVip = false
            )
        )
    }
}

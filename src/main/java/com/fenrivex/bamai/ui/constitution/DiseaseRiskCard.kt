/*
 * Draws the "易感疾病" card from a ConstitutionData value and picks one of three bodies under a fixed
 * title row. VIP users get a wrapping list of disease chips. Non-VIP users whose data is
 * sufficient get a tappable locked image that calls openSubscribe. Everyone else gets a "暂无数据"
 * line. Because isVip is tested before hasEnoughData, VipDiseaseContent must handle the
 * missing-data case itself, and it does so by checking hasEnoughData again.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

/**
 * 易感疾病模块
 */
@Composable
fun DiseaseRiskCard(
    constitutionData: ConstitutionData,
    modifier: Modifier = Modifier
) {
    // 外层容器
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFFFFDFA)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The 5dp padding leaves a gap between the outer card and the bordered inner card, which
        // gives the two-layer frame.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // 内层容器
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color(0xFFFFFDFA)
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                // The border is applied before the 1dp padding, so the stroke sits on the card's
                // edge and the content is inset just past it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = Color(0xFFF0E9E1), // 边框
                            shape = RoundedCornerShape(20.dp)
                        )
                        .padding(1.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 25.dp, top = 20.dp, end = 25.dp, bottom = 20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // 标题
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon's contentDescription is null because the title text next to
                            // it already names the section.
                            Image(
                                painter = painterResource(id = R.drawable.con_yddl),
                                contentDescription = null,
                                modifier = Modifier.size(18.dp)
                            )

                            Spacer(modifier = Modifier.width(5.dp))

                            Text(
                                text = "易感疾病",
                                style = MaterialTheme.typography.titleMedium.copy(
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                ),
                                color = Color(0xFF333333)
                            )
                        }

                        Spacer(modifier = Modifier.height(20.dp))

                        // 根据VIP状态和数据完整性条件化渲染
                        when {
                            // This branch is tested first, so a VIP whose hasEnoughData is false
                            // still lands here and not on NoDataContent.
                            constitutionData.isVip -> {
                                VipDiseaseContent(constitutionData = constitutionData)
                            }

                            // Only a non-VIP with hasEnoughData true reaches here, and
                            // diseaseRisks is never read on this path.
                            constitutionData.hasEnoughData -> {
                                // 有测评但未订阅：展示锁定效果
                                LockedDiseaseContent()
                            }

                            else -> {
                                // This covers a non-VIP with hasEnoughData false.
                                NoDataContent()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * 疾病项
 */
@Composable
internal fun DiseaseItem(disease: String) {
    // Unlike the chips in VipDiseaseContent, this card's row fills the full width, so each disease
    // sits on its own line.
    Card(
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFF8F4F1)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 小圆点
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .background(Color(0xFFAE8772), shape = CircleShape)
            )

            Spacer(modifier = Modifier.width(10.dp))

            // weight(1f) gives the text whatever width is left after the 6dp dot and the 10dp
            // spacer, so a long name wraps inside the card instead of pushing the row wider.
            Text(
                text = disease,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp
                ),
                color = Color(0xFF333333)
            )
        }
    }
}

/**
 * With isVip false and hasEnoughData true, this preview shows the locked image, and its four
 * diseaseRisks strings are not drawn.
 */
@Preview(showBackground = true)
@Composable
fun DiseaseRiskCardLockedPreview() {
    BamaiTheme {
        DiseaseRiskCard(
            constitutionData = ConstitutionData(
                hasEnoughData = true,
                isVip = false,
                diseaseRisks = listOf("湿疹（脾虚）", "过敏性鼻炎", "腰肌劳损", "颈肩劳损")
            ),
            modifier = Modifier.padding(16.dp)
        )
    }
}

/**
 * With isVip true and hasEnoughData true, this preview draws all four strings as chips in a
 * FlowRow.
 */
@Preview(showBackground = true)
@Composable
fun DiseaseRiskCardVipPreview() {
    BamaiTheme {
        DiseaseRiskCard(
            constitutionData = ConstitutionData(
                hasEnoughData = true,
                isVip = true,
                diseaseRisks = listOf("湿疹（脾虚）", "过敏性鼻炎", "腰肌劳损", "颈肩劳损")
            ),
            modifier = Modifier.padding(16.dp)
        )
    }
}

@Composable
private fun LockedDiseaseContent() {
    // 未订阅场景：显示锁定图（点击跳转订阅页）
    val context = LocalContext.current
    // The interaction source is remembered so it survives recomposition, and indication = null
    // below means a tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // The context comes from LocalContext at composition time and is captured by this
                // click lambda, so openSubscribe gets the hosting context.
                openSubscribe(context)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // fillMaxWidth with ContentScale.Fit scales the image to the card width and keeps its
        // aspect ratio, and the Box's wrapContentHeight lets the height follow the scaled image.
        Image(
            painter = painterResource(id = R.drawable.con_nurselocked),
            contentDescription = "解锁易感疾病",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun NoDataContent() {
    // The placeholder is centered across the full width so it sits in the middle of the card body.
    Text(
        text = "暂无数据",
        modifier = Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.bodyMedium.copy(
            fontSize = 14.sp
        ),
        color = Color(0xFF978163),
        textAlign = TextAlign.Center
    )
}

@Composable
internal fun VipDiseaseContent(constitutionData: ConstitutionData) {
    // hasEnoughData is checked again here because DiseaseRiskCard sends every VIP to this
    // function. For example, isVip true, hasEnoughData false and four diseaseRisks gives an empty
    // list, so the "暂无易感疾病信息" text is shown instead of the four chips.
    val risks = if (constitutionData.hasEnoughData) constitutionData.diseaseRisks else emptyList()
    if (risks.isNotEmpty()) {
        // FlowRow moves chips onto a new line when the row runs out of width, with 10dp gaps
        // between chips and between lines, and each chip is only as wide as its padded text.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each string becomes its own chip in list order, and there is no de-duplication, so a
            // repeated string appears twice.
            risks.forEach { disease ->
                Card(
                    shape = RoundedCornerShape(8.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFF8F4F1)),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    Text(
                        text = disease,
                        modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
                        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp),
                        color = Color(0xFF333333),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    } else {
        // This message appears for a VIP with an empty list, whether the list itself was empty or
        // hasEnoughData was false.
        Text(
            text = "暂无易感疾病信息",
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp),
            color = Color(0xFF978163),
            textAlign = TextAlign.Center
        )
    }
}

/*
 * Draws the diet-wellness card as a bordered box with a header row (icon, title, optional header
 * button) above a body picked by the user's VIP flag and data sufficiency. The header button and
 * the body click of a VIP user both go through openSheet, which writes true into the caller-owned
 * sheetState; whatever observes that state shows the sheet. Nothing here sets the state back to
 * false, so closing the sheet is left to the owner of sheetState. A body is always drawn: VIP with
 * enough data, non-VIP with enough data, or the no-data view whenever hasEnoughData is false.
 */
package com.fenrivex.bamai.ui.constitution

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R

/**
 * 饮食养生卡片内容 composable
 *
 * 包含卡片头部（标题、右上角按钮）以及根据不同用户状态（VIP 且数据充足、非 VIP 且数据充足、数据不足）显示不同内容。
 *
 * @param constitutionData 体质测试结果与推荐数据
 * @param sheetState 控制弹窗显示的状态变量
 */
@Composable
fun ColumnScope.DietWellnessCardColumnContent(
    constitutionData: ConstitutionData,
    sheetState: MutableState<Boolean>
) {
    // The border is drawn first and the 1dp padding comes after it, so the children are laid out
    // inside the 1dp stroke instead of painting over it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, Color(0xFFF0E9E1), RoundedCornerShape(20.dp))
            .padding(1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // This padding keeps every row 25dp from the sides and 20dp from the top and bottom of the
        // bordered box.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 25.dp, top = 20.dp, end = 25.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 头部区域：标题、右上角按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 左侧标题区域
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon is decorative, so a null contentDescription keeps screen readers
                    // from announcing it.
                    Image(
                        painter = painterResource(id = R.drawable.con_ysjy),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = "饮食养生",
                        color = Color(0xFF333333),
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
                // 右上角按钮：VIP 且有食谱时显示，点击打开弹窗
                if (constitutionData.isVip && constitutionData.hasEnoughData && constitutionData.recipes.isNotEmpty()) {
                    // The lambda is remembered without keys, so it keeps the sheetState instance
                    // from the first composition even if a later recomposition passes another
                    // MutableState.
                    IconButton(onClick = remember { { openSheet(sheetState) } }
                    ) {
                    }
                }
            }

            // This 20dp gap separates the header from the body in all three body branches.
            Spacer(modifier = Modifier.height(20.dp))

            // 内容区域
            when {
                // Branches are tested in order, so this one takes VIP users only when
                // hasEnoughData is also true.
                constitutionData.isVip && constitutionData.hasEnoughData -> {
                    // VIP用户且数据充足 - 显示饮食养生内容，可点击查看详情
                    val interactionSource = remember { MutableInteractionSource() }
                    // Setting indication to null removes the ripple on click. The onClick lambda
                    // is re-created only when constitutionData changes, because sheetState is not
                    // a remember key.
                    Column(
                        modifier = Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = remember(constitutionData) {
                                { openSheetIfRecipes(constitutionData, sheetState) }
                            }
                        ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        VipDietContent(constitutionData)
                    }
                }

                // Once the first branch has taken every VIP with enough data, this one covers the
                // rest of the users with enough data. The else branch then catches anyone whose
                // hasEnoughData is false, including VIP users.
                !constitutionData.isVip && constitutionData.hasEnoughData -> {
                    // 非VIP用户且数据充足 - 显示锁定状态
                    LockedDietContent()
                }

                else -> {
                    // 数据不足
                    DietNoDataContent()
                }
            }
        }
    }
}

/**
 * Opens the diet sheet: the sheet state belongs to the caller, so setting it to true shows it.
 */
fun openSheet(sheetState: MutableState<Boolean>) {
    // This is a plain, non-composable function, so click lambdas can call it. Writing the state
    // recomposes every reader of sheetState.
    sheetState.value = true
}

/**
 * The content click of a VIP with enough data. This is re-checked at click time because the block
 * is clickable for any VIP user with enough data, even when recipes is empty. An empty recipe list
 * leaves the sheet closed.
 */
fun openSheetIfRecipes(constitutionData: ConstitutionData, sheetState: MutableState<Boolean>) {
    // For example, hasEnoughData true with an empty recipes list skips openSheet and leaves
    // sheetState as it was.
    if (constitutionData.hasEnoughData && constitutionData.recipes.isNotEmpty()) {
        openSheet(sheetState)
    }
}

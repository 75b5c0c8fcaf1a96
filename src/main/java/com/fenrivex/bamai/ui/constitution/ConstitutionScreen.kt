/*
 * Assembles the constitution page. It reads the stored constitution, membership and record count,
 * builds one ConstitutionData that every card receives, and lays out the cards in a LazyColumn
 * under a fixed title bar. Taps on the explanation card set two remembered flags, which show
 * BottomTipDialogs composed after the Scaffold; their bottom link opens the medical-references web
 * page. The diet card gets its own flag for its sheet. Top-level helpers wrap record lookup, the
 * VIP check, flag changes and activity launches.
 */
package com.fenrivex.bamai.ui.constitution

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.ui.common.BottomTipDialog
import com.fenrivex.bamai.ui.home.components.PulseRecord
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor
import com.fenrivex.bamai.ui.webview.WebViewActivity

/**
 * The number of pulse records the analysis needs (ConstitutionDataAdapter's minimum); the cards'
 * no-data text asks for the same three measurements.
 */
private const val MIN_PULSE_RECORDS = 3

/**
 * 体质页：雷达图、体质信息、体质说明、今日养生、饮食养生、调养方案、易感疾病
 *
 * The constitution comes from HomeDataManager.currentConstitution. It is shown only when it says
 * hasEnoughData and the stored records still number at least MIN_PULSE_RECORDS; otherwise every
 * card gets a ConstitutionData with hasEnoughData = false and shows its no-data branch. isVip is
 * read from UserManager here, so the locks follow the current membership, not the one at the time
 * of the analysis.
 */
@Composable
fun ConstitutionScreen(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // remember keeps one UserManager reference across recompositions instead of calling
    // getInstance each time.
    val userManager = remember { UserManager.getInstance(context) }
    // derivedStateOf recomputes only when Compose snapshot state read inside isVipEnabled changes;
    // if that call reads none, the value stays fixed while this composable stays in the
    // composition.
    val isVip by remember { derivedStateOf { isVipUser(userManager) } }
    // The same rule applies here: the count updates only if getAllPulseRecords reads snapshot
    // state.
    val hasEnoughRecords by remember { derivedStateOf { hasEnoughPulseRecords() } }
    // Delegating with by makes the screen recompose when the manager's constitution state changes;
    // null falls through to the no-data fallback below.
    val currentConstitution by homeDataManager.currentConstitution

    // Example: stored data with hasEnoughData true but only two records fails takeIf and yields
    // ConstitutionData(isVip, hasEnoughData = false); data that passes is copied with the live
    // isVip.
    val constitutionData = currentConstitution
        ?.takeIf { hasEnoughRecords && it.hasEnoughData }
        ?.copy(isVip = isVip)
        ?: ConstitutionData(isVip = isVip, hasEnoughData = false)

    // The "是什么" / "为什么" texts of AboutConstitutionCard, each in its own bottom dialog.
    val showWhatDialog = remember { mutableStateOf(false) }
    val showWhyDialog = remember { mutableStateOf(false) }
    // Held here, not in the list item, so an open diet sheet survives the item scrolling away.
    val showDietSheet = remember { mutableStateOf(false) }

    // Shared by the cards that take a modifier; ConstitutionRadarHeader and ConstitutionInfoCard
    // receive none.
    val cardModifier = Modifier.padding(start = 20.dp, top = 15.dp, end = 20.dp)

    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = bamaiViewBackColor
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // 标题
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
            ) {
                Text(
                    text = "体质",
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 20.dp, bottom = 10.dp),
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = 24.sp
                    ),
                    color = Color(0xFF333333)
                )
            }

            // Only this list scrolls; the 60dp title box above it stays in place.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 20.dp)
            ) {
                // 雷达图与主/兼夹体质
                item {
                    ConstitutionRadarHeader(constitutionData = constitutionData)
                }
                // 体质信息（自带外边距）
                item {
                    ConstitutionInfoCard(constitutionData = constitutionData)
                }
                // 体质说明
                item {
                    // The card only forwards the tap; the dialog texts come from
                    // constitutionData.definition and causes further down.
                    AboutConstitutionCard(
                        constitutionData = constitutionData,
                        onWhatClick = { showDialog(showWhatDialog) },
                        onWhyClick = { showDialog(showWhyDialog) },
                        modifier = cardModifier
                    )
                }
                // 今日养生
                item {
                    TodayWellnessCard(
                        constitutionData = constitutionData,
                        modifier = cardModifier
                    )
                }
                // 饮食养生：卡片与底部弹窗
                item {
                    // DietWellnessCardColumn(...) is invoked with the Card's ColumnScope as this,
                    // and it receives showDietSheet and context along with the data.
                    Card(
                        modifier = cardModifier.fillMaxWidth(),
                        shape = RoundedCornerShape(20.dp),
                        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFFDFA)),
                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                        content = { DietWellnessCardColumn(constitutionData, showDietSheet, context)(this) }
                    )
                }
                // 调养方案
                item {
                    NursingPlanCard(
                        constitutionData = constitutionData,
                        modifier = cardModifier
                    )
                }
                // 易感疾病
                item {
                    DiseaseRiskCard(
                        constitutionData = constitutionData,
                        modifier = cardModifier
                    )
                }
            }
        }
    }

    // Both dialogs read title and content from the same merged constitutionData used by the cards;
    // each dismiss clears only its own flag.
    if (showWhatDialog.value) {
        BottomTipDialog(
            onDismissClick = { hideDialog(showWhatDialog) },
            onBottomClick = { openMedicalReferences(context) },
            title = "什么是${constitutionData.mainName}？",
            content = constitutionData.definition,
            showBottom = true
        )
    }
    if (showWhyDialog.value) {
        BottomTipDialog(
            onDismissClick = { hideDialog(showWhyDialog) },
            onBottomClick = { openMedicalReferences(context) },
            title = "为什么会形成${constitutionData.mainName}？",
            content = constitutionData.causes,
            showBottom = true
        )
    }
}

/**
 * 所有把脉记录（HomeDataManager 中保存的，最新的在前）
 */
fun getAllPulseRecords(): List<PulseRecord> = homeDataManager.getAllPulseRecords()

/**
 * Whether there are enough records for a constitution analysis. Read inside derivedStateOf, it
 * follows records being added or deleted.
 */
fun hasEnoughPulseRecords(): Boolean = getAllPulseRecords().size >= MIN_PULSE_RECORDS

/**
 * Reads membership at call time; inside derivedStateOf this value is what the screen's isVip
 * reflects.
 */
fun isVipUser(userManager: UserManager): Boolean = userManager.isVipEnabled()

/**
 * Setting the flag recomposes the screen, which then shows the matching BottomTipDialog.
 */
fun showDialog(state: MutableState<Boolean>) {
    state.value = true
}

/**
 * Clearing the flag removes the matching dialog on the next recomposition.
 */
fun hideDialog(state: MutableState<Boolean>) {
    state.value = false
}

/**
 * 打开订阅页：各卡片锁定图（及体质说明的锁定入口）的点击
 */
fun openSubscribe(context: Context) {
    // Used by both entries of AboutConstitutionCard's locked branch, which passes the card's
    // LocalContext.
    context.startActivity(SubscribeActivity.createIntent(context))
}

/**
 * 打开“健康信息来源与说明”页
 */
fun openMedicalReferences(context: Context) {
    // Shared by the bottom link of both explanation dialogs in ConstitutionScreen.
    context.startActivity(WebViewActivity.createMedicalReferencesIntent(context))
}

/*
 * Hosts the app's tabbed main view. A remembered integer holds the selected tab index, and a when
 * block renders the matching page in a weighted box above the bottom tab bar. The tab bar writes
 * each selection back through selectTab, which triggers recomposition. Caller actions are
 * forwarded only to the home and inspection pages, and each defaults to an empty function.
 */
package com.fenrivex.bamai.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.fenrivex.bamai.ui.calendar.CalendarScreen
import com.fenrivex.bamai.ui.components.BamaiTabBar
import com.fenrivex.bamai.ui.components.TabPage
import com.fenrivex.bamai.ui.constitution.ConstitutionScreen
import com.fenrivex.bamai.ui.home.HomeScreen
import com.fenrivex.bamai.ui.inspection.InspectionScreen
import com.fenrivex.bamai.ui.settings.SettingsScreen
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme

/**
 * 主界面容器
 * 包含底部导航栏和五个主要页面：首页、望诊、历法、体质、设置
 */
@Composable
fun MainScreen(
    modifier: Modifier = Modifier,
    onMeasureClick: () -> Unit = ::noOpMeasureClick,
    onSettingsClick: () -> Unit = ::noOpSettingsClick,
    onFaceDiagnosisClick: () -> Unit = ::noOpFaceDiagnosisClick,
    onTongueDiagnosisClick: () -> Unit = ::noOpTongueDiagnosisClick
) {
    // remember keeps the index across recompositions only; unlike rememberSaveable, it resets to
    // the home tab when the activity is recreated.
    val currentTabState = remember { mutableStateOf(TabPage.HOME.index) }
    // Reading through the delegate subscribes this composable to the state, so the write in
    // selectTab recomposes the content.
    val currentTab by currentTabState
    
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Content area
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Branches match the TabPage index values, so an index matching none of the five
            // leaves the box empty. For example, selecting CALENDAR's index renders
            // CalendarScreen.
            when(currentTab) {
                TabPage.HOME.index -> {
                    HomeScreen(
                        onMeasureClick = { onMeasureClick() },
                        onSettingsClick = { onSettingsClick() },
                    )
                }
                TabPage.WANGZHEN.index -> {
                    // The face and tongue callbacks map to the inspection page's two actions.
                    InspectionScreen(
                        onMzClick = { onFaceDiagnosisClick() },
                        onSzClick = { onTongueDiagnosisClick() }
                    )
                }
                TabPage.CALENDAR.index -> {
                    CalendarScreen()
                }
                TabPage.CONSTITUTION.index -> {
                    ConstitutionScreen()
                }
                TabPage.SETTINGS.index -> {
                    SettingsScreen()
                }
            }
        }
        
        // Bottom tab bar
        BamaiTabBar(
            selectedTab = currentTab,
            onTabSelected = { selectTab(it, currentTabState) }
        )
    }
}

/**
 * The preview uses the no-ripple theme and sets only the measure action.
 */
@Preview(showBackground = true)
@Composable
fun MainScreenPreview() {
    BamaiNoRippleTheme {
        MainScreen(onMeasureClick = ::noOpPreviewClick)
    }
}

/**
 * Any Int is stored as given, with no check against the TabPage indexes.
 */
fun selectTab(index: Int, currentTab: MutableState<Int>) {
    currentTab.value = index
}

// The main screen's actions when none is given.
fun noOpMeasureClick() {}

fun noOpSettingsClick() {}

fun noOpFaceDiagnosisClick() {}

fun noOpTongueDiagnosisClick() {}

fun noOpPreviewClick() {}

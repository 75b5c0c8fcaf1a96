/*
 * Shows a BamaiTabBar that starts on tab 0. The selection is kept in remembered state, which
 * selectTab gets on each tap.
 */
package com.fenrivex.bamai.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.fenrivex.bamai.ui.main.selectTab

@Composable
fun BamaiTabBarLambda1() {

        val currentTab = remember { mutableStateOf(0) }
        BamaiTabBar(
            selectedTab = currentTab.value,
            onTabSelected = { selectTab(it, currentTab) }
        )
}

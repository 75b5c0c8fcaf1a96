/*
 * Wired like the tab-0 host, but the remembered selection starts at 1, so BamaiTabBar first shows
 * tab 1.
 */
package com.fenrivex.bamai.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.fenrivex.bamai.ui.main.selectTab

@Composable
fun BamaiTabBarLambda2() {

        val currentTab = remember { mutableStateOf(1) }
        BamaiTabBar(
            selectedTab = currentTab.value,
            onTabSelected = { selectTab(it, currentTab) }
        )
}

package com.fenrivex.bamai.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun BamaiTabBarLambda2() {

        // Same wiring, but starts on index 1. remember keeps the chosen tab across recompositions.
        var currentTab by remember { mutableStateOf(1) }
        BamaiTabBar(
            selectedTab = currentTab,
            onTabSelected = { currentTab = it }
        )
}

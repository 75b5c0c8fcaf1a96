/*
 * Draws a fixed-height bottom bar of five tappable icons and reports taps as tab indices.
 * BamaiTabBar compares the caller's selectedTab with each TabPage index. That choice sets both the
 * drawable (click or default variant) and the selected flag passed to each TabItem. The bar holds
 * no selection of its own, so the caller must feed the new index back through selectedTab for the
 * highlight to move. rememberTabBarState separately keeps a TabPage across recompositions.
 */
package com.fenrivex.bamai.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.theme.BamaiTheme

/**
 * If selectedTab matches no TabPage index, every item shows its default icon and no background,
 * and nothing fails. A tap only calls onTabSelected; the bar redraws only when the caller passes a
 * new selectedTab.
 */
@Composable
fun BamaiTabBar(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // 底部导航栏
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp),
        color = Color(0xFFf0f6f2),
        shadowElevation = 8.dp,
    ) {
        // The 10dp bottom padding centres the icons in the upper part of the 60dp bar.
        // SpaceBetween puts the first and last items against the 15dp side padding and spreads
        // equal gaps between the rest.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The indices are 0 to 4, one item each; onTabSelected only ever receives one of
            // these five values.
            TabItem(
                iconRes = if (selectedTab == TabPage.HOME.index) R.drawable.tab_icon_jr_click else R.drawable.tab_icon_jr_default,
                selected = selectedTab == TabPage.HOME.index,
                onClick = { selectFirstTab(onTabSelected) }
            )
            // This item calls onTabSelected directly instead of through a helper. The callback
            // still receives the same TabPage index either way.
            TabItem(
                iconRes = if (selectedTab == TabPage.WANGZHEN.index) R.drawable.tab_icon_wz_click else R.drawable.tab_icon_wz_default,
                selected = selectedTab == TabPage.WANGZHEN.index,
                onClick = { onTabSelected(TabPage.WANGZHEN.index) }
            )
            TabItem(
                iconRes = if (selectedTab == TabPage.CALENDAR.index) R.drawable.tab_icon_rl_click else R.drawable.tab_icon_rl_default,
                selected = selectedTab == TabPage.CALENDAR.index,
                onClick = { selectThirdTab(onTabSelected) }
            )
            TabItem(
                iconRes = if (selectedTab == TabPage.CONSTITUTION.index) R.drawable.tab_icon_tz_click else R.drawable.tab_icon_tz_default,
                selected = selectedTab == TabPage.CONSTITUTION.index,
                onClick = { selectFourthTab(onTabSelected) }
            )
            TabItem(
                iconRes = if (selectedTab == TabPage.SETTINGS.index) R.drawable.tab_icon_sz_click else R.drawable.tab_icon_sz_default,
                selected = selectedTab == TabPage.SETTINGS.index,
                onClick = { selectFifthTab(onTabSelected) }
            )
        }
    }
}

/**
 * Each helper forwards one fixed TabPage index, so other code in the module can send the same
 * value a tap on that item would.
 */
internal fun selectFirstTab(onTabSelected: (Int) -> Unit) = onTabSelected(TabPage.HOME.index)

internal fun selectThirdTab(onTabSelected: (Int) -> Unit) = onTabSelected(TabPage.CALENDAR.index)

internal fun selectFourthTab(onTabSelected: (Int) -> Unit) = onTabSelected(TabPage.CONSTITUTION.index)

internal fun selectFifthTab(onTabSelected: (Int) -> Unit) = onTabSelected(TabPage.SETTINGS.index)

/**
 * 底部Tab页面项
 */
@Composable
internal fun TabItem(
    @DrawableRes iconRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole Box is the touch target, not just the 32dp icon. indication = null removes the
    // press ripple. The remembered MutableInteractionSource keeps one instance across
    // recompositions instead of creating a new one each time.
    Box(
        modifier = modifier
            .size(60.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center
    ) {
        // 选中时显示背景
        if (selected) {
            // The background is drawn before the icon so the icon paints over it. Its offset moves
            // it 19dp left and 5dp up from the centred position. Box does not clip, so the shifted
            // image can reach past the item's edges.
            Image(
                painter = painterResource(R.drawable.tab_icon_selected),
                contentDescription = null,
                modifier = Modifier.offset(
                    x = (-19).dp,
                    y = (-5).dp
                )
            )
        }
        // 图标
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
    }
}

/**
 * Renders the bar with selectedTab 0 inside BamaiTheme; the empty callback makes taps do nothing.
 */
@Preview(showBackground = true)
@Composable
fun BamaiTabBarPreview() {
    BamaiTheme {
        BamaiTabBar(
            selectedTab = 0,
            onTabSelected = {}
        )
    }
}

/**
 * This preview uses index 2 so the highlight appears on the third item rather than the first.
 */
@Preview(showBackground = true)
@Composable
fun BamaiTabBarSelectedPreview() {
    BamaiTheme {
        BamaiTabBar(
            selectedTab = 2,
            onTabSelected = {}
        )
    }
}

/**
 * remember has no key, so initialTab is read only on first composition. A different initialTab
 * passed later is ignored until this call leaves the composition.
 */
@Composable
fun rememberTabBarState(initialTab: TabPage = TabPage.HOME): MutableState<TabPage> {
    return remember { mutableStateOf(initialTab) }
}

/*
 * Builds the home tab as one vertically scrolling list under a floating title bar: a header, a
 * result card, a closable banner carousel, a time card and the record items, fed from
 * homeDataManager and UserManager. The scroll offset of the list's first item feeds a derived
 * alpha that fades the bar in as the header scrolls away. Pulling down calls launchPullRefresh,
 * which refreshes data and is handed the MutableState that drives the indicator. The header can
 * raise a tip dialog, and SectionHeader's button opens MoreRecordActivity.
 */
package com.fenrivex.bamai.ui.home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.BannerData
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.ui.common.BottomTipDialog
import com.fenrivex.bamai.ui.theme.BamaiDimensions
import com.fenrivex.bamai.ui.theme.BamaiTheme
import com.fenrivex.bamai.ui.theme.bamaiButtonColor
import com.fenrivex.bamai.ui.theme.bamaiPrimaryText
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Takes only navigation callbacks. Data comes from the singletons, and the screen keeps only
 * remembered flags for the dialog, the banner and the refresh indicator.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeScreen(
    modifier: Modifier = Modifier,
    onMeasureClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {}
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val screenWidth = configuration.screenWidthDp.dp
    val screenHeight = configuration.screenHeightDp.dp
    // Remembered, so the UserManager lookup runs once when the screen enters composition rather
    // than on every recomposition.
    val userManager = remember { UserManager.getInstance(context) }
    // derivedStateOf only re-evaluates when Compose state read inside isVipEnabled() changes.
    val isVip = remember {
        derivedStateOf { userManager.isVipEnabled() }
    }
    // Whether the banner carousel is shown; closing it sets this to false.
    val isExpanded = remember { mutableStateOf(true) }
    val recordData = homeDataManager.recordData
    val currentTimeData = homeDataManager.currentTimeData

    // Sets the header height in pixels as a fixed share of screen width. On a 375dp-wide screen
    // this is about 277dp worth of pixels, which maxOffset turns back into dp.
    val maxHeight = with(density) { screenWidth.toPx() * 0.73866665f }
    val maxOffset = with(density) { maxHeight.toDp() }
    val listState = rememberLazyListState()

// 自定义过渡函数
    val alpha by remember {
        derivedStateOf {
            // This is the scroll distance over which the bar fades in: the header height minus the
            // bar and 30dp. For example, with maxOffset at 277dp and the bar plus margin at 77dp,
            // the distance is 200dp. A 50dp scroll then gives alpha 0.25, and 200dp or more gives
            // 1.
            val transitionDistance = (maxOffset - (BamaiDimensions.navBarHeight + 30.dp))
            val firstItemScrollOffset = with(density) {
                if (listState.firstVisibleItemIndex == 0) {
                    listState.firstVisibleItemScrollOffset.toDp()
                } else {
                    Int.MAX_VALUE.toDp() // Assume large value if not the first item
                }
            }

            when {
                firstItemScrollOffset >= transitionDistance -> 1.0f
                firstItemScrollOffset <= 0.dp -> 0f
                else -> (firstItemScrollOffset / transitionDistance).coerceIn(0f, 1f)
            }
        }
    }
    // Raised by the header's info button (shown for 弦结脉 only).
    val showTipDialog = remember { mutableStateOf(false) }
    // The bottom link is not shown and onBottomClick does nothing, so only onDismissClick clears
    // showTipDialog.
    if (showTipDialog.value) {
        // The title and text are fixed here, so each time the flag is raised the dialog shows the
        // same 弦结脉 warning.
        BottomTipDialog(
            onDismissClick = { showTipDialog.value = false },
            onBottomClick = {
            },
            title = "温馨提示",
            content = " “弦结脉”是一种节律不齐的特殊脉象。当测量受干扰或操作不当时，可能产生误差，导致普通脉象被误判为此结果。如您感觉与身体状况不符，建议删除后重新测量。",
            showBottom = false
        )
    }
    val scope = rememberCoroutineScope()
    val refreshing = remember { mutableStateOf(false) }

    // The indicator reads refreshing.value on each recomposition and spins while it is true. The
    // same flag is handed to launchPullRefresh to change.
    val pullRefreshState = rememberPullRefreshState(refreshing.value, onRefresh = {
        launchPullRefresh(scope, refreshing)
    })
    // Box children are drawn in order, so the navigation bar paints over the list and the refresh
    // indicator paints over both. All three are anchored to the top centre.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            state = listState,
            contentPadding = PaddingValues(bottom = 60.dp) // 底部留出导航栏空间
        ) {
            // 头部 Header: the first item, whose height (maxHeight above) drives the bar's fade
            item {
                // Each item helper returns a block that is called here with the item's
                // LazyItemScope as its argument.
                HomeHeaderItem(onMeasureClick, showTipDialog)(this)
            }
            // 结果卡片
            item {
                ResultCardItem(context, isVip)(this)
            }
            // 轮播图
            item {
                BannerItem(isExpanded)(this)
            }
            // 时辰卡片
            item {
                TimeCardItem(currentTimeData)(this)
            }
            // All records sit in one item, so they are composed as a whole rather than lazily row
            // by row.
            item {
                HomeScreenRecordItems(recordData, isVip, context)(this)
            }
        }
        // 动态导航栏-浮动在内容上方
        CustomNavigationBar(
            alpha = alpha,
            modifier = Modifier.align(Alignment.TopCenter),
            onClick = onSettingsClick
        )

        PullRefreshIndicator(
            refreshing.value, state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = bamaiButtonColor
        )
    }
}

@Composable
private fun CustomNavigationBar(
    alpha: Float,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The bar is navBarHeight plus 44dp tall. The title sits in the bottom navBarHeight band,
    // which leaves a 44dp strip above it that holds only the fading background.
    val extraHeight = 44.dp
    // alpha, in 0..1, applies to both the background and the title.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(BamaiDimensions.navBarHeight + extraHeight)
            .background(bamaiViewBackColor.copy(alpha = alpha))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(BamaiDimensions.navBarHeight)
                .align(Alignment.BottomCenter)
        ) {
            Text(
                text = "把脉",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = BamaiDimensions.paddingXLarge),
                color = bamaiPrimaryText.copy(alpha = alpha),
                style = MaterialTheme.typography.headlineMedium
            )
        }
    }
}

/**
 * 下拉刷新：重新取当前时辰与 Banner 列表，指示器显示两秒
 */
fun launchPullRefresh(scope: CoroutineScope, isRefreshing: MutableState<Boolean>) {
    // refreshData is called directly on the calling thread, before either coroutine starts.
    homeDataManager.refreshData()
    // The banner fetch and the indicator run as separate coroutines in the given scope, so the
    // indicator's timing does not wait for the banner request. When called from HomeScreen, both
    // are cancelled if the screen leaves composition.
    scope.launch { homeDataManager.getBannerList() }
    scope.launch { runPullRefresh(isRefreshing) }
}

@Composable
internal fun BannerCarousel(
    banners: List<BannerData>,
    modifier: Modifier = Modifier,
    onClose: () -> Unit
) {
    val context = LocalContext.current
    // The page count lambda reads banners.size, so an empty list gives a pager with no pages while
    // the close icon stays visible.
    val pagerState = rememberPagerState(pageCount = { banners.size })
    Box(modifier = modifier.fillMaxWidth()) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp)
        ) { page ->
            BannerCarouselPageContent(banners, context)(this, page)
        }
        // The offset pulls the icon 15dp left and 5dp up from the top-end corner. It then overlaps
        // the corner of the pager's padded content and reaches slightly above the box.
        Image(
            painter = painterResource(R.drawable.icon_close_banner),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.TopEnd)
                .offset(x = (-15).dp, y = (-5).dp)
                .clickable { runCloseClick(onClose) }
        )
    }
}

/**
 * Only forwards the click to onClose.
 */
fun runCloseClick(onClose: () -> Unit) {
    onClose()
}

@Composable
@Preview(showBackground = true)
fun HomeScreenPreview() {
    // Renders the real HomeScreen with no-op callbacks, so the preview still calls
    // UserManager.getInstance and reads homeDataManager.
    BamaiTheme {
        HomeScreen()
    }
}

/**
 * Uses whatever Context the caller passes; SectionHeader passes LocalContext.current.
 */
fun openMoreRecords(context: Context) {
    context.startActivity(MoreRecordActivity.createIntent(context))
}

@Composable
fun SectionHeader(
    title: String,
    showMore: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = BamaiDimensions.paddingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            title,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onBackground
        )
        // The "更多" button always opens the record list, whatever the title says.
        if (showMore) {
            TextButton(onClick = { openMoreRecords(context) }) {
                Text(
                    text = "更多"
                )
            }
        }
    }
}

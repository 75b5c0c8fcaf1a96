/*
 * Builds a Compose subscription page that shows the view model's vipList plans as selectable price
 * cards and reports the chosen plan when the unlock button is tapped. SubscribeScreen owns the
 * selection state and hands the current index down to the option row and the bottom section. Card
 * taps come back up through nested callbacks that carry the card's position and product id. The
 * scrolling content sits beneath a fixed top bar and a fixed bottom section inside one Box, so
 * padding on the list keeps its first and last items clear of them. Back, agreement and privacy
 * taps are passed straight to the caller.
 */
package com.fenrivex.bamai.ui.subscribe

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.VipListBean
import com.fenrivex.bamai.ui.common.ClickEffects.lightScale
import com.fenrivex.bamai.ui.common.ClickEffects.strongScale
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor

/**
 * The screen keeps only the card selection as state; navigation and purchase actions are left to
 * the callbacks it receives.
 */
@Composable
fun SubscribeScreen(
    viewModel: SubscribeViewModel,
    onBackClick: () -> Unit,
    onSubscribeClick: (Int) -> Unit,
    onRestorePurchaseClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // The configuration width in dp is passed down, so card sizes follow the device width rather
    // than the list's own measured width.
    val screenWidthDp = configuration.screenWidthDp.dp

    // collectAsState recomposes the screen whenever vipList emits, so a new plan list rebuilds the
    // cards while the remembered index survives. If a new list is shorter than that index, no card
    // matches it and none is highlighted.
    val list = viewModel.vipList.collectAsState().value
    // Selection starts at position 0 and is remembered across recompositions. With an empty list
    // it stays 0, and that is still the value the subscribe button reports.
    val checkedIndex = remember { mutableIntStateOf(0) }
    val selectProductId = remember { mutableStateOf("") }
    // Box children are drawn in order, so the navigation bar and bottom section declared after the
    // list paint on top of it.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The 100dp top padding equals the navigation bar's height, and the 160dp bottom padding
        // leaves room for the overlaid bottom section. Together they let scrolling bring every
        // item out from under both.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(bamaiViewBackColor),
            contentPadding = PaddingValues(top = 100.dp, bottom = 160.dp),
        ) {
            item {
                SubscribeTitleSection(
                    modifier = Modifier.padding(20.dp),
                )
            }

            item {
                // One card tap writes both the position, which drives highlighting and the
                // subscribe report, and the product id.
                SubscriptionOptionsSection(
                    list = list,
                    selectedIndex = checkedIndex.intValue,
                    onOptionSelected = { index, productId ->
                        checkedIndex.intValue = index
                        selectProductId.value = productId
                    },
                    screenWidth = screenWidthDp,
                )
            }

            item {
                SubscribeDescriptionImage()
            }
        }

        // Aligned to the top of the Box, over the list's top padding.
        SubscribeNavigationBar(
            onBackClick = onBackClick,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth(),
        )

        // Painted last with an opaque background, so list content scrolling beneath it is hidden
        // rather than showing through.
        SubscribeBottomSection(
            selectedIndex = checkedIndex.intValue,
            onSubscribeClick = onSubscribeClick,
            onRestorePurchaseClick = onRestorePurchaseClick,
            onUserAgreementClick = onUserAgreementClick,
            onPrivacyPolicyClick = onPrivacyPolicyClick,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(bamaiViewBackColor),
        )
    }
}

@Composable
private fun SubscribeDescriptionImage(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = R.drawable.home_orderdes),
            contentDescription = "订阅说明",
            modifier = Modifier.padding(20.dp),
        )
    }
}

@Composable
internal fun SubscribeNavigationBar(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The bar has a fixed 100dp height and the page background colour, matching the list's top
    // content padding.
    Box(
        modifier = modifier
            .height(100.dp)
            .background(color = bamaiViewBackColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // The offset is applied after align, so the back icon lands 15dp right of and 50dp below
        // the bar's top-left corner; strongScale receives the back callback as its tap action.
        Image(
            painter = painterResource(R.drawable.home_off),
            contentDescription = "返回",
            modifier = Modifier
                .size(30.dp, 22.dp)
                .align(Alignment.TopStart)
                .offset(x = 15.dp, y = 50.dp)
                .strongScale(onClick = onBackClick),
        )

        // A decorative image with no content description, pinned to the top-right corner and
        // pushed 15dp down.
        Image(
            painter = painterResource(R.drawable.home_zzbg),
            contentDescription = null,
            modifier = Modifier
                .size(width = 131.dp, height = 153.dp)
                .align(Alignment.TopEnd)
                .offset(y = 15.dp),
        )
    }
}

@Composable
private fun SubscribeTitleSection(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The annotated string keeps the Text's base colour for the outer words and switches only
        // the bracketed middle span to the red SpanStyle.
        Text(
            text = buildAnnotatedString {
                append("认准正版")
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFFCD3C3C),
                    ),
                ) {
                    append("「把脉」")
                }
                append("APP")
            },
            modifier = Modifier.height(30.dp),
            color = Color(0xFF333333),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(modifier = Modifier.height(5.dp))

        Text(
            text = "专属定制您的健康方案，让健康更进一步",
            modifier = Modifier.height(20.dp),
            color = Color(0xFFA1968A),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Composable
internal fun SubscriptionOptionsSection(
    list: List<VipListBean.DataBean>,
    selectedIndex: Int,
    onOptionSelected: (Int, String) -> Unit,
    screenWidth: Dp,
    modifier: Modifier = Modifier,
) {
    // Card size scales with the screen width relative to a 375dp design width
    val scale = screenWidth.value / 375f
    // Example: on a 414dp-wide screen the scale is 1.104, giving cards about 115.9dp wide and
    // 132.5dp tall; on a 375dp screen they are exactly 105 by 120.
    val width = (105 * scale).dp
    val height = (120 * scale).dp

    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Items are addressed by position only, so the index passed up is the plan's place in the
        // current list. A card is highlighted when that place equals selectedIndex.
        items(list.size) {
            val item = list[it]
            SubscriptionCard(
                bean = item,
                selected = selectedIndex == it,
                onClick = { productId -> invokeOptionSelected(onOptionSelected, it, productId) },
                width = width,
                height = height,
            )
        }
    }
}

/**
 * The option row's card callback: reports the card's list position with its product id.
 */
fun invokeOptionSelected(onOptionSelected: (Int, String) -> Unit, index: Int, productId: String) {
    onOptionSelected(index, productId)
}

@Composable
internal fun SubscriptionCard(
    bean: VipListBean.DataBean,
    selected: Boolean,
    onClick: (String) -> Unit,
    width: Dp,
    height: Dp,
    modifier: Modifier = Modifier,
) {
    // One radius value serves both as the corner radius in dp and as the height of the name and
    // old-price text rows.
    val radius = 20F
    // The outer scale effect and the inner clickable both route through invokeCardSelect, so
    // either path reports the same product id.
    Box(
        modifier = modifier.lightScale(onClick = { invokeCardSelect(onClick, bean) }),
        contentAlignment = Alignment.TopStart,
    ) {
        // Clipping comes before the background, so the fill follows the rounded corners. A
        // selected card gets the label colour at alpha 0x1A, about 10% opacity, plus a 1.2dp
        // border. An unselected card is white with a zero-width transparent border.
        Box(
            modifier = Modifier
                .size(width, height)
                .clip(RoundedCornerShape(radius.dp))
                .background(
                    if (selected) Color(0x1AA1968A)
                    else Color.White
                )
                .border(
                    width = if (selected) 1.2f.dp else 0f.dp,
                    color = if (selected) Color(0xFFAE8772) else Color.Transparent,
                    shape = RoundedCornerShape(radius.dp)
                )
                .clickable(
                    enabled = true,
                    onClick = { invokeCardSelect(onClick, bean) },
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The price background swaps with the selection and stays a fixed 105 by 45dp in the
            // bottom-right corner, so it does not follow the card's scaled size.
            Image(
                painter = painterResource(
                    if (selected) {
                        R.drawable.home_price_bg_hight
                    } else {
                        R.drawable.home_price_bg_none
                    },
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 105.dp, height = 45.dp)
                    .align(Alignment.BottomEnd),
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = bean.name,
                    modifier = Modifier.height(radius.dp),
                    color = Color(0xFFAE8772),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )

                Spacer(modifier = Modifier.height(5.dp))

                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(fontSize = 12.sp)
                        ) {
                            append("¥")
                        }
                        // The price is appended after the currency sign. The sign keeps its own
                        // 12sp span style, while the number uses the Text's 24sp.
                        append(bean.price)
                    },
                    modifier = Modifier.height(30.dp),
                    color = Color(0xFF333333),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )

                // The weighted spacer takes all leftover height in the card, pushing the
                // struck-through old price to the bottom edge.
                Spacer(modifier = Modifier.weight(1f))

                Text(
                    text = bean.oldPrice,
                    modifier = Modifier.height(radius.dp),
                    color = Color(0xFFA1968A),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.LineThrough,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * A card tap, from the outer scale effect or the card itself, reports the plan's product id.
 */
fun invokeCardSelect(onClick: (String) -> Unit, bean: VipListBean.DataBean) {
    onClick(bean.productId)
}

@Composable
private fun SubscribeBottomSection(
    selectedIndex: Int,
    onSubscribeClick: (Int) -> Unit,
    onRestorePurchaseClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The links are placed above the button, with 16dp of bottom padding between them.
    Column(
        modifier = modifier.padding(horizontal = 20.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SubscribeBottomLinks(
            onRestorePurchaseClick = onRestorePurchaseClick,
            onUserAgreementClick = onUserAgreementClick,
            onPrivacyPolicyClick = onPrivacyPolicyClick,
            modifier = Modifier.padding(bottom = 16.dp),
        )

        // The button is given the current selection, and its click handler resends that same
        // selection through invokeBottomSectionClick.
        SubscribeButton(
            index = selectedIndex,
            onClick = { invokeBottomSectionClick(selectedIndex, it, onSubscribeClick) },
        )
    }
}

/**
 * The button's own index is ignored: the section reports the selection it was composed with.
 */
fun invokeBottomSectionClick(selectedIndex: Int, index: Int, onSubscribeClick: (Int) -> Unit) {
    onSubscribeClick(selectedIndex)
}

@Composable
private fun SubscribeBottomLinks(
    onRestorePurchaseClick: () -> Unit,
    onUserAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each link carries its own strongScale tap; the separator between the two links has no
        // click handler.
        Text(
            text = "用户协议",
            modifier = Modifier.strongScale(onClick = onUserAgreementClick),
            color = Color(0xFF73665A),
            fontSize = 12.sp,
        )

        Text(
            text = "   |   ",
            color = Color(0xFFA1968A),
            fontSize = 12.sp,
        )

        Text(
            text = "隐私协议",
            modifier = Modifier.strongScale(onClick = onPrivacyPolicyClick),
            color = Color(0xFF73665A),
            fontSize = 12.sp,
        )
    }
}

@Composable
internal fun SubscribeButton(
    index: Int,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The tap is attached through lightScale on the wrapper rather than on the inner boxes.
    Box(
        modifier = modifier.lightScale(onClick = { invokeButtonClick(index, onClick) }),
        contentAlignment = Alignment.Center,
    ) {
        // Outer pill: a 24dp radius on a 48dp-high box is half its height, so both ends are fully
        // round.
        Box(
            modifier = Modifier
                .size(width = 280.dp, height = 48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xFFAE8772)),
            contentAlignment = Alignment.Center,
        ) {
            // Padding of 5dp shrinks the inner box to 270 by 38dp, and 19dp is half of 38. The
            // bordered inner pill therefore also keeps fully round ends inside the outer one.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(5.dp)
                    .clip(RoundedCornerShape(19.dp))
                    .background(Color(0xFFAE8772))
                    .border(1.dp, Color(0xFFE5D6CE), RoundedCornerShape(19.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "立即解锁",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Hands the button's index to its click callback; from the bottom section this index is the
 * selected plan position.
 */
fun invokeButtonClick(index: Int, onClick: (Int) -> Unit) {
    onClick(index)
}

/*
 * Runs a six-page onboarding flow in Compose, where one integer index picks the page that is
 * drawn. GuideScreen holds that index along with the gender, age, height and weight chosen on
 * pages 1 to 3. It also builds a list of GuidePage entries whose flags decide whether a top skip
 * link or a finish button appears. Buttons and links move through the flow by calling nextPage or
 * previousPage on the shared index, and that write recomposes the screen onto the new page. The
 * finish actions on page 0 and page 5 hand control back through onFinish via invokeCallback, and
 * GuidePageText draws the text for pages that have no title image.
 */
package com.fenrivex.bamai.ui.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.fenrivex.bamai.R
import com.fenrivex.bamai.ui.common.MainButton
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor

/**
 * onFinish runs when the user leaves the guide, either through the bottom skip link on page 0 or
 * the start button on page 5; its default does nothing, which is what the preview uses.
 */
@Composable
fun GuideScreen(
    onFinish: () -> Unit = {},
) {
    // Starts on the first page. Plain remember keeps the index across recompositions but not
    // across a configuration change.
    val stateIndex = remember { mutableIntStateOf(0) }
    // The choices made on the gender, age and height/weight pages; 1 is 公主 and 2 is 王子.
    var gender by remember { mutableIntStateOf(1) }
    var age by remember { mutableIntStateOf(19) }
    // The rulers use RulerView's default state (0..100, starting at 0); the code gives no other range.
    var height by remember { mutableIntStateOf(0) }
    var weight by remember { mutableIntStateOf(0) }


    // Rebuilt on every recomposition because it is not remembered; its order must match the when
    // branches below, since the same index selects both the entry and the branch, and an index
    // outside 0..5 would make the lookup throw.
    val pages = listOf(
        GuidePage(
            title = "欢迎使用",
            description = "这是引导页的第一个页面",
            showSkip = false
        ),
        GuidePage(
            title = "选择性别",
            description = "请选择您的性别",
            showSkip = true
        ),
        GuidePage(
            title = "年龄信息",
            description = "请输入您的年龄",
            showSkip = true
        ),
        GuidePage(
            title = "身高体重",
            description = "请输入您的身高和体重信息",
            showSkip = true
        ),
        GuidePage(
            title = "成为永久会员",
            description = "解锁所有功能，成为永久会员",
            showSkip = true
        ),
        GuidePage(
            title = "开始使用",
            description = "您已完成所有设置，开始使用应用吧！",
            showSkip = false,
            isLastPage = true
        )
    )


    // The skip row and the page content are both children of this Box and are stacked on each
    // other; pages 1 to 5 start their content 86dp down, leaving the top band to the skip row.
    Box(
        Modifier.fillMaxSize().background(bamaiViewBackColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // Reading intValue here makes any write to stateIndex recompose the page; for example,
        // after nextPage moves 3 to 4, currentPage becomes the 成为永久会员 entry and the skip link
        // stays because its showSkip is true.
        val currentPage = pages[stateIndex.intValue]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weighted spacer takes all free width, which pushes the skip link to the right
            // edge.
            Spacer(Modifier.weight(1f))
            // Shown on pages 1 to 4, and it only advances one page, so from page 1 it reaches page
            // 2 rather than the end of the guide.
            if (currentPage.showSkip) {
                // Padding comes before clickable, so the 20dp by 14dp margin lies outside the
                // touch area and only the text itself responds to taps.
                Text(
                    modifier = Modifier
                        .padding(20.dp, 14.dp, 20.dp, 14.dp)
                        .clickable(
                            onClick = { nextPage(stateIndex) }
                        ),
                    text = "跳过",
                    color = Color(0xFF7E5F31),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp,
                )
            }
        }

        // Pages 0–2 draw their title images; pages 3–5 show their title and description.
        when (stateIndex.intValue) {
            0 -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.guide_title),
                        contentDescription = null,
                        modifier = Modifier.size(200.dp)
                    )
                    Image(
                        painter = painterResource(R.drawable.guide_page1_icon),
                        contentDescription = null
                    )
                }

                // Aligned to the Box's bottom center, separately from the image column, so the
                // 50dp spacer plus 16dp padding keep the skip link 66dp above the bottom edge
                // whatever the image sizes are.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    MainButton(text = "我准备好了") { nextPage(stateIndex) }
                    Spacer(Modifier.size(18.dp))
                    // Unlike the top skip link on later pages, this one leaves the guide at once
                    // through onFinish instead of advancing.
                    Text(
                        modifier = Modifier.clickable(onClick = { invokeCallback(onFinish) }),
                        text = "跳过",
                        color = Color(0xFF7E5F31),
                        textAlign = TextAlign.Center,
                        fontSize = 16.sp,
                    )
                    Spacer(Modifier.size(50.dp))
                }
            }

            1 -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 86.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.guide_sex_title),
                        contentDescription = null
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 100.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Each option is told whether it is selected by comparing its number with
                        // gender, and its click writes gender; picking 男 sets 2, so on the next
                        // recomposition only that option is marked.
                        GenderOption(1, "女", gender == 1, { gender = 1 })
                        Spacer(Modifier.size(24.dp))
                        GenderOption(2, "男", gender == 2, { gender = 2 })
                    }
                    // The weighted spacer fills the remaining height, which puts the button 90dp
                    // above the bottom.
                    Spacer(Modifier.weight(1f))

                    MainButton(text = "下一步") { nextPage(stateIndex) }
                    Spacer(Modifier.size(90.dp))
                }
            }

            2 -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 86.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.drawable.guide_age_title),
                        contentDescription = null
                    )
                    // run only groups the Row and adds nothing to the layout.
                    run {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 100.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // AgePicker reports the chosen value through this callback, and age
                            // keeps 19 until it does.
                            AgePicker { age = it }
                        }
                    }
                    Spacer(Modifier.weight(1f))

                    MainButton(text = "下一步") { nextPage(stateIndex) }
                    Spacer(Modifier.size(18.dp))
                    // Page 2 has the only back link, taking the index from 2 to 1; no page offers
                    // a way back from page 0, so the index never goes below zero.
                    Text(
                        modifier = Modifier.clickable(onClick = { previousPage(stateIndex) }),
                        text = "上一步",
                        color = Color(0xFF7E5F31),
                        textAlign = TextAlign.Center,
                        fontSize = 14.sp,
                    )
                    Spacer(Modifier.size(50.dp))
                }
            }

            3 -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 86.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    GuidePageText(currentPage)
                    // The label reads height directly, so a ruler reporting 42 through
                    // onValueChanged makes it read 身高 42 on the next recomposition.
                    Text(
                        modifier = Modifier.padding(top = 60.dp),
                        text = "身高 $height", color = Color(0xFF333333), fontSize = 16.sp
                    )
                    RulerView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp),
                        onValueChanged = { height = it }
                    )
                    Text(
                        modifier = Modifier.padding(top = 24.dp),
                        text = "体重 $weight", color = Color(0xFF333333), fontSize = 16.sp
                    )
                    RulerView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp),
                        onValueChanged = { weight = it }
                    )
                    Spacer(Modifier.weight(1f))

                    MainButton(text = "下一步") { nextPage(stateIndex) }
                    Spacer(Modifier.size(90.dp))
                }
            }

            // Page 4 is left through the top skip link; the last page ends the guide.
            4, 5 -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 86.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    GuidePageText(currentPage)
                    Spacer(Modifier.weight(1f))
                    // The button depends on the flag rather than the index, and since only the
                    // last entry sets isLastPage, page 4 draws no button and page 5 draws the one
                    // that calls onFinish.
                    if (currentPage.isLastPage) {
                        MainButton(text = "开始使用") { invokeCallback(onFinish) }
                    }
                    Spacer(Modifier.size(90.dp))
                }
            }

            else -> {}
        }
    }
}

/**
 * Writes through the state object rather than a delegated var, which is why stateIndex is held
 * without by; there is no upper bound, and the index stays within 0..5 only because page 5 offers
 * no forward control.
 */
fun nextPage(stateIndex: MutableIntState) {
    stateIndex.intValue += 1
}

/**
 * Also unbounded, and called only from page 2's back link.
 */
fun previousPage(stateIndex: MutableIntState) {
    stateIndex.intValue -= 1
}

/** Body of the guide's finish clicks: runs the given callback. */
internal fun invokeCallback(callback: () -> Unit) {
    callback()
}

/**
 * The page's title and description, for the pages that have no title image.
 */
@Composable
private fun GuidePageText(page: GuidePage) {
    // Has no layout of its own, so these three children go into the caller's Column, which stacks
    // and centers them.
    Text(text = page.title, color = Color(0xFF333333), fontSize = 24.sp)
    Spacer(Modifier.size(12.dp))
    // TextAlign.Center centers each line of a description that wraps; the single-line title relies
    // on the parent's centering instead.
    Text(text = page.description, color = Color(0xFF7E5F31), textAlign = TextAlign.Center, fontSize = 14.sp)
}

/**
 * Renders page 0 inside BamaiNoRippleTheme with the default onFinish, so the finish actions do
 * nothing in the preview.
 */
@Preview(showBackground = true)
@Composable
internal fun GuideScreenPreview() {
    BamaiNoRippleTheme {
        GuideScreen()
    }
}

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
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

@Composable
fun GuideScreen(
    onFinish: () -> Unit = {},
) {
    // Starts on page index 3, not 0. Plain remember keeps the index across recompositions but not
    // across a configuration change.
    val stateIndex = remember { mutableIntStateOf(3) }


    // The list order fixes each page's index, which must match the branches of the when below. The
    // first and last pages hide the top skip link.
    val pages = listOf(
        GuidePage(
            title = "欢迎使用",
            content = "这是引导页的第一个页面",
            showSkip = false
        ),
        GuidePage(
            title = "选择性别",
            content = "请选择您的性别",
            showSkip = true
        ),
        GuidePage(
            title = "年龄信息",
            content = "请输入您的年龄",
            showSkip = true
        ),
        GuidePage(
            title = "身高体重",
            content = "请输入您的身高和体重信息",
            showSkip = true
        ),
        GuidePage(
            title = "成为永久会员",
            content = "解锁所有功能，成为永久会员",
            showSkip = true
        ),
        GuidePage(
            title = "开始使用",
            content = "您已完成所有设置，开始使用应用吧！",
            showSkip = false,
            showStartButton = true
        )
    )


    Box(
        Modifier.fillMaxSize().background(bamaiViewBackColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // Indexing throws if the index leaves 0..5. The code keeps it in range because every +1
        // comes from pages 0–4 and the only -1 comes from page 2.
        val currentPage = pages[stateIndex.intValue]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weighted spacer takes the free width, so the skip link sits at the right edge.
            Spacer(Modifier.weight(1f))
            // On pages 1–4 this skip only moves one page forward. It does not call onFinish, so
            // the last page is still reached.
            if (currentPage.showSkip) {
                Text(
                    modifier = Modifier
                        .padding(20.dp, 14.dp, 20.dp, 14.dp)
                        .clickable(
                            onClick = { stateIndex.intValue += 1 }
                        ),
                    text = "跳过",
                    color = Color(0xFF7E5F31),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp,
                )
            }
        }

        // Only pages 0–2 draw a body. Pages 3–5 show just the top row over the background.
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

                // Aligned to the bottom of the Box and drawn after the full-size column, so it
                // overlaps that column's lower part instead of following it.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    MainButton(text = "我准备好了") { stateIndex.intValue += 1 }
                    Spacer(Modifier.size(18.dp))
                    // This bottom skip on the first page ends the whole guide through onFinish,
                    // unlike the top-row skip on later pages.
                    Text(
                        modifier = Modifier.clickable(onClick = { onFinish() }),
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
                        GenderOption(1, "女", true, {})
                        Spacer(Modifier.size(24.dp))
                        GenderOption(2, "男", false, {})
                    }
                    // The weighted spacer pushes the button toward the bottom, leaving a 90 dp gap
                    // below it.
                    Spacer(Modifier.weight(1f))

                    MainButton(text = "下一步") { stateIndex.intValue += 1 }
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
                    run {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 100.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            AgePicker { }
                        }
                    }
                    Spacer(Modifier.weight(1f))

                    MainButton(text = "下一步") { stateIndex.intValue += 1 }
                    Spacer(Modifier.size(18.dp))
                    // Page 2 is the only page with a back link; it returns to page 1.
                    Text(
                        modifier = Modifier.clickable(onClick = { stateIndex.intValue -= 1 }),
                        text = "上一步",
                        color = Color(0xFF7E5F31),
                        textAlign = TextAlign.Center,
                        fontSize = 14.sp,
                    )
                    Spacer(Modifier.size(50.dp))
                }
            }

            // Reached straight away because the index starts at 3.
            3 -> {}

            4 -> {}

            5 -> {}

            else -> {}
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun GuideScreenPreview() {
    // Wrapped in the theme so the preview renders with the app's theme.
    BamaiNoRippleTheme {
        GuideScreen()
    }
}

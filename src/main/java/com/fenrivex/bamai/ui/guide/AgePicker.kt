/*
 * Draws a wheel-style picker for ages 1 to 100 that shows three 48dp rows, with a rounded
 * highlight bar and a fixed unit label behind the middle row. The selection is derived from the
 * list's layout as the row nearest the viewport centre. One effect, keyed on that index, reports
 * the age through onAgeSelected, and a remembered last-notified index keeps the same index from
 * being reported twice in a row. A second effect scrolls once to set the starting position, and
 * AgeItem draws each row, dimming the rows that are not selected.
 */
package com.fenrivex.bamai.ui.guide

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.ui.theme.bamaiViewBackColor
import kotlin.math.abs

/**
 * Draws one centred number, at full opacity when selected and at 0.4 alpha otherwise, so the
 * middle row stands out.
 */
@Composable
fun AgeItem(
    age: Int,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.alpha(if (selected) 1f else 0.4f),
            text = age.toString(), color = Color(0xFF333333), fontSize = 16.sp
        )
    }
}

@Composable
fun AgePicker(onAgeSelected: ((Int) -> Unit) = {}) {
    // Index i holds age i + 1, so index 0 is age 1 and index 99 is age 100.
    val ages = (1..100).toList()

    val itemHeight = 48.dp

    val visibleCount = 3

    // 48dp × 3 = 144dp, which is exactly three rows, so the middle row lines up with the highlight
    // bar.
    val pickerHeight = itemHeight * visibleCount

    val listState = rememberLazyListState()

    // Index of the visible item whose center is closest to the viewport center
    val selectedAgeIndex by remember {
        derivedStateOf {
            val visibleItems = listState.layoutInfo.visibleItemsInfo
            // Before the first layout pass no items are visible, so the result falls back to index
            // 0 (age 1).
            if (visibleItems.isEmpty()) return@derivedStateOf 0

            val viewportHeight =
                listState.layoutInfo.viewportEndOffset - listState.layoutInfo.viewportStartOffset
            // For example, a viewport from 0 to 300px has its centre at 150; an item at offset 100
            // with size 100 also has its centre at 150, a distance of 0, so it wins.
            val viewportCenter = viewportHeight / 2
            val viewportCenterY = listState.layoutInfo.viewportStartOffset + viewportCenter

            visibleItems.minByOrNull { item ->
                val itemCenterY = item.offset + item.size / 2
                abs(itemCenterY - viewportCenterY)
            }?.index ?: 0
        }
    }

    // Starts at -1, which no real index matches, so the first computed index is always reported.
    var lastNotifiedIndex by remember { mutableStateOf(-1) }

    LaunchedEffect(selectedAgeIndex) {
        // The bound check keeps ages[selectedAgeIndex] from indexing past the end of the list.
        if (selectedAgeIndex != lastNotifiedIndex && selectedAgeIndex < ages.size) {
            onAgeSelected(ages[selectedAgeIndex])
            lastNotifiedIndex = selectedAgeIndex
        }
    }

    LaunchedEffect(listState) {
        // The list is padded by one row, so index 18 (age 19) lands in the centre row and becomes
        // the initial selection.
        listState.scrollToItem(18)
    }

    // Box stacks its children in order, so the highlight bar is drawn first and the scrolling
    // numbers pass over it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(bamaiViewBackColor)
            .height(pickerHeight),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .width(300.dp)
                .height(itemHeight)
                .background(
                    Color(0xFFF0E9E1),
                    RoundedCornerShape(100.dp)
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 36dp shift moves the label to the right of centre, next to the number in the
            // middle row.
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(x = 36.dp),
                text = "岁", color = Color(0xFF333333), fontSize = 16.sp
            )
        }
        // One row of vertical padding at each end lets age 1 and age 100 scroll into the middle
        // row.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = itemHeight),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            items(ages.size) { index ->
                AgeItem(ages[index], index == selectedAgeIndex, Modifier.height(itemHeight))
            }
        }

        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(itemHeight)
        )

        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(itemHeight)
        )
    }
}


@Preview
@Composable
internal fun AgePickerPreview() {
    // The preview passes a no-op callback, so selection changes are ignored.
    AgePicker {}
}

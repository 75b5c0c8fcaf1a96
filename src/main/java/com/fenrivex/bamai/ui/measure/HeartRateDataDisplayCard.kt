/*
 * Renders a card showing the raw heart-rate samples of a PulseResultModel.
 * HeartRateDataDisplayCard reads heartRateData, timestamps, measurementDuration and heartRate from
 * the model and passes them to three sections in order: summary statistics, a line chart drawn on
 * a Canvas, and a table of the first 50 samples paired by index with their timestamps. Each
 * section returns early or is skipped when its input is empty. When the table cannot be shown, the
 * card prints the array sizes and model values instead. All state comes from the model passed in,
 * and nothing is remembered between recompositions.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Composes the sections from top to bottom. The caller's modifier is applied to the outer card
 * before the card's own full width and 16dp padding.
 */
@Composable
fun HeartRateDataDisplayCard(
    model: PulseResultModel,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier.fillMaxWidth().padding(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "心率原始数据",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF333333),
                modifier = Modifier.padding(bottom = 16.dp)
            )

            // 显示数据统计
            HeartRateDataStats(model)

            Spacer(modifier = Modifier.height(16.dp))

            // 显示简单的趋势图表
            if (model.heartRateData.isNotEmpty()) {
                HeartRateTrendChart(model.heartRateData)

                Spacer(modifier = Modifier.height(16.dp))
            }

            // 显示数据列表
            if (model.heartRateData.isNotEmpty() && model.timestamps.isNotEmpty()) {
                HeartRateDataList(model.heartRateData, model.timestamps)
            } else {
                // 没有可显示的数据时，显示提示信息
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "暂无原始数据",
                        color = Color.Gray,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Prints the raw list sizes and model values so an empty or mismatched result
                    // can be inspected on screen.
                    Text(
                        text = "调试信息:",
                        color = Color(0xFF666666),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "心率数据数组大小: ${model.heartRateData.size}",
                        color = Color(0xFF999999),
                        fontSize = 10.sp
                    )
                    Text(
                        text = "时间戳数组大小: ${model.timestamps.size}",
                        color = Color(0xFF999999),
                        fontSize = 10.sp
                    )
                    Text(
                        text = "测量持续时间: ${model.measurementDuration}s",
                        color = Color(0xFF999999),
                        fontSize = 10.sp
                    )
                    Text(
                        text = "显示心率: ${model.heartRate} BPM",
                        color = Color(0xFF999999),
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}

/**
 * 数据统计
 */
@Composable
internal fun HeartRateDataStats(model: PulseResultModel) {
    val data = model.heartRateData
    // Draws nothing for an empty list. Because of this, the ?: fallbacks below are never taken and
    // average() never receives an empty list.
    if (data.isEmpty()) return

    val minHeartRate = data.minOrNull() ?: 0.0
    val maxHeartRate = data.maxOrNull() ?: 0.0
    // All figures stay Double until they are displayed, and toInt() truncates rather than rounds,
    // so an average of 72.9 shows as 72 BPM.
    val avgHeartRate = data.average()
    val dataPoints = data.size

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFF5F5F5))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "数据统计",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF666666),
            modifier = Modifier.padding(bottom = 8.dp)
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            StatItem("数据点数", "${dataPoints} 个")
            // Formats with one decimal in the default locale, so 12.34 becomes "12.3". Some
            // locales use a comma as the decimal separator.
            StatItem("测量时长", "${String.format("%.1f", model.measurementDuration)} 秒")
        }

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            StatItem("最小心率", "${minHeartRate.toInt()} BPM")
            StatItem("最大心率", "${maxHeartRate.toInt()} BPM")
        }

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            StatItem("平均心率", "${avgHeartRate.toInt()} BPM")
            // The range is taken from the Double values before truncation. With a min of 70.8 and
            // a max of 80.2, the cells show 70 and 80, but the range shows 9 (from 9.4).
            StatItem("心率范围", "${(maxHeartRate - minHeartRate).toInt()} BPM")
        }
    }
}

/**
 * Stacks a small grey label over a bold, centred value. Each of the six statistics cells uses it,
 * two per row.
 */
@Composable
internal fun StatItem(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = label,
            fontSize = 12.sp,
            color = Color(0xFF999999)
        )
        Text(
            text = value,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF333333)
        )
    }
}

/**
 * 简单的心率趋势图表
 */
@Composable
internal fun HeartRateTrendChart(
    data: List<Double>,
    modifier: Modifier = Modifier
) {
    // Only the empty case is guarded here. A single sample still shows the title and axis labels,
    // but drawTrendChartCanvas draws nothing for it.
    if (data.isEmpty()) return

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "心率趋势图",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF666666),
            modifier = Modifier.padding(bottom = 8.dp)
        )

        // 使用Canvas绘制简单的图表
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFF8F9FA))
                .padding(16.dp)
        ) {
            // The padding comes after the background, so the grey box fills the full 150dp while
            // the DrawScope passed on covers only the area inside the 16dp inset. This keeps
            // points and lines away from the rounded edges.
            drawTrendChartCanvas(data, this)
        }

        // X轴标签
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The middle label shows the full sample count, not the 50 rows the table is limited
            // to.
            Text(
                text = "开始",
                fontSize = 10.sp,
                color = Color(0xFF999999)
            )
            Text(
                text = "${data.size} 个数据点",
                fontSize = 10.sp,
                color = Color(0xFF999999)
            )
            Text(
                text = "结束",
                fontSize = 10.sp,
                color = Color(0xFF999999)
            )
        }
    }
}

/**
 * Plots the samples left to right across the whole DrawScope, with the first at x=0 and the last
 * at x=width, scaled vertically between the padded minimum and maximum. It must be called from
 * inside a draw block, because it draws into the scope it is given.
 */
fun drawTrendChartCanvas(data: List<Double>, drawScope: DrawScope) {
    val width = drawScope.size.width
    val height = drawScope.size.height

    // At least two points are needed because x is divided by data.size - 1. As a result, a single
    // sample leaves the chart area empty.
    if (data.size < 2) return

    // 计算Y轴范围
    val minValue = data.minOrNull() ?: 0.0
    val maxValue = data.maxOrNull() ?: 100.0
    val valueRange = maxValue - minValue
    // When the spread is under 10 BPM, 5 is added above and below so a near-flat trace is not
    // stretched to full height. For example, samples of 70..75 (range 5) map onto 65..80, and
    // all-equal samples get a range of 10 instead of 0, which would otherwise divide by zero. With
    // a spread of 10 or more, the extremes touch the top and bottom edges.
    val paddedMin = if (valueRange < 10) minValue - 5 else minValue
    val paddedMax = if (valueRange < 10) maxValue + 5 else maxValue
    val paddedRange = paddedMax - paddedMin

    // 绘制网格线
    val gridColor = Color(0xFFE0E0E0)
    // Only this Stroke's width is used, passed as strokeWidth to drawLine.
    val gridStroke = Stroke(width = with(drawScope) { 1.dp.toPx() })

    // 绘制横向网格线
    for (i in 0..4) {
        // Draws five lines at 0, 1/4, 1/2, 3/4 and the full height, so the outer two lie on the
        // edges of the drawing area.
        val y = height * i / 4
        drawScope.drawLine(
            color = gridColor,
            start = Offset(0f, y),
            end = Offset(width, y),
            strokeWidth = gridStroke.width
        )
    }

    // 绘制纵向网格线
    for (i in 0..4) {
        val x = width * i / 4
        drawScope.drawLine(
            color = gridColor,
            start = Offset(x, 0f),
            end = Offset(x, height),
            strokeWidth = gridStroke.width
        )
    }

    // 绘制数据线
    val dataPath = androidx.compose.ui.graphics.Path()
    val lineColor = Color(0xFF2196F3) // 蓝色
    val dataStroke = Stroke(width = with(drawScope) { 2.dp.toPx() })

    // x is a Float derived from width, while y becomes a Double because normalizedValue is Double,
    // hence the toFloat calls. Canvas y grows downward, so 1 - normalized puts higher rates nearer
    // the top. With a scale of 65..80, a value of 72 gives a normalized value of 7/15 ≈ 0.47 and y
    // ≈ 0.53 of the height.
    data.forEachIndexed { index, value ->
        val x = width * index / (data.size - 1)
        val normalizedValue = (value - paddedMin) / paddedRange
        val y = height * (1 - normalizedValue)

        // The first point starts the path with moveTo, and each later point adds a straight
        // segment from the previous one.
        if (index == 0) {
            dataPath.moveTo(x.toFloat(), y.toFloat())
        } else {
            dataPath.lineTo(x.toFloat(), y.toFloat())
        }
    }

    // The line is drawn before the dots so that the dots sit on top of it.
    drawScope.drawPath(path = dataPath, color = lineColor, style = dataStroke)

    // 绘制数据点
    data.forEachIndexed { index, value ->
        val x = width * index / (data.size - 1)
        // Repeats the coordinate maths of the path loop. Both loops must change together, or the
        // dots will drift off the line.
        val normalizedValue = (value - paddedMin) / paddedRange
        val y = height * (1 - normalizedValue)

        drawScope.drawCircle(
            color = lineColor,
            radius = with(drawScope) { 3.dp.toPx() },
            center = Offset(x.toFloat(), y.toFloat())
        )
    }
}

/**
 * Shows a scrollable table of up to 50 samples, each paired with the timestamp at the same index.
 */
@Composable
private fun HeartRateDataList(data: List<Double>, timestamps: List<Long>) {
    // Formats epoch milliseconds as local wall-clock time with milliseconds, such as 14:03:07.250.
    // The date part is dropped.
    val dateFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())

    // 限制显示数量
    val maxItems = 50
    // Both lists are cut to 50 items independently. If timestamps is shorter, the missing entries
    // come out of getOrNull below as 0.
    val displayData = data.take(maxItems)
    val displayTimestamps = timestamps.take(maxItems)

    Column(verticalArrangement = Arrangement.Top) {
        Text(
            text = "详细数据 (最多显示前50个数据点)",
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = Color(0xFF666666),
            modifier = Modifier.padding(bottom = 8.dp)
        )

        // 表头
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                .background(Color(0xFFE3F2FD))
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The 1:2:2 weights here must match the weights in each data row so the header columns
            // line up with the values.
            Text(
                text = "序号",
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1976D2),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center
            )
            Text(
                text = "心率 (BPM)",
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1976D2),
                modifier = Modifier.weight(2f),
                textAlign = TextAlign.Center
            )
            Text(
                text = "时间戳",
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1976D2),
                modifier = Modifier.weight(2f),
                textAlign = TextAlign.Center
            )
        }

        // 数据列表
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .clip(RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp))
                .background(Color.White)
        ) {
            // Rows scroll inside the fixed 300dp box. The index is the position within displayData
            // and is used both for the timestamp lookup and for the 1-based row number.
            itemsIndexed(displayData) { index, heartRate ->
                val timestamp = displayTimestamps.getOrNull(index) ?: 0L
                // A missing (0) or negative timestamp shows as N/A instead of being formatted.
                val timeString = if (timestamp > 0) {
                    dateFormat.format(Date(timestamp))
                } else {
                    "N/A"
                }

                // Even indices get a white background and odd ones light grey, so the stripes
                // start with white.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            if (index % 2 == 0) Color.White else Color(0xFFF8F9FA)
                        )
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "${index + 1}",
                        fontSize = 12.sp,
                        color = Color(0xFF666666),
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center
                    )
                    // Samples are truncated to whole BPM, as in the statistics section.
                    Text(
                        text = "${heartRate.toInt()}",
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF333333),
                        modifier = Modifier.weight(2f),
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = timeString,
                        fontSize = 10.sp,
                        color = Color(0xFF666666),
                        modifier = Modifier.weight(2f),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // 如果数据超过最大显示数量，显示提示
        if (data.size > maxItems) {
            // For example, 73 samples give 50 rows and the note "还有 23 个数据点未显示". The header text
            // above hard-codes the same 50 as maxItems.
            Text(
                text = "... 还有 ${data.size - maxItems} 个数据点未显示",
                fontSize = 12.sp,
                color = Color(0xFF999999),
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                textAlign = TextAlign.Center
            )
        }
    }
}

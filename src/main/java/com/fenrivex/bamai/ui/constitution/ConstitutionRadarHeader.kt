/*
 * Draws a constitution summary header: a radar chart on a Compose Canvas, then a bold main name
 * and a smaller line of secondary names. ConstitutionRadarHeader passes the real values and shared
 * labels when hasEnoughData is true, and otherwise zero values with labels that already carry
 * "0%". RadarChart hosts the Canvas. drawRadarChart computes the centre, radius and angle step
 * once, then draws the grid, the data polygon and the labels in that order, so each layer sits on
 * top of the previous one. Values are read as percentages, so 100 reaches the outer ring.
 */
package com.fenrivex.bamai.ui.constitution

import android.graphics.Typeface
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenrivex.bamai.ui.theme.BamaiTheme
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.round
import kotlin.math.sin

@Composable
fun ConstitutionRadarHeader(
    constitutionData: ConstitutionData,
    modifier: Modifier = Modifier
) {
    // Top 对齐
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 雷达图容器
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(360.dp),
            contentAlignment = Alignment.Center
        ) {
            // In this branch the labels come from ConstitutionRadarLabels, and drawRadarLabels
            // appends each rounded value unless a label already contains "%".
            if (constitutionData.hasEnoughData) {
                RadarChart(
                    data = constitutionData.radarData,
                    labels = ConstitutionRadarLabels.labels,
                    showWaterMark = false,
                    modifier = Modifier.fillMaxSize()
                )
                // This log runs on every composition of this branch, not only when the data
                // changes.
                Log.d("体质-雷达图", "ConstitutionRadarHeader: ${constitutionData.radarData}")
            } else {
                // The fallback labels already contain "%", so they are drawn unchanged. Because
                // every value is zero, only the grid and the labels appear.
                RadarChart(
                    data = listOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
                    labels = listOf("平和质\n0%", "气虚质\n0%", "阳虚质\n0%", "阴虚质\n0%", "痰湿质\n0%", "湿热质\n0%", "血瘀质\n0%", "气郁质\n0%"),
                    showWaterMark = false,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        
        Spacer(modifier = Modifier.height(10.dp))
        
        // 主体质名称 (大标题)
        Text(
            text = if (constitutionData.hasEnoughData) constitutionData.mainName else "暂无数据",
            style = MaterialTheme.typography.headlineMedium.copy(
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            ),
            color = Color(0xFF333333)
        )
        
        Spacer(modifier = Modifier.height(5.dp))
        
        // 偏颇体质名称 (小字说明)
        Text(
            text = if (constitutionData.hasEnoughData && constitutionData.minorName.isNotEmpty()) constitutionData.minorName else "--",
            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 14.sp),
            color = Color(0xFF333333)
        )
    }
}

// ============ 预览用 Composable ============

@Preview(showBackground = true)
@Composable
fun ConstitutionRadarHeaderPreview() {
    BamaiTheme {
        ConstitutionRadarHeader(
            constitutionData = ConstitutionData(
                radarData = listOf(85.0, 60.0, 40.0, 30.0, 70.0, 50.0, 20.0, 80.0),
                mainName = "平和质",
                minorName = "气郁质、阳虚质",
                hasEnoughData = true
            )
        )
    }
}

/**
 * This preview exercises the no-data branch, so the chart shows no polygon and the texts fall back
 * to "暂无数据" and "--".
 */
@Preview(showBackground = true)
@Composable
fun ConstitutionRadarHeaderNoDataPreview() {
    BamaiTheme {
        ConstitutionRadarHeader(
            constitutionData = ConstitutionData(
                radarData = listOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
                mainName = "暂无数据",
                minorName = "",
                hasEnoughData = false
            )
        )
    }
}

@Composable
internal fun RadarChart(
    data: List<Double>,
    labels: List<String>,
    showWaterMark: Boolean,
    modifier: Modifier = Modifier
) {
    // The Canvas fills the Box. The optional card is aligned separately to the bottom end, over
    // the chart.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawRadarChart(data, labels, size)
        }
        // Both calls in this file pass false, so the card is not shown here.
        if (showWaterMark) {
            Card(
                modifier = Modifier.align(Alignment.BottomEnd).padding(end = 0.dp, bottom = 15.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFAE8772)),
                shape = RoundedCornerShape(6.dp)
            ) { }
        }
    }
}

private fun DrawScope.drawRadarChart(data: List<Double>, labels: List<String>, size: Size) {
    val width = size.width
    val height = size.height
    val center = Offset(width / 2, height / 2)
    // The radius is 70% of half the shorter side, which leaves room for labels placed 35dp further
    // out. For example, at 400 by 360 px: min is 360, half is 180, and the radius is 126.
    val radius = min(width, height) / 2 * 0.7f
    // With eight values the step is 2π/8, which is 45° between neighbouring axes.
    val angleStep = 2 * PI / data.size

    // The grid takes its vertex count from data.size, so its axes match the data polygon. The
    // number of labels is not tied to it.
    drawRadarBackground(center, radius, data.size)

    // 绘制数据
    if (data.any { it > 0 }) {
        // The polygon is skipped unless some value is positive, so all-zero input draws no shape
        // that collapses onto the centre.
        drawRadarData(center, radius, data, angleStep)
    }

    // 绘制标签
    drawRadarLabels(center, radius, labels, data, angleStep)
}

private fun DrawScope.drawRadarBackground(center: Offset, radius: Float, vertexCount: Int) {
    val gridColor = Color(0xFFDAD3CC)
    val fillColor1 = Color(0xFFE5DFD4).copy(alpha = 0.5f)
    val fillColor2 = Color(0xFFF0EDE8).copy(alpha = 0.5f)
    val angleStep = 2 * PI / vertexCount

    // 绘制网格
    for (i in 1..7) {
        // There are seven concentric rings spaced radius/7 apart. The ring at i = 7 lies on the
        // full radius.
        val r = radius * i / 7
        val path = Path()
        for (j in 0 until vertexCount) {
            // Subtracting π/2 puts vertex 0 straight up. Because canvas y grows downward, later
            // vertices go clockwise.
            val angle = j * angleStep - PI / 2
            val x = center.x + r * cos(angle).toFloat()
            val y = center.y + r * sin(angle).toFloat()
            if (j == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        // Each ring is filled from the centre and the rings are drawn smallest first. The inner
        // areas therefore collect more half-transparent layers, on top of the alternating colours.
        drawPath(path, if (i % 2 == 1) fillColor2 else fillColor1)
        drawPath(path, gridColor, style = Stroke(width = 1.dp.toPx()))
    }


    // 绘制轴线
    for (i in 0 until vertexCount) {
        val angle = i * angleStep - PI / 2
        val x = center.x + radius * cos(angle).toFloat()
        val y = center.y + radius * sin(angle).toFloat()
        // Each axis runs from the centre to the outer ring along the same angles as the ring
        // vertices.
        drawLine(gridColor, center, Offset(x, y), 1.dp.toPx())
    }
}

private fun DrawScope.drawRadarData(
    center: Offset, radius: Float, data: List<Double>, angleStep: Double
) {
    val strokeColor = Color(0xFF897457)
    val fillColor = Color(0xFF897457).copy(alpha = 0.44f)

    val path = Path()
    data.forEachIndexed { i, value ->
        val normalizedValue = (value / 100).toFloat()
        val angle = i * angleStep - PI / 2
        val r = radius * normalizedValue
        val x = center.x + r * cos(angle).toFloat()
        val y = center.y + r * sin(angle).toFloat()
        // The vertices use the same angle formula as the grid, so value i lands on axis i.
        if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    path.close()

    drawPath(path, fillColor)
    drawPath(path, strokeColor, style = Stroke(width = 1.dp.toPx()))
}

private fun DrawScope.drawRadarLabels(
    center: Offset, radius: Float, labels: List<String>, data: List<Double>, angleStep: Double
) {
    // The label anchors sit 35dp outside the outer ring, along the same angles as the axes.
    val labelRadius = radius + 35.dp.toPx()
    val canvas = drawContext.canvas
    // A framework Paint is needed because the text is drawn through nativeCanvas. CENTER alignment
    // makes x the horizontal middle of each line.
    val paint = Paint().asFrameworkPaint().apply {
        color = android.graphics.Color.parseColor("#333333")
        textSize = 12.sp.toPx()
        textAlign = android.graphics.Paint.Align.CENTER
        isAntiAlias = true
        typeface = Typeface.SERIF
    }

    labels.forEachIndexed { i, label ->
        val angle = i * angleStep - PI / 2
        val x = center.x + labelRadius * cos(angle).toFloat()
        val y = center.y + labelRadius * sin(angle).toFloat()

        // 处理标签文本
        val percentText = if (data.isNotEmpty() && i < data.size) {
            "${round(data[i]).toInt()}%"
        } else {
            "0%"
        }

        // A label without "%" gets the rounded value on a new line, indented two spaces. For
        // example, 84.6 rounds to 85 and gives "气虚质\n  85%". A label whose index has no data value
        // gets "0%".
        val labelsWithValue = if (labels[i].contains("%")) {
            labels[i]
        } else {
            labels[i] + "\n  " + percentText
        }

        // 绘制多行文本
        val lines = labelsWithValue.split("\n")
        val lineHeight = 16.sp.toPx()
        val totalHeight = lines.size * lineHeight
        // This centres the block of lines on the anchor. With two lines of 16sp, startY is y minus
        // 8sp, so the baselines fall at y − 8sp and y + 8sp.
        val startY = y - (totalHeight - lineHeight) / 2

        lines.forEachIndexed { lineIndex, line ->
            canvas.nativeCanvas.drawText(
                line, x, startY + lineIndex * lineHeight, paint
            )
        }
    }
}

/*
 * Draws a heart-rate card with a header, a plotted waveform and a row of summary statistics. The
 * header shows a title, a colored signal-quality badge and the BPM value. HeartRateWaveformView
 * passes the same signalData list to WaveformCanvas and WaveformStats, and each works out its own
 * min, max and spread from it. The canvas helpers map sample index to x across the full width, and
 * value to y with the minimum at the bottom and the maximum at the top. drawWaveform and drawPeaks
 * use the same mapping, so peak markers sit on the line. When the list is empty, the canvas shows
 * a flat midline and the statistics row is left out.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Keeps no state of its own: each recomposition draws whatever the caller passes in. A heartRate
 * of zero or below shows "--" instead of a number. isActive switches both the BPM text color and
 * the waveform line color.
 */
@Composable
fun HeartRateWaveformView(
    signalData: List<Double>,
    peakIndices: List<Int>,
    heartRate: Int,
    signalQuality: SignalQualityAssessment.SignalQuality,
    isActive: Boolean,
    modifier: Modifier = Modifier
) {
    // Padding is applied both before and after the background: the outer 12dp stays outside the
    // surface color as a margin, and the inner 16dp insets the content within it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(12.dp)
            .background(MaterialTheme.colorScheme.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header with heart rate display and quality indicator
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "心率波形",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            
            // The nested Row keeps the badge and the BPM together as one child, so SpaceBetween
            // pushes the pair to the right edge, opposite the title.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Signal quality indicator
                SignalQualityIndicator(
                    quality = signalQuality,
                    modifier = Modifier.padding(end = 8.dp)
                )
                
                // Heart rate display
                Text(
                    text = if (heartRate > 0) "$heartRate BPM" else "--",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    color = if (isActive) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    }
                )
            }
        }
        
        Spacer(modifier = Modifier.height(12.dp))
        
        // Waveform canvas
        WaveformCanvas(
            signalData = signalData,
            peakIndices = peakIndices,
            isActive = isActive,
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
        )
        
        Spacer(modifier = Modifier.height(8.dp))
        
        // Signal statistics
        WaveformStats(
            signalData = signalData,
            quality = signalQuality
        )
    }
}

@Composable
private fun SignalQualityIndicator(
    quality: SignalQualityAssessment.SignalQuality,
    modifier: Modifier = Modifier
) {
    // The when is used as an expression over the enum, so it must cover every constant; adding a
    // quality level fails to compile until a color and label are added here.
    val (color, text) = when (quality) {
        SignalQualityAssessment.SignalQuality.EXCELLENT -> Color(0xFF4CAF50) to "优秀"
        SignalQualityAssessment.SignalQuality.GOOD -> Color(0xFF8BC34A) to "良好"
        SignalQualityAssessment.SignalQuality.FAIR -> Color(0xFFFF9800) to "一般"
        SignalQualityAssessment.SignalQuality.POOR -> Color(0xFFF44336) to "较差"
        SignalQualityAssessment.SignalQuality.UNKNOWN -> Color(0xFF9E9E9E) to "未知"
    }
    
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .background(color, CircleShape)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = text,
            style = MaterialTheme.typography.bodySmall,
            color = color
        )
    }
}

@Composable
internal fun WaveformCanvas(
    signalData: List<Double>,
    peakIndices: List<Int>,
    isActive: Boolean,
    modifier: Modifier = Modifier
) {
    // Only the line is greyed when inactive; peak markers and grid keep their colors either way.
    val lineColor = if (isActive) Color(0xFF2196F3) else Color(0xFFBDBDBD)
    val peakColor = Color(0xFFFF5722)
    val gridColor = Color(0xFFE0E0E0)
    
    // Steps run in draw order: the grid is painted first so the waveform and markers appear on top
    // of it.
    Canvas(modifier = modifier) {
        // Draw grid background
        drawWaveformBackground(gridColor)
        
        // Only an empty list gets the placeholder. A single sample or a constant signal takes this
        // branch, but both helpers return early, so only the grid shows.
        if (signalData.isNotEmpty()) {
            // Draw waveform
            drawWaveform(signalData, lineColor)
            
            // Draw peaks
            drawPeaks(signalData, peakIndices, peakColor)
        } else {
            // Draw placeholder line
            drawPlaceholder()
        }
    }
}

@Composable
internal fun WaveformStats(
    signalData: List<Double>,
    quality: SignalQualityAssessment.SignalQuality
) {
    // Returning before any layout emits nothing, so the row disappears rather than showing values
    // computed from an empty list.
    if (signalData.isEmpty()) return
    
    val mean = signalData.average()
    // Population standard deviation, dividing by n: for [1, 3] the mean is 2, the squared
    // deviations are 1 and 1, and std is 1.
    val std = sqrt(signalData.map { (it - mean).pow(2) }.average())
    val max = signalData.maxOrNull() ?: 0.0
    val min = signalData.minOrNull() ?: 0.0
    
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // String.format without a locale uses the device default, so the decimal separator can be
        // a comma on some systems.
        WaveformStatItem("均值", String.format("%.3f", mean))
        WaveformStatItem("标准差", String.format("%.3f", std))
        // Shown as max minus min; for [0.2, -0.5, 0.9] the range is 1.4.
        WaveformStatItem("范围", String.format("%.3f", max - min))
        WaveformStatItem("样本数", signalData.size.toString())
    }
}

@Composable
internal fun WaveformStatItem(label: String, value: String) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * Lines fall on both edges: with a height of 120px the horizontal lines sit at y = 0, 30, 60, 90
 * and 120, and the vertical lines sit at every tenth of the width.
 */
private fun DrawScope.drawWaveformBackground(gridColor: Color) {
    val width = size.width
    val height = size.height
    
    // Draw horizontal grid lines
    repeat(5) { i ->
        val y = i * height / 4
        drawLine(
            color = gridColor,
            start = Offset(0f, y),
            end = Offset(width, y),
            strokeWidth = 1.dp.toPx()
        )
    }
    
    // Draw vertical grid lines
    repeat(11) { i ->
        val x = i * width / 10
        drawLine(
            color = gridColor,
            start = Offset(x, 0f),
            end = Offset(x, height),
            strokeWidth = 1.dp.toPx()
        )
    }
}

private fun DrawScope.drawWaveform(signalData: List<Double>, color: Color) {
    // At least two samples are needed because x divides by dataSize - 1.
    if (signalData.size < 2) return
    
    val width = size.width
    val height = size.height
    val dataSize = signalData.size
    val minValue = signalData.minOrNull() ?: -1.0
    val maxValue = signalData.maxOrNull() ?: 1.0
    val range = maxValue - minValue
    
    // A flat signal would divide by zero during normalization; in that case nothing is drawn, not
    // even a flat line.
    if (range == 0.0) return
    
    val path = Path()
    
    for (i in 0 until dataSize) {
        // The first sample lands at x 0 and the last at the full width; 5 samples on a 400px width
        // give x = 0, 100, 200, 300, 400.
        val x = i * width / (dataSize - 1)
        val normalizedValue = (signalData[i] - minValue) / range
        // Inverted because canvas y grows downward. With min -1 and max 1, a value of 0 normalizes
        // to 0.5 and lands at y = height / 2; the maximum lands at y 0.
        val y = ((1 - normalizedValue) * height).toFloat()
        
        if (i == 0) {
            path.moveTo(x, y)
        } else {
            path.lineTo(x, y)
        }
    }
    
    drawPath(
        path = path,
        color = color,
        style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)
    )
}

/**
 * Uses the same min/max scaling as drawWaveform, so each marker lands exactly on the plotted point
 * for its index.
 */
private fun DrawScope.drawPeaks(
    signalData: List<Double>,
    peakIndices: List<Int>,
    color: Color
) {
    if (signalData.isEmpty() || peakIndices.isEmpty()) return
    
    val width = size.width
    val height = size.height
    val dataSize = signalData.size
    val minValue = signalData.minOrNull() ?: -1.0
    val maxValue = signalData.maxOrNull() ?: 1.0
    val range = maxValue - minValue
    
    // A single-sample list has min equal to max, so it returns here, before the division by
    // dataSize - 1 below could see zero.
    if (range == 0.0) return
    
    // Indices outside the list are skipped without error, and a repeated index is drawn twice in
    // the same spot.
    peakIndices.forEach { peakIndex ->
        if (peakIndex in 0 until signalData.size) {
            val x = peakIndex * width / (dataSize - 1)
            val normalizedValue = (signalData[peakIndex] - minValue) / range
            val y = ((1 - normalizedValue) * height).toFloat()
            
            // Draw peak marker
            drawCircle(
                color = color,
                center = Offset(x, y),
                radius = 4.dp.toPx()
            )
            
            // Draw vertical line
            drawLine(
                color = color,
                start = Offset(x, y - 10.dp.toPx()),
                end = Offset(x, y + 10.dp.toPx()),
                strokeWidth = 2.dp.toPx()
            )
        }
    }
}

/**
 * Drawn only for empty data: a grey horizontal line at mid-height, in the same color as the
 * inactive waveform.
 */
private fun DrawScope.drawPlaceholder() {
    val width = size.width
    val height = size.height
    val y = height / 2
    
    drawLine(
        color = Color(0xFFBDBDBD),
        start = Offset(0f, y),
        end = Offset(width, y),
        strokeWidth = 2.dp.toPx()
    )
}

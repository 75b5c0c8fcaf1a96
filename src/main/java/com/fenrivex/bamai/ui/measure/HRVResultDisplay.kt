/*
 * Renders an HRV analysis result as a stack of titled cards. Each public composable reads fields
 * from the HRVAnalyzer result types and formats numbers with formatValue. It then lays them out
 * through HRVCard, with TextRow for label–value pairs and TextList for bulleted text. Nothing is
 * remembered: every recomposition reads the passed objects again, and all colors come from the
 * caller.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/*
 * 心率变异性分析报告的卡片 (the HRV report items HRV*Item show these, one card each).
 */

/**
 * 核心指标: mean NN, SDNN, RMSSD, pNN50, LF/HF and the overall score.
 */
@Composable
@JvmName("CoreMetricsOverview")
fun CoreMetricsOverview(
    hrvResult: HRVAnalyzer.HRVAnalysisResult,
    primaryColor: Color,
    cardColor: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    // The block runs in HRVCard's Column, so each TextRow stacks below the previous one with 4dp
    // between them. TextRow takes the value color before the label color, so values use
    // textPrimary and labels use textSecondary.
    HRVCard(title = "核心指标", titleColor = primaryColor, cardColor = cardColor) {
        // Zero decimals round to a whole number, e.g. a meanNN of 812.46 shows as "812 ms".
        TextRow("平均NN间期", "${formatValue(hrvResult.timeDomain.meanNN, 0)} ms", textPrimary, textSecondary)
        TextRow("SDNN", "${formatValue(hrvResult.timeDomain.sdNN, 1)} ms", textPrimary, textSecondary)
        TextRow("RMSSD", "${formatValue(hrvResult.timeDomain.rmssd, 1)} ms", textPrimary, textSecondary)
        // pNN50 is printed as given, followed by a percent sign, with no scaling; the data quality
        // card multiplies its fractions by 100 instead.
        TextRow("pNN50", "${formatValue(hrvResult.timeDomain.pnn50, 1)} %", textPrimary, textSecondary)
        TextRow("LF/HF", formatValue(hrvResult.frequency.lfhfRatio, 2), textPrimary, textSecondary)
        // With zero decimals a score of 72.5 shows as "73", since Java's formatter rounds half up.
        TextRow("综合评分", formatValue(hrvResult.assessment.overallScore, 0), textPrimary, textSecondary)
    }
}

/**
 * 专业评估: score, stress level, autonomic balance and the interpretation text.
 */
@Composable
fun ProfessionalOverallCard(
    assessment: HRVAnalyzer.HRVAssessment,
    primaryColor: Color,
    cardColor: Color,
    textPrimary: Color
) {
    HRVCard(title = "专业评估", titleColor = primaryColor, cardColor = cardColor) {
        // Label and value both get textPrimary here, so this card has no secondary text color.
        TextRow("综合评分", formatValue(assessment.overallScore, 0), textPrimary, textPrimary)
        // The when in stressLevelText names every StressLevel constant, so a new constant stops
        // compilation until it gets a text.
        TextRow("压力水平", stressLevelText(assessment.stressLevel), textPrimary, textPrimary)
        TextRow("自主神经平衡", formatValue(assessment.autonomicBalance, 2), textPrimary, textPrimary)
        TextRow("副交感活跃度", formatValue(assessment.parasympatheticActivity, 2), textPrimary, textPrimary)
        TextRow("交感活跃度", formatValue(assessment.sympatheticActivity, 2), textPrimary, textPrimary)
        Text(
            text = assessment.interpretation,
            modifier = Modifier.padding(top = 8.dp),
            color = textPrimary,
            fontSize = 14.sp
        )
    }
}

/**
 * 详细指标: the time-domain, frequency and nonlinear metrics, each with its unit and meaning.
 */
@Composable
fun DetailedMetricsCard(
    hrvResult: HRVAnalyzer.HRVAnalysisResult,
    cardColor: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    // Short aliases for the three result groups keep the table below readable.
    val t = hrvResult.timeDomain
    val f = hrvResult.frequency
    val n = hrvResult.nonlinear
    // List order is display order: time-domain metrics first, then frequency, then nonlinear.
    val metrics = listOf(
        MetricData("SDNN", formatValue(t.sdNN, 1), "ms", "NN间期标准差"),
        MetricData("RMSSD", formatValue(t.rmssd, 1), "ms", "相邻间期差值均方根"),
        MetricData("pNN50", formatValue(t.pnn50, 1), "%", "相邻间期差>50ms的比例"),
        MetricData("pNN20", formatValue(t.pnn20, 1), "%", "相邻间期差>20ms的比例"),
        MetricData("CVNN", formatValue(t.cvNN, 1), "%", "NN间期变异系数"),
        MetricData("TINN", formatValue(t.tinn, 0), "ms", "直方图三角插值宽度"),
        MetricData("HTI", formatValue(t.hti, 1), "", "HRV三角指数"),
        MetricData("LF", formatValue(f.lf, 1), "ms²", "低频功率"),
        MetricData("HF", formatValue(f.hf, 1), "ms²", "高频功率"),
        MetricData("LF/HF", formatValue(f.lfhfRatio, 2), "", "交感/副交感平衡"),
        MetricData("总功率", formatValue(f.totalPower, 1), "ms²", "总频谱功率"),
        MetricData("SD1", formatValue(n.sd1, 1), "ms", "短期变异"),
        MetricData("SD2", formatValue(n.sd2, 1), "ms", "长期变异"),
        MetricData("SampEn", formatValue(n.sampleEntropy, 2), "", "样本熵"),
        MetricData("DFA α1", formatValue(n.dfa1, 2), "", "短期分形指数"),
        MetricData("DFA α2", formatValue(n.dfa2, 2), "", "长期分形指数")
    )
    // This card has no primaryColor parameter, so its title uses textPrimary.
    HRVCard(title = "详细指标", titleColor = textPrimary, cardColor = cardColor) {
        metrics.forEach { metric ->
            val value = if (metric.unit.isEmpty()) metric.value else "${metric.value} ${metric.unit}"
            TextRow(metric.name, value, textPrimary, textSecondary)
            // The one-line meaning sits under each row in smaller 11sp text; its 4dp bottom
            // padding adds to the Column's 4dp spacing before the next metric.
            Text(
                text = metric.description,
                modifier = Modifier.padding(bottom = 4.dp),
                color = textSecondary,
                fontSize = 11.sp
            )
        }
    }
}

/**
 * 临床解读: the assessment's interpretation and the recommendations of the analysis.
 */
@Composable
@JvmName("ClinicalInterpretationCard")
fun ClinicalInterpretationCard(
    hrvResult: HRVAnalyzer.HRVAnalysisResult,
    primaryColor: Color,
    cardColor: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    HRVCard(title = "临床解读", titleColor = primaryColor, cardColor = cardColor) {
        Text(
            text = hrvResult.assessment.interpretation,
            color = textPrimary,
            fontSize = 14.sp
        )
        // The "建议" heading is drawn even when recommendations is empty, leaving a heading with no
        // bullets; the data quality card checks for emptiness first.
        TextList("建议", hrvResult.recommendations, textPrimary, textSecondary)
    }
}

/**
 * 数据质量报告: score, duration, interval count, artifact rate and the issues found.
 */
@Composable
fun DataQualityReportCard(
    dataQuality: HRVAnalyzer.DataQuality,
    cardColor: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    HRVCard(title = "数据质量", titleColor = textPrimary, cardColor = cardColor) {
        // score is scaled by 100 before formatting, e.g. 0.856 shows as "86 %".
        TextRow("质量评分", "${formatValue(dataQuality.score * 100, 0)} %", textPrimary, textSecondary)
        TextRow("测量时长", "${formatValue(dataQuality.duration, 0)} 秒", textPrimary, textSecondary)
        // intervalCount goes through a string template, so it shows with no decimals or grouping.
        TextRow("间期数量", "${dataQuality.intervalCount}", textPrimary, textSecondary)
        // One decimal after scaling, e.g. an artifactRate of 0.0234 shows as "2.3 %".
        TextRow("伪迹比例", "${formatValue(dataQuality.artifactRate * 100, 1)} %", textPrimary, textSecondary)
        TextRow("信号质量", formatValue(dataQuality.signalQuality, 2), textPrimary, textSecondary)
        TextRow("是否可接受", if (dataQuality.isAcceptable) "是" else "否", textPrimary, textSecondary)
        // The issues section, heading included, is left out entirely when there are none.
        if (dataQuality.issues.isNotEmpty()) {
            TextList("质量问题", dataQuality.issues, textPrimary, textSecondary)
        }
    }
}

/**
 * Shared frame for every card: full width, 12dp corners, 8dp outer vertical margin and 16dp inner
 * padding, with a bold 16sp title above the caller's content.
 */
@Composable
private fun HRVCard(
    title: String,
    titleColor: Color,
    cardColor: Color,
    content: @Composable ColumnScope.() -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(bottom = 8.dp),
                color = titleColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            // The title's 8dp bottom padding adds to the Column's 4dp spacing, so 12dp separate
            // the title from the first item.
            content()
        }
    }
}

@Composable
private fun TextRow(label: String, value: String, valueColor: Color, labelColor: Color) {
    // SpaceBetween puts the label at the start and the value at the end of the full-width row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = labelColor, fontSize = 14.sp)
        Text(text = value, color = valueColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Heading gets 8dp top padding to set it apart from the rows above; each item is drawn on its own
 * line behind a bullet.
 */
@Composable
private fun TextList(title: String, items: List<String>, textColor: Color, titleColor: Color) {
    Text(
        text = title,
        modifier = Modifier.padding(top = 8.dp),
        color = titleColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
    items.forEach { item ->
        Text(text = "• $item", color = textColor, fontSize = 14.sp)
    }
}

/**
 * Maps each stress level to its Chinese label for display.
 */
private fun stressLevelText(level: HRVAnalyzer.StressLevel): String = when (level) {
    HRVAnalyzer.StressLevel.LOW -> "低"
    HRVAnalyzer.StressLevel.MODERATE -> "中等"
    HRVAnalyzer.StressLevel.HIGH -> "高"
    HRVAnalyzer.StressLevel.VERY_HIGH -> "极高"
    HRVAnalyzer.StressLevel.UNKNOWN -> "未知"
}

/**
 * The pattern is built from decimals, e.g. 2 gives "%.2f", so 3.14159 shows as "3.14". Locale.US
 * keeps the decimal point a dot whatever the device locale is. NaN prints as "NaN".
 */
private fun formatValue(value: Double, decimals: Int): String =
    String.format(Locale.US, "%.${decimals}f", value)

/*
 * Eight constitution type names, kept in a fixed order, used as the radar chart's axis labels.
 */
package com.fenrivex.bamai.ui.constitution

object ConstitutionRadarLabels {
    val labels = listOf("平和质", "气虚质", "阳虚质", "阴虚质", "痰湿质", "湿热质", "血瘀质", "气郁质")
}

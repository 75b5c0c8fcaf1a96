/*
 * Bundles one constitution analysis result: per-type scores, a primary type and an optional
 * secondary type, a confidence value, radar-chart values and four advice texts. The nested radar
 * data lists its eight values in a fixed axis order, so charts can match each value to a label by
 * index.
 */
package com.fenrivex.bamai.data.constitution

/**
 * 中医体质分析结果
 */
data class TCMConstitutionAnalysis(
    val constitutionScores: Map<ConstitutionType, Double>, // 各体质得分
    val primaryConstitution: ConstitutionType,  // 主要体质
    val secondaryConstitution: ConstitutionType?, // 次要体质
    val confidence: Double, // 分析可信度
    val radarData: ConstitutionRadarData, // 体质雷达图数据
    val overallCharacteristics: String, // 总体特征描述
    val dietAdvice: String, // 饮食建议
    val lifestyleAdvice: String, // 生活方式建议
    val exerciseAdvice: String, // 运动建议
    val emotionalAdvice: String // 情志调护建议
) {
    /**
     * 体质雷达图数据
     */
    data class ConstitutionRadarData(
        val balanced: Double, // 平和质
        val qiDeficiency: Double, // 气虚质
        val yangDeficiency: Double, // 阳虚质
        val yinDeficiency: Double, // 阴虚质
        val phlegmDampness: Double, // 痰湿质
        val dampHeat: Double, // 湿热质
        val bloodStasis: Double, // 血瘀质
        val qiStagnation: Double // 气郁质
    ) {
        /**
         * Index i pairs with labels[i]. For example, index 0 is balanced with "平和质" and index 7 is
         * qiStagnation with "气郁质". Adding a field means extending both lists in the same position.
         */
        fun getAsArray(): List<Double> = listOf(
            balanced, qiDeficiency, yangDeficiency, yinDeficiency,
            phlegmDampness, dampHeat, bloodStasis, qiStagnation
        )

        /**
         * The labels live on the companion, so a chart can read them without any radar data
         * instance, and every instance shares the same list.
         */
        companion object {
            // 雷达图各轴标签，顺序与 getAsArray() 一致
            val labels: List<String> = listOf(
                "平和质", "气虚质", "阳虚质", "阴虚质",
                "痰湿质", "湿热质", "血瘀质", "气郁质"
            )
        }
    }
}

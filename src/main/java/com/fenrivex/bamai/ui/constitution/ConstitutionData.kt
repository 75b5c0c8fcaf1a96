/*
 * Holds everything a constitution result screen shows: eight radar scores, a main and a minor type
 * with percentages, descriptive text, and lists of diet, exercise and risk advice. Percent and
 * time fields are preformatted strings, not numbers. A default instance has eight zero scores,
 * empty text and lists, and hasEnoughData false, while mock() returns a fully filled sample.
 */
package com.fenrivex.bamai.ui.constitution

/**
 * Every property has a default, so callers can build partial results by naming only the fields
 * they have.
 */
data class ConstitutionData(
    val radarData: List<Double> = listOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
    val mainName: String = "",
    val mainPercent: String = "",
    val minorName: String = "",
    val minorPercent: String = "",
    val summary: String = "",
    val traits: List<String> = emptyList(),
    val sleepTime: String = "",
    val wakeupTime: String = "",
    val recipes: List<Recipe> = emptyList(),
    val recommendedFoods: List<String> = emptyList(),
    val todayExercise: List<String> = emptyList(),
    val principles: List<String> = emptyList(),
    val precautions: List<String> = emptyList(),
    val acupointTherapy: String = "",
    val diseaseRisks: List<String> = emptyList(),
    val definition: String = "",
    val causes: String = "",
    val isVip: Boolean = false,
    val hasEnoughData: Boolean = false
) {
    companion object {
        fun mock(): ConstitutionData {
            // The scores line up by position with ConstitutionRadarLabels.labels: the top score
            // 90.0 is at index 1, matching mainName and mainPercent below, and 40.0 at index 3
            // matches minorName and minorPercent.
            val radarData = listOf(70.0, 90.0, 80.0, 40.0, 35.0, 35.0, 35.0, 40.0)
            val traits = listOf("容易疲劳", "精神不振", "说话声音低", "容易出汗", "面色偏白")
            val recipes = listOf(
                Recipe("黄芪炖鸡汤", "补气养血，适合气虚体质"),
                Recipe("山药粥", "健脾益气，易于消化"),
                Recipe("红枣银耳汤", "滋阴润燥，补气养血")
            )
            val foods = listOf("黄芪", "人参", "山药", "红枣", "桂圆", "莲子")
            val exercise = listOf("太极拳", "八段锦", "散步")
            val principles = listOf("动作缓慢", "循序渐进", "避免剧烈运动")
            val precautions = listOf("避免过度劳累", "不宜大汗淋漓", "注意保暖")
            val risks = listOf("感冒", "消化不良", "慢性疲劳综合征")
            // hasEnoughData is true and isVip is false, so the sample looks like a complete result
            // for a non-VIP user.
            return ConstitutionData(
                radarData = radarData,
                mainName = "气虚体质",
                mainPercent = "90%",
                minorName = "兼阴虚质",
                minorPercent = "40%",
                summary = "您的体质以气虚为主，兼有阴虚倾向。气虚体质的人通常表现为精神不振、容易疲劳、说话声音低微、容易出汗等特点。建议您在日常生活中注意补气养阴，适当进行温和的运动。建议您在日常生活中注意补气养阴，适当进行温和的运动。",
                traits = traits,
                sleepTime = "22:30",
                wakeupTime = "06:30",
                recipes = recipes,
                recommendedFoods = foods,
                todayExercise = exercise,
                principles = principles,
                precautions = precautions,
                acupointTherapy = "足三里、气海、关元等穴位",
                diseaseRisks = risks,
                definition = "气虚体质是指人体脏腑功能失调，气的化生不足，气虚不能推动血液运行，从而表现出的虚弱体质状态。",
                causes = "先天禀赋不足，或后天失养，久病耗气，或劳倦过度，或年老体衰等因素导致。",
                isVip = false,
                hasEnoughData = true
            )
        }
    }
}

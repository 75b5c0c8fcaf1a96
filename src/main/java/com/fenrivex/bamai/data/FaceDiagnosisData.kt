/*
 * Mutable model of a diagnosis result: a constitution type, a core-features text, a list of tongue
 * findings and a list of recipe suggestions, with each kind of list entry held in its own small
 * nested class.
 */
package com.fenrivex.bamai.data

/**
 * Every field starts as an empty string or an empty list, so readers never get null even when a
 * field is left unset.
 */
class FaceDiagnosisData {
    /**
     * constitutionType : 阳虚体质
     * tongueAnalysis : [{"type":"舌色","result":"淡白舌"},{"type":"舌苔","result":"白苔"},{"type":"舌形","result":"胖大舌（水平：☆☆☆☆☆，轻度）"},{"type":"苔厚","result":"薄苔（水平：☆☆☆☆☆，轻度）"},{"type":"显度","result":"无裂纹/无点刺"}]
     * dietaryRecommendations : [{"ingredients":"羊肉、生姜","dishName":"当归生姜羊肉汤","preparation":"羊肉切块焯水，生姜拍碎，配当归煎煮60分钟，调味即可食用。"},{"ingredients":"人参、枸杞子、大枣","dishName":"参枣枸杞茶","preparation":"各取5克，沸水冲泡10分钟，每日2-3次温热饮用。"},{"ingredients":"狗肉、黑豆、花椒","dishName":"黑豆狗肉粥","preparation":"黑豆浸泡2小时，加狗肉末、花椒慢炖1.5小时，加米煮粥，加盐调味。"},{"ingredients":"枸杞子、菊花、人参、黄芪","dishName":"参芪枸杞菊花茶","preparation":"沸水冲泡5分钟，每日1-2次温热饮用。"}]
     * coreFeatures : 阳虚体质
     */
    // 体质类型
    var constitutionType: String = ""

    // 舌诊分析
    var tongueAnalysis: List<TongueAnalysisBean> = emptyList()

    // 饮食建议
    var dietaryRecommendations: List<DietaryRecommendationsBean> = emptyList()

    // 核心特征
    var coreFeatures: String = ""

    class TongueAnalysisBean {
        /**
         * type : 舌色
         * result : 淡白舌
         */
        // 诊断类型
        var type: String = ""

        // 诊断结果
        var result: String = ""
        /**
         * Not in the sample above; like the other fields, it stays an empty string unless
         * assigned.
         */
        var diagnosis: String = ""
    }

    class DietaryRecommendationsBean {
        /**
         * ingredients : 羊肉、生姜
         * dishName : 当归生姜羊肉汤
         * preparation : 羊肉切块焯水，生姜拍碎，配当归煎煮60分钟，调味即可食用。
         */
        // 食材
        var ingredients: String = ""

        // 食谱名称
        var dishName: String = ""

        // 制作方法
        var preparation: String = ""
    }
}

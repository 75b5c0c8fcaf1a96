/*
 * Describes eight body-constitution types, each with a Chinese display name, a one-line
 * description of its traits and four blocks of advice text covering diet, exercise, mood and daily
 * routine. Every getter is a `when` over `this` with one branch per constant and returns a fixed
 * string, so nothing is computed or stored beyond the constants themselves. The companion object
 * lists every constant in declaration order and also keeps a separate list of label strings. That
 * label list repeats the display names in the same order, so index `i` in one list matches index
 * `i` in the other.
 */
package com.fenrivex.bamai.data.constitution

/**
 * `displayName` is the Chinese name shown for the type, and each value equals the `radarLabels`
 * entry at the same position.
 */
enum class ConstitutionType(val displayName: String) {
    BALANCED("平和质"),
    QI_DEFICIENCY("气虚质"),
    YANG_DEFICIENCY("阳虚质"),
    YIN_DEFICIENCY("阴虚质"),
    PHLEGM_DAMPNESS("痰湿质"),
    DAMP_HEAT("湿热质"),
    BLOOD_STASIS("血瘀质"),
    /**
     * Declaration order sets `ordinal` and the order of `values()`, which runs from BALANCED at 0
     * to QI_STAGNATION at 7, and `radarLabels` follows this same order.
     */
    QI_STAGNATION("气郁质");

    /**
     * Returns one comma-separated line of traits with no heading, whereas the four advice getters
     * below each return a multi-line block.
     */
    fun getCharacteristics(): String {
        // The `when` is an exhaustive expression over this enum with no `else`, so adding a
        // constant stops compilation until each getter gets a branch for it; the same holds for
        // the other four getters.
        return when (this) {
            BALANCED -> "形体匀称，面色润泽，精力充沛，睡眠良好，二便正常，舌淡红苔薄白，脉和缓有力"
            QI_DEFICIENCY -> "形体消瘦或偏胖，面色萎黄，气短懒言，易疲乏，易感冒，舌淡红边有齿痕，脉弱"
            YANG_DEFICIENCY -> "形体白胖，面色柔白，畏寒怕冷，手足不温，喜热饮食，精神不振，舌淡胖嫩边有齿痕，脉沉迟"
            YIN_DEFICIENCY -> "形体偏瘦，面颊潮红，手足心热，口燥咽干，喜冷饮，大便干燥，舌红少津少苔，脉细数"
            PHLEGM_DAMPNESS -> "形体肥胖，腹部肥满，面部皮肤油腻，多汗且黏，胸闷痰多，舌体胖大苔白腻，脉滑"
            DAMP_HEAT -> "形体偏胖，面垢油腻，口苦口干，身重困倦，大便黏滞，小便短赤，舌质偏红苔黄腻，脉滑数"
            BLOOD_STASIS -> "形体瘦，面色晦暗，皮肤偏暗或色素沉着，易出现瘀斑，口唇暗淡，舌质暗有瘀斑，脉涩"
            QI_STAGNATION -> "形体瘦者为多，情感脆弱，烦闷不乐，舌淡红苔薄白，脉弦"
        }
    }

    /**
     * Each branch is a raw string passed through `trimIndent()`, which drops the blank first line
     * and the trailing line of spaces, then strips the shared 16-space indent. The result starts
     * with the heading 【饮食调理】, has no leading or trailing newline and has bullet lines beginning
     * with •.
     */
    fun getDietAdvice(): String {
        return when (this) {
            // Every diet block has the same shape: a heading, then four bullets for foods to
            // favour, recommended dishes, foods to avoid and the guiding principle. A new branch
            // should keep this label order so all types read alike.
            BALANCED -> """
                【饮食调理】
                • 宜食：五谷杂粮、时令蔬果、优质蛋白
                • 推荐：营养均衡，荤素搭配，粗细结合
                • 忌食：过于偏嗜，暴饮暴食
                • 原则：饮食有节，五味调和，因时制宜
            """.trimIndent()
            QI_DEFICIENCY -> """
                【饮食调理】
                • 宜食：黄芪、人参、山药、大枣、桂圆、小米
                • 推荐：四君子汤、参苓白术散、山药粥
                • 忌食：生冷、油腻、辛辣、难消化食物
                • 原则：健脾益气，温补脾胃，少食多餐
            """.trimIndent()
            YANG_DEFICIENCY -> """
                【饮食调理】
                • 宜食：羊肉、牛肉、韭菜、生姜、肉桂、核桃
                • 推荐：当归生姜羊肉汤、肉桂粥、韭菜炒蛋
                • 忌食：生冷寒凉、苦寒清热食物
                • 原则：温阳补肾，温中健脾，忌食寒凉
            """.trimIndent()
            YIN_DEFICIENCY -> """
                【饮食调理】
                • 宜食：银耳、百合、枸杞、麦冬、梨、鸭肉
                • 推荐：银耳莲子汤、百合粥、沙参玉竹汤
                • 忌食：辛辣燥热、煎炸烧烤食物
                • 原则：滋阴润燥，清热生津，甘凉滋润
            """.trimIndent()
            PHLEGM_DAMPNESS -> """
                【饮食调理】
                • 宜食：薏米、冬瓜、白萝卜、陈皮、茯苓、荷叶
                • 推荐：薏米红豆汤、冬瓜汤、陈皮茶
                • 忌食：肥甘厚腻、甜腻、酒类食物
                • 原则：健脾化湿，理气化痰，清淡少油
            """.trimIndent()
            DAMP_HEAT -> """
                【饮食调理】
                • 宜食：绿豆、苦瓜、黄瓜、薏米、赤小豆、莲藕
                • 推荐：绿豆汤、苦瓜汁、薏米赤豆汤
                • 忌食：辛辣燥热、肥甘厚腻、烟酒
                • 原则：清热利湿，健脾和胃，清淡为主
            """.trimIndent()
            BLOOD_STASIS -> """
                【饮食调理】
                • 宜食：山楂、黑豆、红花、桃仁、当归、红糖
                • 推荐：山楂茶、黑豆汤、当归红糖水
                • 忌食：肥腻、寒凉、收敛性食物
                • 原则：活血化瘀，理气通络，温通为主
            """.trimIndent()
            QI_STAGNATION -> """
                【饮食调理】
                • 宜食：玫瑰花、柠檬、橘皮、佛手、萝卜、香菜
                • 推荐：玫瑰花茶、柠檬蜂蜜茶、萝卜汤
                • 忌食：收敛酸涩、冰冷食物
                • 原则：疏肝理气，调畅气机，芳香开郁
            """.trimIndent()
        }
    }

    /**
     * Uses the same `trimIndent` layout as the diet text, with heading 【运动锻炼】 and five bullets in
     * a fixed order: type, intensity, daily time, recommended activities and principle.
     */
    fun getExerciseAdvice(): String {
        return when (this) {
            // The daily time bullet is free text such as 30-60分钟; it is never parsed, so its range
            // only needs to read sensibly.
            BALANCED -> """
                【运动锻炼】
                • 类型：各种运动均可，因人而异
                • 强度：中等强度，循序渐进
                • 时间：每日30-60分钟
                • 推荐：太极拳、八段锦、慢跑、游泳
                • 原则：持之以恒，动静结合
            """.trimIndent()
            QI_DEFICIENCY -> """
                【运动锻炼】
                • 类型：柔和缓慢的运动
                • 强度：低强度，避免大汗淋漓
                • 时间：每日20-30分钟
                • 推荐：太极拳、八段锦、散步、瑜伽
                • 原则：动作柔和，量力而行
            """.trimIndent()
            YANG_DEFICIENCY -> """
                【运动锻炼】
                • 类型：温和的有氧运动
                • 强度：中低强度，微汗即可
                • 时间：每日20-40分钟
                • 推荐：慢跑、太极拳、五禽戏
                • 原则：避免大汗，运动后注意保暖
            """.trimIndent()
            YIN_DEFICIENCY -> """
                【运动锻炼】
                • 类型：静态运动为主
                • 强度：低强度，避免大量出汗
                • 时间：每日15-30分钟
                • 推荐：太极拳、瑜伽、八段锦、散步
                • 原则：动中求静，避免剧烈运动
            """.trimIndent()
            PHLEGM_DAMPNESS -> """
                【运动锻炼】
                • 类型：有氧运动，促进代谢
                • 强度：中等强度，适当出汗
                • 时间：每日40-60分钟
                • 推荐：快走、慢跑、游泳、爬山
                • 原则：持续运动，消耗脂肪
            """.trimIndent()
            DAMP_HEAT -> """
                【运动锻炼】
                • 类型：适度有氧运动
                • 强度：中等强度，避免过度出汗
                • 时间：每日30-45分钟
                • 推荐：游泳、太极拳、瑜伽
                • 原则：清晨或傍晚运动，避免高温
            """.trimIndent()
            BLOOD_STASIS -> """
                【运动锻炼】
                • 类型：活血通络的运动
                • 强度：中等强度，促进血液循环
                • 时间：每日30-45分钟
                • 推荐：太极拳、八段锦、舞蹈、武术
                • 原则：动作舒展，活血化瘀
            """.trimIndent()
            QI_STAGNATION -> """
                【运动锻炼】
                • 类型：舒展性运动，调畅气机
                • 强度：中等强度，心情愉悦
                • 时间：每日30-45分钟
                • 推荐：太极拳、瑜伽、舞蹈、球类运动
                • 原则：群体运动，调节情绪
            """.trimIndent()
        }
    }

    /**
     * Built like the other advice getters, with heading 【心情调节】 and five bullets for mindset,
     * methods, social life, self-cultivation and principle.
     */
    fun getEmotionalAdvice(): String {
        return when (this) {
            BALANCED -> """
                【心情调节】
                • 心态：保持平和心态，知足常乐
                • 方法：适度娱乐，培养兴趣爱好
                • 社交：与人为善，和谐相处
                • 修养：读书学习，陶冶情操
                • 原则：情志调达，心境平和
            """.trimIndent()
            QI_DEFICIENCY -> """
                【心情调节】
                • 心态：保持乐观，避免过度思虑
                • 方法：听音乐，看喜剧，保持愉悦
                • 社交：多与积极向上的人交往
                • 修养：培养自信，增强意志力
                • 原则：振奋精神，鼓舞士气
            """.trimIndent()
            YANG_DEFICIENCY -> """
                【心情调节】
                • 心态：积极向上，避免消极情绪
                • 方法：晒太阳，接触大自然
                • 社交：参加集体活动，增加阳气
                • 修养：培养坚强意志，克服困难
                • 原则：振奋阳气，温暖心田
            """.trimIndent()
            YIN_DEFICIENCY -> """
                【心情调节】
                • 心态：平静安详，避免急躁
                • 方法：冥想，静坐，听轻音乐
                • 社交：选择安静的社交环境
                • 修养：修身养性，涵养心神
                • 原则：宁心安神，滋养心阴
            """.trimIndent()
            PHLEGM_DAMPNESS -> """
                【心情调节】
                • 心态：积极主动，克服懒惰
                • 方法：参加户外活动，接触阳光
                • 社交：多参加集体运动
                • 修养：培养勤奋习惯，增强动力
                • 原则：振奋精神，化湿醒脾
            """.trimIndent()
            DAMP_HEAT -> """
                【心情调节】
                • 心态：保持冷静，避免急躁
                • 方法：听音乐，看书，静心养神
                • 社交：选择清净的环境
                • 修养：修身养性，清心寡欲
                • 原则：清心降火，宁神定志
            """.trimIndent()
            BLOOD_STASIS -> """
                【心情调节】
                • 心态：开朗乐观，避免抑郁
                • 方法：参加娱乐活动，培养兴趣
                • 社交：多与朋友交流，倾诉心声
                • 修养：学会释放压力，调节情绪
                • 原则：疏通气血，调畅情志
            """.trimIndent()
            QI_STAGNATION -> """
                【心情调节】
                • 心态：开朗豁达，避免郁闷
                • 方法：听音乐，旅游，参加娱乐活动
                • 社交：多与朋友交流，寻求支持
                • 修养：学会宣泄情绪，释放压力
                • 原则：疏肝解郁，调畅气机
            """.trimIndent()
        }
    }

    /**
     * Built like the other advice getters, with heading 【生活作息】 and five bullets for schedule,
     * environment, habits, care and season.
     */
    fun getLifestyleAdvice(): String {
        return when (this) {
            BALANCED -> """
                【生活作息】
                • 作息：规律作息，早睡早起，顺应自然
                • 环境：居住环境舒适，空气清新
                • 习惯：劳逸结合，动静适宜
                • 调理：四时养生，因时制宜
                • 季节：春养肝，夏养心，秋养肺，冬养肾
            """.trimIndent()
            QI_DEFICIENCY -> """
                【生活作息】
                • 作息：充足睡眠，避免熬夜，午休半小时
                • 环境：避风寒，居室温暖
                • 习惯：避免过度劳累，适当休息
                • 调理：节制房事，保养精气
                • 季节：春夏养阳，秋冬温补
            """.trimIndent()
            YANG_DEFICIENCY -> """
                【生活作息】
                • 作息：早睡晚起，保证充足睡眠
                • 环境：注意保暖，避免寒冷环境
                • 习惯：温水洗浴，避免冷水
                • 调理：适当日光浴，补充阳气
                • 季节：冬季重点保暖，夏季避免贪凉
            """.trimIndent()
            YIN_DEFICIENCY -> """
                【生活作息】
                • 作息：子时前入睡，保证睡眠质量
                • 环境：保持室内湿润，避免干燥
                • 习惯：减少熬夜，避免过度用眼
                • 调理：节制房事，静心养神
                • 季节：夏季避暑，秋季润燥
            """.trimIndent()
            PHLEGM_DAMPNESS -> """
                【生活作息】
                • 作息：不宜贪睡，适当早起
                • 环境：居住环境干燥，通风良好
                • 习惯：避免久坐，多活动
                • 调理：控制体重，避免过胖
                • 季节：梅雨季节注意除湿
            """.trimIndent()
            DAMP_HEAT -> """
                【生活作息】
                • 作息：规律作息，避免熬夜
                • 环境：保持凉爽，避免湿热环境
                • 习惯：勤洗澡，保持清洁
                • 调理：避免桑拿，减少出汗
                • 季节：夏季清热，长夏除湿
            """.trimIndent()
            BLOOD_STASIS -> """
                【生活作息】
                • 作息：规律作息，避免久坐久卧
                • 环境：保持温暖，避免寒冷
                • 习惯：多活动，促进血液循环
                • 调理：避免外伤，注意保护
                • 季节：冬季注意保暖通络
            """.trimIndent()
            QI_STAGNATION -> """
                【生活作息】
                • 作息：规律作息，保证睡眠
                • 环境：环境优美，心情舒畅
                • 习惯：培养兴趣爱好，陶冶情操
                • 调理：多与人交流，避免独处
                • 季节：春季疏肝，保持心情愉悦
            """.trimIndent()
        }
    }

    companion object {
        /**
         * These are literal strings, not read from `displayName`, so renaming a constant's display
         * name or reordering the constants needs the matching change here to keep index pairing
         * with `getAllTypes()`.
         */
        private val radarLabels = listOf(
            "平和质",
            "气虚质",
            "阳虚质",
            "阴虚质",
            "痰湿质",
            "湿热质",
            "血瘀质",
            "气郁质"
        )

        /**
         * `values()` gives a fresh array on each call and `toList()` copies it, so callers get a
         * new list each time, in declaration order. For example, element 3 is YIN_DEFICIENCY.
         */
        fun getAllTypes(): List<ConstitutionType> = values().toList()
        
        /**
         * Returns the same read-only list instance on every call. Its entry at index `i` names
         * `getAllTypes()[i]`, so index 3 gives 阴虚质, which matches YIN_DEFICIENCY.
         */
        fun getRadarLabels(): List<String> {
            return radarLabels
        }
    }
}

/*
 * Serves fixed Chinese-language content for a body-constitution analysis, held in read-only tables
 * built when the object is first accessed. Most tables are keyed by ConstitutionType and hold
 * summaries, traits, bed and wake times, exercise suggestions, principles and precautions, health
 * risks, diet guidance, acupoint therapy and education text. The one exception is
 * combinedSummaries, keyed by a "primary+secondary" string. Callers supply a primary type and an
 * optional secondary one: generateCombinedSummary and generateCombinedTraits merge the two, and
 * getRandomTodayExercise picks one suggestion per call. None of the tables change after creation,
 * so no call order is required. Only the three functions substitute defaults for missing data;
 * reading a map directly returns null for an absent type, which matters for dietGuidance because
 * it holds entries for just four of the eight types.
 */
package com.fenrivex.bamai.data.constitution

/**
 * 体质分析数据配置
 */
object ConstitutionDataConfig {

    // ════════════════════════════════════════════════════════════════════════════
    // 1. 体质总结（8种）- 核心内容
    // ════════════════════════════════════════════════════════════════════════════
    
    /**
     * 获取体质总结
     * @param primaryType 主体质
     * @param secondaryType 次体质（可选）
     * @return 体质总结文本
     */
    fun generateCombinedSummary(primaryType: ConstitutionType, secondaryType: ConstitutionType?): String {
        // The secondary type chooses between two lookup paths. With a secondary type, the paired
        // text is tried first and the single-type text is only a fallback. Without one,
        // combinedSummaries is never consulted.
        return if (secondaryType != null) {
            // The key is the two displayName values joined by "+", so it only finds an entry when
            // displayName yields exactly the text used in the combinedSummaries keys. For example,
            // if the primary's displayName is "气虚质" and the secondary's is "阳虚质", the key becomes
            // "气虚质+阳虚质". Any difference in spelling, spacing or order means the lookup misses and
            // falls through to the next step.
            val key = "${primaryType.displayName}+${secondaryType.displayName}"
            // This is a three-step fallback: the paired text, then the primary type's own summary,
            // then the placeholder text. No key pairs a type with itself, so passing the same type
            // as both primary and secondary always lands on the single-type summary. A pair with
            // the order reversed is a separate entry with its own wording, not a mirror of the
            // first.
            combinedSummaries[key] ?: summaries[primaryType] ?: "体质分析中，请稍候..."
        } else {
            // With no secondary type, the result is the single-type summary. The placeholder is
            // returned only for a type that has no entry in summaries.
            summaries[primaryType] ?: "体质分析中，请稍候..."
        }
    }
    
    // 每种体质的单独总结
    val summaries = mapOf(
        ConstitutionType.BALANCED to 
            "体质相对均衡，阴阳调和，脏腑功能协调，是较为理想的健康状态，继续保持良好的生活习惯即可。",
        
        ConstitutionType.QI_DEFICIENCY to 
            "体质偏向气虚，容易疲劳乏力，抵抗力相对较弱，需要注重补气养血，适度运动增强体质。",
        
        ConstitutionType.YANG_DEFICIENCY to 
            "体质偏向阳虚，畏寒怕冷，精神不振，需要温阳补肾，注意保暖，避免寒凉食物。",
        
        ConstitutionType.YIN_DEFICIENCY to 
            "体质偏向阴虚，手足心热，口燥咽干，需要滋阴清热，保证充足睡眠，避免熬夜。",
        
        ConstitutionType.PHLEGM_DAMPNESS to 
            "体质偏向痰湿，形体偏胖，身重困倦，需要健脾化湿，控制饮食，加强运动。",
        
        ConstitutionType.DAMP_HEAT to 
            "体质偏向湿热，面垢油腻，口苦口干，需要清热利湿，饮食清淡，避免辛辣油腻。",
        
        ConstitutionType.BLOOD_STASIS to 
            "体质偏向血瘀，面色晦暗，易生瘀斑，需要活血化瘀，适度运动，保持心情舒畅。",
        
        ConstitutionType.QI_STAGNATION to 
            "体质偏向气郁，情绪波动较大，易忧思，需要疏肝理气，调节情志，培养兴趣爱好。"
    )
    
    // 体质组合总结（8×7=56种）
    val combinedSummaries = mapOf(
        // 平和质为主
        "平和质+气虚质" to "体质以平和为主，略有气虚倾向，整体状态良好但偶有疲劳，需适度补气并保持规律作息。",
        "平和质+阳虚质" to "体质以平和为主，略有阳虚倾向，整体均衡但偶感畏寒，需适度温阳并注意保暖。",
        "平和质+阴虚质" to "体质以平和为主，略有阴虚倾向，整体协调但偶有燥热，需适度滋阴并避免熬夜。",
        "平和质+痰湿质" to "体质以平和为主，略有痰湿倾向，整体稳定但偶感困重，需适度化湿并控制饮食。",
        "平和质+湿热质" to "体质以平和为主，略有湿热倾向，整体良好但偶有燥热，需适度清热并饮食清淡。",
        "平和质+血瘀质" to "体质以平和为主，略有血瘀倾向，整体协调但气血运行欠佳，需适度活血并加强运动。",
        "平和质+气郁质" to "体质以平和为主，略有气郁倾向，整体稳定但情绪易波动，需疏肝理气并调节心情。",
        
        // 气虚质为主
        "气虚质+平和质" to "以气虚为主体质，兼有平和特征，疲劳乏力但整体稳定，需重点补气并保持良好习惯。",
        "气虚质+阳虚质" to "气虚阳虚并见，疲劳畏寒明显，抵抗力弱，需温阳补气，注重保暖和营养。",
        "气虚质+阴虚质" to "气阴两虚体质，疲劳与燥热并存，需气阴双补，避免过劳和熬夜。",
        "气虚质+痰湿质" to "气虚痰湿并见，疲劳困重，代谢缓慢，需补气化湿，控制饮食加强运动。",
        "气虚质+湿热质" to "气虚湿热并见，疲劳与燥热交替，需益气清热，饮食清淡适度运动。",
        "气虚质+血瘀质" to "气虚血瘀并见，疲劳乏力气血不畅，需补气活血，适度运动促进循环。",
        "气虚质+气郁质" to "气虚气郁并见，疲劳与情绪低落并存，需补气疏肝，调节情志增强体质。",
        
        // 阳虚质为主
        "阳虚质+平和质" to "以阳虚为主体质，兼有平和特征，畏寒怕冷但整体稳定，需重点温阳并保持规律。",
        "阳虚质+气虚质" to "阳虚气虚并见，畏寒疲劳明显，精神萎靡，需温阳补气，注重保暖和营养。",
        "阳虚质+阴虚质" to "阴阳两虚体质，寒热错杂，需阴阳并调，避免偏补注意平衡。",
        "阳虚质+痰湿质" to "阳虚痰湿并见，畏寒困重，代谢低下，需温阳化湿，避免寒湿环境。",
        "阳虚质+湿热质" to "阳虚湿热并见，寒热夹杂症状复杂，需温阳清热，调理需谨慎。",
        "阳虚质+血瘀质" to "阳虚血瘀并见，畏寒怕冷血行不畅，需温阳活血，适度运动促循环。",
        "阳虚质+气郁质" to "阳虚气郁并见，畏寒与情绪低落并存，需温阳疏肝，保持心情舒畅。",
        
        // 阴虚质为主
        "阴虚质+平和质" to "以阴虚为主体质，兼有平和特征，燥热症状但整体稳定，需重点滋阴并规律作息。",
        "阴虚质+气虚质" to "气阴两虚体质，燥热与疲劳并存，需气阴双补，避免过劳和熬夜。",
        "阴虚质+阳虚质" to "阴阳两虚体质，寒热错杂，需阴阳并调，避免偏补注意平衡。",
        "阴虚质+痰湿质" to "阴虚痰湿并见，燥热与困重交替，需滋阴化湿，饮食调理很重要。",
        "阴虚质+湿热质" to "阴虚湿热并见，虚热实热并存，需滋阴清热，避免辛燥食物。",
        "阴虚质+血瘀质" to "阴虚血瘀并见，燥热与血行不畅并存，需滋阴活血，保持心情舒畅。",
        "阴虚质+气郁质" to "阴虚气郁并见，燥热与情绪波动并存，需滋阴疏肝，调节情志很重要。",
        
        // 痰湿质为主
        "痰湿质+平和质" to "以痰湿为主体质，兼有平和特征，困重但整体稳定，需重点化湿并保持运动。",
        "痰湿质+气虚质" to "痰湿气虚并见，困重疲劳明显，代谢缓慢，需补气化湿，控制饮食加强运动。",
        "痰湿质+阳虚质" to "痰湿阳虚并见，困重畏寒，代谢低下，需温阳化湿，避免寒湿环境。",
        "痰湿质+阴虚质" to "痰湿阴虚并见，困重与燥热交替，需化湿滋阴，饮食调理很重要。",
        "痰湿质+湿热质" to "痰湿湿热并见，湿邪偏重症状明显，需化湿清热，严格控制饮食。",
        "痰湿质+血瘀质" to "痰湿血瘀并见，困重与血行不畅并存，需化湿活血，坚持适度运动。",
        "痰湿质+气郁质" to "痰湿气郁并见，困重与情绪低落并存，需化湿疏肝，调节情志加强运动。",
        
        // 湿热质为主
        "湿热质+平和质" to "以湿热为主体质，兼有平和特征，燥热但整体稳定，需重点清热并保持清淡饮食。",
        "湿热质+气虚质" to "湿热气虚并见，燥热与疲劳并存，需益气清热，饮食清淡适度运动。",
        "湿热质+阳虚质" to "湿热阳虚并见，寒热夹杂症状复杂，需清热温阳，调理需谨慎。",
        "湿热质+阴虚质" to "湿热阴虚并见，虚热实热并存，需滋阴清热，避免辛燥食物。",
        "湿热质+痰湿质" to "湿热痰湿并见，湿邪偏重症状明显，需清热化湿，严格控制饮食。",
        "湿热质+血瘀质" to "湿热血瘀并见，燥热与血行不畅并存，需清热活血，避免辛辣食物。",
        "湿热质+气郁质" to "湿热气郁并见，燥热与情绪波动并存，需清热疏肝，保持心境平和。",
        
        // 血瘀质为主
        "血瘀质+平和质" to "以血瘀为主体质，兼有平和特征，血行不畅但整体稳定，需重点活血并适度运动。",
        "血瘀质+气虚质" to "血瘀气虚并见，血行不畅与疲劳并存，需补气活血，适度运动促循环。",
        "血瘀质+阳虚质" to "血瘀阳虚并见，血行不畅与畏寒并存，需温阳活血，适度运动促循环。",
        "血瘀质+阴虚质" to "血瘀阴虚并见，血行不畅与燥热并存，需滋阴活血，保持心情舒畅。",
        "血瘀质+痰湿质" to "血瘀痰湿并见，血行不畅与困重并存，需活血化湿，坚持适度运动。",
        "血瘀质+湿热质" to "血瘀湿热并见，血行不畅与燥热并存，需活血清热，避免辛辣食物。",
        "血瘀质+气郁质" to "血瘀气郁并见，血行不畅与情绪低落并存，需活血疏肝，保持心情舒畅。",
        
        // 气郁质为主
        "气郁质+平和质" to "以气郁为主体质，兼有平和特征，情绪波动但整体稳定，需重点疏肝并调节情志。",
        "气郁质+气虚质" to "气郁气虚并见，情绪低落与疲劳并存，需疏肝补气，调节情志增强体质。",
        "气郁质+阳虚质" to "气郁阳虚并见，情绪低落与畏寒并存，需疏肝温阳，保持心情舒畅。",
        "气郁质+阴虚质" to "气郁阴虚并见，情绪波动与燥热并存，需疏肝滋阴，调节情志很重要。",
        "气郁质+痰湿质" to "气郁痰湿并见，情绪低落与困重并存，需疏肝化湿，调节情志加强运动。",
        "气郁质+湿热质" to "气郁湿热并见，情绪波动与燥热并存，需疏肝清热，保持心境平和。",
        "气郁质+血瘀质" to "气郁血瘀并见，情绪低落与血行不畅并存，需疏肝活血，保持心情舒畅。"
    )
    
    // ════════════════════════════════════════════════════════════════════════════
    // 2. 体质特点（8种）- 每种5个
    // ════════════════════════════════════════════════════════════════════════════
    
    val traits = mapOf(
        ConstitutionType.BALANCED to 
            listOf("精力充沛", "睡眠良好", "情绪稳定", "抵抗力强", "适应力好"),
        
        ConstitutionType.QI_DEFICIENCY to 
            listOf("容易疲劳", "气短懒言", "抵抗力弱", "易感冒", "精神不振"),
        
        ConstitutionType.YANG_DEFICIENCY to
            listOf("畏寒怕冷", "手足不温", "精神萎靡", "腰膝酸软", "夜尿频多"),
        
        ConstitutionType.YIN_DEFICIENCY to 
            listOf("手足心热", "口燥咽干", "失眠多梦", "潮热盗汗", "心烦易怒"),
        
        ConstitutionType.PHLEGM_DAMPNESS to 
            listOf("形体肥胖", "胸闷痰多", "身重困倦", "食欲不振", "大便黏腻"),
        
        ConstitutionType.DAMP_HEAT to 
            listOf("面垢油腻", "口苦口干", "身重困倦", "小便短赤", "急躁易怒"),
        
        ConstitutionType.BLOOD_STASIS to 
            listOf("面色晦暗", "皮肤粗糙", "易生瘀斑", "健忘", "胸闷刺痛"),
        
        ConstitutionType.QI_STAGNATION to 
            listOf("情绪低落", "多愁善感", "胸胁胀满", "易叹息", "睡眠不安")
    )
    
    // ════════════════════════════════════════════════════════════════════════════
    // 3. 睡眠建议（8种）
    // ════════════════════════════════════════════════════════════════════════════
    
    // 推荐就寝时间 / 推荐起床时间
    val sleepSchedule = mapOf(
        ConstitutionType.BALANCED to Pair("22:30", "06:30"),
        ConstitutionType.QI_DEFICIENCY to Pair("22:00", "07:00"),
        ConstitutionType.YANG_DEFICIENCY to Pair("22:00", "07:30"),
        ConstitutionType.YIN_DEFICIENCY to Pair("23:00", "06:00"),
        ConstitutionType.PHLEGM_DAMPNESS to Pair("22:30", "06:00"),
        ConstitutionType.DAMP_HEAT to Pair("23:00", "06:30"),
        ConstitutionType.BLOOD_STASIS to Pair("22:30", "06:30"),
        ConstitutionType.QI_STAGNATION to Pair("22:00", "07:00")
    )
    
    // ════════════════════════════════════════════════════════════════════════════
    // 4. 今日运动（8种×4个建议）
    // ════════════════════════════════════════════════════════════════════════════
    
    val todayExerciseRecommendations = mapOf(
        ConstitutionType.BALANCED to listOf(
            "慢跑30分钟，配合拉伸运动，保持身心愉悦",
            "太极拳练习，动静结合，调和阴阳",
            "游泳45分钟，全身运动，增强体质",
            "瑜伽练习，舒展筋骨，平衡身心"
        ),
        
        ConstitutionType.QI_DEFICIENCY to listOf(
            "太极拳20分钟，动作缓慢，调息养气",
            "八段锦练习，重点做「双手托天理三焦」",
            "散步30分钟，配合腹式呼吸",
            "瑜伽拜日式，温和伸展，避免过度用力"
        ),

        ConstitutionType.YANG_DEFICIENCY to listOf(
            "慢跑15分钟，微汗即可，运动后注意保暖",
            "五禽戏「鹿戏」，温阳补肾，强健腰膝",
            "太极拳配合站桩，培补元气",
            "室内健身操，避免在寒冷环境运动"
        ),
        
        ConstitutionType.YIN_DEFICIENCY to listOf(
            "瑜伽冥想，静心养神，滋阴降火",
            "太极拳慢练，重在调息，避免大汗",
            "八段锦「背后七颠百病消」，平心静气",
            "散步赏景，心情舒畅，避免剧烈运动"
        ),
        
        ConstitutionType.PHLEGM_DAMPNESS to listOf(
            "快走45分钟，适当出汗，化湿减脂",
            "爬山运动，增强心肺功能，消耗脂肪",
            "游泳30分钟，全身运动，促进代谢",
            "有氧健身操，持续运动，健脾化湿"
        ),
        
        ConstitutionType.DAMP_HEAT to listOf(
            "游泳30分钟，清热利湿，避免过度出汗",
            "太极拳晨练，清晨空气清新时练习",
            "瑜伽练习，在阴凉处进行，保持心境平和",
            "散步40分钟，避开高温时段"
        ),
        
        ConstitutionType.BLOOD_STASIS to listOf(
            "太极拳重点练习云手，活血通络",
            "八段锦「摇头摆尾去心火」，舒展筋骨",
            "舞蹈练习，动作舒展，促进血液循环",
            "武术套路，刚柔并济，活血化瘀"
        ),
        
        ConstitutionType.QI_STAGNATION to listOf(
            "户外慢跑，呼吸新鲜空气，舒畅心情",
            "瑜伽流动序列，配合深呼吸，疏肝理气",
            "球类运动，与朋友互动，调节情绪",
            "太极拳「白鹤亮翅」，开胸理气"
        )
    )
    
    // ════════════════════════════════════════════════════════════════════════════
    // 5. 运动原则和注意事项
    // ════════════════════════════════════════════════════════════════════════════
    
    val exercisePrinciples = mapOf(
        ConstitutionType.BALANCED to listOf(
            "适度运动", "循序渐进", "持之以恒", "动静结合", "因时制宜"
        ),
        ConstitutionType.QI_DEFICIENCY to listOf(
            "量力而行", "循序渐进", "避免大汗", "重在坚持", "动静结合"
        ),
        ConstitutionType.YANG_DEFICIENCY to listOf(
            "温和适度", "避免寒凉", "运动后保暖", "以微汗为度", "冬季室内为宜"
        ),
        ConstitutionType.YIN_DEFICIENCY to listOf(
            "动中求静", "避免剧烈", "不宜大汗", "重在调息", "清晨傍晚为宜"
        ),
        ConstitutionType.PHLEGM_DAMPNESS to listOf(
            "持续运动", "适当出汗", "消耗脂肪", "增强代谢", "循序渐进"
        ),
        ConstitutionType.DAMP_HEAT to listOf(
            "适度运动", "避免高温", "清晨傍晚", "保持清爽", "避免过度出汗"
        ),
        ConstitutionType.BLOOD_STASIS to listOf(
            "舒展筋骨", "活血通络", "动作流畅", "避免外伤", "持之以恒"
        ),
        ConstitutionType.QI_STAGNATION to listOf(
            "舒畅情志", "群体运动", "户外活动", "调节心情", "避免独处运动"
        )
    )
    
    /**
     * The list lengths here differ by type: QI_DEFICIENCY has four entries and every other type
     * has three. This is unlike exercisePrinciples, which gives each type five, so any display
     * built from this map must not assume a fixed count per type.
     */
    val exercisePrecautions = mapOf(
        ConstitutionType.BALANCED to listOf(
            "避免过劳", "劳逸结合", "因时制宜"
        ),
        ConstitutionType.QI_DEFICIENCY to listOf(
            "忌大汗", "避过劳", "及时休息", "补充营养"
        ),
        ConstitutionType.YANG_DEFICIENCY to listOf(
            "避寒冷", "忌大汗", "及时保暖"
        ),
        ConstitutionType.YIN_DEFICIENCY to listOf(
            "忌剧烈", "避烈日", "及时补水"
        ),
        ConstitutionType.PHLEGM_DAMPNESS to listOf(
            "忌饱食", "避湿热", "循序渐进"
        ),
        ConstitutionType.DAMP_HEAT to listOf(
            "避高温", "忌过汗", "及时清洁"
        ),
        ConstitutionType.BLOOD_STASIS to listOf(
            "忌过猛", "防外伤", "充分热身"
        ),
        ConstitutionType.QI_STAGNATION to listOf(
            "忌独练", "避压抑", "保持愉悦"
        )
    )
// ════════════════════════════════════════════════════════════════════════════
// 6. 健康风险（8种）
// ════════════════════════════════════════════════════════════════════════════
    val healthRisks = mapOf(
        ConstitutionType.BALANCED to listOf("偶发感冒", "轻微疲劳", "季节性过敏"),
        ConstitutionType.QI_DEFICIENCY to listOf("反复感冒", "慢性疲劳", "消化不良", "慢性腹泻", "免疫力低下"),
        ConstitutionType.YANG_DEFICIENCY to listOf("慢性腹泻", "水肿", "腰膝酸软", "夜尿频多", "畏寒肢冷"),
        ConstitutionType.YIN_DEFICIENCY to listOf("失眠多梦", "糖尿病", "甲状腺亢进", "干燥综合征", "便秘"),
        ConstitutionType.PHLEGM_DAMPNESS to listOf("肥胖症", "脂肪肝", "痰湿咳嗽", "关节炎"),
        ConstitutionType.DAMP_HEAT to listOf("湿疹皮炎", "痤疮", "泌尿系感染", "炎症", "口疮", "脂溢性皮炎"),
        ConstitutionType.BLOOD_STASIS to listOf("冠心病", "脑血管病", "静脉曲张"),
        ConstitutionType.QI_STAGNATION to listOf("胃炎", "肠易激综合征", "偏头痛", "小腹不适")
    )
    
    // ════════════════════════════════════════════════════════════════════════════
    // 7. 饮食指导（4种体质，每种3个食谱）
    // ════════════════════════════════════════════════════════════════════════════
    
    val dietGuidance = mapOf(
        ConstitutionType.BALANCED to DietGuidanceV2(
            recommended = listOf(
                "五谷杂粮", "新鲜蔬菜", "时令水果", "优质蛋白", "坚果类", "清淡汤品"
            ),
            avoided = listOf(
                "过度油腻", "辛辣刺激", "生冷寒凉", "过甜过咸", "烟酒过量"
            ),
            recipes = listOf(
                RecipeV2(
                    name = "番茄炒蛋",
                    type = RecipeV2.RecipeType.DISH,
                    ingredients = "鸡蛋3个、番茄2个、葱花、盐、糖少许",
                    instructions = "鸡蛋打散炒熟盛起，番茄切块炒出汁水，倒入鸡蛋翻炒，调味即可"
                ),
                RecipeV2(
                    name = "清蒸鲈鱼",
                    type = RecipeV2.RecipeType.DISH,
                    ingredients = "鲈鱼1条、生姜丝、葱丝、蒸鱼豉油、料酒",
                    instructions = "鲈鱼洗净划刀，放姜丝腌制，蒸8分钟，淋蒸鱼豉油，撒葱丝即可"
                ),
                RecipeV2(
                    name = "百合莲子茶",
                    type = RecipeV2.RecipeType.TEA,
                    ingredients = "干百合15g、莲子15g、冰糖适量",
                    instructions = "百合莲子提前泡发，加水煮30分钟至软烂，加冰糖调味即可"
                )
            )
        ),
        
        ConstitutionType.QI_DEFICIENCY to DietGuidanceV2(
            recommended = listOf(
                "山药", "大枣", "桂圆", "小米", "牛肉", "鸡肉", "蜂蜜", "莲子"
            ),
            avoided = listOf(
                "生冷食物", "油腻食物", "辛辣刺激", "过度饮酒", "浓茶咖啡"
            ),
            recipes = listOf(
                RecipeV2(
                    name = "山药炖鸡汤",
                    type = RecipeV2.RecipeType.DISH,
                    ingredients = "土鸡半只、山药200g、红枣6颗、枸杞10g、生姜3片",
                    instructions = "鸡肉焯水去腥，与山药红枣一起炖煮1.5小时，最后加枸杞煮5分钟调味"
                ),
                RecipeV2(
                    name = "小米红枣粥",
                    type = RecipeV2.RecipeType.DISH,
                    ingredients = "小米100g、红枣8颗、桂圆肉10g、冰糖适量",
                    instructions = "小米洗净，与红枣桂圆一起煮粥40分钟，最后加冰糖调味即可"
                ),
                RecipeV2(
                    name = "黄芪党参茶",
                    type = RecipeV2.RecipeType.TEA,
                    ingredients = "黄芪15g、党参10g、大枣3颗、蜂蜜适量",
                    instructions = "黄芪党参大枣加水煎煮30分钟，滤渣取汁，温热时加蜂蜜调味"
                )
            )
        ),
        
        ConstitutionType.YANG_DEFICIENCY to DietGuidanceV2(
            recommended = listOf(
                "羊肉", "韭菜", "生姜", "肉桂", "核桃", "栗子", "红茶", "温性水果"
            ),
            avoided = listOf(
                "寒凉食物", "冰镇饮品", "苦瓜", "绿豆", "西瓜", "螃蟹", "柿子"
            ),
            recipes = listOf(
                RecipeV2(
                    name = "当归羊肉汤",
                    type = RecipeV2.RecipeType.DISH,
                    ingredients = "羊肉500g、当归15g、生姜20g、大葱2根、料酒",
                    instructions = "羊肉切块焯水，与当归生姜一起炖煮2小时，加葱段和调料即可"
                ),
                RecipeV2(
                    name = "韭菜炒虾仁",
                    type = RecipeV2.RecipeType.DISH,
                    ingredients = "韭菜200g、虾仁150g、生姜丝、蒜蓉、料酒",
                    instructions = "虾仁用料酒腌制，热油爆炒至变色，加韭菜大火炒匀，调味出锅"
                ),
                RecipeV2(
                    name = "肉桂红枣茶",
                    type = RecipeV2.RecipeType.TEA,
                    ingredients = "肉桂3g、红枣5颗、生姜3片、红糖适量",
                    instructions = "所有材料加水煮15分钟，滤渣取汁，趁热饮用，温阳散寒"
                )
            )
        ),
        
        ConstitutionType.YIN_DEFICIENCY to DietGuidanceV2(
            recommended = listOf(
                "银耳", "百合", "枸杞", "梨", "鸭肉", "海参", "燕窝", "石斛"
            ),
            avoided = listOf(
                "辛辣燥热", "煎炸食品", "温燥水果", "浓茶", "咖啡", "烈酒"
            ),
            recipes = listOf(
                RecipeV2(
                    name = "银耳莲子汤",
                    type = RecipeV2.RecipeType.DISH,
                    ingredients = "银耳1朵、莲子50g、百合20g、冰糖适量、枸杞10g",
                    instructions = "银耳泡发撕小朵，与莲子百合炖煮1小时至软糯，加冰糖枸杞即可"
                ),
                RecipeV2(
                    name = "蒸蛋羹",
                    type = RecipeV2.RecipeType.DISH,
                    ingredients = "鸡蛋2个、温水150ml、盐少许、香油几滴",
                    instructions = "鸡蛋打散加温水调匀，过筛去泡沫，蒸10分钟至凝固，淋香油即可"
                ),
                RecipeV2(
                    name = "石斛麦冬茶",
                    type = RecipeV2.RecipeType.TEA,
                    ingredients = "石斛10g、麦冬10g、枸杞5g、蜂蜜适量",
                    instructions = "石斛麦冬加水煎煮20分钟，加枸杞煮5分钟，温热时加蜂蜜调味"
                )
            )
        )
    )
    
    /**
     * Each of the eight types maps to three AcupointTherapy entries, each built from three
     * positional strings. Going by the values, these are the point name, where it sits on the
     * body, and how to apply pressure or moxibustion, so the argument order must match the
     * constructor's parameter order. Several points appear under more than one type, for example
     * 足三里, 关元, 三阴交, 阴陵泉 and 太冲. Each appearance is a separate object with its own technique text,
     * so editing one does not change the others.
     */
    val acupointTherapy = mapOf(
        ConstitutionType.BALANCED to listOf(
            AcupointTherapy("足三里", "膝下3寸外侧", "每日按揉5分钟，增强体质"),
            AcupointTherapy("关元", "脐下3寸", "温和按压，固本培元"),
            AcupointTherapy("百会", "头顶正中", "轻柔按揉，调和阴阳")
        ),
        
        ConstitutionType.QI_DEFICIENCY to listOf(
            AcupointTherapy("足三里", "膝下3寸外侧", "重点按揉，补中益气"),
            AcupointTherapy("气海", "脐下1.5寸", "温灸15分钟，大补元气"),
            AcupointTherapy("脾俞", "背部第11胸椎下旁开1.5寸", "按压健脾")
        ),
        
        ConstitutionType.YANG_DEFICIENCY to listOf(
            AcupointTherapy("命门", "腰部第2腰椎下", "艾灸20分钟，温补肾阳"),
            AcupointTherapy("关元", "脐下3寸", "温灸配合按揉，固本培元"),
            AcupointTherapy("肾俞", "腰部第2腰椎下旁开1.5寸", "搓热按压")
        ),
        
        ConstitutionType.YIN_DEFICIENCY to listOf(
            AcupointTherapy("太溪", "内踝后跟腱前凹陷", "轻柔按揉，滋阴补肾"),
            AcupointTherapy("三阴交", "内踝上3寸胫骨后缘", "指压调理，养阴润燥"),
            AcupointTherapy("涌泉", "足底前1/3凹陷处", "睡前按摩，引火归元")
        ),
        
        ConstitutionType.PHLEGM_DAMPNESS to listOf(
            AcupointTherapy("丰隆", "外踝上8寸胫骨前缘", "重点按揉，化痰祛湿"),
            AcupointTherapy("阴陵泉", "小腿内侧胫骨下缘", "按压利水，健脾祛湿"),
            AcupointTherapy("中脘", "脐上4寸", "顺时针按揉，健脾和胃")
        ),
        
        ConstitutionType.DAMP_HEAT to listOf(
            AcupointTherapy("曲池", "肘横纹外端凹陷", "按压清热，疏风解表"),
            AcupointTherapy("阴陵泉", "小腿内侧胫骨下缘", "利湿清热，健脾和胃"),
            AcupointTherapy("太冲", "足背第1、2趾间向后2寸", "疏肝清热")
        ),
        
        ConstitutionType.BLOOD_STASIS to listOf(
            AcupointTherapy("血海", "膝盖骨内上角上2寸", "按揉活血，调经止痛"),
            AcupointTherapy("三阴交", "内踝上3寸胫骨后缘", "推拿通络，活血化瘀"),
            AcupointTherapy("膈俞", "背部第7胸椎下旁开1.5寸", "按压理血")
        ),
        
        ConstitutionType.QI_STAGNATION to listOf(
            AcupointTherapy("太冲", "足背第1、2趾间向后2寸", "重点按揉，疏肝解郁"),
            AcupointTherapy("膻中", "两乳头连线中点", "轻柔按压，宽胸理气"),
            AcupointTherapy("神门", "手腕横纹小指侧凹陷", "睡前按揉，安神定志")
        )
    )
    
    // ════════════════════════════════════════════════════════════════════════════
    // 8. 体质数据生成辅助函数
    // ════════════════════════════════════════════════════════════════════════════
    
    /**
     * 生成组合体质特点（有次体质时取主体质前3个、次体质前2个）
     */
    fun generateCombinedTraits(
        primaryType: ConstitutionType,
        secondaryType: ConstitutionType?
    ): List<String> {
        // This makes a mutable copy of the primary type's five traits, so the caller never
        // receives the list stored in traits itself. A type missing from traits gives an empty
        // list here, and everything that follows then works on that empty list.
        val primaryTraits = traits[primaryType]?.toMutableList() ?: mutableListOf()
        
        // A secondary type switches the result from the primary's full trait list to a mix of both
        // types' traits.
        if (secondaryType != null) {
            // A secondary type with no traits entry contributes nothing, so the result is just the
            // primary's first three traits.
            val secondaryTraits = traits[secondaryType] ?: emptyList()
            // Taking three traits from the primary and two from the secondary caps the result at
            // five items, matching the length of a single type's list. For example, QI_DEFICIENCY
            // with YANG_DEFICIENCY gives 容易疲劳, 气短懒言, 抵抗力弱, 畏寒怕冷, 手足不温. Duplicates are not removed,
            // so passing BALANCED for both types yields 精力充沛, 睡眠良好, 情绪稳定, 精力充沛, 睡眠良好. Shortening
            // any list below three or two items shrinks the result without raising an error.
            val combined = primaryTraits.take(3) + secondaryTraits.take(2)
            // The plus operator builds a new read-only list, so the copy made above is discarded
            // on this path.
            return combined
        }
        
        // With no secondary type, the full copied list is returned: five traits for every type
        // currently in traits. Because it is a copy, a caller that casts it back to a mutable list
        // and edits it does not change the shared table.
        return primaryTraits
    }

    /**
     * Each of the eight types gets a ConstitutionEducationV2 with two named text fields. One field
     * defines the constitution and the other lists what leads to it. These are single long
     * strings, so any line breaking or trimming is left to whoever displays them.
     */
    val education = mapOf(
        ConstitutionType.BALANCED to ConstitutionEducationV2(
            definition = "平和质是指人体阴阳平衡，脏腑功能协调，气血充足，体质状态最佳的体质类型。表现为体形匀称，面色润泽，精力充沛，睡眠良好，是最理想的健康状态。",
            causes = "先天禀赋充足，后天调养得当，生活规律，饮食均衡，适度运动，情志调畅，环境适宜等因素，使人体阴阳平衡，脏腑功能协调。"
        ),
        ConstitutionType.QI_DEFICIENCY to ConstitutionEducationV2(
            definition = "气虚质是指人体脏腑功能偏弱，气的推动、固摄、防御、气化等功能减退，表现为元气不足、易疲劳、抵抗力低下的体质状态。",
            causes = "先天禀赋不足、后天失养、久病耗气、劳累过度、饮食不节、情志失调等因素，导致脏腑功能虚弱，气的生成不足或消耗过多。"
        ),
        ConstitutionType.YANG_DEFICIENCY to ConstitutionEducationV2(
            definition = "阳虚质是指人体阳气不足，失于温煦，脏腑功能减退，表现为畏寒怕冷、精神不振、性功能减退的体质状态。",
            causes = "先天肾阳不足、后天脾阳虚弱、久病伤阳、过食寒凉、居处寒湿、房劳过度等因素，导致人体阳气虚衰，温煦功能减退。"
        ),
        ConstitutionType.YIN_DEFICIENCY to ConstitutionEducationV2(
            definition = "阴虚质是指人体阴液不足，失于滋润，虚热内生，表现为手足心热、口燥咽干、失眠多梦的体质状态。",
            causes = "先天不足、久病伤阴、过度劳累、情志内伤、过食辛燥、房劳过度等因素，导致人体阴液亏虚，虚火内生。"
        ),
        ConstitutionType.PHLEGM_DAMPNESS to ConstitutionEducationV2(
            definition = "痰湿质是指人体水液代谢失常，痰湿内生，表现为形体肥胖、胸闷痰多、身重困倦的体质状态。",
            causes = "先天禀赋不足、饮食不节、过食肥甘、缺乏运动、居处潮湿、情志失调等因素，导致脾胃运化失常，水湿内停，聚湿生痰。"
        ),
        ConstitutionType.DAMP_HEAT to ConstitutionEducationV2(
            definition = "湿热质是指人体湿热内蕴，表现为面垢油腻、口苦口干、身重困倦、小便短赤的体质状态。",
            causes = "先天禀赋、长期居住湿热环境、过食辛辣肥甘、嗜酒、情志失调等因素，导致湿热内生，蕴结不化。"
        ),
        ConstitutionType.BLOOD_STASIS to ConstitutionEducationV2(
            definition = "血瘀质是指人体血液运行不畅，瘀血内阻，表现为面色晦暗、皮肤粗糙、易生瘀斑的体质状态。",
            causes = "情志不畅、饮食失节、起居无常、久病入络、外伤等因素，导致气机郁滞，血行不畅，瘀血内生。"
        ),
        ConstitutionType.QI_STAGNATION to ConstitutionEducationV2(
            definition = "气郁质是指人体气机郁滞，表现为情绪低落、多愁善感、胸胁胀满的体质状态。",
            causes = "先天禀赋、性格内向、情志不遂、压力过大、思虑过度等因素，导致肝气郁结，气机不畅。"
        )
    )
    
    /**
     * 获取随机的今日运动建议
     */
    fun getRandomTodayExercise(constitutionType: ConstitutionType): String {
        // This returns one of the four suggestions for the type, chosen by randomOrNull. Repeated
        // calls can give different text, so a screen that must show the same suggestion again
        // should keep the first result. Two cases return the fixed generic advice instead: a type
        // with no entry, where the safe call yields null, and an empty list, where randomOrNull
        // returns null.
        return todayExerciseRecommendations[constitutionType]?.randomOrNull() 
            ?: "适度运动，量力而行"
    }
}

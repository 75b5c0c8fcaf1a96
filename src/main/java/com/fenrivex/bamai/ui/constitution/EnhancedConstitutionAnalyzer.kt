package com.fenrivex.bamai.ui.constitution

import android.content.Context

import com.fenrivex.bamai.ui.measure.PulseResultModel

/**
 * 增强体质分析器
 *
 * 通过 ConstitutionDataAdapter 根据脉象记录、年龄和性别计算体质
 */
class EnhancedConstitutionAnalyzer(private val context: Context? = null) {

    /**
     * The context may be null and is passed to the adapter unchanged. One adapter per analyzer, so
     * clearCache reaches only this instance.
     */
    private val adapter = ConstitutionDataAdapter(context)

    /**
     * 从脉象记录生成完整分析报告
     *
     * @param pulseRecords 当前会话的脉象记录
     * @param age 年龄
     * @param isMale 是否为男性
     * @return 完整的体质分析结果，数据不足或分析失败时为null
     */
    fun analyzeConstitution(
        pulseRecords: List<PulseResultModel>,
        age: Int = 30,
        isMale: Boolean = true
    ): ConstitutionAnalysisResult? {
        // Age 30 and male are used when the caller omits them.
        return adapter.analyzeFromPulseRecords(pulseRecords, age, isMale)
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        adapter.clearCache()
    }

    /**
     * 创建演示数据
     */
    fun createDemo(): ConstitutionAnalysisResult {
        return adapter.createDemoAnalysis()
    }
}

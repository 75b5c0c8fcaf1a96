package com.fenrivex.bamai.data

/**
 * 诊断结果：content 为诊断报告内容（FaceDiagnosisData 的 JSON 文本）
 */
class DiagnosisData {
    var content: String? = null
}

/*
 * Two-case outcome of a constitution analysis: a full TCMConstitutionAnalysisV2, or the exception
 * that stopped it.
 */
package com.fenrivex.bamai.data.constitution

/**
 * 体质分析结果：成功时携带完整分析，失败时携带异常
 */
sealed class ConstitutionAnalysisResult {
    data class Success(val analysis: TCMConstitutionAnalysisV2) : ConstitutionAnalysisResult()
    data class Failure(val error: Exception) : ConstitutionAnalysisResult()
}

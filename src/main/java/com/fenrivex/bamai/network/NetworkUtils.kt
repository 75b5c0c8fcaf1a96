/*
 * Logs a NetworkResult and routes it to the success, error or exception callback that matches its
 * case, and runs a suspend Retrofit call through NetworkManager's safeApiCall.
 * performAuthenticatedRequest needs BamaiApplication.instance to be set first.
 */
package com.fenrivex.bamai.network

import android.util.Log
import com.fenrivex.bamai.BamaiApplication

/**
 * 网络请求工具类
 * 
 * 提供网络请求相关的实用方法，简化网络请求的使用
 */
object NetworkUtils {
    
    private const val TAG = "NetworkUtils"
    
    /**
     * 处理网络请求结果
     */
    fun <T> handleNetworkResult(
        result: NetworkResult<T>,
        onSuccess: (T) -> Unit,
        onError: (Int, String?) -> Unit,
        onException: (Throwable) -> Unit
    ) {
        when (result) {
            is NetworkResult.Success -> {
                Log.d(TAG, "网络请求成功")
                onSuccess(result.data)
            }
            is NetworkResult.Error -> {
                Log.e(TAG, "网络请求错误: ${result.message}")
                // The message may be null, so onError takes a nullable String along with the code.
                onError(result.code, result.message)
            }
            is NetworkResult.Exception -> {
                Log.e(TAG, "网络请求异常", result.throwable)
                onException(result.throwable)
            }
        }
    }
    
    /**
     * 创建一个认证的网络请求
     */
    suspend fun <T> performAuthenticatedRequest(
        apiCall: suspend () -> retrofit2.Response<ApiResponse<T>>
    ): NetworkResult<T> {
        // With no application instance this throws IllegalStateException before apiCall is ever
        // invoked.
        val application = BamaiApplication.instance
            ?: throw IllegalStateException("BamaiApplication未初始化，请确保在AndroidManifest.xml中正确声明")
        
        val networkManager = NetworkManager.getInstance(application)
        // Whatever NetworkResult safeApiCall produces is returned unchanged.
        return networkManager.safeApiCall(apiCall)
    }
}

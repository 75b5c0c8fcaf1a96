/*
 * Wraps each backend call behind one singleton: a method builds its request, runs a lambda that
 * calls apiService with the stored token through NetworkUtils.performAuthenticatedRequest, and
 * maps the resulting Success, Error or Exception to callbacks or a return value. The network and
 * user managers are resolved once, on first access to the object, from BamaiApplication.instance,
 * so that instance must exist before any call. Most methods wrap the request in try/catch and send
 * a thrown exception's message to onError. getUserInfo and perfectUserInfo have no such block, so
 * exceptions from them reach the caller.
 */
package com.fenrivex.bamai.network

import android.util.Log

import com.fenrivex.bamai.BamaiApplication
import com.fenrivex.bamai.data.BannerData
import com.fenrivex.bamai.data.UserInfoBean
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.data.VipListBean
import com.fenrivex.bamai.data.WechatPayResponse

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * API帮助类，封装所有API调用
 */
object ApiHelper {

    /**
     * If BamaiApplication.instance is null here, the throw aborts initialization of the whole
     * object, so none of the methods below can run.
     */
    private val networkManager = NetworkManager.getInstance(
        BamaiApplication.instance ?: throw IllegalStateException("BamaiApplication未初始化，请确保在AndroidManifest.xml中正确声明")
    )

    /**
     * This is the same service instance the network manager holds, exposed module-wide so other
     * code can call endpoints without going through these wrappers.
     */
    internal val apiService = networkManager.apiService

    /**
     * This repeats the same null check as networkManager, because both fields are set during the
     * object's one-time initialization.
     */
    private val userManager = UserManager.getInstance(BamaiApplication.instance ?: throw IllegalStateException("BamaiApplication未初始化，请确保在AndroidManifest.xml中正确声明"))

    /**
     * The `!!` throws NullPointerException when no token value is stored. Because every caller
     * reads it inside the lambda given to performAuthenticatedRequest, how that failure surfaces
     * depends on that call.
     */
    private fun getAuthToken(): String {
        return userManager.token.value!!
    }

    /**
     * 执行支付宝支付
     * @param request 支付请求参数
     * @param onSuccess 请求成功回调，返回支付信息
     * @param onError 请求失败回调，返回错误信息
     */
    suspend fun alipay(request: PayRequest, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        try {
            // The token is read when the lambda runs, not when alipay is entered, so it picks up
            // whatever value the user manager holds at request time.
            val result = NetworkUtils.performAuthenticatedRequest {
                apiService.alipay(getAuthToken(), request)
            }
            when (result) {
                is NetworkResult.Success -> {
                    // The payload is handed over as its string form, whatever type the service
                    // declares for it.
                    onSuccess(result.data.toString())
                }
                is NetworkResult.Error -> {
                    onError(result.message)
                }
                is NetworkResult.Exception -> {
                    // The throwable is dropped, and the user sees only the fixed retry message.
                    onError("网络请求异常，请重试")
                }
            }
        } catch (e: Exception) {
            onError(e.message ?: "网络请求异常，请重试")
        }
    }

    /**
     * 注销账号
     * @param onSuccess 请求成功回调
     * @param onError 请求失败回调，返回错误信息
     */
    suspend fun deregister(onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        try {
            val result = NetworkUtils.performAuthenticatedRequest{
                // A plain Any() is passed as the request body because the endpoint needs no
                // fields.
                apiService.deregister(getAuthToken(),Any())
            }
            when (result) {
                is NetworkResult.Success -> {
                    // An empty server message falls back to a default: a message of "" yields
                    // "账号注销成功", while "ok" is passed through unchanged.
                    onSuccess(result.message.ifEmpty { "账号注销成功" })
                    Log.d("注销账号","deregister: $result")
                }
                is NetworkResult.Error -> {
                    onError(result.message.ifEmpty { "账号注销失败" })
                    Log.e("注销账号","deregister: $result")
                }
                is NetworkResult.Exception -> {
                    // A null throwable message becomes "" first, so both null and empty messages
                    // end in the retry text.
                    onError((result.throwable.message ?: "").ifEmpty { "网络请求异常，请重试" })
                    Log.e("注销账号","deregister: $result")
                }
            }
        } catch (e: Exception) {
            onError(e.message ?: "未知错误")
            Log.e("注销账号","deregister: ${e.message}")
        }
    }

    /**
     * 面诊
     * @param imageUrl 图片URL
     * @param onSuccess 请求成功回调，返回诊断报告内容
     * @param onError 请求失败回调，返回错误信息
     */
    suspend fun faceDiagnosis(imageUrl: String, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        try {
            val result = NetworkUtils.performAuthenticatedRequest {
                apiService.faceDiagnosis(getAuthToken(), InspectionRequest(imageUrl))
            }
            when (result) {
                is NetworkResult.Success -> {
                    // onSuccess fires only when content is non-null; a successful response with
                    // null content is reported through onError instead.
                    result.data.content?.let { onSuccess(it) } ?: onError("获取数据为空，请重试")
                }
                is NetworkResult.Error -> {
                    onError(result.message)
                }
                is NetworkResult.Exception -> {
                    onError("网络请求异常，请重试")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e.message ?: "网络请求异常，请重试")
        }
    }

    /**
     * 发送反馈
     * @param request 反馈请求参数
     * @param onSuccess 请求成功回调
     * @param onError 请求失败回调，返回错误信息
     */
    suspend fun feedback(request: FeedbackRequest, onSuccess: (Any) -> Unit, onError: (Int,String) -> Unit) {
        try {
            val result = NetworkUtils.performAuthenticatedRequest {
                apiService.feedback(getAuthToken(), request)
            }
            when (result) {
                is NetworkResult.Success -> {
                    onSuccess(result.data)
                }
                is NetworkResult.Error -> {
                    // Unlike the other wrappers, feedback forwards the server's numeric code; -1
                    // marks failures that carry no server code (the Exception variant and thrown
                    // exceptions).
                    onError(result.code,result.message)
                }
                else -> {
                    onError(-1, "网络请求异常，请重试")
                }
            }
        } catch (e: Exception) {
            // If the exception has no message, toString on the null produces the literal text
            // "null", not a fallback sentence.
            onError(-1, e.message.toString())
        }
    }

    /**
     * 获取Banner数据
     * @return 请求成功返回Banner数据列表，失败返回空列表
     */
    suspend fun getBanner(): List<BannerData> {
        try {
            // Every failure path yields an empty list, so callers cannot tell a failed request
            // from a server that returned no banners.
            return when (val result = NetworkUtils.performAuthenticatedRequest {
                apiService.getBanner(getAuthToken())
            }) {
                is NetworkResult.Success -> result.data
                is NetworkResult.Error -> emptyList()
                is NetworkResult.Exception -> emptyList()
            }
        } catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * There is no try/catch here, so a thrown exception, including one from getAuthToken,
     * propagates to the caller instead of reaching onError.
     */
    suspend fun getUserInfo(onSuccess: (UserInfoBean) -> Unit, onError: (String) -> Unit) {
        when (val result = NetworkUtils.performAuthenticatedRequest { apiService.getUserInfo(getAuthToken()) }) {
            is NetworkResult.Success -> onSuccess(result.data)
            is NetworkResult.Error -> onError(result.message)
            is NetworkResult.Exception -> onError("网络请求异常，请重试")
        }
    }

    /**
     * 获取VIP列表
     * @param onSuccess 请求成功回调，返回VIP列表
     * @param onError 请求失败回调，返回错误信息
     */
    suspend fun getVipList(onSuccess: (List<VipListBean.DataBean>) -> Unit, onError: (String) -> Unit) {
        try {
            // The else branch covers NetworkResult.Exception, which gets the fixed retry message.
            when (val result = NetworkUtils.performAuthenticatedRequest { apiService.getVipList(getAuthToken()) }) {
                is NetworkResult.Success -> onSuccess(result.data)
                is NetworkResult.Error -> onError(result.message)
                else -> {
                    onError("网络请求异常，请重试")
                }
            }
        } catch (e: Exception) {
            onError(e.message.toString())
        }
    }

    /**
     * 完善用户信息
     * @param request 请求体
     * @return 请求结果
     */
    suspend fun perfectUserInfo(request: PerfectUserRequest): NetworkResult<Any> {
        // The raw NetworkResult is returned, so the caller must handle Success, Error and
        // Exception itself. Exceptions are not caught here.
        return NetworkUtils.performAuthenticatedRequest {
            apiService.perfectUserInfo(getAuthToken(), request)
        }
    }

    /**
     * 舌诊
     * @param imageUrl 图片URL
     * @param onSuccess 请求成功回调，返回诊断报告内容
     * @param onError 请求失败回调，返回错误信息
     */
    suspend fun tongueDiagnosis(imageUrl: String, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        try {
            val result = NetworkUtils.performAuthenticatedRequest {
                apiService.tongueDiagnosis(getAuthToken(), InspectionRequest(imageUrl))
            }
            when (result) {
                is NetworkResult.Success -> {
                    result.data.content?.let { onSuccess(it) } ?: onError("获取数据为空，请重试")
                }
                is NetworkResult.Error -> {
                    onError(result.message)
                }
                is NetworkResult.Exception -> {
                    onError("网络请求异常，请重试")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e.message ?: "网络请求异常，请重试")
        }
    }

    /**
     * 上传图片
     * @param image 图片文件
     * @param onSuccess 请求成功回调，返回图片URL
     * @param onError 请求失败回调，返回错误信息
     */
    suspend fun uploadImage(image: File, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        try {
            // The media type is fixed to image/png whatever the file holds. OkHttp reads the file
            // only when the body is written, so a missing file fails during the request, not on
            // this line.
            val requestFile = image.asRequestBody("image/png".toMediaTypeOrNull())
            // The part is sent under the form field "file" and keeps the local file name.
            val body = MultipartBody.Part.createFormData("file", image.name, requestFile)
            val result = NetworkUtils.performAuthenticatedRequest {
                apiService.uploadImage(getAuthToken(), body)
            }
            when (result) {
                is NetworkResult.Success -> {
                    // The response's src value is passed on as the uploaded image's URL.
                    onSuccess(result.data.src)
                }
                is NetworkResult.Error -> {
                    onError(result.message)
                }
                is NetworkResult.Exception -> {
                    onError("网络请求异常，请重试")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e.message ?: "网络请求异常，请重试")
        }
    }

    /**
     * 执行微信支付
     * @param request 支付请求参数
     * @param onSuccess 请求成功回调，返回微信支付信息
     * @param onError 请求失败回调，返回错误信息
     */
    suspend fun wechatPay(request: PayRequest, onSuccess: (WechatPayResponse) -> Unit, onError: (String) -> Unit) {
        try {
            val result = NetworkUtils.performAuthenticatedRequest {
                apiService.wechatPay(getAuthToken(), request)
            }
            when (result) {
                is NetworkResult.Success -> {
                    // The WechatPayResponse is passed through unchanged; the caller uses it to
                    // start the payment.
                    onSuccess(result.data)
                }
                is NetworkResult.Error -> {
                    onError(result.message)
                }
                is NetworkResult.Exception -> {
                    onError("网络请求异常，请重试")
                }
            }
        } catch (e: Exception) {
            // A thrown exception without a message falls back to the generic retry text.
            onError(e.message ?: "网络请求异常，请重试")
        }
    }
}

package com.fenrivex.bamai.network

import com.fenrivex.bamai.data.BannerData
import com.fenrivex.bamai.data.DiagnosisData
import com.fenrivex.bamai.data.LoginBean
import com.fenrivex.bamai.data.UploadImageData
import com.fenrivex.bamai.data.UserInfoBean
import com.fenrivex.bamai.data.VipListBean
import com.fenrivex.bamai.data.WechatPayResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 网络请求接口定义
 */
interface ApiService {

    /**
     * 设备登录
     */
    @POST("api/v1/consumer/login")
    suspend fun deviceLogin(
        @Body request: LoginRequest
    ): Response<ApiResponse<LoginBean>>

    /**
     * 获取用户信息
     */
    @GET("api/v1/consumer/ios/login-user-info")
    suspend fun getUserInfo(
        @Header("Authorization") token: String
    ): Response<ApiResponse<UserInfoBean>>

    /**
     * 完善用户信息
     */
    @POST("api/v1/consumer/perfect")
    suspend fun perfectUserInfo(
        @Header("Authorization") token: String,
        @Body request: PerfectUserRequest
    ): Response<ApiResponse<Any>>

    /**
     * 上传图片到 COS
     */
    @Multipart
    @POST("common-cos/upload-cos")
    suspend fun uploadImage(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Response<ApiResponse<UploadImageData>>

    /**
     * 舌象诊断
     */
    @POST("chat/tongue-completions")
    suspend fun tongueDiagnosis(
        @Header("Authorization") token: String,
        @Body request: InspectionRequest
    ): Response<ApiResponse<DiagnosisData>>

    /**
     * 面象诊断
     */
    @POST("chat/image-completions")
    suspend fun faceDiagnosis(
        @Header("Authorization") token: String,
        @Body request: InspectionRequest
    ): Response<ApiResponse<DiagnosisData>>

    /**
     * 获取VIP套餐列表
     */
    @GET("api/v1/vip-package/list")
    suspend fun getVipList(
        @Header("Authorization") token: String
    ): Response<ApiResponse<List<VipListBean.DataBean>>>

    /**
     * 获取banner列表
     */
    @GET("api/v1/banner/ios-list")
    suspend fun getBanner(
        @Header("Authorization") token: String
    ): Response<ApiResponse<List<BannerData>>>


    /**
     * 获取支付宝支付订单信息
     */
    @POST("api/v1/ali-pay/ali-pay")
    suspend fun alipay(
        @Header("Authorization") token: String,
        @Body request: PayRequest
    ): Response<ApiResponse<Any>>

    /**
     * 获取微信支付订单信息
     */
    @POST("api/v1/wx-pay/wx-pay")
    suspend fun wechatPay(
        @Header("Authorization") token: String,
        @Body request: PayRequest
    ): Response<ApiResponse<WechatPayResponse>>

    /**
     * 意见反馈
     */
    @POST("api/v1/feedback/add")
    suspend fun feedback(
        @Header("Authorization") token: String,
        @Body request: FeedbackRequest
    ): Response<ApiResponse<Any>>

    /**
     * 注销账号
     */
    @POST("api/v1/consumer/logout")
    suspend fun deregister(
        @Header("Authorization") token: String,
        @Body request: Any
    ): Response<ApiResponse<Any>>

}

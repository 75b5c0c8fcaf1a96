/*
 * Builds, once per process, a lazily created OkHttp and Retrofit stack and exposes the resulting
 * ApiService. It also turns each call's Retrofit Response into a NetworkResult. getInstance hands
 * out the single instance, and first use of apiService builds gson, the client and Retrofit in
 * that order. Every request then passes through the logging, header and timeout interceptors.
 * safeApiCall runs a caller's request and maps HTTP status and body code to Success, Error or
 * Exception. On an unauthorized answer it runs a device login through LoginManager and retries the
 * request once.
 */
package com.fenrivex.bamai.network

import android.content.Context
import android.util.Log
import com.fenrivex.bamai.data.LoginManager
import com.fenrivex.bamai.data.UserManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkManager private constructor(private val context: Context) {
    
    companion object {
        private const val TAG = "NetworkManager"
        private const val CONNECT_TIMEOUT = 30L
        private const val READ_TIMEOUT = 30L
        private const val WRITE_TIMEOUT = 30L
        /**
         * The long timeouts are 120 seconds against the client's 30-second defaults, and
         * interceptRequest applies them per call.
         */
        private const val LONG_CONNECT_TIMEOUT = 120L
        private const val LONG_READ_TIMEOUT = 120L
        private const val LONG_WRITE_TIMEOUT = 120L
        /**
         * This header name and value are public so a request can carry "X-Custom-Timeout: long" to
         * opt into the long timeouts.
         */
        const val HEADER_CUSTOM_TIMEOUT = "X-Custom-Timeout"
        const val TIMEOUT_VALUE_LONG = "long"
        
        @Volatile
        private var instance: NetworkManager? = null
        
        fun getInstance(context: Context): NetworkManager {
            // Double-checked locking on the volatile field means at most one instance is built.
            // The instance keeps the application context rather than the context that was passed
            // in.
            return instance ?: synchronized(this) {
                instance ?: NetworkManager(context.applicationContext).also { instance = it }
            }
        }

        /**
         * The timeout interceptor's body: requests with the long-timeout header or to a completions
         * endpoint get the long timeouts.
         */
        @JvmStatic
        fun interceptRequest(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val url = request.url.toString()
            val isLongTimeout = request.header(HEADER_CUSTOM_TIMEOUT) == TIMEOUT_VALUE_LONG
            // This is a plain substring test on the full URL, so a path such as
            // ".../chat-completions" gets 120-second timeouts even without the header.
            val isCompletion = url.contains("-completions")
            return if (!isLongTimeout && !isCompletion) {
                chain.proceed(request)
            } else {
                Log.d(TAG, "Applying long timeout for request: ${request.url}")
                // The override applies only to this chain's proceed call, and other requests keep
                // the client's 30-second values. toInt is needed because these chain methods take
                // an Int.
                chain.withConnectTimeout(LONG_CONNECT_TIMEOUT.toInt(), TimeUnit.SECONDS)
                    .withReadTimeout(LONG_READ_TIMEOUT.toInt(), TimeUnit.SECONDS)
                    .withWriteTimeout(LONG_WRITE_TIMEOUT.toInt(), TimeUnit.SECONDS)
                    .proceed(request)
            }
        }
    }
    
    /**
     * Retrofit is built once from this value. updateBaseUrl never changes it. The system property
     * bamai.api.base, where it is set, points the app at another server (e.g. the replacement
     * server on this machine).
     */
    private val baseUrl = System.getProperty("bamai.api.base") ?: "https://api.example/api/"
    
    // Gson 实例 - 宽松模式
    private val gson: Gson by lazy {
        GsonBuilder()
            .setLenient()
            .create()
    }
    
    // OkHttp 客户端
    private val okHttpClient: OkHttpClient by lazy {
        // Application interceptors run in the order they are added. Logging therefore sees each
        // request before the header and timeout interceptors change it.
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(createLoggingInterceptor())
            .addInterceptor(createHeaderInterceptor())
            .addInterceptor(createTimeoutInterceptor())
            .build()
    }
    
    // Retrofit 实例
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
    
    // API 服务实例
    val apiService: ApiService by lazy {
        // The first access here triggers construction of retrofit, okHttpClient and gson. The base
        // URL is fixed from then on.
        retrofit.create(ApiService::class.java)
    }
    
    /**
     * 创建日志拦截器
     */
    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor { message ->
            Log.d(TAG, message)
        }.apply {
            // BODY level writes full request and response bodies to logcat.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }
    
    /**
     * 创建请求头拦截器
     */
    private fun createHeaderInterceptor(): Interceptor {
        return Interceptor { chain ->
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Platform", "android")
            
            // 对于文件上传接口，设置不同的 Content-Type
            if (originalRequest.url.encodedPath.contains("upload-cos")) {
                requestBuilder.addHeader("Content-Type", "multipart/form-data")
            } else {
                requestBuilder.addHeader("Content-Type", "application/json")
            }
            
            // 获取应用版本
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val versionName = packageInfo.versionName
                // A null versionName, or any exception from the package lookup below, falls back
                // to "1.0.0".
                requestBuilder.addHeader("App-Version", versionName ?: "1.0.0")
            } catch (e: Exception) {
                Log.w(TAG, "Failed to get app version", e)
                requestBuilder.addHeader("App-Version", "1.0.0")
            }
            
            // 添加认证 token（如果存在）
            try {
                // The !! throws when the token value is null, and the catch below swallows it. The
                // request then goes out with no Authorization header. header() replaces any
                // Authorization value the request already had, whereas the addHeader calls above
                // append.
                val token = UserManager.getInstance(context).token.value!!
                if (token.isNotEmpty()) {
                    requestBuilder.header("Authorization", token)
                }
            } catch (e: Exception) {
                // 忽略错误
            }
            
            chain.proceed(requestBuilder.build())
        }
    }
    
    /**
     * 创建超时拦截器：带长超时请求头或补全接口的请求使用长超时
     */
    private fun createTimeoutInterceptor(): Interceptor {
        return Interceptor { chain -> interceptRequest(chain) }
    }
    
    /**
     * 未授权时执行设备登录续期，成功后重试一次原请求
     */
    private suspend fun <T> handleUnauthorizedAndRetry(apiCall: suspend () -> Response<ApiResponse<T>>): NetworkResult<T> {
        return try {
            Log.w(TAG, "检测到未授权，尝试设备登录续期token...")
            val loginManager = LoginManager(context)
            // The retried call goes through the header interceptor again, so it picks up whatever
            // token UserManager holds after this login.
            val loginResult = loginManager.performDeviceLogin()
            when (loginResult) {
                is NetworkResult.Success -> {
                    Log.i(TAG, "设备登录续期成功，重试原请求")
                    // 重试一次原始请求
                    val retryResponse = apiCall()
                    if (retryResponse.isSuccessful) {
                        val retryBody = retryResponse.body()
                        // A success code with null data still falls into the next branch and
                        // becomes an Error carrying that code.
                        if (retryBody != null && retryBody.code == NetworkAPI.STATUS_SUCCESS && retryBody.data != null) {
                            NetworkResult.Success(retryBody.data, retryBody.message ?: "请求成功")
                        } else if (retryBody != null) {
                            NetworkResult.Error(retryBody.code, retryBody.message ?: "请求失败")
                        } else {
                            NetworkResult.Error(retryResponse.code(), "响应体为空")
                        }
                    } else {
                        NetworkResult.Error(retryResponse.code(), retryResponse.message() ?: "网络请求失败")
                    }
                }
                is NetworkResult.Error -> {
                    Log.e(TAG, "设备登录续期失败: ${loginResult.message}")
                    // A failed login is reported as STATUS_UNAUTHORIZED, not the login's own code,
                    // so callers see why the original request failed.
                    NetworkResult.Error(NetworkAPI.STATUS_UNAUTHORIZED, "未授权")
                }
                is NetworkResult.Exception -> {
                    Log.e(TAG, "设备登录续期异常", loginResult.throwable)
                    NetworkResult.Exception(loginResult.throwable)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "续期流程异常", e)
            NetworkResult.Exception(e)
        }
    }
    
    /**
     * 安全的网络请求封装
     */
    suspend fun <T> safeApiCall(apiCall: suspend () -> Response<ApiResponse<T>>): NetworkResult<T> {
        return try {
            Log.d(TAG, "开始网络请求...")
            val response = apiCall()
            Log.d(TAG, "网络响应状态: ${response.code()}")
            Log.d(TAG, "响应头: ${response.headers()}")
            
            if (response.isSuccessful) {
                val body = response.body()
                Log.d(TAG, "响应体: $body")
                
                if (body != null) {
                    Log.d(TAG, "响应码: ${body.code}, 消息: ${body.message}")
                    
                    // 打印原始数据用于调试
                    Log.d(TAG, "原始数据详情: ${body.data}")
                    if (body.data != null) {
                        Log.d(TAG, "数据字符串表示: ${body.data.toString()}")
                        
                        // 尝试通过反射查看字段
                        try {
                            // This reflection dump only feeds the log and never affects the
                            // result. Failures such as inaccessible fields are caught and logged.
                            val dataClass = body.data!!::class.java
                            Log.d(TAG, "数据类型: ${dataClass.simpleName}")
                            
                            val fields = dataClass.declaredFields
                            for (field in fields) {
                                field.isAccessible = true
                                val value = field.get(body.data)
                                Log.d(TAG, "字段 ${field.name}: $value")
                            }
                        } catch (e: Exception) {
                            Log.w(TAG, "无法反射查看字段: $e")
                        }
                    }
                                
                    // For example, a body with the success code and data yields Success, while the
                    // same code with null data yields Error(code, message or "数据为空").
                    if (body.code == NetworkAPI.STATUS_SUCCESS) {
                        if (body.data != null) {
                            Log.d(TAG, "请求成功，数据: ${body.data}")
                            NetworkResult.Success(body.data, body.message ?: "请求成功")
                        } else {
                            Log.w(TAG, "请求成功但数据为空")
                            NetworkResult.Error(body.code, body.message ?: "数据为空")
                        }
                    } else if(body.code == NetworkAPI.STATUS_UNAUTHORIZED){
                        // 未授权：设备登录续期后重试原请求
                        handleUnauthorizedAndRetry(apiCall)
                    } else {
                        Log.e(TAG, "业务逻辑失败: ${body.code} - ${body.message}")
                        NetworkResult.Error(body.code, body.message ?: "请求失败")
                    }
                } else {
                    Log.e(TAG, "响应体为空")
                    NetworkResult.Error(response.code(), "响应体为空")
                }
            } else {
                // HTTP 401：设备登录续期后重试原请求
                if (response.code() == NetworkAPI.STATUS_UNAUTHORIZED) {
                    handleUnauthorizedAndRetry(apiCall)
                } else {
                    Log.e(TAG, "HTTP请求失败: ${response.code()} - ${response.message()}")
                    // string() reads and consumes the error body, and its content is used only for
                    // the log line below.
                    val errorBody = response.errorBody()?.string()
                    Log.e(TAG, "错误响应体: $errorBody")
                    NetworkResult.Error(response.code(), response.message() ?: "网络请求失败")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "网络请求异常", e)
            // Any exception thrown by apiCall itself, such as a network failure, ends here as
            // NetworkResult.Exception instead of propagating.
            NetworkResult.Exception(e)
        }
    }
    
    /**
     * 记录新的基础URL（仅输出日志，不会重建 Retrofit 实例）
     */
    fun updateBaseUrl(newBaseUrl: String) {
        // The already-built Retrofit keeps the original baseUrl, so calling this has no effect on
        // requests.
        Log.i(TAG, "Base URL updated to: $newBaseUrl")
    }
}

/*
 * Logs in with the device identifier through NetworkManager, converts the returned LoginBean into
 * a LoginResponse, and stores it through UserManager before returning it. performDeviceLogin
 * builds the request from DeviceIdManager and wraps the API call in safeApiCall. It then maps each
 * NetworkResult branch to a result of the same kind. Any exception thrown along the way becomes
 * NetworkResult.Exception. refreshUserInfo reruns the device login, and logout hands off to
 * UserManager.
 */
package com.fenrivex.bamai.data

import android.content.Context
import android.util.Log
import com.fenrivex.bamai.network.LoginRequest
import com.fenrivex.bamai.network.NetworkManager
import com.fenrivex.bamai.network.NetworkResult

/**
 * 登录管理器，统一处理登录相关功能
 */
class LoginManager(private val context: Context) {

    /**
     * Both collaborators come from getInstance accessors that receive the context passed to this
     * class.
     */
    private val userManager = UserManager.getInstance(context)
    private val networkManager = NetworkManager.getInstance(context)

    /**
     * 执行设备登录
     */
    suspend fun performDeviceLogin(): NetworkResult<LoginResponse> {
        // The outer try also catches failures outside safeApiCall, such as the device info lookup,
        // the conversion or saveUserInfo, and returns them as NetworkResult.Exception instead of
        // throwing.
        return try {
            val deviceInfo = DeviceIdManager.getDeviceInfo(context)
            val loginRequest = LoginRequest(
                deviceIdentifier = deviceInfo.deviceId,
            )

            val result = networkManager.safeApiCall {
                networkManager.apiService.deviceLogin(loginRequest)
            }

            Log.d("LoginManager", "网络请求结果: $result")
            
            // Each of the three NetworkResult cases is rebuilt with LoginResponse as its data
            // type.
            when (result) {
                is NetworkResult.Success -> {
                    // Only id, idStr, token, type, username, status and isvip reach the
                    // LoginResponse; sex and birthday are dropped, and null fills the seventh
                    // argument.
                    val loginBean = result.data
                    
                    // 打印所有字段内容
                    Log.d("LoginManager", "登录数据解析: $loginBean")
                    Log.d("LoginManager", "数据类型: ${loginBean::class.java.simpleName}")
                    
                    // 使用反射获取所有字段
                    try {
                        // Kotlin properties compile to private fields, so declaredFields lists
                        // each one; failing to read a field is only logged and does not stop the
                        // login.
                        val clazz = LoginBean::class.java
                        val fields = clazz.declaredFields
                        
                        fields.forEach { field ->
                            field.isAccessible = true
                            val value = field.get(loginBean)
                            // 令牌不输出明文
                            val shown = if (field.name == "token") "***" else value
                            Log.d("LoginManager", "字段 ${field.name}: $shown (类型: ${field.type.simpleName})")
                        }
                    } catch (e: Exception) {
                        Log.e("LoginManager", "反射获取字段失败", e)
                    }
                    
                    // 直接构造LoginResponse
                    val loginResponse = LoginResponse(
                        loginBean.id,
                        loginBean.idStr,
                        loginBean.token,
                        loginBean.type,
                        loginBean.username,
                        loginBean.status,
                        null,
                        loginBean.isvip
                    )
                    
                    Log.d("LoginManager", "转换后的登录响应: $loginResponse")
                    
                    // 保存用户信息
                    userManager.saveUserInfo(
                        token = loginResponse.token,
                        userId = loginResponse.id,
                        userIdStr = loginResponse.idStr,
                        username = loginResponse.username,
                        status = loginResponse.status,
                        isVip = loginResponse.isVip
                    )
                    
                    Log.d("LoginManager", "用户信息已保存")
                    Log.d("LoginManager", "设备ID登录成功: ${loginResponse.idStr}")
                    // The message from the original result is kept with the converted response.
                    NetworkResult.Success(loginResponse, result.message)
                }
                is NetworkResult.Error -> {
                    Log.e("LoginManager", "设备ID登录失败: ${result.message}")
                    NetworkResult.Error(result.code, result.message)
                }
                is NetworkResult.Exception -> {
                    Log.e("LoginManager", "设备ID登录异常", result.throwable)
                    NetworkResult.Exception(result.throwable)
                }
            }
        } catch (e: Exception) {
            Log.e("LoginManager", "设备ID登录失败", e)
            NetworkResult.Exception(e)
        }
    }

    /**
     * 刷新用户信息
     */
    suspend fun refreshUserInfo(): NetworkResult<LoginResponse> {
        Log.d("LoginManager", "刷新用户信息=设备ID登录")
        // There is no separate endpoint, so a refresh re-saves user info whenever the login
        // succeeds.
        return performDeviceLogin()
    }

    /**
     * 用户登出
     */
    fun logout() {
        Log.d("LoginManager", "用户登出")
        // No request is sent from here; clearing the user state is left to UserManager.logout.
        userManager.logout()
    }
   
}

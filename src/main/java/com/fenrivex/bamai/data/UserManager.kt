/*
 * Keeps the signed-in user's session and membership fields in Compose state and mirrors them into
 * one named MMKV store, so they survive restarts. Each state starts from the value stored under
 * its key when the single instance is built. Setters write the state first and then MMKV.
 * getUserInfo fetches the profile through ApiHelper and merges it with handleUserInfo, and logout
 * resets every field and wipes the stores. The top-level userManager must be set through
 * initializeUserManager before anything reads it.
 */
package com.fenrivex.bamai.data

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.fenrivex.bamai.network.ApiHelper
import com.tencent.mmkv.MMKV

private const val TAG = "UserManager"

/**
 * 用户管理类 - 单例模式，管理用户状态和会员状态
 */
class UserManager private constructor(
    private val context: Context
) {
    companion object {
        /**
         * Makes a write to INSTANCE visible to the unsynchronized first check in getInstance on
         * other threads.
         */
        @Volatile
        private var INSTANCE: UserManager? = null

        // MMKV存储的key
        private const val KEY_NAME = "bamai_user_info"

        // 具体key
        private const val KEY_TOKEN = "token"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USER_ID_STR = "user_id_str"
        private const val KEY_USERNAME = "username"
        private const val KEY_STATUS = "status"

        private const val KEY_VIP = "vip"
        private const val KEY_SUBSCRIPTION_STATUS = "subscription_status"

        private const val KEY_VIP_END_TIME = "vip_end_time"
        private const val KEY_VIP_DURATION = "vip_duration"


        /**
         * Double-checked locking: the second null check inside synchronized stops two threads that
         * both saw null from each building an instance. Only the application context is kept.
         */
        fun getInstance(context: Context): UserManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: UserManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    // 使用MutableState来存储和触发重组
    private val _token = mutableStateOf(loadString(KEY_TOKEN))
    /**
     * Read-only views of the private MutableState fields, so Compose readers recompose when a
     * setter changes the value.
     */
    val token: State<String?> = _token

    private val _userId = mutableStateOf(loadString(KEY_USER_ID))
    val userId: State<String?> = _userId

    private val _userIdStr = mutableStateOf(loadString(KEY_USER_ID_STR))
    val userIdStr: State<String?> = _userIdStr

    private val _username = mutableStateOf(loadString(KEY_USERNAME))
    val username: State<String?> = _username

    /**
     * A missing int key decodes to 0, so a fresh install starts as not VIP, with status 0 and
     * duration 0.
     */
    private val _isVip = mutableStateOf(loadInt(KEY_VIP))
    val isVip: State<Int> = _isVip

    private val _status = mutableStateOf(loadInt(KEY_STATUS))
    val status: State<Int> = _status


    /**
     * End time and duration are written only by handleUserInfo (when isvip is 1), updateVipStatus
     * and logout. saveUserInfo never touches them.
     */
    private val _vipEndTime = mutableStateOf(loadString(KEY_VIP_END_TIME))
    val vipEndTime: State<String?> = _vipEndTime

    private val _vipDuration = mutableStateOf(loadInt(KEY_VIP_DURATION))
    val vipDuration: State<Int> = _vipDuration

    /**
     * 从MMKV加载字符串
     */
    private fun loadString(key: String): String? {
        // Opens the named store on each call. An absent key yields null.
        val mmkv = MMKV.mmkvWithID(KEY_NAME)
        return mmkv.decodeString(key, null)
    }

    /**
     * 从MMKV加载整型
     */
    private fun loadInt(key: String): Int {
        val mmkv = MMKV.mmkvWithID(KEY_NAME)
        return mmkv.decodeInt(key, 0)
    }

    /**
     * 保存用户信息到MMKV
     */
    fun saveUserInfo(
        token: String,
        userId: String,
        userIdStr: String,
        username: String = "",
        status: Int = 0,
        isVip: Int = 0
    ) {
        Log.d(TAG, "保存用户信息:")
        Log.d(TAG, "  userId: $userId")
        Log.d(TAG, "  userIdStr: $userIdStr")
        Log.d(TAG, "  username: $username")
        Log.d(TAG, "  isVIP: ${isVip == 1}")
        // State is set before MMKV is written, so observers see the new values before they are
        // persisted.
        _token.value = token
        _userId.value = userId
        _userIdStr.value = userIdStr
        _username.value = username
        _status.value = status
        _isVip.value = isVip

        Log.d(TAG, "保存后的状态:")
        Log.d(TAG, "  _userIdStr.value: ${_userIdStr.value}")
        Log.d(TAG, "  _username.value: ${_username.value}")
        // 同时保存到MMKV
        MMKV.mmkvWithID(KEY_NAME).apply {
            encode(KEY_TOKEN, token)
            encode(KEY_USER_ID, userId)
            encode(KEY_USER_ID_STR, userIdStr)
            encode(KEY_USERNAME, username)
            encode(KEY_STATUS, status)
            // Stored under KEY_VIP, which _isVip loads from at startup.
            encode(KEY_VIP, isVip)
        }
    }

     /**
      * Returns nothing. On success the bean is merged through handleUserInfo, and on failure the
      * message is only logged.
      */
     suspend fun getUserInfo(){
        ApiHelper.getUserInfo(
            onSuccess = { userInfo ->
                handleUserInfo(this, userInfo)
            },
            onError = {
                logUserInfoError(it);
            }
        )
    }

    /**
     * Keeps the current token and userIdStr because only id, nickname, status and vip fields come
     * from the bean. A null id or nickname becomes "", and a null status becomes 0.
     */
    fun handleUserInfo( userManager:UserManager,bean: UserInfoBean) {
        userManager.saveUserInfo(
            token = userManager.token.value ?: "",
            userId = bean.id ?: "",
            userIdStr = userManager.userIdStr.value ?: "",
            username = bean.nickName ?: "",
            status = bean.status?.toInt() ?: 0,
            isVip = bean.isvip
        )
        // 会员信息只更新到期时间和时长
        if (bean.isvip == 1) {
            // When isvip is anything but 1, the stored end time and duration are left as they
            // were.
            userManager._vipEndTime.value = bean.vipEndTime
            userManager._vipDuration.value = bean.vipDuration
            MMKV.mmkvWithID(KEY_NAME).apply {
                encode(KEY_VIP_END_TIME, bean.vipEndTime)
                encode(KEY_VIP_DURATION, bean.vipDuration)
            }
        }
    }

    /**
     * Passes ApiHelper's result to the caller's callbacks unchanged. Local state is not cleared
     * here.
     */
    suspend fun deregister(onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        ApiHelper.deregister(
            onSuccess = { invokeSuccessCallback(it, onSuccess) },
            onError = { invokeErrorCallback(it, onError) }
        )
    }

    /**
     * 退出登录
     */
    fun logout() {
        // The in-memory state is reset before storage is cleared, so the UI reflects the logout at
        // once.
        _token.value = null
        _userId.value = null
        _userIdStr.value = null
        _username.value = null
        _isVip.value = 0
        _status.value = 0
        _vipEndTime.value = null
        _vipDuration.value = 0

        // 清除MMKV中的用户数据
        MMKV.mmkvWithID(KEY_NAME).clearAll()

        // 清除脉冲记录数据
        MMKV.mmkvWithID("bamai_pulse_records").clearAll()

        // 清除MMKV中的通用存储数据
        MMKV.defaultMMKV().clearAll()

        // By now the user store, the pulse record store and the default MMKV store are all
        // cleared, so anything else kept in the default store is gone too.
        Log.d(TAG, "logout: 用户已登出")
    }


    /**
     * 检查用户是否已登录
     */
    fun isLoggedIn(): Boolean {
        // Reads the persisted token rather than _token. A null or empty token counts as logged
        // out.
        val token = MMKV.mmkvWithID(KEY_NAME).decodeString(KEY_TOKEN)
        return !token.isNullOrEmpty()
    }

    /**
     * 更新用户VIP状态
     */
    fun updateVipStatus(isVip:Int,vipEndTime:String, vipDuration: Int) {
        // Unlike handleUserInfo, this writes the end time and duration whatever isVip is.
        _isVip.value = isVip
        _vipEndTime.value = vipEndTime
        _vipDuration.value = vipDuration

        // 同时更新MMKV
        MMKV.mmkvWithID(KEY_NAME).apply {
            encode(KEY_VIP, isVip)
            encode(KEY_VIP_END_TIME, vipEndTime)
            encode(KEY_VIP_DURATION, vipDuration)

        }
    }

    /**
     * 检查用户VIP是否开启
     */
    fun isVipEnabled(): Boolean {
        // Only the value 1 counts as VIP. Any other int, including 0, gives false.
        return _isVip.value == 1
    }
}

internal fun logUserInfoError(it: String) {
    Log.d(TAG, "获取用户信息失败: $it")
}

/**
 * Passes the message straight to the caller's callback.
 */
internal fun invokeSuccessCallback(it: String, onSuccess: (String) -> Unit) {
    onSuccess(it)
}

internal fun invokeErrorCallback(it: String, onError: (String) -> Unit) {
    onError(it)
}

/**
 * 应用唯一的 UserManager，由 BamaiApplication 启动时设置
 */
lateinit var userManager: UserManager
    /**
     * The setter is private, so only initializeUserManager assigns it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private set

/**
 * Repeated calls give the same object, because getInstance returns the existing instance.
 */
fun initializeUserManager(context: Context) {
    userManager = UserManager.getInstance(context)
}

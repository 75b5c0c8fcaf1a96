/*
 * Supplies a device identifier that stays the same across calls by persisting it in the MMKV store
 * bamai_device_info, along with the model, brand and OS version captured when the identifier was
 * generated. getDeviceIdentifier returns the stored value and calls generateDeviceId only when
 * that value is missing or empty. getDeviceInfo joins that identifier with the stored device
 * fields and the current app version.
 */
package com.fenrivex.bamai.data

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * 设备标识管理器
 * 用于获取和存储设备唯一标识（deviceId）
 */
object DeviceIdManager {
    
    private const val PREFS_NAME = "bamai_device_info"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_DEVICE_MODEL = "device_model"
    private const val KEY_DEVICE_BRAND = "device_brand"
    private const val KEY_SYSTEM_VERSION = "system_version"
    
    /**
     * 获取设备唯一标识（deviceId）
     * 优先从MMKV获取，如果不存在则生成新的
     */
    @SuppressLint("HardwareIds")
    fun getDeviceIdentifier(context: Context): String {
        // 1. 先从MMKV获取
        val mmkv = MMKV.mmkvWithID(PREFS_NAME)
        val existingDeviceId = mmkv.decodeString(KEY_DEVICE_ID, null)
        
        if (!existingDeviceId.isNullOrEmpty()) {
            Log.d("DeviceIdManager", "Device ID from storage: $existingDeviceId")
            return existingDeviceId
        }
        
        // 2. 生成新的deviceId
        val deviceId = generateDeviceId(context)
        
        // 3. 保存到MMKV
        mmkv.encode(KEY_DEVICE_ID, deviceId)
        // These three values are written only when a new identifier is created, so after an OS
        // upgrade the stored system version still holds the release seen at generation time.
        mmkv.encode(KEY_DEVICE_MODEL, Build.MODEL)
        mmkv.encode(KEY_DEVICE_BRAND, Build.BRAND)
        mmkv.encode(KEY_SYSTEM_VERSION, Build.VERSION.RELEASE)
        
        Log.d("DeviceIdManager", "Generated new Device ID: $deviceId")
        return deviceId
    }
    
    /**
     * 生成设备唯一标识（deviceId）
     * 使用 android_id，无效时使用随机UUID
     */
    @SuppressLint("HardwareIds")
    private fun generateDeviceId(context: Context): String {
        return try {
            // A usable ANDROID_ID gets the android_ prefix, so abc123 becomes android_abc123.
            // Otherwise a random uuid_ value is used, and it stays stable only through the stored
            // MMKV copy.
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            
            // 如果获取到android_id，使用它
            if (androidId.isNullOrEmpty() || androidId == "9774d56d682e549c") {
                // "9774d56d682e549c" 视为无效值，这种情况下使用随机UUID
                "uuid_${UUID.randomUUID()}"
            } else {
                "android_$androidId"
            }
        } catch (e: Exception) {
            Log.e("DeviceIdManager", "Failed to generate device ID", e)
            "uuid_${UUID.randomUUID()}"
        }
    }
    
    /**
     * 获取设备信息
     */
    fun getDeviceInfo(context: Context): DeviceInfo {
        val mmkv = MMKV.mmkvWithID(PREFS_NAME)
        
        // deviceId is evaluated before the other arguments, so on a first call the model, brand
        // and version read here are the ones getDeviceIdentifier has just stored. The elvis
        // fallbacks cover a null return from decodeString.
        return DeviceInfo(
            deviceId = getDeviceIdentifier(context),
            model = mmkv.decodeString(KEY_DEVICE_MODEL, Build.MODEL) ?: Build.MODEL,
            brand = mmkv.decodeString(KEY_DEVICE_BRAND, Build.BRAND) ?: Build.BRAND,
            systemVersion = mmkv.decodeString(KEY_SYSTEM_VERSION, Build.VERSION.RELEASE) ?: Build.VERSION.RELEASE,
            appVersion = getAppVersion(context)
        )
    }
    
    /**
     * 获取App版本
     */
    private fun getAppVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.0.0"
        } catch (e: Exception) {
            "1.0.0"
        }
    }
    
    /**
     * 重置设备ID
     */
    fun clearDeviceId(context: Context) {
        // After clearing, the next getDeviceIdentifier call generates a new identifier: an
        // ANDROID_ID-based one comes back unchanged, while a uuid_ one is replaced by a new random
        // value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply()
        // 设备ID保存在MMKV中，同时清除
        MMKV.mmkvWithID(PREFS_NAME).clearAll()
        Log.d("DeviceIdManager", "Device ID cleared")
    }
    
    /**
     * 检查是否已有设备ID
     */
    fun hasDeviceId(context: Context): Boolean {
        val mmkv = MMKV.mmkvWithID(PREFS_NAME)
        val deviceId = mmkv.decodeString(KEY_DEVICE_ID, null)
        return !deviceId.isNullOrEmpty()
    }
}

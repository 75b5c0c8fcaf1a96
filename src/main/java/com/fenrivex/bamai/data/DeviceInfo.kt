/*
 * Immutable snapshot of device and app details, built by DeviceIdManager.getDeviceInfo.
 */
package com.fenrivex.bamai.data

/**
 * 设备信息数据类
 */
data class DeviceInfo(
    val deviceId: String,           // 设备唯一标识
    val model: String,              // 设备型号
    val brand: String,              // 设备品牌
    val systemVersion: String,      // 系统版本
    val appVersion: String          // App版本
) {
    /**
     * 转换为网络请求参数
     */
    fun toNetworkParams(): Map<String, Any> {
        // Keys differ from the property names (deviceId is sent as deviceIdentifier, model as
        // deviceModel), and platform is always the constant android.
        return mapOf(
            "deviceIdentifier" to deviceId,
            "deviceModel" to model,
            "deviceBrand" to brand,
            "systemVersion" to systemVersion,
            "appVersion" to appVersion,
            "platform" to "android"
        )
    }
}

/*
 * Gives callers subscription data as SubscriptionResult values: a fixed in-memory plan list, the
 * user's VIP status after a payment, and an order's status. Each suspend method wraps its work in
 * try/catch, so thrown exceptions come back as SubscriptionResult.Exception instead of
 * propagating. The VIP check builds a LoginManager from the held Context and maps its
 * NetworkResult onto the matching SubscriptionResult case. The methods share no state and need no
 * call order.
 */
package com.fenrivex.bamai.data

import android.content.Context
import android.util.Log

import com.fenrivex.bamai.network.NetworkResult

import kotlinx.coroutines.delay

class SubscriptionManager(
    private val context: Context,
    private val userManager: UserManager
) {
    companion object {
        /**
         * Tag for every Log call in this class, so its messages can be filtered together.
         */
        private const val TAG = "SubscriptionManager"
    }
    
    private var lastOrder: OrderInfo? = null
    
    /**
     * 获取订阅套餐列表
     */
    suspend fun getSubscriptionPlans(): SubscriptionResult<List<SubscriptionPlan>> {
        return try {
            Log.d(TAG, "获取订阅套餐列表")
            
            // The plans are built in the order monthly, quarterly, yearly, which is the order
            // callers receive them in, with duration values 30, 90 and 365. Only quarterly sets
            // isPopular, so the other two keep SubscriptionPlan's default. Price is the amount
            // charged and originalPrice the higher reference amount, for example 79.9 against
            // 119.7 for quarterly.
            val plans = listOf(
                SubscriptionPlan(
                    id = "monthly",
                    name = "月度会员",
                    description = "享受完整体质分析功能",
                    price = 29.9,
                    originalPrice = 39.9,
                    duration = 30,
                    features = listOf("完整体质分析报告", "个性化养生建议", "专业调养方案", "饮食养生指导"),
                    discount = "新用户专享"
                ),
                SubscriptionPlan(
                    id = "quarterly",
                    name = "季度会员",
                    description = "3个月畅享所有功能",
                    price = 79.9,
                    originalPrice = 119.7,
                    duration = 90,
                    isPopular = true,
                    features = listOf("完整体质分析报告", "个性化养生建议", "专业调养方案", "饮食养生指导", "健康数据趋势分析"),
                    discount = "最受欢迎"
                ),
                SubscriptionPlan(
                    id = "yearly",
                    name = "年度会员",
                    description = "一年无限制使用",
                    price = 199.9,
                    originalPrice = 359.4,
                    duration = 365,
                    features = listOf("完整体质分析报告", "个性化养生建议", "专业调养方案", "饮食养生指导", "健康数据趋势分析", "专属客服支持"),
                    discount = "超值优惠"
                )
            )
            
            // The count is always 3 for this fixed list.
            Log.d(TAG, "获取到${plans.size}个套餐")
            SubscriptionResult.Success(plans)
            
        } catch (e: Exception) {
            Log.e(TAG, "获取订阅套餐失败", e)
            SubscriptionResult.Exception(e)
        }
    }
    
    /**
     * 处理支付成功
     * 1. 执行设备登录 API，刷新用户信息，获取最新的 isvip 字段值
     * 2. 返回更新后的用户VIP状态
     */
    suspend fun handlePaymentSuccess(orderId: String): SubscriptionResult<Boolean> {
        // A failure at any step, including constructing LoginManager, is logged and returned as
        // SubscriptionResult.Exception by the catch below.
        return try {
            Log.d(TAG, "处理支付成功: orderId=$orderId，执行设备登录刷新用户信息")
            
            // 创建临时的LoginManager实例来执行设备登录
            val tempUserManager = LoginManager(context)
            NetworkResult.Success(null, "")
            // The VIP answer depends only on the NetworkResult from this device login.
            val deviceLoginResult = tempUserManager.performDeviceLogin()
            
            // This when is used as a value, so it must cover every NetworkResult case. A new case
            // there stops compilation until it is handled.
            when (deviceLoginResult) {
                is NetworkResult.Success -> {
                    // The status is VIP only when the returned type is 1. Type 0 or any other
                    // value gives Success(false), so a non-VIP user is still a successful result.
                    val isVip = deviceLoginResult.data.type == 1
                    Log.d(TAG, "刷新完成，isvip=${deviceLoginResult.data.type}")
                    SubscriptionResult.Success(isVip)
                }
                is NetworkResult.Error -> {
                    // The error code and message pass through unchanged, so callers see the login
                    // failure details.
                    SubscriptionResult.Error(deviceLoginResult.code, deviceLoginResult.message)
                }
                is NetworkResult.Exception -> {
                    SubscriptionResult.Exception(deviceLoginResult.throwable)
                }
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "处理支付成功失败", e)
            SubscriptionResult.Exception(e)
        }
    }
    
    /**
     * 查询订单状态
     */
    suspend fun queryOrderStatus(orderId: String): SubscriptionResult<OrderInfo> {
        return try {
            // The delay below suspends for 500 ms without blocking the thread.
            Log.d(TAG, "查询订单状态: orderId=$orderId")
            
            // 模拟API调用延迟
            delay(500)
            
            // 模拟订单状态
            val order = OrderInfo(
                orderId = orderId,
                planId = "monthly",
                planName = "月度会员",
                price = 29.9,
                paymentMethod = PaymentMethod.WECHAT,
                status = OrderStatus.PAID,
                createTime = System.currentTimeMillis() - 60000,
                expireTime = System.currentTimeMillis() + 1800000, // 30分钟后过期
                payTime = System.currentTimeMillis()
            )
            
            // Only orderId comes from the argument. Plan, price, payment method and status are
            // fixed, and status is always PAID. Times are relative to the call: created 60000 ms
            // earlier, expiring 1800000 ms later, and paid at call time.
            Log.d(TAG, "订单状态查询成功: ${order.status.displayName}")
            SubscriptionResult.Success(order)
            
        } catch (e: Exception) {
            Log.e(TAG, "查询订单状态失败", e)
            SubscriptionResult.Exception(e)
        }
    }
}

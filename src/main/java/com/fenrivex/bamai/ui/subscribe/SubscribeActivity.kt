/*
 * Hosts the subscription screen and drives the purchase of a VIP level through one of two payment
 * SDKs. onCreate keeps three pieces of Compose state (pay sheet visibility, promotion dialog
 * visibility and the selected VIP id) and passes them into the click handlers. Choosing a plan
 * stores its id and opens the sheet; choosing a pay method closes the sheet and asks ApiHelper for
 * order data for that id. Alipay results come back from a worker thread through mHandler on the
 * main looper, while the WeChat path sends its request and finishes the activity at once.
 */
package com.fenrivex.bamai.ui.subscribe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.fenrivex.bamai.data.WechatPayResponse
import com.fenrivex.bamai.data.userManager
import com.fenrivex.bamai.network.ApiHelper
import com.fenrivex.bamai.network.PayRequest
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import com.fenrivex.bamai.ui.webview.WebViewActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sdk.SdkManager

class SubscribeActivity : ComponentActivity() {

    private val viewmodel: SubscribeViewModel by viewModels()

    /**
     * Tag for messages on mHandler: startAlipayPayment posts with it, and handleMessage ignores
     * any other what value.
     */
    val SDK_PAY_FLAG: Int = 1

    // 回调函数
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the Toasts are shown on the UI thread even though payV2 ran
        // on a background thread.
        override fun handleMessage(msg: Message) {

            if (msg.what === SDK_PAY_FLAG) {
                val result = msg.obj as Map<String, String>
                var resultInfo: String? = null
                var resultStatus: String? = null
                var memo: String? = null

                //判断resultStatus 为9000则代表支付成功
                if (result != null) {
                    // Copies out the three known keys and ignores every other key in the map.
                    for (key in result.keys) {
                        if (TextUtils.equals(key, "resultStatus")) {
                            resultStatus = result[key]
                        } else if (TextUtils.equals(key, "result")) {
                            resultInfo = result[key]
                        } else if (TextUtils.equals(key, "memo")) {
                            memo = result[key]
                        }
                    }
                    
                }
                
                // resultStatus stays null if the key was absent, and Kotlin's nullable equals then
                // returns false, so a missing status shows the failure toast. Only exactly "9000"
                // counts as success.
                if (resultStatus.equals("9000")) {
                    Toast.makeText(this@SubscribeActivity, "支付成功", Toast.LENGTH_SHORT).show()
                    // Reloads user info in an IO coroutine after a successful payment, off the
                    // main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        userManager.getUserInfo()
                    }
                } else {
                    Toast.makeText(this@SubscribeActivity, "支付失败", Toast.LENGTH_SHORT).show()
                }
            }

        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SubscribeActivity::class.java)
        }

        /**
         * Only flips the state to false; the next recomposition then drops PayTypeBottomSheet from
         * the tree.
         */
        @JvmStatic
        fun dismissPayDialog(showPayTypeBottomSheet: MutableState<Boolean>) {
            showPayTypeBottomSheet.value = false
        }
    }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		enableEdgeToEdge()
        // The SDK manager is started before setContent, so it runs before any payment click can
        // happen.
        SdkManager.getInstance(this).start()
		setContent {
            BamaiNoRippleTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .imePadding()
                        .navigationBarsPadding(),
                ) {
                    // remember keeps these values across recompositions but not across activity
                    // recreation, so a configuration change resets them.
                    val showPayTypeBottomSheet = remember { mutableStateOf(false) }
                    val showXiaohongshuDialog = remember { mutableStateOf(false) }
                    // Starts at 4; onVipSelected overwrites it with an id from vipList before the
                    // pay sheet can open.
                    val selectedVipId = remember { mutableLongStateOf(4L) }

                    // The fourth argument is passed by position as a no-op lambda.
                    SubscribeScreen(
                        viewModel = viewmodel,
                        onBackClick = remember { { onVipButtonClick(showXiaohongshuDialog) } },
                        onSubscribeClick = remember { { onVipSelected(selectedVipId, showPayTypeBottomSheet, it) } },
                        { },
                        onUserAgreementClick = remember { { onUserAgreementClick() } },
                        onPrivacyPolicyClick = remember { { onPrivacyPolicyClick() } }
                    )
                    
                    // The dialog is composed only while the flag is true, and both of its
                    // callbacks clear the flag.
                    if (showXiaohongshuDialog.value) {
                        XiaohongshuPromotionDialog(
                            onFollowClick = remember { { onXiaohongshuFollowClick(showXiaohongshuDialog) } },
                            onDismiss = remember { { onDismissAndClose(showXiaohongshuDialog) } }
                        )
                    }
                    
                    if (showPayTypeBottomSheet.value) {
                        PayTypeBottomSheet(
                            onDismiss = remember { { dismissPayDialog(showPayTypeBottomSheet) } },
                            onWechatPayClick = remember { { onWechatPayClick(showPayTypeBottomSheet, selectedVipId) } },
                            onAlipayPayClick = remember { { onAlipayPayClick(showPayTypeBottomSheet, selectedVipId) } }
                        )
                    }


                }
            }
        }
    }

    fun onVipSelected(selectedVipId: MutableLongState, showPayTypeBottomSheet: MutableState<Boolean>, type: Int) {
        // type is an index into vipList. SubscribeScreen reports 0 even while the list is empty, so
        // an index outside the list opens no pay sheet.
        selectedVipId.longValue = viewmodel.vipList.value.getOrNull(type)?.id ?: return
        // Reached only after a valid id has been stored, so the sheet opens with the id of the
        // plan that was just chosen.
        showPayTypeBottomSheet.value = true
    }

    fun onAlipayPayClick(showPayTypeBottomSheet: MutableState<Boolean>, selectedVipId: MutableLongState) {
        // Closes the sheet first; the order request then runs in lifecycleScope, which is tied to
        // this activity's lifecycle.
        showPayTypeBottomSheet.value = false
        lifecycleScope.launch {
            val payRequest = PayRequest(vipLevelId = selectedVipId.longValue)
            // On success the order string goes to the Alipay SDK; on failure the message is shown
            // in a toast.
            ApiHelper.alipay(payRequest, {
                startAlipayPayment(this@SubscribeActivity, it)
            }, {
                showPayToast(it)
            })
        }
    }

    fun onWechatPayClick(showPayTypeBottomSheet: MutableState<Boolean>, selectedVipId: MutableLongState) {
        showPayTypeBottomSheet.value = false
        lifecycleScope.launch {
            val payRequest = PayRequest(vipLevelId = selectedVipId.longValue)
            SdkManager.getInstance(this@SubscribeActivity)
            // On success the server's prepay fields go to the WeChat SDK; on failure the message
            // is shown in a toast.
            ApiHelper.wechatPay(payRequest, {
                launchWechatPay(this@SubscribeActivity, it)
            }, {
                showPayToast(it)
            })
        }
    }

    fun onVipButtonClick(showXiaohongshuDialog: MutableState<Boolean>) {
        // Back works differently by VIP state: a non-VIP user sees the promotion dialog instead of
        // leaving, and a VIP user closes the screen.
        if (!userManager.isVipEnabled()) {
            // 开通会员按钮：弹出小红书推广弹窗
            showXiaohongshuDialog.value = true
        } else {
            finish()
        }
    }

    fun onXiaohongshuFollowClick(showXiaohongshuDialog: MutableState<Boolean>) {
        // 关注小红书并跳转：先关闭弹窗，再跳转到小红书
        showXiaohongshuDialog.value = false
        handleXiaohongshuFollow()
    }

    fun onDismissAndClose(showXiaohongshuDialog: MutableState<Boolean>) {
        // 关闭弹窗并关闭页面
        showXiaohongshuDialog.value = false
        finish()
    }

    fun onUserAgreementClick() {
        handleUserAgreement()
    }

    fun onPrivacyPolicyClick() {
        handlePrivacyPolicy()
    }

    fun showPayToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * 调用支付宝支付sdk
     */
    fun startAlipayPayment(activity: SubscribeActivity, orderInfo: String) {

        Log.d("TAG", "onCreate: " + orderInfo)

        // payV2 blocks until the user is done in the Alipay UI, so it runs on a new thread and
        // hands its result map back through mHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            // what carries SDK_PAY_FLAG so that handleMessage recognises the message, and obj
            // carries the result map that handleMessage casts back.
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()

    }

    /**
     * 调用微信支付sdk
     */
    fun launchWechatPay(activity: SubscribeActivity, wechatPayResp: WechatPayResponse) {
        // The same app id string is used for the API object and for the request's appId.
        val msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false)

        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = wechatPayResp.partnerid
        request.prepayId= wechatPayResp.prepayid
        // The package value is fixed, and the other fields are copied unchanged from the server
        // response.
        request.packageValue = "Sign=WXPay"
        request.nonceStr= wechatPayResp.noncestr
        request.timeStamp= wechatPayResp.timestamp
        request.sign= wechatPayResp.sign
        msgApi.sendReq(request)

        // The activity finishes right after sending the request, so unlike the Alipay path this
        // screen shows no result.
        activity.finish()

    }

    private fun handleUserAgreement() {
        // 跳转到用户协议
        startActivity(WebViewActivity.createUserAgreementIntent(this))
    }

    private fun handlePrivacyPolicy() {
        // 跳转到隐私政策
        startActivity(WebViewActivity.createPrivacyPolicyIntent(this))
    }

    private fun handleXiaohongshuFollow() {
        // 跳转到小红书
        Log.d("SubscribeActivity", "跳转到小红书")
        // Opens the page in the in-app WebView activity.
        startActivity(WebViewActivity.createXiaohongshuIntent(this))
    }
}

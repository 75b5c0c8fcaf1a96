/*
 * Main screen that opens either the heart-rate measurement or a diagnosis page, and puts diagnosis
 * behind the camera permission. startDiagnosis opens DiagnosisActivity directly or shows a
 * permission dialog. The permission launcher's callback maps functionType onto one of the two
 * targets. It reaches diagnosis by calling startDiagnosis again, which checks the camera
 * permission once more.
 */
package com.fenrivex.bamai

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.currentComposer
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.ui.common.permissionDialog
import com.fenrivex.bamai.ui.inspection.DiagnosisActivity
import com.fenrivex.bamai.ui.measure.HeartRateMeasureActivity
import kotlinx.coroutines.launch
import app.main.MainActionHandler
import app.main.MainContentLambda
import app.main.StartupCoroutine

class MainActivity : ComponentActivity() {
    
    companion object {
        /**
         * 启动诊断页面（带权限检查）
         * @param context 页面
         * @param functionType 功能类型
         */
        @JvmStatic
        fun startDiagnosis(context: MainActivity, functionType: Int) {
            // 检查相机权限
            val hasCameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            if (hasCameraPermission) {
                // 已授权，直接启动页面
                InspectionManager.setFunctionSelectType(functionType)
                context.startActivity(DiagnosisActivity.createIntent(context, functionType))
            } else {
                // 未授权，显示权限弹窗
                permissionDialog(context,"相机权限", "诊断需要使用相机拍照来诊断，请授权「相机权限」", MainActionHandler(context, 1))
            }
        }
    }

    /**
     * The permission callback reads this when the result arrives, so it must hold the intended
     * choice before the launcher is used.
     */
    @JvmField
    var functionType: Int = 0

    // 用户管理器
    val userManager: UserManager by lazy { UserManager.getInstance(this) }
    
    /**
     * Registered as a property initializer, so registration happens before the activity is
     * started, as the result API requires. Example: with functionType 2 the callback calls
     * startDiagnosis(this, 1); a denied result does nothing.
     */
    @JvmField
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        // 权限授予后，处理诊断：functionType 0 为心率测量，1、2 为面诊、舌诊（startDiagnosis 的 0、1）
        if (granted) {
            if (functionType == 0) {
                startActivity(HeartRateMeasureActivity.createIntent(this))
            } else {
                startDiagnosis(this, functionType - 1)
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The coroutine is tied to lifecycleScope and is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            StartupCoroutine(this@MainActivity)
        }
        
        setContent {
            MainContentLambda(this@MainActivity, 1).invoke(currentComposer, 0)
        }
    }
}

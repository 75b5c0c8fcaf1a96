package com.fenrivex.bamai.ui.measure

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import edgetoedge.EdgeToEdgeHelper
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.ui.theme.BamaiNoRippleTheme
import composecontent.ComposeContentSetter

/**
 * 脉象详情页面Activity (Compose版本)
 */
class PulseDetailActivity : ComponentActivity() {
    
    companion object {
        private const val TAG = "PulseDetailActivity"
        const val EXTRA_PULSE_MODEL = "pulse_model"
        const val EXTRA_RECORD_ID = "record_id"
        
        /**
         * 创建Intent
         */
        fun createIntent(context: Context, recordId: String? = null): Intent {
            return Intent(context, PulseDetailActivity::class.java).apply {
                // The extra is added only for a non-null id, so getStringExtra later returns null
                // when no id was given.
                recordId?.let { putExtra(EXTRA_RECORD_ID, it) }
            }
        }
    }
    
    /**
     * Assigned only when the record is found; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pulseModel: PulseResultModel
    private var recordId: String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 启用边到边显示
        EdgeToEdgeHelper.enable(this)

        // 获取 recordId
        recordId = intent.getStringExtra(EXTRA_RECORD_ID)

        // With no id, or an id with no matching record, no Compose content is set and the activity
        // is not finished.
        if (recordId != null) {
            // 从记录中获取数据
            val record = homeDataManager.getPulseRecordById(recordId!!)
            if (record != null) {
                // 从记录构建 PulseResultModel
                pulseModel = PulseResultModel(
                    heartRate = record.pulseResultModel.heartRate,
                    pulseType = record.pulseResultModel.pulseType,
                    pulseFeatures = record.pulseResultModel.pulseFeatures,
                    diagnosis = record.pulseResultModel.diagnosis,
                    suggestions = record.pulseResultModel.suggestions,
                    measurementDuration = record.pulseResultModel.measurementDuration,
                    measurementTime = record.pulseResultModel.measurementTime,
                    rateDescription = record.pulseResultModel.rateDescription,
                    strengthDescription = record.pulseResultModel.strengthDescription,
                    trendDescription = record.pulseResultModel.trendDescription,
                    pulseFeatureText = record.pulseResultModel.pulseFeatureText,
                    diagnosisSections = record.pulseResultModel.diagnosisSections,
                    dietAdvice = record.pulseResultModel.dietAdvice,
                    lifestyleAdvice = record.pulseResultModel.lifestyleAdvice,
                    exerciseAdvice = record.pulseResultModel.exerciseAdvice,
                    emotionalAdvice = record.pulseResultModel.emotionalAdvice
                )

                // 使用ComposeContentSetter设置Compose UI内容
                ComposeContentSetter.setContent(this) {
                    BamaiNoRippleTheme {
                        PulseDetailScreen(
                            pulseModel = pulseModel,
                            recordId = recordId,
                            onClose = { finish() },
                            onDeleteSuccess = {
                                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        )
                    }
                }
                // Returning here keeps the found-record path separate from the fall-through where
                // nothing is shown.
                return
            }
        }
    }
}

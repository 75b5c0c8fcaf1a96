/*
 * Holds one full pulse diagnosis record, including its PulseResultModel, and can turn itself into
 * a RecordData that carries only the id, name, time and pulse type.
 */
package com.fenrivex.bamai.ui.home.components

import com.fenrivex.bamai.ui.measure.PulseResultModel
import java.io.Serializable

// 完整的脉诊记录
data class PulseRecord(
    val id: String,
    val pulseName: String,
    val timeString: String,
    val pulseType: PulseType,
    val pulseResultModel: PulseResultModel,
) : Serializable {
    /**
     * The copy starts unselected, because isSelected keeps its default of false.
     */
    fun toRecordData(): RecordData {
        return RecordData(
            id = id,
            pulseName = pulseName,
            timeString = timeString,
            pulseType = pulseType
        )
    }
}

package com.fenrivex.bamai.data

import com.fenrivex.bamai.ui.measure.getCurrentTimeString

/**
 * 巡查记录数据类
 * @property type 类型
 * @property id 编号
 * @property content 内容
 * @property imageUri 图片URI
 * @property time 时间
 * @property isShowImage 是否显示图片
 */
data class InspectionRecord(
    val type: Int = 0,
    val id: String,
    val content: String,
    val imageUri: String,
    val time: String = getCurrentTimeString(),
    val isShowImage: Boolean){

}

/*
 * Composes a single row of the pulse result list from its index and the shared pulseModel. The
 * data row's callback sets showBottomDialog to true, and whoever observes that state shows the
 * sheet. isVip is read during composition, so a change to it recomposes the four advice rows.
 */
package com.fenrivex.bamai.ui.measure

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.fenrivex.bamai.R

/**
 * The row position alone picks the cell: 0 head, 1 data, 2 features, 3 diagnosis, 4 to 7 advice.
 * Any other index renders nothing. The list's item content calls invoke with its scope and index.
 */
class PulseItemContent(private val items:List<String>, private val pulseModel:PulseResultModel, private val showBottomDialog:MutableState<Boolean>, private val isVip:State<Boolean>){
    @Composable
    fun  invoke(scope:LazyItemScope,index:Int){
        // items is indexed before the switch, so an index outside items throws before any cell is
        // composed.
        val detailItem = items[index]
        // Indices 0 to 3 show fixed cells built from pulseModel. Indices 4 to 7 follow one pattern
        // and differ only in advice field, map key, icon and title.
        when(index){
            0 ->  {
                PulseHeadCell(pulseModel = pulseModel)
            }
            1 ->  {
                // Remembered without keys, so PulseDataCell receives the same callback on every
                // recomposition.
                val function = remember{
                    {
                        showBottomDialog.value = true
                    }
                }
                PulseDataCell(pulseModel, function)
            }
            2 ->  {
                PulseFeatureCell(pulseModel = pulseModel)
            }
            3 ->  {
                PulseDiagnoseCell(pulseModel = pulseModel)
            }
            4 ->  {
                // Advice falls back to the suggestions map and stays hidden for non-VIP users
                val content = if (isVip.value) {
                    // Example: if dietAdvice is empty and suggestions["diet"] is "x", the row
                    // shows x. If the key is also missing, it shows an empty string.
                    pulseModel.dietAdvice.ifEmpty { pulseModel.suggestions["diet"] ?: "" }
                } else ""
                // Non-VIP users reach the cell with empty content and isVip false.
                PulseDetailCell(iconRes = R.drawable.con_ysjy, title = "饮食建议", content = content, isVip = isVip.value)
            }
            5 ->  {
                val content = if (isVip.value) {
                    pulseModel.lifestyleAdvice.ifEmpty { pulseModel.suggestions["lifestyle"] ?: "" }
                } else ""
                PulseDetailCell(iconRes = R.drawable.con_shzx, title = "生活作息", content = content, isVip = isVip.value)
            }
            6 ->  {
                val content = if (isVip.value) {
                    pulseModel.exerciseAdvice.ifEmpty { pulseModel.suggestions["exercise"] ?: "" }
                } else ""
                PulseDetailCell(iconRes = R.drawable.con_yddl, title = "运动锻炼", content = content, isVip = isVip.value)
            }
            7 ->  {
                // This row's fallback key is "emotion", which differs from the property's
                // "emotional" prefix.
                val content = if (isVip.value) {
                    pulseModel.emotionalAdvice.ifEmpty { pulseModel.suggestions["emotion"] ?: "" }
                } else ""
                PulseDetailCell(iconRes = R.drawable.con_xqtj, title = "情绪建议", content = content, isVip = isVip.value)
            }
            else ->{
            }
        }
    }
}

/*
 * Immutable holder for one inspection entry, including its image display flag.
 */
package com.fenrivex.bamai.data

data class InspectionRecordData(
    val type: Int,
    val id: String,
    val name: String,
    val time: String,
    val image: String,
    val isShowImage: Boolean
)

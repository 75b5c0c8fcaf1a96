/*
 * Describes one acupoint therapy as a name, location and method text.
 */
package com.fenrivex.bamai.data.constitution

data class AcupointTherapy(
    val name: String, // 穴位名称
    val location: String, // 穴位位置描述
    val method: String // 按摩、刺激等方法描述
)

package com.fenrivex.bamai.ui.home.components

// 脉诊状态枚举
enum class PulseType {
    PING_MAI,      // 平脉
    HONG_SHU_MAI,  // 洪数脉
    HUA_SHU_MAI,   // 滑数脉
    RUO_CHI_MAI,   // 弱迟脉
    SE_SHU_MAI,    // 涩数脉
    XI_RUO_MAI,    // 细弱脉
    XI_SHU_MAI,    // 细数脉
    XUAN_HUA_MAI,
    XUAN_JIE_MAI,
    XUAN_SHU_MAI,
    CHI_MAI,       // 迟脉
    SHU_MAI,       // 数脉
    /**
     * Default pulseType of PulseData and RecordData when no diagnosis exists.
     */
    NONE           // 无脉诊
}

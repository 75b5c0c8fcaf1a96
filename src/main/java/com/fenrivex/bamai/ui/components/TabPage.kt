package com.fenrivex.bamai.ui.components

/**
 * 底部tab页
 */
enum class TabPage(val index: Int) {
    /**
     * index follows declaration order, 0 through 4. Keep the values contiguous when adding
     * entries.
     */
    HOME(0),           // 主页
    WANGZHEN(1),
    CALENDAR(2),
    CONSTITUTION(3),   // 体质
    SETTINGS(4);       // 设置
}

/*
 * Gathers the fixed dp sizes used across the UI on one object: corner radii, padding steps,
 * bottom-button size, icon sizes, card and record heights, and the navigation bar height. Each
 * value is an immutable Dp, so reading it from any screen yields the same size.
 */
package com.fenrivex.bamai.ui.theme

import androidx.compose.ui.unit.dp

/**
 * 八卖尺寸规范
 */
object BamaiDimensions {
    // ==================== 圆角规范 ====================
    val cardCornerRadius = 20.dp       // 卡片大圆角
    /**
     * 23dp is half of buttonHeight (46dp), so a bar of that height gets fully rounded ends.
     */
    val buttonCornerRadius = 23.dp     // 底部按钮栏圆角
    val innerButtonCornerRadius = 18.dp // 内部按钮圆角
    val tagCornerRadius = 15.dp        // 标签圆角
    
    // ==================== 边距与间距 ====================
    val paddingSmall = 5.dp
    /**
     * Padding grows in 5dp steps: 5, 10, 15, 20.
     */
    val paddingMedium = 10.dp
    val paddingLarge = 15.dp
    val paddingXLarge = 20.dp
    val cardMarginHorizontal = 20.dp   // 卡片左右边距
    val cardMarginVertical = 6.dp      // 卡片上下边距
    val cardPadding = 5.dp             // 卡片内边距
    
    // ==================== 底部按钮规范 ====================
    val buttonWidth = 130.dp           // 底部按钮宽度
    val buttonHeight = 46.dp           // 底部按钮高度
    /**
     * Two 130dp buttons with this gap span 130 + 12 + 130 = 272dp.
     */
    val buttonSpacing = 12.dp          // 按钮之间的间距
    
    // ==================== 图标规范 ====================
    val logoWidth = 200.dp             // Logo宽度
    val logoHeight = 150.dp            // Logo高度
    val timeIconWidth = 43.dp          // 时间图标宽度
    val timeIconHeight = 66.dp         // 时间图标高度
    val arrowIconSize = 18.dp          // 箭头图标尺寸
    val lockIconSize = 16.dp           // 小锁图标尺寸
    val tagSize = 30.dp                // 字型标签尺寸
    
    // ==================== 特殊组件尺寸 ====================
    val timeCardHeight = 110.dp        // 选择时间卡片高度
    val recordItemHeight = 82.dp       // 记录项高度
    /**
     * Kept at 1dp so a border adds no visible bulk to a 20dp-rounded card.
     */
    val borderWidth = 1.dp             // 卡片边框宽度
    
    // ==================== 底部导航栏规范 ====================
    val navBarHeight = 60.dp           // 底部导航栏高度
    val statusBarOffset = 10.dp        // Logo页面状态栏偏移
}

/*
 * Declares the app palette and the Material default accent colors as top-level Color constants.
 * The palette feeds BamaiColorScheme in Theme, which maps each color to a Material role. The
 * default colors feed DarkColorScheme and LightColorScheme.
 */
package com.fenrivex.bamai.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * 八卖设计系统 - 颜色规范
 */

// ==================== 基础颜色 ====================
val bamaiViewBackColor = Color(0xFFF5F1EC)      // 页面背景色
/**
 * Mapped to surface, so Material surfaces pick it up.
 */
val bamaiCardBackground = Color(0xFFFFFDFA)     // 卡片背景色
val bamaiBorderColor = Color(0xFFF0E9E1)        // 卡片边框/分隔线
/**
 * Mapped to onBackground and onSurface.
 */
val bamaiPrimaryText = Color(0xFF333333)        // 主要文字
val bamaiSecondaryText = Color(0xFFA1968A)      // 次要文字
val bamaiButtonColor = Color(0xFFAE8772)        // 选中按钮主色
/**
 * Also mapped to outlineVariant.
 */
val bamaiButtonBorder = Color(0xFFC2B19A)      // 未选中按钮边框/标签背景
val bamaiTimeTitle = Color(0xFF978163)          // 选择时间标题色
val bamaiBottomTipBgColor = Color(0xFFF8F6F2)   // 底部提示卡片背景色
val bamaiSuitableColor = Color(0xFFA34040)      // "适"标签颜色
val bamaiForbiddenColor = Color(0xFF405EA3)      // "忌"标签颜色

// ==================== 默认主题颜色 ====================
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)
/**
 * These three feed LightColorScheme.
 */
val Purple40 = Color(0xFF6650A4)
val PurpleGrey40 = Color(0xFF625B71)
val Pink40 = Color(0xFF7D5260)

package com.fenrivex.bamai.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only primary, secondary and tertiary are set. Every other role keeps darkColorScheme defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Purple80,
    secondary = PurpleGrey80,
    tertiary = Pink80
)

/**
 * The same three roles are set over lightColorScheme defaults.
 */
private val LightColorScheme = lightColorScheme(
    primary = Purple40,
    secondary = PurpleGrey40,
    tertiary = Pink40
)

/**
 * 八卖设计系统
 * 
 * 语义化颜色命名：
 * - ViewBackColor: 页面背景色
 * - CardBackground: 卡片背景色
 * - BorderColor: 分隔线/边框
 * - PrimaryText/SecondaryText: 文字颜色
 * - ButtonColor: 按钮颜色
 * - TimeTitle: 选择时间标题颜色
 * - BottomTipBgColor: 底部提示背景
 * - SuitableColor: "适"标签颜色
 * - ForbiddenColor: "忌"标签颜色
 */

// 八卖主题配色，未列出的颜色使用 Material 默认值
private val BamaiColorScheme = lightColorScheme(
    // Primary - 主按钮色
    primary = bamaiButtonColor,
    onPrimary = Color.White,
    
    // Secondary - 次要文字色
    secondary = bamaiSecondaryText,
    onSecondary = Color.White,
    
    // Tertiary - 选择时间标题色
    tertiary = bamaiTimeTitle,
    onTertiary = Color.White,
    
    // Background/Surface - 背景色
    background = bamaiViewBackColor,
    onBackground = bamaiPrimaryText,
    surface = bamaiCardBackground,
    onSurface = bamaiPrimaryText,
    surfaceVariant = bamaiBorderColor,
    onSurfaceVariant = bamaiSecondaryText,
    
    // Outline - 边框/分隔线
    outline = bamaiBorderColor,
    outlineVariant = bamaiButtonBorder,
)

// darkTheme 与 dynamicColor 目前不影响配色，始终使用 BamaiColorScheme
@Composable
fun BamaiTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // Because this is a lightColorScheme, unset roles such as error keep light defaults even when
    // darkTheme is true.
    val colorScheme = BamaiColorScheme

    // No shapes argument is given, so MaterialTheme.shapes keep Material defaults. BamaiDimensions
    // radii must be applied per component.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}

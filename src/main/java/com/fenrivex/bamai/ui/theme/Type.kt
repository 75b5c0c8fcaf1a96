package com.fenrivex.bamai.ui.theme

import androidx.compose.material3.Typography

// Material 默认文字样式
val Typography = Typography()

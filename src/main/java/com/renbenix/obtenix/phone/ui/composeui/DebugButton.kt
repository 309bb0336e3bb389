package com.renbenix.obtenix.phone.ui.composeui

/**
 * 调试按钮数据类
 * @param text 按钮文本
 * @param onClick 点击事件回调
 */
data class DebugButton(
    val text: String,
    val onClick: () -> Unit
)

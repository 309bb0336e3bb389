/*
 * Supplies a composable Dp-to-Sp extension that uses the current LocalDensity, so it works only
 * inside composition.
 */
@file:JvmName("ComposeUnitConverterKt")

package com.renbenix.obtenix.client.common.composeui.unit

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

class ComposeUnitConverter {
}

// 按当前屏幕密度将Dp转换为Sp
@Composable
fun Dp.toSp(): TextUnit = with(LocalDensity.current) { this@toSp.toSp() }

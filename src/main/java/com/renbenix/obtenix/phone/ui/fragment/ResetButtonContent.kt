/*
 * Fills a button row with the reset-password face. It uses an orange-to-red gradient when the form
 * can be submitted and a flat grey otherwise, and shows a small white spinner in place of the
 * label while the loading flag is set.
 */
package com.renbenix.obtenix.phone.ui.fragment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 重置密码按钮内容
 */
@Composable
internal fun RowScope.ResetButtonContent(canSubmit: Boolean, isLoading: MutableState<Boolean>) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    colors = if (canSubmit) {
                        // Orange to red along linearGradient's default direction, from the
                        // top-left to the bottom-right.
                        listOf(
                            Color(0xFFFF6B35),
                            Color(0xFFE53E3E),
                        )
                    } else {
                        // Two equal stops give a solid grey, because linearGradient takes at least
                        // two colours.
                        listOf(Color(0xFF78716C), Color(0xFF78716C))
                    }
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Loading takes priority over the label whatever canSubmit is, so a greyed button can
        // still show progress.
        if (isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color.White
            )
        } else {
            Text(
                text = "重设密码",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.W600
            )
        }
    }
}

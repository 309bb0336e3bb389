/*
 * Renders an icon button that flips the caller-owned new-password visibility flag on each tap,
 * drawn from the flag's current value.
 */
package com.renbenix.obtenix.phone.ui.fragment

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * 新密码可见性图标
 */
@Composable
internal fun NewPasswordVisibilityIcon(newPasswordVisible: MutableState<Boolean>) {
    IconButton(onClick = { newPasswordVisible.value = !newPasswordVisible.value }) {
        // A true flag shows the open eye and the hide-password description, and false shows the
        // crossed eye and show-password, so the description names what the next tap does.
        Icon(
            imageVector = if (newPasswordVisible.value) Icons.Default.Visibility else Icons.Default.VisibilityOff,
            contentDescription = if (newPasswordVisible.value) "隐藏密码" else "显示密码",
            tint = Color(0xFF78716C)
        )
    }
}

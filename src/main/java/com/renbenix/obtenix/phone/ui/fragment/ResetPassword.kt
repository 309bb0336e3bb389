/*
 * Raises the shared loading flag, hands the current new-password value to the navigation helper's
 * reset-and-navigate call, then lowers the flag once that call returns.
 */
package com.renbenix.obtenix.phone.ui.fragment

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renbenix.obtenix.phone.ui.navigation.AliyunFusionAuthNavigationHelper

/**
 * 重置密码
 */
internal suspend fun resetPassword(
    context: Context,
    isLoading: MutableState<Boolean>,
    newPassword: MutableState<String>
) {
    isLoading.value = true
    // 调用阿里云重置密码API
    AliyunFusionAuthNavigationHelper.resetPasswordAndNavigate(context, newPassword.value)
    isLoading.value = false
}

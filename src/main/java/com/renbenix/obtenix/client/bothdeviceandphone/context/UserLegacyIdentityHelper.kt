/*
 * Chooses a user identity string by app end. The phone app uses the logged-in user's telephone
 * number, falling back to an empty string when there is no user or number. Other ends read the
 * identity saved in preferences.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.context

import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

object UserLegacyIdentityHelper {
    /**
     * 获取用户的身份标识。
     * 手机端使用当前用户的电话号码，否则使用本地保存的identity
     * @return 身份标识
     */
    fun getUserLegacyIdentity(): String {
        return if (AppInfoContextHelper.isAppEndPhone()) {
            AppUserContext.getUserMe()?.user_tel ?: ""
        } else {
            PreferenceUtil.getInstance().getIdentity()
        }
    }
}

/*
 * Hook that updateUserMe calls with the merged user after saving it.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.context

import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo

/**
 * AppUserContextHelper.updateUserMe() 调用会引入这个的时候使用
 */
interface IUserInfoRefreshedExtraUpdater {
    fun extraUpdateByUserInfo(userInfo : IUserInfo)
}

package com.renbenix.obtenix.client.bothdeviceandphone.security

import com.renbenix.obtenix.kmp.common.api.c2s.LoginInfo

/**
 * App 端补充登录信息提供者接口
 */
interface IAppEndExtraLoginInfo {
    /**
     * 补充更新 LoginInfo
     *
     * @param info 待补充的登录信息
     */
    fun extraUpdateLoginInfo(info: LoginInfo)
}

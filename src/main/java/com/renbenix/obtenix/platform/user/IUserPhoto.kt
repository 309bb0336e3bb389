package com.renbenix.obtenix.platform.user

import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity

/**
 * 最顶层用户头像UI基础接口
 */
interface IUserPhoto : IOnlineEntity {
    //头像地址
    val userPhoto: String?

}

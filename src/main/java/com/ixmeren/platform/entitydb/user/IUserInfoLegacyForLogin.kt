/*
 * Copies this user's fields into another IUserInfoLegacyForLogin, first through updateToIUserInfo
 * and then image_server_ip; a null target is ignored.
 */
package com.ixmeren.platform.entitydb.user

import com.renbenix.common.bean.IUserInfo

interface IUserInfoLegacyForLogin: IUserInfo {

    var image_server_ip:String?

    fun updateToIUserInfoLegacyForLogin(info:IUserInfoLegacyForLogin?){
        if(info == null) return
        updateToIUserInfo(info)
        info.image_server_ip = this.image_server_ip
    }
}

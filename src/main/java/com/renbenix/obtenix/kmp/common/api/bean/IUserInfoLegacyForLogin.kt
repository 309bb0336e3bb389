/*
 * Adds image_server_ip to IUserInfo. Its copy runs the IUserInfo copy, then sets this one field.
 */
package com.renbenix.obtenix.kmp.common.api.bean

interface IUserInfoLegacyForLogin : IUserInfo {
    var image_server_ip: String?

    fun updateToIUserInfoLegacyForLogin(info:IUserInfoLegacyForLogin){
        info?.let {
            updateToIUserInfo(info)
            it.image_server_ip = image_server_ip
        }
    }
}

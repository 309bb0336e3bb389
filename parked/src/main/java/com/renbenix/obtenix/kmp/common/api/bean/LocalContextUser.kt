/*
 * Joins UserRecord with IUserInfoLegacyForLogin, giving image_server_ip a null default.
 */
package com.renbenix.obtenix.kmp.common.api.bean

class LocalContextUser : UserRecord(), IUserInfoLegacyForLogin{
    override var image_server_ip: String? = null
}

/*
 * A UserRecord that also implements the legacy login interface. It adds a nullable image_server_ip
 * and forwards updateToIUserInfoLegacyForLogin unchanged to the inherited implementation.
 */
package com.renbenix.obtenix.kmp.client.common.user

import com.renbenix.obtenix.kmp.common.api.bean.IUserInfoLegacyForLogin
import com.renbenix.obtenix.kmp.common.api.bean.UserRecord

class LocalContextUser : UserRecord(),
    IUserInfoLegacyForLogin {

    override var image_server_ip: String? = null

    override fun updateToIUserInfoLegacyForLogin(login: IUserInfoLegacyForLogin) {
        super.updateToIUserInfoLegacyForLogin(login)
    }
}

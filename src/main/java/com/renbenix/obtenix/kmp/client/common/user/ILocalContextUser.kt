/*
 * Extends the legacy login user-info contract with a nullable, mutable list of ICE servers.
 */
package com.renbenix.obtenix.kmp.client.common.user

import com.renbenix.obtenix.kmp.common.api.bean.IUserInfoLegacyForLogin
import com.renbenix.obtenix.kmp.common.api.bean.IceServer

interface ILocalContextUser : IUserInfoLegacyForLogin {
    var iceServers: List<IceServer>?
}

/*
 * Holds the device-info response. boxappLock stays null when the server omits it.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.userinfo

class DeviceInfoForFriendResponse {
    var boxappLock: Int? = null
}

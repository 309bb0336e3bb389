/*
 * Properties an RTC peer exposes: numeric id, token, display name and message server.
 */
package com.renbenix.obtenix.kmp.common.rtc

interface IPeerInfo {

    var peerId: Long

    var peerToken: String?

    var peerName: String?

    var msgServer: String?

}

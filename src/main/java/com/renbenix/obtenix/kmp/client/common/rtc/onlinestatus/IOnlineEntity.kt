/*
 * Mutable online-presence state: status code, messaging token, entity id and last-online
 * timestamp.
 */
package com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus

interface IOnlineEntity {
    var onlineStatus: Int
    var messagingToken: String?
    var onlineEntityId: Long
    var lastOnlineTimestamp: Long
}

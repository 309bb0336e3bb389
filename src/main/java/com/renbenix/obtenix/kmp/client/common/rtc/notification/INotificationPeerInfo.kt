/*
 * Declares mutable peer server, peer id and peer token properties.
 */
package com.renbenix.obtenix.kmp.client.common.rtc.notification

interface INotificationPeerInfo {
    var peerServer: String?
    var peerId: Long
    var peerToken: String?
}

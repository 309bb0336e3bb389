/*
 * Declares two ways to send a notification to a peer: a non-suspending call and a suspending one
 * that waits, each returning a Boolean.
 */
package com.renbenix.obtenix.qmsdk.messaging

import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification

interface INotificationSender {
    fun sendAsync(peerInfo: INotificationPeerInfo, notification: Notification?): Boolean
    suspend fun sendSyncWait(peerInfo: INotificationPeerInfo, notification: Notification?): Boolean
}

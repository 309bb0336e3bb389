/*
 * Turns remote-control log entries into one space-separated line of key=value pairs that begins
 * with "remote-control", and writes that line at info level through Logger. It also turns
 * call-busy notifications into BUSY entries. Before doing so, it checks the notification's call
 * way and the shared CallSessionManager state, and skips notifications that do not concern screen
 * sharing.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallBusyNotification
import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum
import com.renbenix.obtenix.log.Logger

internal object RemoteControlLogHelper {
    private const val PREFIX = "remote-control"

    /**
     * Each entry is written through format, so every field follows the same order and skipping
     * rules.
     */
    fun log(entry: RemoteControlLogEntry) {
        Logger.info(format(entry))
    }

    /**
     * Notifications that fail isRemoteControlBusy are dropped without any log line.
     */
    fun logBusyNotification(notification: CallBusyNotification) {
        if (!isRemoteControlBusy(notification)) return
        val reason = RemoteControlBusyReasonMapper.fromNotification(notification)
        // No session identity is available here, so the fixed trace id "runtime" is used, and a
        // blank group id becomes null so that format leaves it out.
        log(
            RemoteControlLogEntry(
                event = RemoteControlLogEvent.BUSY,
                identity = RemoteControlSessionIdentity(
                    sessionTraceId = "runtime",
                    friendId = notification.peerUserId,
                    groupId = CallSessionManager.groupId.takeIf { it.isNotBlank() }
                ),
                reason = reason,
                source = "call_busy_notification",
                extra = mapOf(
                    "existCallWay" to notification.existCallWay.toString(),
                    "notifyReason" to (notification.reason ?: "")
                )
            )
        )
    }

    /**
     * Fields appear in a fixed order: event, identity, elapsedMs, reason, source, stats, then
     * extra in map order. For example, a HIDE entry with source manual_close and no identity
     * becomes "remote-control event=weak_network_hide source=manual_close".
     */
    fun format(entry: RemoteControlLogEntry): String {
        return buildList {
            add("$PREFIX event=${entry.event.logName}")
            entry.identity?.let {
                add("sessionTraceId=${it.sessionTraceId}")
                add("friendId=${it.friendId}")
                add("callWay=${it.callWay}")
                // A null or blank group id adds no groupId field at all.
                it.groupId?.takeIf { groupId -> groupId.isNotBlank() }?.let { groupId ->
                    add("groupId=$groupId")
                }
            }
            entry.elapsedMs?.let { add("elapsedMs=$it") }
            entry.reason?.let { add("reason=${it.logValue}") }
            entry.source?.takeIf { it.isNotBlank() }?.let { add("source=$it") }
            // Stats are wrapped in braces and left out when their log value is blank.
            entry.statsSummary?.toLogValue()?.takeIf { it.isNotBlank() }?.let { add("stats={$it}") }
            entry.extra.forEach { (key, value) ->
                add("$key=$value")
            }
        }.joinToString(" ")
    }

    /**
     * Any one of the three checks is enough. The last two read CallSessionManager state, so the
     * result also depends on the current call and the latest call, not only on the notification.
     */
    private fun isRemoteControlBusy(notification: CallBusyNotification): Boolean {
        // Call way 4 is the remote-control call
        return notification.existCallWay == CallWayEnum.CALL_WAY_SCREEN_SHARING ||
            CallSessionManager.isScreenSharingCall() ||
            CallSessionManager.isLatestCallScreenSharing()
    }
}

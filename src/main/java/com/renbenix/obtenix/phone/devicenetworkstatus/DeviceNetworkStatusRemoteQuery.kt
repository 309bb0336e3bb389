/*
 * Asks a friend's device for its network status over RTC notifications and waits for the matching
 * reply. query first runs a preflight check on support and online flags. It then registers a
 * deferred reply under a unique state key, sends a request carrying that key, waits up to
 * TIMEOUT_MS, and maps the reply to a DeviceNetworkStatusQueryResult. currentState and
 * replyStateCallback track the latest query so clear can unregister it. query's finally block
 * always removes its own registration, but resets these fields only if no newer query has replaced
 * them.
 */
@file:JvmName("DeviceNetworkStatusRemoteQueryKt")

package com.renbenix.obtenix.phone.devicenetworkstatus

import com.renbenix.common.bean.FriendInfo
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceNetworkStatusQueryReply
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestDeviceNetworkStatusQuery
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.rtc.notification.StatefulReplyCallbackRegistrar
import com.renbenix.obtenix.platform.event.AbstractEventCallback

import kotlinx.coroutines.withTimeoutOrNull

class DeviceNetworkStatusRemoteQuery(
    private val callbackOwner: Class<*>,
) {
    /**
     * Key of the latest query in flight; an overlapping call overwrites it, so query must compare
     * before resetting.
     */
    private var currentState: String? = null
    private var replyStateCallback: AbstractEventCallback? = null

    suspend fun query(friendInfo: FriendInfo): DeviceNetworkStatusQueryResult {
        val onlineStatusManager = OnlineStatusManager.getInstance()
        val preflightResult = resolveDeviceNetworkStatusPreflightResult(
            isSupported = DeviceNetworkStatusCompatibilityChecker.isSupported(friendInfo),
            isPhoneOnline = onlineStatusManager.isMyselfOnline,
            isDeviceOffline = onlineStatusManager.isEntityOffline(friendInfo),
            isDeviceOnline = onlineStatusManager.isEntityOnline(friendInfo),
        )
        if (preflightResult != null) {
            return preflightResult
        }

        // Friend id plus the current millis correlates the reply with this query; two calls for
        // the same friend in one millisecond would share a key.
        val queryState = "devicenetwork:${friendInfo.friend_id}:${System.currentTimeMillis()}"
        currentState = queryState

        // The reply callback is registered before the request is sent, so a fast reply already has
        // a listener waiting.
        val replyCallback = StatefulReplyCallbackRegistrar
            .addStateCallbackAsDeferred(queryState, callbackOwner)
        replyStateCallback = replyCallback.callback

        return try {
            // This early return still passes through the finally block, so the registration is
            // removed on send failure too.
            if (!sendQuery(friendInfo, queryState)) {
                return DeviceNetworkStatusQueryResult.Error("send_failed")
            }
            // A null result means TIMEOUT_MS passed with no reply; the phone's connection is then
            // checked again to tell a plain timeout from a lost connection.
            val reply = withTimeoutOrNull(TIMEOUT_MS) {
                replyCallback.deferred.await()
            } ?: return resolveDeviceNetworkStatusTimeoutResult(
                isPhoneOnline = onlineStatusManager.isMyselfOnline,
            )
            mapReply(reply.notification)
        } finally {
            StatefulReplyCallbackRegistrar.removeCallback(queryState, callbackOwner)
            // Fields are cleared only when they still belong to this call; otherwise a newer
            // query's state would be lost.
            if (currentState == queryState) {
                currentState = null
                replyStateCallback = null
            }
        }
    }

    /**
     * Unregisters only the most recent query's callback, because only its key is kept.
     */
    fun clear() {
        currentState?.let {
            StatefulReplyCallbackRegistrar.removeCallback(it, callbackOwner)
        }
        currentState = null
        replyStateCallback = null
    }

    private fun sendQuery(friendInfo: FriendInfo, state: String): Boolean {
        val request = StatefulRequestDeviceNetworkStatusQuery()
        request.replyTopic = AppUserContext.getUserMe()?.topic_tome
        request.state = state
        return RtcNotificationManager.sendNotification(
            MqttPeerInfo.from(friendInfo),
            request,
        )
    }

    private fun mapReply(
        notification: StatefulReplyCommonNotification,
    ): DeviceNetworkStatusQueryResult {
        // Only "ok" replies yield Success; "requesttypenotsupported" maps to Unsupported and every
        // other type maps to Error.
        return when (notification.replyType) {
            "requesttypenotsupported" -> {
                DeviceNetworkStatusQueryResult.Unsupported
            }

            "ok" -> {
                val replyData = parseReplyData(notification.replyData)
                    ?: return DeviceNetworkStatusQueryResult.Error("reply_data_parse_failed")
                // For example, status "failed" with no message gives Error("failed"), and "ok"
                // without a snapshot gives NoData("snapshot_missing").
                when (replyData.status) {
                    "ok" -> replyData.snapshot
                        ?.let { replyData.copy(snapshot = it) }
                        ?.let(DeviceNetworkStatusQueryResult::Success)
                        ?: DeviceNetworkStatusQueryResult.NoData("snapshot_missing")

                    "unavailable" -> {
                        DeviceNetworkStatusQueryResult.NoData(replyData.message)
                    }

                    else -> {
                        DeviceNetworkStatusQueryResult.Error(
                            replyData.message ?: replyData.status,
                        )
                    }
                }
            }

            else -> {
                // Payload parsing may fail here; the error text falls back from message to
                // replyType to "reply_error".
                val replyData = parseReplyData(notification.replyData)
                DeviceNetworkStatusQueryResult.Error(
                    replyData?.message ?: notification.replyType ?: "reply_error",
                )
            }
        }
    }

    private fun parseReplyData(replyData: String?): DeviceNetworkStatusQueryReply? {
        // Null or blank data returns null without logging; malformed JSON is logged and also
        // yields null.
        if (replyData.isNullOrBlank()) {
            return null
        }
        return runCatching {
            JsonUtils.jsonToBean(replyData, DeviceNetworkStatusQueryReply::class.java) as DeviceNetworkStatusQueryReply
        }.onFailure { exception ->
            Logger.warn("parse device network status reply failed:${exception.message}")
        }.getOrNull()
    }

    companion object {
        private const val TIMEOUT_MS = 10_000L
    }
}

/**
 * Checks run in order, so an unsupported device reports Unsupported even when offline; a supported
 * device with neither online nor offline status gives Error("device_status_unknown"), and null
 * means the query may proceed.
 */
internal fun resolveDeviceNetworkStatusPreflightResult(
    isSupported: Boolean,
    isPhoneOnline: Boolean,
    isDeviceOffline: Boolean,
    isDeviceOnline: Boolean,
): DeviceNetworkStatusQueryResult? = when {
    !isSupported -> DeviceNetworkStatusQueryResult.Unsupported
    !isPhoneOnline -> DeviceNetworkStatusQueryResult.Error("phone_connection_unavailable")
    isDeviceOffline -> DeviceNetworkStatusQueryResult.Offline
    !isDeviceOnline -> DeviceNetworkStatusQueryResult.Error("device_status_unknown")
    else -> null
}

/**
 * A timeout is reported as Timeout only if the phone is still online; otherwise it is reported as
 * a connection error.
 */
internal fun resolveDeviceNetworkStatusTimeoutResult(
    isPhoneOnline: Boolean,
): DeviceNetworkStatusQueryResult = if (isPhoneOnline) {
    DeviceNetworkStatusQueryResult.Timeout
} else {
    DeviceNetworkStatusQueryResult.Error("phone_connection_unavailable_after_timeout")
}

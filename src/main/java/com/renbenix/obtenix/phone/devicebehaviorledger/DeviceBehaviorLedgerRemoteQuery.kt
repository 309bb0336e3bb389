/*
 * Runs one request-reply round trip that asks a friend's device for its behavior ledger over RTC
 * notifications. query first runs local preflight checks, then registers a per-query state string
 * as a deferred reply callback, sends the request, and waits up to TIMEOUT_MS for the reply. Only
 * one query per instance may be in flight: currentState, guarded by stateLock, is claimed in
 * registerQueryState and released in a finally block. mapDeviceBehaviorLedgerReply parses the JSON
 * reply data and turns reply types and statuses into result cases.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestDeviceBehaviorLedgerQuery
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.phone.rtc.notification.StatefulReplyCallbackRegistrar
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import kotlinx.coroutines.withTimeoutOrNull
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerQueryReply
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.userrelation.RelationHelper

/**
 * callbackOwner is passed with the state on every add and remove call to
 * StatefulReplyCallbackRegistrar.
 */
class DeviceBehaviorLedgerRemoteQuery(
    private val callbackOwner: Class<*>,
) {
    /**
     * Every read and write of currentState and replyStateCallback happens inside
     * synchronized(stateLock).
     */
    private val stateLock = Any()
    /**
     * Non-null while a query is pending; it blocks new registrations until it is released or
     * cleared.
     */
    private var currentState: String? = null
    private var replyStateCallback: AbstractEventCallback? = null

    suspend fun query(
        friendInfo: FriendInfo,
        mode: String = "summary",
        fromTs: Long? = null,
        toTs: Long? = null,
        cursor: String? = null,
        limit: Int = 30,
        filter: String = "all",
        includeVideoRef: Boolean = false,
    ): DeviceBehaviorLedgerQueryResult {
        val manager = OnlineStatusManager.getInstance()
        // Any non-null preflight result ends the query before a callback is registered or anything
        // is sent.
        resolveDeviceBehaviorLedgerPreflightResult(
            DeviceBehaviorLedgerCompatibilityChecker.isSupported(
                friendInfo
            ),
            manager.isMyselfOnline(),
            manager.isEntityOffline(friendInfo),
            manager.isEntityOnline(friendInfo),
            hasDeviceBehaviorLedgerPermission(friendInfo),
        )?.let { return it }

        // For friend_id 42 this is "devicebehaviorledger:42:" followed by the current millis, so
        // successive queries get distinct states.
        val state = "devicebehaviorledger:${friendInfo.friend_id}:${System.currentTimeMillis()}"
        // This return sits outside the try, so the finally below never releases the other query's
        // state.
        val callback = registerQueryState(state)
            ?: return DeviceBehaviorLedgerQueryResult.Error("query_in_flight")

        return try {
            // Returning from inside the try still runs the finally, freeing the registered state.
            if (!sendQuery(friendInfo, state, mode, fromTs, toTs, cursor, limit, filter, includeVideoRef)) {
                return DeviceBehaviorLedgerQueryResult.Error("send_failed")
            }
            // On timeout the null falls to the elvis, which re-checks the phone's own connectivity
            // to choose between Timeout and a connection error.
            withTimeoutOrNull(TIMEOUT_MS) { callback.deferred.await() }
                ?.let { response ->
                    mapDeviceBehaviorLedgerReply(response.notification)
                }
                ?: resolveDeviceBehaviorLedgerTimeoutResult(
                    manager.isMyselfOnline()
                )
        } finally {
            // Runs on reply, send failure, timeout and cancellation alike.
            releaseQueryState(state)
        }
    }

    /**
     * Drops any pending query; that query's own releaseQueryState then finds a different
     * currentState and leaves the fields alone.
     */
    fun clear() {
        synchronized(stateLock) {
            currentState?.let { state ->
                StatefulReplyCallbackRegistrar.removeCallback(state, callbackOwner)
            }
            currentState = null
            replyStateCallback = null
        }
    }

    // Returns null while another query is still in flight.
    internal fun registerQueryState(
        state: String,
    ): StatefulReplyCallbackRegistrar.ReplyStateCallbackWrapper? = synchronized(stateLock) {
        // The check and the claim share one lock, so two concurrent callers cannot both register.
        if (currentState != null) {
            return@synchronized null
        }
        val callback = StatefulReplyCallbackRegistrar.addStateCallbackAsDeferred(
            state,
            callbackOwner,
        )
        currentState = state
        replyStateCallback = callback.callback
        callback
    }

    internal fun releaseQueryState(state: String) {
        synchronized(stateLock) {
            StatefulReplyCallbackRegistrar.removeCallback(state, callbackOwner)
            // After clear(), a newer query may own the fields, and an older query finishing must
            // not reset them.
            if (currentState == state) {
                currentState = null
                replyStateCallback = null
            }
        }
    }

    private fun sendQuery(
        friendInfo: FriendInfo,
        state: String,
        mode: String,
        fromTs: Long?,
        toTs: Long?,
        cursor: String?,
        limit: Int,
        filter: String,
        includeVideoRef: Boolean,
    ): Boolean {
        // Mode, limit and filter pass through DeviceBehaviorLedgerProtocol normalizers;
        // timestamps, cursor and the video flag are sent as given.
        val payload = StatefulRequestDeviceBehaviorLedgerQuery().apply {
            // This is null when getUserMe returns null.
            replyTopic = AppUserContext.getUserMe()?.topic_tome
            // this@apply is required because the parameters share names with the payload
            // properties and would otherwise resolve to the parameters.
            this@apply.state = state
            this@apply.mode = DeviceBehaviorLedgerProtocol.normalizeMode(mode)
            this@apply.fromTs = fromTs
            this@apply.toTs = toTs
            this@apply.cursor = cursor
            this@apply.limit = DeviceBehaviorLedgerProtocol.clampLimit(limit)
            this@apply.filter = DeviceBehaviorLedgerProtocol.normalizeFilter(filter)
            this@apply.includeVideoRef = includeVideoRef
        }
        // A false result makes query return send_failed.
        return RtcNotificationManager.sendNotification(
            MqttPeerInfo.from(friendInfo as IPeerInfo),
            payload
        )
    }

    companion object {
        private const val TIMEOUT_MS = 10000L
    }
}

/**
 * Fills in the admin check and the running app's version name, then delegates to the internal
 * overload.
 */
fun hasDeviceBehaviorLedgerPermission(deviceFriend: FriendInfo): Boolean {
    return hasDeviceBehaviorLedgerPermission(
        deviceFriend = deviceFriend,
        isAdmin = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend),
        phoneVersionName = AppInfoContext.appVersionName
    )
}

internal fun hasDeviceBehaviorLedgerPermission(
    deviceFriend: FriendInfo,
    isAdmin: Boolean,
    phoneVersionName: String
): Boolean {
    // Admins are allowed without consulting friend_flag.
    if (isAdmin) {
        return true
    }
    // The phone and device app versions together decide which reading of friend_flag applies.
    val isPhoneLocalPermissionForNewApk =
        UserDisplayConditionChecker().isPhoneLocalMgmtPermissionNewExperienceSupported(
            phoneVersion = phoneVersionName,
            deviceVersion = deviceFriend.appVersion
        )
    return FriendFlagHelper.isViewVideoRecordingAllowed(
        flag = deviceFriend.friend_flag,
        newExperienceEnabled = isPhoneLocalPermissionForNewApk
    )
}

/**
 * Checks run in this order and the first failing one wins: an unsupported device that is also
 * offline yields Unsupported, and an offline phone yields phone_connection_unavailable before
 * device state is considered. Null means every check passed.
 */
internal fun resolveDeviceBehaviorLedgerPreflightResult(
    isSupported: Boolean,
    isPhoneOnline: Boolean,
    isDeviceOffline: Boolean,
    isDeviceOnline: Boolean,
    hasPermission: Boolean
): DeviceBehaviorLedgerQueryResult? = when {
    !isSupported -> DeviceBehaviorLedgerQueryResult.Unsupported
    !hasPermission -> DeviceBehaviorLedgerQueryResult.PermissionDenied
    !isPhoneOnline -> DeviceBehaviorLedgerQueryResult.Error("phone_connection_unavailable")
    isDeviceOffline -> DeviceBehaviorLedgerQueryResult.Offline
    // Reached when the device is reported neither offline nor online.
    !isDeviceOnline -> DeviceBehaviorLedgerQueryResult.Error("device_status_unknown")
    else -> null
}

/**
 * Called only after the wait expires: a phone that is still online means the device did not answer
 * in time.
 */
internal fun resolveDeviceBehaviorLedgerTimeoutResult(
    isPhoneOnline: Boolean
): DeviceBehaviorLedgerQueryResult = if (isPhoneOnline) {
    DeviceBehaviorLedgerQueryResult.Timeout
} else {
    DeviceBehaviorLedgerQueryResult.Error("phone_connection_unavailable_after_timeout")
}

fun mapDeviceBehaviorLedgerReply(
    notification: StatefulReplyCommonNotification
): DeviceBehaviorLedgerQueryResult {
    // This check runs before the ok test, so a device that does not know this request type reports
    // Unsupported rather than an error.
    if (notification.replyType == "requesttypenotsupported") {
        return DeviceBehaviorLedgerQueryResult.Unsupported
    }
    if (notification.replyType != "ok") {
        val parsedReply = parseReplyData(notification.replyData)
        // The message falls back from the parsed reply's message to the reply type, then to
        // reply_error.
        return DeviceBehaviorLedgerQueryResult.Error(
            parsedReply?.message ?: notification.replyType ?: "reply_error"
        )
    }
    // An ok reply type with blank or unparseable data is an error, not an empty result.
    val reply = parseReplyData(notification.replyData)
        ?: return DeviceBehaviorLedgerQueryResult.Error("reply_data_parse_failed")
    return when (reply.status) {
        "ok" -> DeviceBehaviorLedgerQueryResult.Success(reply)
        "empty" ->
            if (DeviceBehaviorLedgerProtocol.isDisplayDisabledReply(reply)) {
                DeviceBehaviorLedgerQueryResult.DisplayDisabled
            } else {
                DeviceBehaviorLedgerQueryResult.Empty(reply)
            }
        "unsupported" -> DeviceBehaviorLedgerQueryResult.Unsupported
        "permission_denied" -> DeviceBehaviorLedgerQueryResult.PermissionDenied
        "offline" -> DeviceBehaviorLedgerQueryResult.Offline
        else -> DeviceBehaviorLedgerQueryResult.Error(reply.message ?: reply.status)
    }
}

/**
 * Returns null for null or blank data, and for any Throwable raised while parsing, which it logs.
 */
private fun parseReplyData(replyData: String?): DeviceBehaviorLedgerQueryReply? {
    if (replyData.isNullOrBlank()) {
        return null
    }
    return try {
        JsonUtils.jsonToBean(replyData, DeviceBehaviorLedgerQueryReply::class.java) as DeviceBehaviorLedgerQueryReply
    } catch (exception: Throwable) {
        Logger.warn("parse device behavior ledger reply failed:${exception.message}")
        null
    }
}

package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.common.bean.FriendInfo
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerQueryReply
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.userrelation.RelationHelper

fun hasDeviceBehaviorLedgerPermission(deviceFriend: FriendInfo): Boolean {
    return hasDeviceBehaviorLedgerPermission(
        deviceFriend = deviceFriend,
        isAdmin = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend),
        phoneVersionName = AppInfoContext.getAppVersionName()
    )
}

internal fun hasDeviceBehaviorLedgerPermission(
    deviceFriend: FriendInfo,
    isAdmin: Boolean,
    phoneVersionName: String
): Boolean {
    // Admins skip both the version check and the friend-flag check.
    if (isAdmin) {
        return true
    }
    val isPhoneLocalPermissionForNewApk =
        UserDisplayConditionChecker().isPhoneLocalMgmtPermissionNewExperienceSupported(
            phoneVersionName = phoneVersionName,
            deviceFriendVersionName = deviceFriend.appVersion
        )
    return FriendFlagHelper.isViewVideoRecordingAllowed(
        friendFlag = deviceFriend.friend_flag,
        isPhoneLocalPermissionForNewApk = isPhoneLocalPermissionForNewApk
    )
}

/**
 * Checks run in a fixed order, and the first failing one decides the result: support, then
 * permission, then phone link, then device state. Both device flags false means the state is
 * unknown, which is reported as an error, not as offline. Null means the remote query may proceed.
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
    !isDeviceOnline -> DeviceBehaviorLedgerQueryResult.Error("device_status_unknown")
    else -> null
}

/**
 * After a timeout, a dropped phone link is reported as an Error, not as Timeout.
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
    // Checked before the generic non-ok branch so that this reply type maps to Unsupported rather
    // than Error.
    if (notification.replyType == "requesttypenotsupported") {
        return DeviceBehaviorLedgerQueryResult.Unsupported
    }
    if (notification.replyType != "ok") {
        val parsedReply = parseReplyData(notification.replyData)
        // The message falls back in order: the parsed message, then the raw replyType, then
        // "reply_error" when replyType is null.
        return DeviceBehaviorLedgerQueryResult.Error(
            parsedReply?.message ?: notification.replyType ?: "reply_error"
        )
    }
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
 * Returns null for null or blank data and for any parse failure. Catching Throwable logs the
 * failure and never propagates it.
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

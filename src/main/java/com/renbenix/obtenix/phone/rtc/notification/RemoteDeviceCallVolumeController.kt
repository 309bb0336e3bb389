/*
 * Asks the single device peer in the current call to report or change its call volume, and turns
 * its reply into a result. sendAndWait runs the checks in order: call connected, exactly one
 * target device peer, peer version supported. It then registers a deferred callback under a
 * time-stamped state name, sends a stateful setting-control notification and waits up to ten
 * seconds. parseReply maps the reply to volume info or to one RemoteCallVolumeException subtype.
 * The top-level predicate at the end decides which peers count as target devices for both the
 * availability checks and the request path.
 */
@file:JvmName("RemoteDeviceCallVolumeControllerKt")

package com.renbenix.obtenix.phone.rtc.notification

import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulCallVolumeInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulCallVolumeUpdateRequest
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestSettingControl
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.userrelation.CommonRelationHelper

import kotlinx.coroutines.withTimeoutOrNull
import com.renbenix.common.bean.FriendInfo

class RemoteDeviceCallVolumeController {

    /**
     * Replaced by every sendAndWait call that passes the checks, before the send, so it holds the
     * callback of the latest request only.
     */
    var replyStateCallback: AbstractEventCallback? = null
        private set

    private val versionChecker = UserDisplayConditionChecker()

    /**
     * Checks only that exactly one peer in the call is a target device. The version is not
     * checked, so this can be true while a request would still fail as Unsupported.
     */
    fun hasUniqueDevicePeer(): Boolean = selectUniqueDevicePeer() != null

    /**
     * Support is checked only after uniqueness. With two device peers this is false even if one of
     * them supports remote volume.
     */
    fun hasUniqueDevicePeerSupportRemoteCallVolume(): Boolean {
        val commonRelationHelper = CommonRelationHelper()
        return RemoteDeviceCallVolumePeerSelector.selectUniqueSupportedDevicePeer(
            CallPeerListManager.getPeerInfoList(),
            isDevicePeer = { isRemoteCallVolumeTargetDevicePeer(it, commonRelationHelper) },
            isSupportedDevicePeer = ::isPeerSupportRemoteCallVolume
        ) != null
    }

    /**
     * A query sends no update request, so the notification's settingValue stays null.
     */
    suspend fun query(): Result<StatefulCallVolumeInfo> {
        return sendAndWait("query", null)
    }

    /**
     * The index is forwarded as given; no range check happens on this side.
     */
    suspend fun updateByIndex(
        index: Int,
        allowAboveRecommended: Boolean = false
    ): Result<StatefulCallVolumeInfo> {
        return sendAndWait(
            "update",
            StatefulCallVolumeUpdateRequest(
                index = index,
                allowAboveRecommended = allowAboveRecommended
            )
        )
    }

    private suspend fun sendAndWait(
        action: String,
        updateRequest: StatefulCallVolumeUpdateRequest?
    ): Result<StatefulCallVolumeInfo> {
        // The checks run in this order, and the first one that fails decides which exception is
        // returned, with nothing sent.
        if (!CallSessionManager.isCallConnected) {
            Logger.error("remote call volume not in call")
            return Result.failure(RemoteCallVolumeException.NotInCall())
        }

        val peerInfo = selectUniqueDevicePeer()
        if (peerInfo == null) {
            Logger.error("remote call volume target not unique")
            return Result.failure(RemoteCallVolumeException.TargetNotUnique())
        }

        if (!isPeerSupportRemoteCallVolume(peerInfo)) {
            Logger.error("remote call volume unsupported device version:${peerInfo.appVersion}")
            return Result.failure(RemoteCallVolumeException.Unsupported())
        }

        // The millisecond time stamp gives each request its own state, so the reply is matched to
        // this request's callback.
        val stateName = "callvolume:${System.currentTimeMillis()}"
        // The callback is registered before sending, so a reply that arrives right after the send
        // already has a waiting deferred.
        val stateCallback = StatefulReplyCallbackRegistrar.addStateCallbackAsDeferred(
            state = stateName,
            classObj = this::class.java
        )
        replyStateCallback = stateCallback.callback

        if (!sendControlCmd(peerInfo, action, updateRequest, stateName)) {
            Logger.error("remote call volume send failed:$action")
            return Result.failure(RemoteCallVolumeException.SendFailure())
        }

        // withTimeoutOrNull cancels the await after 10 000 ms and yields null, which is reported
        // as Timeout rather than thrown.
        val replyParam = withTimeoutOrNull(10_000L) {
            stateCallback.deferred.await()
        }

        if (replyParam == null) {
            Logger.error("remote call volume timeout:$action")
            return Result.failure(RemoteCallVolumeException.Timeout())
        }

        return parseReply(replyParam.notification)
    }

    private fun sendControlCmd(
        peerInfo: com.renbenix.common.bean.FriendInfo,
        action: String,
        updateRequest: StatefulCallVolumeUpdateRequest?,
        stateName: String
    ): Boolean {
        val notification = StatefulRequestSettingControl().apply {
            // Replies are directed to the current user's own topic; this is null when no user is
            // available.
            replyTopic = AppUserContext.getInstance().getUserMe()?.topic_tome
            state = stateName
            requestType = "settingcontrol"
            this.action = action
            settingType = "callvolume"
            // Only update requests carry a JSON payload, e.g. index 3 with allowAboveRecommended
            // false serialized into settingValue.
            settingValue = updateRequest?.let { JsonUtils.objectToJson(it) }
        }

        return RtcNotificationManager.sendNotification(
            MqttPeerInfo.from(peerInfo),
            notification
        )
    }

    private fun parseReply(
        notification: StatefulReplyCommonNotification
    ): Result<StatefulCallVolumeInfo> {
        val replyType = notification.replyType
        val replyData = notification.replyData

        // Replies are classified in this order: an unsupported request type, then any non-ok
        // reply, then an ok reply with bad or negative content.
        if (replyType == "requesttypenotsupported") {
            return Result.failure(RemoteCallVolumeException.Unsupported())
        }

        // A non-ok reply whose data parses with supported false becomes Unsupported. Any other
        // non-ok reply, including unparsable data, becomes ReplyError with the raw type and data.
        if (replyType != "ok") {
            val errorInfo = parseVolumeInfo(replyData)
            if (errorInfo?.supported == false) {
                return Result.failure(RemoteCallVolumeException.Unsupported())
            }
            return Result.failure(RemoteCallVolumeException.ReplyError(replyType, replyData))
        }

        val volumeInfo = parseVolumeInfo(replyData)
        // An ok reply with blank or unparsable data gives ParseError.
        if (volumeInfo == null) {
            return Result.failure(RemoteCallVolumeException.ParseError())
        }
        if (!volumeInfo.supported) {
            return Result.failure(RemoteCallVolumeException.Unsupported())
        }
        // Any non-null errorCode turns an ok, supported reply into ReplyError.
        volumeInfo.errorCode?.let {
            return Result.failure(RemoteCallVolumeException.ReplyError(replyType, replyData))
        }
        return Result.success(volumeInfo)
    }

    private fun parseVolumeInfo(replyData: String?): StatefulCallVolumeInfo? {
        // Blank data returns null quietly. Parse exceptions are logged and also give null, and a
        // result of another type is dropped by the safe cast.
        if (replyData.isNullOrBlank()) return null
        return try {
            JsonUtils.jsonToBean(replyData, StatefulCallVolumeInfo::class.java) as? StatefulCallVolumeInfo
        } catch (e: Exception) {
            Logger.error("remote call volume reply parse failed:${e.stackTraceToString()}")
            null
        }
    }

    private fun selectUniqueDevicePeer(): com.renbenix.common.bean.FriendInfo? {
        val commonRelationHelper = CommonRelationHelper()
        return RemoteDeviceCallVolumePeerSelector.selectUniqueDevicePeer(
            CallPeerListManager.getPeerInfoList(),
            isDevicePeer = { isRemoteCallVolumeTargetDevicePeer(it, commonRelationHelper) }
        )
    }

    private fun isPeerSupportRemoteCallVolume(peerInfo: com.renbenix.common.bean.FriendInfo): Boolean {
        return versionChecker.isDeviceSupportRemoteCallVolume(peerInfo.appVersion)
    }

    /**
     * Each failure path in sendAndWait and parseReply maps to one subtype. Only ReplyError carries
     * the raw reply type and data.
     */
    sealed class RemoteCallVolumeException : Exception() {
        class NotInCall : RemoteCallVolumeException()
        class TargetNotUnique : RemoteCallVolumeException()
        class Unsupported : RemoteCallVolumeException()
        class SendFailure : RemoteCallVolumeException()
        class Timeout : RemoteCallVolumeException()
        class ParseError : RemoteCallVolumeException()
        class ReplyError(
            val replyType: String?,
            val replyData: String?
        ) : RemoteCallVolumeException()
    }
}

/**
 * A peer is a target if either the relation helper's device-type check passes or its dev_status
 * equals "xjb". The default argument creates a fresh helper for each call.
 */
internal fun isRemoteCallVolumeTargetDevicePeer(
    friendInfo: FriendInfo,
    commonRelationHelper: CommonRelationHelper = CommonRelationHelper()
): Boolean {
    return commonRelationHelper.isFriendTypeXjbDevice(friendInfo) ||
            friendInfo.dev_status == "xjb"
}

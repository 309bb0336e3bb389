/*
 * Sends an on/off voice-talk setting to the one device peer of a connected screen-sharing call and
 * waits for that device's stateful reply. setEnabled checks the call state first. It then picks
 * the peer through selectCurrentDevicePeer and checks that the peer supports the feature. After
 * that it registers a deferred callback keyed by a unique state tag, sends a
 * StatefulRequestSettingControl through RtcNotificationManager and waits up to REPLY_TIMEOUT_MS,
 * after which parseReply turns the reply into a Result. Failures come back as VoiceTalkException
 * subclasses inside Result.failure rather than being thrown. resolveStartMode uses the same peer
 * selection and support check to choose a start path.
 */
@file:JvmName("RemoteControlVoiceTalkSettingControllerKt")

package com.renbenix.obtenix.phone.remotecontrol

import com.renbenix.common.bean.FriendInfo
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.RemoteControlVoiceTalkFeatureSource
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.RemoteControlVoiceTalkPeerSupport
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRemoteControlVoiceTalkInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestSettingControl
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.rtc.notification.StatefulReplyCallbackRegistrar
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.userrelation.CommonRelationHelper

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.withTimeoutOrNull

class RemoteControlVoiceTalkSettingController(
    private val featureMinVersionProvider: () -> String? = {
        firstNonBlank(
            AppInfoContext.appVersionName,
            "4.5.2.0"
        )
    },
) {
    // Appended to each state tag so that two requests made in the same millisecond still get
    // distinct tags.
    private val requestSequence = AtomicLong(0L)

    // Holds the callback from the most recent setEnabled registration; only this class can assign
    // it.
    var replyStateCallback: AbstractEventCallback? = null
        private set

    // Legacy means a target device was found but lacks support; Unavailable means no single target
    // device was found.
    enum class StartMode {
        NewSetting,
        Legacy,
        Unavailable
    }

    fun resolveStartMode(): StartMode {
        val peerInfo = selectCurrentDevicePeer() ?: return StartMode.Unavailable
        return if (isPeerSupportRemoteControlVoiceTalk(peerInfo)) {
            StartMode.NewSetting
        } else {
            StartMode.Legacy
        }
    }

    // The checks run in order: connected and not hung up, screen sharing, a unique device peer,
    // then support. Each one returns before any callback is registered, so these early exits leave
    // nothing to clean up.
    suspend fun setEnabled(enabled: Boolean): Result<StatefulRemoteControlVoiceTalkInfo> {
        if (!CallSessionManager.isCallConnected || CallSessionManager.isHungUp) {
            Logger.error("remote_control voice_talk setting not in connected call")
            return Result.failure(VoiceTalkException.NotInCall())
        }
        if (!CallSessionManager.isScreenSharingCall()) {
            Logger.error("remote_control voice_talk setting not screen sharing")
            return Result.failure(VoiceTalkException.NotScreenSharing())
        }
        val peerInfo = selectCurrentDevicePeer() ?: run {
            Logger.error("remote_control voice_talk setting target not unique")
            return Result.failure(VoiceTalkException.TargetNotUnique())
        }
        if (!isPeerSupportRemoteControlVoiceTalk(peerInfo)) {
            Logger.warn(
                "remote_control voice_talk setting unsupported device version:${peerInfo.appVersion}, " +
                    "featureMinVersion:${featureMinVersionProvider.invoke()}, supportStr:${peerInfo.supportStr}"
            )
            return Result.failure(VoiceTalkException.Unsupported())
        }
        // Unique state tag used to match the device's reply to this request
        val state = "remotecontrolvoicetalk:${if (enabled) "on" else "off"}:${System.currentTimeMillis()}:" +
            "${requestSequence.incrementAndGet()}"
        // Registering before sending means a reply that arrives immediately still finds its
        // callback.
        val registration = StatefulReplyCallbackRegistrar.addStateCallbackAsDeferred(state, javaClass)
        replyStateCallback = registration.callback
        // The try/finally below has not started yet, so a failed send must remove the callback
        // itself.
        if (!sendControlCmd(peerInfo, enabled, state)) {
            StatefulReplyCallbackRegistrar.removeCallback(state, javaClass)
            Logger.error("remote_control voice_talk setting send failed, enabled:$enabled")
            return Result.failure(VoiceTalkException.SendFailure())
        }
        // The finally removes the callback on every outcome: a reply, the timeout, or cancellation
        // of the calling coroutine.
        val reply = try {
            // withTimeoutOrNull yields null once 10_000 ms pass with no reply, and that null
            // becomes Timeout.
            withTimeoutOrNull(REPLY_TIMEOUT_MS) { registration.deferred.await() }
        } finally {
            StatefulReplyCallbackRegistrar.removeCallback(state, javaClass)
        }
        if (reply == null) {
            Logger.error("remote_control voice_talk setting timeout, enabled:$enabled")
            return Result.failure(VoiceTalkException.Timeout())
        }
        return parseReply(reply.notification, enabled)
    }

    // senderUid falls back to 0 when there is no current user; the result is whatever
    // sendNotification reports.
    private fun sendControlCmd(peerInfo: FriendInfo, enabled: Boolean, state: String): Boolean {
        val controlCmd = StatefulRequestSettingControl().apply {
            replyTopic = AppUserContext.getInstance().getUserMe()?.topic_tome
            senderUid = AppUserContext.getInstance().getUserMe()?.id ?: 0L
            this.state = state
            requestType = "settingcontrol"
            action = "update"
            settingType = "remotecontrolvoicetalk"
            settingValue = enabled.toString()
        }
        return RtcNotificationManager.sendNotification(
            MqttPeerInfo.from(peerInfo) as INotificationPeerInfo,
            controlCmd as Notification
        )
    }

    // A replyType other than "ok" maps to Unsupported if the parsed data says so, and to
    // ReplyError otherwise. An "ok" reply still fails on missing data, supported false, an
    // errorCode, or an enabled value that differs from the request. For example, an "ok" reply
    // with enabled=false to an on request gives ReplyError.
    private fun parseReply(
        notification: StatefulReplyCommonNotification,
        expectedEnabled: Boolean,
    ): Result<StatefulRemoteControlVoiceTalkInfo> {
        val replyType = notification.replyType
        val replyData = notification.replyData
        if (replyType == "requesttypenotsupported") {
            return Result.failure(VoiceTalkException.Unsupported())
        }
        val info = parseInfo(replyData)
        if (replyType != "ok") {
            if (info?.supported == false || info?.errorCode == "unsupported") {
                return Result.failure(VoiceTalkException.Unsupported())
            }
            return Result.failure(VoiceTalkException.ReplyError(replyType, replyData))
        }
        if (info == null) {
            return Result.failure(VoiceTalkException.ParseError())
        }
        if (!info.supported) {
            return Result.failure(VoiceTalkException.Unsupported())
        }
        if (info.errorCode != null || info.enabled != expectedEnabled) {
            return Result.failure(VoiceTalkException.ReplyError(replyType, replyData))
        }
        return Result.success(info)
    }

    // Returns null for null or blank data and for any parse exception, so callers cannot tell
    // "absent" from "malformed" apart; only the exception is logged.
    private fun parseInfo(replyData: String?): StatefulRemoteControlVoiceTalkInfo? {
        if (replyData.isNullOrBlank()) {
            return null
        }
        return try {
            JsonUtils.jsonToBean(
                replyData,
                StatefulRemoteControlVoiceTalkInfo::class.java,
            ) as? StatefulRemoteControlVoiceTalkInfo
        } catch (exception: Exception) {
            Logger.error(
                "remote_control voice_talk setting reply parse failed:${exception.stackTraceToString()}"
            )
            null
        }
    }

    // One CommonRelationHelper is shared by every predicate call; the selector gets both the first
    // main peer and the full peer list.
    fun selectCurrentDevicePeer(): FriendInfo? {
        val commonRelationHelper = CommonRelationHelper()
        return RemoteControlVoiceTalkPeerSelector.selectCurrentOrUniqueDevicePeer(
            CallPeerListManager.getFirstMainPeerInfo(),
            CallPeerListManager.getPeerInfoList(),
        ) { isRemoteControlVoiceTalkTargetDevicePeer(it, commonRelationHelper) }
    }

    private fun isPeerSupportRemoteControlVoiceTalk(peerInfo: FriendInfo): Boolean {
        return isDevicePeerSupportRemoteControlVoiceTalk(peerInfo)
    }

    // These subclasses carry no message; ReplyError keeps the raw replyType and replyData for the
    // caller.
    sealed class VoiceTalkException : Exception() {
        class NotInCall : VoiceTalkException()
        class NotScreenSharing : VoiceTalkException()
        class TargetNotUnique : VoiceTalkException()
        class Unsupported : VoiceTalkException()
        class SendFailure : VoiceTalkException()
        class Timeout : VoiceTalkException()
        class ReplyError(val replyType: String?, val replyData: String?) : VoiceTalkException()
        class ParseError : VoiceTalkException()
    }

    companion object {
        private const val REPLY_TIMEOUT_MS = 10_000L

        fun defaultFeatureMinVersion(): String? {
            return firstNonBlank(
                AppInfoContext.appVersionName,
                "4.5.2.0",
            )
        }

        /**
         * Support from the Answer feature source wins first; otherwise the peer's supportStr is
         * checked for the capability.
         */
        fun isDevicePeerSupportRemoteControlVoiceTalk(peerInfo: FriendInfo?): Boolean {
            if (peerInfo == null) {
                return false
            }
            if (RemoteControlVoiceTalkPeerSupport.hasRemoteControlVoiceTalkFeature(
                    peerInfo,
                    RemoteControlVoiceTalkFeatureSource.Answer,
                )
            ) {
                return true
            }
            return RemoteControlVoiceTalkPeerSupport.hasRemoteControlVoiceTalkCapability(peerInfo.supportStr)
        }

        /**
         * Returns the first value that is neither null nor blank, or null if there is none; with
         * the literal fallback, the default provider never yields null.
         */
        private fun firstNonBlank(vararg values: String?): String? {
            return values.firstOrNull { !it.isNullOrBlank() }
        }
    }
}

/**
 * A peer counts as a target if the relation helper classifies it as an Xjb device, or if its
 * dev_status equals "xjb".
 */
fun isRemoteControlVoiceTalkTargetDevicePeer(
    friendInfo: FriendInfo,
    commonRelationHelper: CommonRelationHelper = CommonRelationHelper(),
): Boolean {
    return commonRelationHelper.isFriendTypeXjbDevice(friendInfo) || friendInfo.dev_status == "xjb"
}

package com.renbenix.obtenix.phone.rtc.call

import androidx.appcompat.app.AppCompatActivity
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.plugin.substitute.alertview.AlertView
import com.renbenix.plugin.substitute.alertview.OnItemClickListener
import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OfflineTipAtCallEndManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.helper.StartCallFragmentHelper
import com.renbenix.obtenix.client.bothdeviceandphone.ui.tip.MqttOrNetworkDisconnectTip
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.config.OemItem
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.remotecontrol.PhoneNativeRemoteControlCallIntent
import com.renbenix.obtenix.phone.remotecontrol.RemoteControlVoiceTalkSettingController
import com.renbenix.obtenix.phone.ui.fragment.CallFragmentInstanceManager
import com.renbenix.obtenix.phone.userrelation.RelationHelper
import com.renbenix.obtenix.phone.webrtc.videoresolution.RemoteDeviceVideoResolutionPreflightQuery
import com.renbenix.obtenix.phone.webrtc.videoresolution.RemoteDeviceVideoResolutionPreflightTargetResolver
import com.renbenix.obtenix.phone.webrtc.videoresolution.RemoteDeviceVideoResolutionPreflightTargetResult
import com.renbenix.obtenix.phone.webrtc.videoresolution.RemoteDeviceVideoResolutionStartupPreflight
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.toast.ToastManager
import com.obtenix.qmsdk.apprtc.PeerConnectionClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

object PhoneStartCallFragmentHelper {

    private const val CALL_WAY_VIDEO_CALL = 1
    private const val CALL_WAY_AUDIO_CALL = 2
    private const val CALL_WAY_SILENT_MONITOR_CALL = 3
    private const val CALL_WAY_REMOTE_CONTROL = 4

    @JvmStatic
    fun startCallOutBySelectedCallWay(friendInfo: FriendInfo?, callWay: Int) {
        Logger.info("call way:$callWay,${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        if (callWay == CALL_WAY_VIDEO_CALL) {
            logVideoCallEvent(
                "phone_video_call_user_trigger",
                friendInfo,
                if (friendInfo == null) "friend_null" else "start"
            )
        }
        if (friendInfo == null) {
            Logger.error("friendInfo null")
            return
        }

        // Offline self only holds back video calls: the request is parked until MQTT is ready, and
        // later calls for it are merged. A false result means it could not be parked, so the user
        // gets the disconnect tip instead.
        if (callWay == CALL_WAY_VIDEO_CALL && !OnlineStatusManager.isMyselfOnline()) {
            logVideoCallEvent(
                "phone_video_call_precheck_end",
                friendInfo,
                status = "blocked",
                errorCode = "myself_offline"
            )
            val startVideoCallOut = PhoneMqttReadyVideoCallWaiter.startOrMergePendingVideoCall(friendInfo) {
                // This goes straight to startVideoCallOutNow and bypasses startCallOutNow, so the
                // video-specific state reset has to live in that method.
                startVideoCallOutNow(it)
            }
            if (!startVideoCallOut) {
                MqttOrNetworkDisconnectTip.showDisconnectTip()
            }
            return
        }

        if (callWay == CALL_WAY_VIDEO_CALL && OnlineStatusManager.getInstance()
                .isEntityOffline(friendInfo)
        ) {
            logVideoCallEvent(
                "phone_video_call_precheck_end",
                friendInfo,
                status = "blocked",
                errorCode = "device_offline"
            )
            // A known-offline device must not be called later by a parked request, so any pending
            // one is dropped before the tip shows.
            PhoneMqttReadyVideoCallWaiter.cancelPending("device_offline_video_call")
            val activity = ActivityContextManager.getActivityContext() as? AppCompatActivity
            OfflineTipAtCallEndManager.showDeviceOfflineTip(activity?.supportFragmentManager)
            return
        }

        // Every path that starts a call now drops a parked video call first, so a stale request
        // cannot start a second call once MQTT returns.
        PhoneMqttReadyVideoCallWaiter.cancelPending("start_call_way:$callWay")
        startCallOutNow(friendInfo, callWay)
    }

    private fun startCallOutNow(friendInfo: FriendInfo, callWay: Int): Boolean {
        CallSessionManager.callOutWay = callWay
        // Any non-remote-control call drops a leftover remote-control intent from an earlier
        // request.
        if (callWay != CALL_WAY_REMOTE_CONTROL) {
            PhoneNativeRemoteControlCallIntent.clear()
        }
        val result = when (callWay) {
            CALL_WAY_VIDEO_CALL -> {
                startVideoCallOutNow(friendInfo)
            }

            CALL_WAY_AUDIO_CALL -> {
                val globalMap = SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
                // This global flag is how an audio call is told apart. The video, silent
                // monitor and remote-control paths remove it.
                globalMap["isAudioCall"] = "1"
                startCallFragmentForPhone(friendInfo)
            }

            CALL_WAY_SILENT_MONITOR_CALL -> {
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("isAudioCall")
                startCallFragmentForPhone(friendInfo)
            }

            CALL_WAY_REMOTE_CONTROL -> {
                try {
                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("isAudioCall")
                    // If a new remote-control request cannot be marked, nothing is set up and no
                    // call starts.
                    if (!PhoneNativeRemoteControlCallIntent.tryMarkNewRequest(
                            friendInfo,
                            "start_screen_sharing_call"
                        )
                    ) {
                        return false
                    }
                    // Local capture must be switched off before the fragment starts, so the
                    // session carries only the data channel.
                    prepareScreenSharingCallOutWithoutLocalMedia(friendInfo)
                    // Screen sharing never runs the video-resolution preflight.
                    val started = startCallFragmentForPhoneWithoutVideoResolutionPreflight(friendInfo)
                    if (!started) {
                        PhoneNativeRemoteControlCallIntent.clearForFailedCallOut(
                            friendInfo,
                            "start_screen_sharing_call_not_started"
                        )
                    }
                    started
                } catch (ex: Exception) {
                    // On an exception the intent marked above is cleared too, so it does not
                    // outlive a call that never started.
                    PhoneNativeRemoteControlCallIntent.clearForFailedCallOut(
                        friendInfo,
                        "start_screen_sharing_call_exception"
                    )
                    Logger.error("remote_control start screen sharing exception:" + ex.stackTraceToString())
                    false
                }
            }

            else -> {
                Logger.error("startCallOutBySelectedCallWay default reached")
                false
            }
        }
        return result
    }

    private fun startVideoCallOutNow(friendInfo: FriendInfo): Boolean {
        // The way is set again here because the MQTT-ready waiter calls this directly without
        // startCallOutNow. The remote-control intent and the audio flag left by an earlier call
        // are cleared so they cannot change this video call.
        CallSessionManager.callOutWay = CALL_WAY_VIDEO_CALL
        PhoneNativeRemoteControlCallIntent.clear()
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("isAudioCall")
        logVideoCallEvent("phone_video_call_precheck_start", friendInfo)
        return startVideoCallFragmentForPhoneAfterPreflight(friendInfo)
    }

    private fun prepareScreenSharingCallOutWithoutLocalMedia(friendInfo: FriendInfo) {
        XjbCallManager.initConfigForScreenSharingCall()
        val newVoiceTalkSetting = RemoteControlVoiceTalkSettingController.isDevicePeerSupportRemoteControlVoiceTalk(
            friendInfo
        )
        // The audio track is set to be suspended while disabled before audio is turned off, so the
        // disabled track is also suspended.
        PeerConnectionClient.getInstance().setSuspendLocalAudioTrackWhenDisabled(true)
        PeerConnectionClient.getInstance().setLocalAudioEnabled(false)
        XjbCallManager.setVideoEnabled(false)
        Logger.info(
            "remote_control screen sharing prepared with datachannel only, " +
                "local audio/video disabled, noLocalCapture:true, " +
                "supportNewVoiceTalk:$newVoiceTalkSetting, peerVersion:${friendInfo.appVersion}, " +
                "featureMinVersion:${RemoteControlVoiceTalkSettingController.defaultFeatureMinVersion()}"
        )
    }

    private var selCallAlertView: AlertView? = null

    fun startCallOutWithOptionalSelectDialog(friendInfo: FriendInfo?) {
        // An old selection sheet still on screen is closed before a new one is built, so two
        // sheets never stack.
        if (selCallAlertView != null && selCallAlertView!!.isShowing) {
            selCallAlertView!!.dismiss()
            selCallAlertView = null
        }

        val callWays: MutableList<String> = ArrayList()
        val callWayIds: MutableList<Int> = ArrayList()
        var str = StringsValue.getStringByID(R.string.shipinghujiao)
        callWays.add(str)
        callWayIds.add(CALL_WAY_VIDEO_CALL)

        if (OemItem.isOem("callwayaudio")) {
            str = StringsValue.getStringByID(R.string.yuyinhujiao)
            callWays.add(str)
            callWayIds.add(CALL_WAY_AUDIO_CALL)
        }

        if (OemItem.isOem("monitormodel")) {
            val silentCall = RelationHelper.isPhoneUserBeDeviceFriendAdminOrSilentCall(friendInfo)
            if (silentCall) {
                str = StringsValue.getStringByID(R.string.jingmohujiao)
                callWays.add(str)
                callWayIds.add(CALL_WAY_SILENT_MONITOR_CALL)
            }
        }

        // Video is always the first entry. When no other way is enabled, the call starts without a
        // list. A null friendInfo is then rejected inside startCallOutBySelectedCallWay.
        if (callWayIds.size == 1) {
            // only one item, avoid showing list
            startCallOutBySelectedCallWay(friendInfo, CALL_WAY_VIDEO_CALL)
            return
        }

        val item = callWays.toTypedArray()
        val listener = OnItemClickListener { _, position ->
            if (position in callWayIds.indices) {
                startCallOutBySelectedCallWay(friendInfo, callWayIds[position])
            }
            selCallAlertView!!.dismiss()
        }
        val currContext = ActivityContextManager.getActivityContext()
        // The sheet needs an activity context. Without one, the user gets a toast and no call is
        // started.
        if(currContext == null) {
            Logger.error("activityContext null")
            ToastManager.showUiToastOverride("页面出错，请重新打开APP后再试")
            return
        }

        selCallAlertView = AlertView(
            null,
            null,
            null,
            null,
            item,
            currContext,
            AlertView.Style.ActionSheet,
            listener)
        selCallAlertView!!.show()
    }

    fun startCallFragmentForPhone(friendInfo: FriendInfo): Boolean {
        val callWay = CallSessionManager.callOutWay
        // A call-out way of 0 means none was set, and it is treated as a video call with
        // preflight.
        if (callWay == CALL_WAY_VIDEO_CALL || callWay == 0) {
            return startVideoCallFragmentForPhoneAfterPreflight(friendInfo)
        }
        return startCallFragmentForPhoneWithoutVideoResolutionPreflight(friendInfo)
    }

    private fun startVideoCallFragmentForPhoneAfterPreflight(friendInfo: FriendInfo): Boolean {
        val entryPreflightTarget = RemoteDeviceVideoResolutionPreflightTargetResolver.resolve(
            isCallOut = true,
            isAudioCall = false,
            isMonitorCall = false,
            peerInfoList = listOf(friendInfo)
        )

        when (entryPreflightTarget) {
            is RemoteDeviceVideoResolutionPreflightTargetResult.Target -> {
                Logger.info(
                    "phone-to-device video resolution preflight entry start before call fragment, " +
                        "deviceUserId:${entryPreflightTarget.target.deviceUserId}"
                )
                logVideoCallEvent(
                    "phone_video_resolution_preflight_start",
                    friendInfo
                )
                // The startup preflight is registered before the query is launched, so whatever
                // waits on it can find the deferred even if the query has not started yet.
                val preflightDeferred = RemoteDeviceVideoResolutionStartupPreflight.begin(
                    entryPreflightTarget.target.deviceUserId,
                    "phone_start_call_entry"
                )
                // The query runs in the background and the fragment is started right away at the
                // end of this method. The call start never waits for it.
                ThreadPoolExecutorManager.getDefaultScope().launch {
                    try {
                        RemoteDeviceVideoResolutionPreflightQuery(PhoneStartCallFragmentHelper::class.java).query(
                            entryPreflightTarget.target
                        )
                    } catch (ex: CancellationException) {
                        // Cancellation is rethrown so the coroutine still ends as cancelled. Only
                        // other failures are logged and fall back.
                        throw ex
                    } catch (ex: Exception) {
                        Logger.error(
                            "phone-to-device video resolution preflight entry exception fallback:" +
                                ex.stackTraceToString()
                        )
                    } finally {
                        // This runs in finally so the deferred is completed on success, failure or
                        // cancellation, and nothing waiting on it hangs.
                        RemoteDeviceVideoResolutionStartupPreflight.complete(
                            entryPreflightTarget.target.deviceUserId,
                            "phone_start_call_entry",
                            preflightDeferred
                        )
                    }
                }
            }

            is RemoteDeviceVideoResolutionPreflightTargetResult.Skipped -> {
                Logger.info(
                    "phone-to-device video resolution preflight skipped, " +
                        "reason:${entryPreflightTarget.reason}, " +
                        "phase:entry"
                )
                logVideoCallEvent(
                    "phone_video_resolution_preflight_end",
                    friendInfo,
                    status = "skipped",
                    errorCode = entryPreflightTarget.reason
                )
            }
        }

        return startCallFragmentForPhoneWithoutVideoResolutionPreflight(friendInfo)
    }

    private fun startCallFragmentForPhoneWithoutVideoResolutionPreflight(friendInfo: FriendInfo): Boolean {
        val callPreFunction =
            buildCallPreCHeckForPhone(friendInfo)
        val callWay = CallSessionManager.callOutWay
        // Only a remote-control call-out clears its intent when the fragment fails to start or
        // throws. Other ways leave their state as it is.
        val clearNativeRemoteControlCallOutIntentOnFailure =
            callWay == CALL_WAY_REMOTE_CONTROL
        try {
            val result = StartCallFragmentHelper.startCallOutFragmentCommonProcedure(
                friendInfo,
                callPreFunction,
                CallFragment::class.java
            ) {
                CallFragmentInstanceManager.getExistInstanceOrCreate(friendInfo) as CallFragment
            }

            val skippedReason = "start_call_fragment_skipped"
            // A false result from the common procedure means the fragment was not started, not
            // that an error occurred.
            if (!result && clearNativeRemoteControlCallOutIntentOnFailure) {
                PhoneNativeRemoteControlCallIntent.clearForFailedCallOut(friendInfo, skippedReason)
                Logger.warn(
                    "remote_control native call intent and callOutWay cleared, " +
                        "reason:$skippedReason"
                )
            }
            logVideoCallEvent(
                "phone_call_fragment_start_result",
                friendInfo,
                status = if (result) "started" else "blocked",
                errorCode = if (result) null else skippedReason
            )
            return result
        } catch (ex: Exception) {
            if (clearNativeRemoteControlCallOutIntentOnFailure) {
                PhoneNativeRemoteControlCallIntent.clearForFailedCallOut(
                    friendInfo,
                    "start_call_fragment_exception"
                )
                Logger.warn(
                    "remote_control native call intent and callOutWay cleared, " +
                        "reason:start_call_fragment_exception"
                )
            }
            Logger.error("ex:" + ex.message)
        }
        // Reached only after an exception, which the caller sees as not started.
        return false
    }

    fun buildCallPreCHeckForPhone(friendInfo: IPeerInfo): (() -> Boolean) {
        // The returned check always yields false after logging.
        return {
            friendInfo.peerId
            Logger.info("not v1device friend, no vip check")
            false
        }
    }

    // Logs a call trace event of the phone start call flow together with the mqtt health info
    private fun logVideoCallEvent(
        event: String,
        friendInfo: FriendInfo?,
        status: String? = null,
        errorCode: String? = null
    ) {
        // The group id is read from the current call session, so events logged before a call
        // starts carry whatever value that session holds.
        Logger.info(
            CallTraceLogHelper.buildEvent(
                event,
                CallSessionManager.groupId,
                friendInfo?.friend_id,
                source = "phone_start_call",
                mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                result = status,
                reason = errorCode
            )
        )
    }
}

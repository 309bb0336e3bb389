/*
 * Handles call signaling events on the phone by extending CallSignalingListenerDefault and adding
 * phone-side notifications, ringing and call-screen handoff around the base handling. An incoming
 * call can first post a system notification for video calls on Oppo-like devices. onCallInLogical
 * then runs a suspending task that rings, starts the timeout, waits for the owner activity to be
 * started and passes the invite to the call fragment. Connect, busy, cancel, bye and hangup clear
 * the incoming-call notifications before or alongside the base handlers. Call alerts record their
 * group id in a bounded set, and an answer that arrives with no recorded alert is logged as a
 * diagnostic.
 */
package com.renbenix.obtenix.phone.rtc.call

import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.plugin.substitute.fragment.master.GetQrFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallAlertSignaling
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallSignalingListenerDefault
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallSignalingNotificationHelper
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallBusyNotification
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.CallFragmentManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall.CallTimeOutTimerManager
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcReasonType
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.keepalive.RestartManager
import com.renbenix.obtenix.phone.os.AndroidManufacturer
import com.renbenix.obtenix.phone.remotecontrol.session.RemoteControlLogHelper
import com.renbenix.obtenix.phone.rtc.CallPushChannelManager
import com.renbenix.obtenix.phone.rtc.callsignaling.BusyTipPhoneManager
import com.renbenix.obtenix.phone.rtc.notification.IncomingCallNotificationManager
import com.renbenix.obtenix.phone.ui.fragment.CallFragmentInstanceManager
import com.renbenix.obtenix.rtc.callring.CallRingManager
import com.renbenix.obtenix.ui.toast.ToastManager

import kotlinx.coroutines.delay

object CallSignalingListenerForPhone : CallSignalingListenerDefault() {
    // Group ids whose call alert has arrived; bounded, oldest entry dropped first.
    private val alertReceivedGroupIds = linkedSetOf<String>()

    /**
     * Shows the system incoming-call notification only for a video, non-screen-sharing call on an
     * Oppo-like device; any other call logs why and returns without a notification. For example,
     * an audio call stops at the first check even on an Oppo-like device.
     */
    override fun onBeforeCallInForeground(
            isAudioCall: Boolean,
            callWay: String?,
            senderFriendInfo: FriendInfo?,
            groupId: String?,
            senderUid: Long,
            inviteTimestamp: Long,
    ) {
        if (isAudioCall) {
            Logger.info("incoming_call_notification skip audio call")
            return
        }
        if (CallSignalingNotificationHelper.isScreenSharingCall(callWay)) {
            Logger.info("incoming_call_notification skip screen sharing call")
            return
        }
        if (!AndroidManufacturer.isOppoLike()) {
            Logger.info(
                    "incoming_call_notification skip manufacturer:" + AndroidManufacturer.manufacturer
            )
            return
        }
        IncomingCallNotificationManager.showIncomingVideoCall(
                IncomingCallNotificationManager.IncomingVideoCall(
                        callerName = senderFriendInfo?.user_name,
                        groupId = groupId,
                        senderUid = senderUid,
                        inviteTimestamp = inviteTimestamp,
                )
        )
    }

    /**
     * Runs inside executeCallTaskInFlow, whose block can suspend, because the wait loop below
     * calls delay.
     */
    override fun onCallInLogical(peerInfo: IPeerInfo, extraData: Any?) {
        XjbCallManager.executeCallTaskInFlow("onCallIn:" + peerInfo.peerId) {
            // The base class's incoming-call handling decides whether to go on; false aborts
            // before any ring, timer or notification.
            if (!onCallInLogicalInternal(peerInfo, extraData)) {
                Logger.error("onCallInInternal false, return to abort")
                return@executeCallTaskInFlow
            }

            // Assumes the peer is a FriendInfo; any other IPeerInfo throws ClassCastException
            // here.
            val incomingPeerInfo = peerInfo as FriendInfo
            // The peer list is read once, before any wait, and that snapshot is what getInvite
            // receives later.
            val platformPeerInfoList = CallPeerListManager.getPeerInfoList()
            CallPushChannelManager.cancelExpiredTipTask()
            val friendId = incomingPeerInfo.friend_id
            // Leaves the QR fragment if it is showing so the call screen can take over; an error
            // is only logged, and ringing still goes ahead.
            try {
                if (MasterFragmentController.isCurrentTagFragmentEqual(GetQrFragment::class.java)) {
                    MasterFragmentController.chgFragmentBack()
                }
            } catch (ex: Exception) {
                Logger.error("ex:" + ex.message)
                ex.printStackTrace()
            }
            // The first main peer builds the call fragment; its friend_id is compared with the
            // incoming friend below to decide whether to switch to the call-in screen.
            val curCallPeerInfo = CallPeerListManager.getFirstMainPeerInfo()
            if (curCallPeerInfo == null) {
                Logger.error("FXIME: firstMainPeerInfo should not be null")
                return@executeCallTaskInFlow
            }
            val callFragment = CallFragmentInstanceManager.getInstance()
            // Fallback notification data takes the group id from the current session, not the
            // invite, and has no invite time (0).
            val incomingCall = UnsupportedVendorIncomingCallNotificationManager.IncomingVideoCall(
                    callerName = incomingPeerInfo.user_name,
                    groupId = CallSessionManager.groupId,
                    senderUid = incomingPeerInfo.friend_id,
                    inviteTimestamp = 0L,
            )
            // No fragment yet means a fresh call: show the fallback notification, stop current
            // audio, ring and start the timeout. An existing fragment means this setup has already
            // been done.
            if (callFragment == null) {
                UnsupportedVendorIncomingCallNotificationManager.showIfNeeded(incomingCall)
                try {
                    XjbCallManager.stopAudio()
                } catch (ex: Exception) {
                    Logger.error(ex.stackTraceToString())
                }
                CallRingManager.getInstance().playCallInRing()
                CallTimeOutTimerManager.getInstance().startCountTimerWithDefaultTask(null)
            } else {
                Logger.info("call already init, skip ring etc.")
            }
            // Makes the notification and the start-of-wait warning happen once per wait; when set,
            // it also marks the end of the wait in the log.
            var tipFlag = false
            // Polls until the owner activity is at least started or the session is hung up; there
            // is no other exit. A 1.5 s wait takes about 15 passes of 100 ms.
            while (true) {
                if (MasterFragmentController.isOwnerActivityAtLeastStartedState()) {
                    if (tipFlag)
                            Logger.warn(
                                    "MainActivity not started，wait to start CallFragment, end:" +
                                            CallSessionManager.groupId
                            )
                    val initDatas = curCallPeerInfo as IPeerInfo
                    // The pre-check may be null, meaning no check; when it returns true the call
                    // screen is not started and the fallback notification is removed.
                    val buildCallPreCHeckForPhone =
                            PhoneStartCallFragmentHelper.buildCallPreCHeckForPhone(initDatas)
                    if (buildCallPreCHeckForPhone != null && buildCallPreCHeckForPhone()) {
                        Logger.info("start call pre check intercepted")
                        UnsupportedVendorIncomingCallNotificationManager.cancel(
                                "start_call_pre_check_intercepted"
                        )
                        return@executeCallTaskInFlow
                    }
                    // May return null, in which case the existing instance is looked up again
                    // below.
                    var callFragmentUsed =
                            CallFragmentInstanceManager.getExistInstanceOrCreate(initDatas)
                    // Only when the incoming friend is the first main peer is the call-in screen
                    // shown; a failure there toasts an error and forces an app restart.
                    if (friendId == curCallPeerInfo.friend_id) {
                        try {
                            CallFragmentManager.chgCallInFragment()
                        } catch (ex: Exception) {
                            Logger.error("unexpected ex:" + ex.message)
                            val content =
                                    StringsValue.getStringByID(R.string.exception_toast)
                            ToastManager.showUiToast(content)
                            RestartManager.getInstance().forceRestart()
                            return@executeCallTaskInFlow
                        }
                    }
                    if (callFragmentUsed == null) callFragmentUsed =
                            CallFragmentInstanceManager.getInstance()
                    if (callFragmentUsed != null) {
                        // The fallback notification is cancelled only after the invite reaches a
                        // fragment; with no fragment it stays posted.
                        callFragmentUsed.getInvite(friendId, platformPeerInfoList)
                        UnsupportedVendorIncomingCallNotificationManager.cancel("call_fragment_ready")
                    } else {
                        Logger.error("call fragment null")
                    }
                    break
                } else {
                    if (!tipFlag) {
                        UnsupportedVendorIncomingCallNotificationManager.showIfNeeded(incomingCall)
                        Logger.warn(
                                "MainActivity not started，wait to start CallFragment, trigger:" +
                                        CallSessionManager.groupId
                        )
                        tipFlag = true
                    }
                    // Sleeps before checking hangup, so a hangup during the wait is noticed within
                    // about 100 ms and clears the fallback notification.
                    delay(100L)
                    if (CallSessionManager.isHungUp) {
                        Logger.error(
                                "MainActivity not started，wait to start CallFragment， already hungUp"
                        )
                        UnsupportedVendorIncomingCallNotificationManager.cancel(
                                "wait_main_activity_hung_up"
                        )
                        return@executeCallTaskInFlow
                    }
                }
            }
        }
    }

    /**
     * Both notifications are cancelled first, so they are cleared even when the base connect check
     * below returns false.
     */
    override fun onConnected(peerInfo: IPeerInfo, extraData: Any?) {
        XjbCallManager.executeCallTaskInFlow("onConnected:" + peerInfo.peerId) {
            IncomingCallNotificationManager.cancel("connected")
            UnsupportedVendorIncomingCallNotificationManager.cancel("connected")
            if (!onConnectedInternal(peerInfo, extraData)) {
                Logger.error("onConnectedInternal false, abort to return")
                return@executeCallTaskInFlow
            }
            val connectPeerInfo = peerInfo as FriendInfo
            // Aborts only when the friend is unknown and the session group id is blank; either one
            // alone is enough to continue.
            if (CallPeerListManager.getPeerInfoById(connectPeerInfo.friend_id) == null &&
                            CallSessionManager.groupId.isBlank()
            ) {
                Logger.error(
                        "call session not found for friend:${connectPeerInfo.friend_id}, groupId:${CallSessionManager.groupId}"
                )
                return@executeCallTaskInFlow
            }
            val instance = CallFragmentInstanceManager.getInstance()
            instance?.getConnected(connectPeerInfo)
        }
    }

    /**
     * The diagnostic runs before the base handling and cannot change its result, which is returned
     * as is.
     */
    override fun onAcceptedNotification(msgBean: Any, notificationObj: Any?): Boolean {
        logCallAlertMissingBeforeAnswer(msgBean, notificationObj)
        return super.onAcceptedNotification(msgBean, notificationObj)
    }

    /**
     * Returns true for both applied and ignored alerts and false only when an exception is thrown,
     * such as a failed cast of either argument.
     */
    override fun onAlertNotification(msgBean: Any, notificationObj: Any): Boolean {
        try {
            val msgBase = msgBean as WebrtcIISubMsgBase
            val notification = notificationObj as WebRtcIIExpNotification
            // The group id is recorded before the sender lookup, so an alert from an unknown
            // sender still counts as received for the answer diagnostic.
            markCallAlertReceived(msgBase.groupId)
            val friendInfo =
                    CallPeerListManager.getPeerInfoById(notification.senderUid)
                            ?: run {
                                Logger.info(
                                        CallTraceLogHelper.buildEvent(
                                                event = "call_alert_received",
                                                groupId = msgBase.groupId,
                                                senderUid = notification.senderUid,
                                                notifyType = notification.notify_type,
                                                message = notification.msg,
                                                source = "phone_call_listener",
                                                healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo(),
                                                result = "ignored",
                                                reason = "sender_missing",
                                        ),
                                )
                                return true
                            }
            // Whether the alert is applied is decided from the peer, the message and the current
            // session group id; only an applied result reaches the UI.
            val result =
                    CallAlertSignaling.applyIncoming(
                            peerInfo = friendInfo,
                            msg = msgBase,
                            currentGroupId = CallSessionManager.groupId,
                    )
            Logger.info(
                    CallTraceLogHelper.buildEvent(
                            event = "call_alert_received",
                            groupId = msgBase.groupId,
                            peerId = friendInfo.peerId,
                            senderUid = notification.senderUid,
                            notifyType = notification.notify_type,
                            message = notification.msg,
                            source = "phone_call_listener",
                            healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo(),
                            result = if (result.applied) "applied" else "ignored",
                            reason = result.reason,
                            metadata =
                                    mapOf(
                                            "mode" to result.mode?.toString(),
                                            "seconds" to result.autoAnswerSeconds?.toString(),
                                    ),
                    ),
            )
            if (result.applied) {
                // The fragment is looked up when the UI task runs, not when the alert arrives.
                ApplicationContext.runOnUiThread {
                    val callFragment = getCurrentCallFragment()
                    callFragment?.onCallAlertReceived(friendInfo, result)
                }
            }
            return true
        } catch (ex: Exception) {
            Logger.error("call alert phone process error: " + ex.stackTraceToString())
            return false
        }
    }

    /**
     * Logs only for an outgoing call that is not yet connected and gets an "answer" (any case) for
     * a non-blank group id with no recorded alert. Any error is caught and logged, so answer
     * handling goes on. The message falls back to the SDP when there is no notification.
     */
    private fun logCallAlertMissingBeforeAnswer(msgBean: Any, notificationObj: Any?) {
        runCatching {
            if (!CallSessionManager.isCallOut || CallSessionManager.isCallConnected) return
            val msgBase = msgBean as? WebrtcIISubMsgBase ?: return
            if (!msgBase.type.equals("answer", ignoreCase = true)) return
            val groupId = msgBase.groupId
            if (groupId.isNullOrBlank()) return
            if (hasCallAlertReceived(groupId)) return

            val notification = notificationObj as? WebRtcIIExpNotification
            Logger.info(
                    CallTraceLogHelper.buildEvent(
                            event = "call_alert_receive_missing",
                            groupId = groupId,
                            senderUid = notification?.senderUid,
                            notifyType = notification?.notify_type,
                            message = notification?.msg ?: msgBase.sdp,
                            source = "phone_answer_listener",
                            healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo(),
                            result = "not_received_before_answer",
                            reason = "alert_not_received_before_answer",
                            metadata =
                                    mapOf(
                                            "signalType" to msgBase.type,
                                            "replacementNode" to "answer_received",
                                    ),
                    ),
            )
        }.onFailure {
            Logger.error("call alert missing diagnostic error: " + it.stackTraceToString())
        }
    }

    /**
     * Keeps at most 32 ids: at 32 entries the earliest-inserted one is removed before adding. The
     * set keeps insertion order, so first() is the oldest.
     */
    @Synchronized
    private fun markCallAlertReceived(groupId: String?) {
        // Trimmed so that " g1 " and "g1" match in the lookup; null or blank ids are never stored.
        val normalizedGroupId = groupId?.trim()
        if (normalizedGroupId.isNullOrBlank()) return
        if (alertReceivedGroupIds.size >= 32) {
            alertReceivedGroupIds.remove(alertReceivedGroupIds.first())
        }
        alertReceivedGroupIds.add(normalizedGroupId)
    }

    @Synchronized
    private fun hasCallAlertReceived(groupId: String?): Boolean {
        // A null or blank id is always reported as not received, which makes the diagnostic return
        // early for it.
        val normalizedGroupId = groupId?.trim()
        return !normalizedGroupId.isNullOrBlank() && alertReceivedGroupIds.contains(normalizedGroupId)
    }

    /**
     * The notification must be a CallBusyNotification. It is logged and shown as a busy tip before
     * the base busy handling runs.
     */
    override fun onBusy(peerInfo: IPeerInfo, notificationObj: Any?) {
        XjbCallManager.executeCallTaskInFlow("onBusy:" + peerInfo.peerId) {
            IncomingCallNotificationManager.cancel("busy")
            UnsupportedVendorIncomingCallNotificationManager.cancel("busy")
            val notification = notificationObj as CallBusyNotification
            RemoteControlLogHelper.logBusyNotification(notification)
            BusyTipPhoneManager.showBusyTipWrapper(notification)
            this@CallSignalingListenerForPhone.onBusyInternal(peerInfo, notificationObj)
        }
    }

    /**
     * Both notifications are cleared before the base cancel handling.
     */
    override fun onCanceled(peerInfo: IPeerInfo, extraData: Any?) {
        IncomingCallNotificationManager.cancel("canceled")
        UnsupportedVendorIncomingCallNotificationManager.cancel("canceled")
        super.onCanceled(peerInfo, extraData)
    }

    override fun onByeNotification(msgBean: Any, notificationObj: Any?): Boolean {
        val msgBase = msgBean as? WebrtcIISubMsgBase
        val notification = notificationObj as? WebRtcIIExpNotification
        // When the bye parses, only notifications matching its group id and sender are cancelled;
        // otherwise only the fallback notification is cancelled unconditionally.
        if (msgBase != null && notification != null) {
            IncomingCallNotificationManager.cancelIfMatches(
                    reason = "bye_notification",
                    groupId = msgBase.groupId,
                    senderUid = notification.senderUid,
            )
            UnsupportedVendorIncomingCallNotificationManager.cancelIfMatches(
                    reason = "bye_notification",
                    groupId = msgBase.groupId,
                    senderUid = notification.senderUid,
            )
        } else {
            Logger.warn("incoming_call_notification cancel skip bye parse failed")
            UnsupportedVendorIncomingCallNotificationManager.cancel("bye_notification_parse_failed")
        }
        // A "rejected" reason on a call that never connected sets the missed-call reason to 2
        // before the base bye handling runs.
        if (msgBase != null &&
                        !CallSessionManager.isLatestCallConnected &&
                        WebrtcReasonType.isReasonIncluded(msgBase.reason, "rejected")
        ) {
            CallSessionManager.missedCallReasonType = 2
        }
        return super.onByeNotification(msgBean, notificationObj)
    }

    /**
     * Only the fallback notification is cleared here; the system one is cleared by the other
     * handlers.
     */
    override fun onHangupLogical(peerInfo: IPeerInfo, extraData: Any?) {
        UnsupportedVendorIncomingCallNotificationManager.cancel("hangup_logical")
        super.onHangupLogical(peerInfo, extraData)
    }

    /**
     * Prefers the fragment on top of the master controller when it is a call fragment and
     * otherwise falls back to the kept instance; the result may be null.
     */
    private fun getCurrentCallFragment(): CallFragment? {
        val masterController = MasterFragmentController
        return if (masterController.isCurrentTagFragmentCallFragment()) {
            masterController.getCurrentTagFragment() as? CallFragment
        } else {
            CallFragmentInstanceManager.getInstance()
        }
    }
}

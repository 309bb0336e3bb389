/*
 * Runs an outgoing screen-sharing call to one friend for remote control. Remote video goes into
 * the given sink, and local audio and video stay off. start() resets the flags, subscribes to
 * XjbCallManager call events, arms a connect timeout and runs the startup steps. ICE servers come
 * either from local storage or from a coroutine fetch; a call task then re-checks release, hang-up
 * and group-id state before it selects servers and calls startCallOut. Peer-matching call events
 * notify the Callback; release() or an end event unsubscribes and decides whether local audio can
 * be re-enabled.
 */
package com.renbenix.obtenix.phone.remotecontrol

import android.os.Handler
import android.os.Looper
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.RtcCallStartupRecoveryGuard
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.iceserver.LocalIceServerStorage
import com.renbenix.obtenix.client.common.rtc.webrtc.iceserver.IceServerRetriever
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.rtc.call.DefaultXjbCallEventType
import com.renbenix.obtenix.qmsdk.rtc.call.ui.SurfaceViewRendererHelper
import com.obtenix.qmsdk.SdkContext
import com.obtenix.qmsdk.apprtc.PeerConnectionClient
import kotlinx.coroutines.launch
import org.webrtc.VideoSink

/**
 * friendInfo.friend_id is the expected peer for every startup guard and event filter, and
 * remoteRenderer is handed to startCallOut as the sink for incoming video.
 */
class RemoteControlCallController(
    private val friendInfo: FriendInfo,
    private val remoteRenderer: VideoSink,
    private val callback: Callback
) {

    /**
     * Notifications are posted to the main looper. The one exception is onFailed from start()'s
     * exception path, which runs on the thread that called start().
     */
    interface Callback {
        fun onDeviceResponded()
        fun onConnected()
        fun onFailed(reason: String)
    }

    private val uiHandler = Handler(Looper.getMainLooper())
    private var started = false
    /**
     * Starts true so that release() before any start() is ignored and the first start() passes its
     * guard.
     */
    private var released = true
    private var connected = false
    /**
     * Set just before startCallOut. Once true, failStart reports the session as remote-visible,
     * and local audio stays disabled until CallSessionManager reports a hang-up.
     */
    private var callOutRequested = false
    /**
     * Captured after the group id exists. failStart treats 0 and a blank group id as not captured
     * and passes null instead.
     */
    private var startupGeneration = 0L
    private var startupGroupId: String = ""

    /**
     * Runs on the main looper CONNECT_TIMEOUT_MS after start() unless CALL_CONNECTED, release() or
     * an end event removes it first. Because connected is false here, release() picks hangup or
     * cancel from the session's connected/accepted state.
     */
    private val connectTimeoutRunnable = Runnable {
        if (!released && !connected) {
            Logger.warn("native remote control connect timeout, friendId:${friendInfo.friend_id}")
            callback.onFailed("connect_timeout")
            release(RemoteControlReleaseReason.CONNECT_TIMEOUT)
        }
    }

    fun start() {
        // A second start() while a call is active is ignored. After release() sets released back
        // to true, start() can run a fresh attempt.
        if (started && !released) {
            Logger.warn("native remote control start ignored, existing call active")
            return
        }

        started = true
        released = false
        connected = false
        callOutRequested = false

        registerCallbacks()
        // Removing first keeps a restart from leaving two timers pending.
        uiHandler.removeCallbacks(connectTimeoutRunnable)
        uiHandler.postDelayed(connectTimeoutRunnable, CONNECT_TIMEOUT_MS)

        // Only exceptions thrown synchronously by the startup steps are caught here. Failures
        // inside the ICE coroutine or call tasks go through failStart instead.
        try {
            startScreenSharingCall()
        } catch (e: Exception) {
            Logger.error("native remote control start failed:${e.stackTraceToString()}")
            callback.onFailed("start_exception")
            release(RemoteControlReleaseReason.START_FAILED)
        }
    }

    /**
     * Idempotent through released. The flags are flipped before teardown, so any runOnMainIfActive
     * action posted later is dropped. Example: a timeout at 45 s, with the session accepted but
     * not yet connected, takes the second branch and calls hangupConnectedCall.
     */
    fun release(reason: RemoteControlReleaseReason) {
        if (released) {
            Logger.info("native remote control release ignored, already released, reason:$reason")
            return
        }

        Logger.info("native remote control release, reason:$reason, friendId:${friendInfo.friend_id}")
        released = true
        started = false
        uiHandler.removeCallbacks(connectTimeoutRunnable)
        unregisterCallbacks()

        // A remote end or an already hung-up session needs no signalling. A connected or accepted
        // call is hung up, and anything earlier is cancelled as an outgoing call. Each path then
        // re-evaluates local audio.
        if (reason == RemoteControlReleaseReason.REMOTE_ENDED || CallSessionManager.isHungUp) {
            restoreLocalAudioEnabledIfCallClosedOrNotStarted()
        } else if (connected || CallSessionManager.isCallConnected || CallSessionManager.isCallAccepted) {
            XjbCallManager.hangupConnectedCall()
            restoreLocalAudioEnabledIfCallClosedOrNotStarted()
        } else {
            XjbCallManager.cancelOutgoingCall()
            restoreLocalAudioEnabledIfCallClosedOrNotStarted()
        }
    }

    /**
     * Order matters here. The preflight runs before the session is started, and the group id must
     * exist before the generation and group id are captured. The watchdog and the later
     * continuation checks compare against those captured values.
     */
    private fun startScreenSharingCall() {
        Logger.info("native remote control start screen sharing call, friendId:${friendInfo.friend_id}")
        RtcCallStartupRecoveryGuard.preflightBeforeStartup(
            source = "native_remote_control",
            callWay = CallWayEnum.CALL_WAY_SCREEN_SHARING,
            expectedPeerId = friendInfo.friend_id
        )
        CallSessionManager.ensureSessionStarted("native_remote_control")
        CallSessionManager.callOutWay = CallWayEnum.CALL_WAY_SCREEN_SHARING
        CallSessionManager.isCallOut = true
        CallSessionManager.latestCallOutMainPeer = friendInfo
        CallPeerListManager.addPeerInfo(friendInfo)
        CallSessionManager.createGroupIdIfNotExist(friendInfo.friend_id)
        startupGeneration = CallSessionManager.startupRecoveryGeneration
        startupGroupId = CallSessionManager.groupId
        RtcCallStartupRecoveryGuard.startWatchdog(
            source = "native_remote_control",
            callWay = CallWayEnum.CALL_WAY_SCREEN_SHARING,
            expectedGeneration = startupGeneration,
            expectedGroupId = startupGroupId,
            expectedPeerId = friendInfo.friend_id
        )

        val supportVoiceTalk =
            RemoteControlVoiceTalkSettingController.isDevicePeerSupportRemoteControlVoiceTalk(friendInfo)
        // Local audio is suspended and disabled before the call context is built, so no microphone
        // capture starts for a receive-only session.
        PeerConnectionClient.getInstance().setSuspendLocalAudioTrackWhenDisabled(true)
        Logger.info(
            "native remote control local audio suspend policy, noLocalCapture:true, " +
                "supportNewVoiceTalk:$supportVoiceTalk, peerVersion:${friendInfo.appVersion}, " +
                "featureMinVersion:${RemoteControlVoiceTalkSettingController.defaultFeatureMinVersion()}"
        )
        PeerConnectionClient.getInstance().setLocalAudioEnabled(false)

        XjbCallManager.initConfigForScreenSharingCall()
        // The EGL root is assigned before initCallContextForRemoteControlReceiveOnly.
        SdkContext.getXjbCallManager().rootEglBase = SurfaceViewRendererHelper().createRootElgBase()
        XjbCallManager.initCallContextForRemoteControlReceiveOnly(ApplicationContext.getContext())
        XjbCallManager.executeCallTaskInFlow("native remote control local video disabled") {
            XjbCallManager.setVideoEnabled(false)
        }
        // The group id current at this moment travels with the ICE step. A different group id
        // later means another session has taken over.
        prepareIceServersAndStartCallOut(CallSessionManager.groupId)
    }

    /**
     * A locally configured server is used alone and continues inside the call task flow. Otherwise
     * a coroutine fetches servers for this friend and call way. A null or empty result goes to
     * failStart, which posts onFailed and release to the main looper.
     */
    private fun prepareIceServersAndStartCallOut(groupIdThisPing: String?) {
        val localIceServerConfig = LocalIceServerStorage.getLocalConfigIceServer()
        if (localIceServerConfig != null) {
            Logger.info("native remote control iceServers: local")
            val iceServers = listOf(localIceServerConfig)
            XjbCallManager.executeCallTaskInFlow("native remote control local ice") {
                continueStartCallOutAfterIceReady(iceServers, groupIdThisPing)
            }
            return
        }

        Logger.info("native remote control iceServers: server")
        ThreadPoolExecutorManager.getDefaultScope().launch {
            val iceServerGetParam = IceServerRetriever.buildAppIceServerGetParam(
                targetFriendInfo = friendInfo,
                userMe = AppUserContext.getUserMe(),
                callWayIn = CallSessionManager.getCurrentCallWay()
            )
            val iceServers = IceServerRetriever.retrieveIceServer(iceServerGetParam)
            if (iceServers == null || iceServers.isEmpty()) {
                Logger.error("native remote control ice servers empty")
                failStart("ice_server_empty")
                return@launch
            }
            XjbCallManager.executeCallTaskInFlow("native remote control iceHandler") {
                continueStartCallOutAfterIceReady(iceServers, groupIdThisPing)
            }
        }
    }

    /**
     * The release, hang-up and group-id checks repeat before and after
     * prepareInitialOutgoingIceServers, because this function suspends and state can change in
     * between. A generation, group or peer mismatch is dropped silently. A release or hang-up seen
     * first also aborts the startup session, but later release checks only return.
     */
    private suspend fun continueStartCallOutAfterIceReady(
        iceServers: List<IceServer>,
        groupIdThisPing: String?
    ) {
        if (RtcCallStartupRecoveryGuard.ignoreLateCallbackIfMismatch(
                reason = "native_remote_control_ice_continue",
                source = "native_remote_control",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupIdThisPing,
                expectedPeerId = friendInfo.friend_id
            )
        ) return
        if (released || CallSessionManager.isHungUp) {
            Logger.info("native remote control ice ready but call released, abort")
            RtcCallStartupRecoveryGuard.abortStartupSession(
                reason = "call_hung_up",
                source = "native_remote_control",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupIdThisPing,
                expectedPeerId = friendInfo.friend_id,
                remoteVisible = false
            )
            return
        }
        if (CallSessionManager.isGroupIdConflictWithExistGroupId(groupIdThisPing)) {
            Logger.error("native remote control groupId changed during ice ping, abort previous call")
            failStart("group_id_changed")
            return
        }

        if (released || CallSessionManager.isHungUp) {
            Logger.info("native remote control ice ready but call released before selection, abort")
            return
        }
        if (CallSessionManager.isGroupIdConflictWithExistGroupId(groupIdThisPing)) {
            Logger.error("native remote control groupId changed before ice selection, abort previous call")
            failStart("group_id_changed")
            return
        }

        val preparedIceServers = XjbCallManager.prepareInitialOutgoingIceServers(
            iceServers = iceServers,
            curFriendInfo = friendInfo,
            groupIdThisPing = groupIdThisPing.orEmpty(),
            source = "native_remote_control"
        )

        if (released || CallSessionManager.isHungUp) {
            Logger.info("native remote control ice ready but call released after selection, abort")
            return
        }
        if (CallSessionManager.isGroupIdConflictWithExistGroupId(groupIdThisPing)) {
            Logger.error("native remote control groupId changed during ice selection, abort previous call")
            failStart("group_id_changed")
            return
        }

        // Stored on the session before startCallOut so the call uses the prepared list.
        CallSessionManager.iceServers = preparedIceServers.toMutableList()
        Logger.info(
            "native remote control startCallOut after ice ready, " +
                "friendId:${friendInfo.friend_id}, iceServers:${preparedIceServers.size}"
        )
        // Set before startCallOut, so a failure reported during or after the call-out is marked
        // remote-visible.
        callOutRequested = true
        XjbCallManager.startCallOut(
            4,
            friendInfo,
            null,
            remoteRenderer,
            DEFAULT_VIDEO_WIDTH,
            DEFAULT_VIDEO_HEIGHT
        )
    }

    /**
     * Aborts the startup session and then posts the failure. If release() has already run by the
     * time the post executes, no second onFailed or release occurs. Example: a failure before
     * startupGeneration is captured passes null for the generation and group id.
     */
    private fun failStart(reason: String) {
        RtcCallStartupRecoveryGuard.abortStartupSession(
            reason = reason,
            source = "native_remote_control",
            expectedGeneration = startupGeneration.takeIf { it > 0L },
            expectedGroupId = startupGroupId.takeIf { it.isNotBlank() },
            expectedPeerId = friendInfo.friend_id,
            remoteVisible = callOutRequested
        )
        runOnMainIfActive {
            callback.onFailed(reason)
            release(RemoteControlReleaseReason.START_FAILED)
        }
    }

    /**
     * Does the same bookkeeping as release() but sends no hangup or cancel, because the call has
     * already ended. onFailed is posted directly, since runOnMainIfActive would drop it once
     * released is true.
     */
    private fun markEndedFromCallEvent(reason: String) {
        released = true
        started = false
        uiHandler.removeCallbacks(connectTimeoutRunnable)
        unregisterCallbacks()
        restoreLocalAudioEnabledIfCallClosedOrNotStarted()
        uiHandler.post {
            callback.onFailed(reason)
        }
    }

    /**
     * Keeps audio disabled while a requested call-out has not been hung up. Otherwise it
     * re-enables audio only when no local audio track exists. Example: a timeout before the
     * call-out leaves callOutRequested false, so audio is enabled if the track is null.
     */
    private fun restoreLocalAudioEnabledIfCallClosedOrNotStarted() {
        val shouldKeepLocalAudioDisabled = callOutRequested && !CallSessionManager.isHungUp
        if (shouldKeepLocalAudioDisabled) {
            Logger.info("native remote control keep local audio disabled until call session closes")
            return
        }
        try {
            val peerConnectionClient = PeerConnectionClient.getInstance()
            if (peerConnectionClient.localAudioTrack == null) {
                peerConnectionClient.setLocalAudioEnabled(true)
            } else {
                Logger.info("native remote control keep local audio disabled until active call closes")
            }
        } catch (e: Exception) {
            Logger.error("native remote control restore local audio failed:${e.stackTraceToString()}")
        }
    }

    private fun registerCallbacks() {
        // The same javaClass key is used to remove each of the four event types in
        // unregisterCallbacks.
        XjbCallManager.addCallback(DefaultXjbCallEventType.CALL_OUT_ACCEPTED, callEventsCallback, javaClass)
        XjbCallManager.addCallback(DefaultXjbCallEventType.CALL_CONNECTED, callEventsCallback, javaClass)
        XjbCallManager.addCallback(DefaultXjbCallEventType.CALL_ENDED, callEventsCallback, javaClass)
        XjbCallManager.addCallback(DefaultXjbCallEventType.END_CALL_AFTER, callEventsCallback, javaClass)
    }

    private fun unregisterCallbacks() {
        XjbCallManager.removeCallback(DefaultXjbCallEventType.CALL_OUT_ACCEPTED, javaClass)
        XjbCallManager.removeCallback(DefaultXjbCallEventType.CALL_CONNECTED, javaClass)
        XjbCallManager.removeCallback(DefaultXjbCallEventType.CALL_ENDED, javaClass)
        XjbCallManager.removeCallback(DefaultXjbCallEventType.END_CALL_AFTER, javaClass)
    }

    /**
     * released is checked when the posted action runs, not when it is posted.
     */
    private fun runOnMainIfActive(action: () -> Unit) {
        uiHandler.post {
            if (!released) action()
        }
    }

    /**
     * Null data or non-IPeerInfo data counts as a match, so such events are not filtered out.
     */
    private fun isSamePeer(data: Any?): Boolean {
        val peer = data as? IPeerInfo ?: return true
        return peer.peerId == friendInfo.friend_id
    }

    /**
     * Dispatches on the event type string.
     */
    private val callEventsCallback: AbstractEventCallback = object : AbstractEventCallback() {
        override fun run() {
            when {
                eventType == DefaultXjbCallEventType.CALL_OUT_ACCEPTED.toString() -> {
                    if (isSamePeer(data)) {
                        runOnMainIfActive {
                            Logger.info("native remote control device responded, friendId:${friendInfo.friend_id}")
                            callback.onDeviceResponded()
                        }
                    }
                }

                eventType == DefaultXjbCallEventType.CALL_CONNECTED.toString() -> {
                    if (isSamePeer(data)) {
                        // These two steps happen before the post, so the timeout cannot fire while
                        // the onConnected notification is still queued.
                        connected = true
                        uiHandler.removeCallbacks(connectTimeoutRunnable)
                        runOnMainIfActive {
                            Logger.info("native remote control connected, friendId:${friendInfo.friend_id}")
                            callback.onConnected()
                        }
                    }
                }

                eventType == DefaultXjbCallEventType.CALL_ENDED.toString() ||
                    eventType == DefaultXjbCallEventType.END_CALL_AFTER.toString() -> {
                    // Both end event types are handled once. Later ones are ignored after released
                    // is set.
                    if (!released) {
                        Logger.info("native remote control call ended by call event, friendId:${friendInfo.friend_id}")
                        markEndedFromCallEvent("call_ended")
                    }
                }
            }
        }
    }

    companion object {
        /**
         * 45 seconds for the whole startup, from start() to CALL_CONNECTED. The width and height
         * are the video size passed to startCallOut.
         */
        private const val CONNECT_TIMEOUT_MS = 45_000L
        private const val DEFAULT_VIDEO_WIDTH = 640
        private const val DEFAULT_VIDEO_HEIGHT = 360
    }
}

/*
 * Sits between the call session and the WebRTC peer connection client: it prepares the shared
 * PeerConnectionClient, builds connection parameters and a local capturer, opens one peer
 * connection per remote party, and tears calls down with bye signaling. Control normally runs
 * initCall to initCallLegacy, then startCallOut or startCall to onConnectedToRoomInternal, and
 * ends through byeAll, byeSpecifiedPeerInternal or onChannelCloseInternal. Most call steps run as
 * coroutines on the main dispatcher via executeCallTaskInFlow. Per-peer bookkeeping (callingUids,
 * sdpMap, waitingUids, revOfferUids) lives in the session manager and is shared with the teardown
 * paths. Camera creation logs are kept per attempt and replayed once when the camera first reports
 * a frame or a fault.
 */
package com.renbenix.obtenix.client.common.rtc.call

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.common.rtc.callping.CallTurnProbeSelector
import com.renbenix.obtenix.client.common.rtc.callping.TurnProbeUriParser
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallSignalingBuilder
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallSignalingContextManager
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallSignalingSenderDefault
import com.renbenix.obtenix.client.common.rtc.callsignaling.IceCandidateSignalDeliveryManager
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.client.common.rtc.webrtc.apprtc.PeerConnectionEventsImpl
import com.renbenix.obtenix.client.common.rtc.webrtc.apprtc.QmRTCAudioManager
import com.renbenix.obtenix.client.common.rtc.webrtc.signaling.MqttAppRtcClient
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger
import com.renbenix.obtenix.platform.rtc.bean.ICallEventInfo
import com.renbenix.obtenix.platform.rtc.call.ICallServerPing
import com.renbenix.obtenix.platform.rtc.call.ICallSessionManager
import com.renbenix.obtenix.platform.rtc.call.ICallSettingManager
import com.renbenix.obtenix.platform.rtc.call.ICallSignalingListener
import com.renbenix.obtenix.platform.rtc.call.ICallSignalingSender
import com.renbenix.obtenix.platform.rtc.call.IXjbCallManager
import com.renbenix.obtenix.platform.schedule.LastOverrideScheduleTask
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.renbenix.obtenix.qmsdk.apprtc.IPeerConnectionParametersStorage
import com.renbenix.obtenix.qmsdk.apprtc.PeerConnectionParametersBeanBuilder
import com.renbenix.obtenix.qmsdk.network.networdspeed.QmCallNetworkSpeedManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.qmsdk.rtc.call.DefaultXjbCallEventType
import com.renbenix.obtenix.qmsdk.rtc.call.TempRefactorContext
import com.renbenix.obtenix.qmsdk.rtc.call.heartbeat.ICallHeartBeatManager
import com.renbenix.obtenix.qmsdk.rtc.call.ui.SurfaceViewRendererHelper
import com.renbenix.obtenix.qmsdk.rtc.call.underlying.UnderlyingCallEventType
import com.renbenix.obtenix.qmsdk.webrtc.config.util.IceTransportTypeHelper
import com.renbenix.obtenix.qmsdk.webrtc.signaling.DefaultSignalingChannelEventTrigger
import com.renbenix.obtenix.qmsdk.webrtc.signaling.ISignalingChannelClientForWebrtc
import com.renbenix.obtenix.qmsdk.webrtc.stats.MultipartyVideoStatsFormatter
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParseManager
import com.obtenix.qmsdk.SdkContext
import com.obtenix.qmsdk.apprtc.CallUtils
import com.obtenix.qmsdk.apprtc.PeerConnectionClient
import com.obtenix.qmsdk.apprtc.PeerConnectionEvents
import com.obtenix.qmsdk.apprtc.PeerConnectionParameters
import com.obtenix.qmsdk.apprtc.RTCPeerConnection

import java.io.IOException
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglBase
import org.webrtc.FileVideoCapturer
import org.webrtc.PeerConnection
import org.webrtc.VideoCapturer
import org.webrtc.VideoSink

/**
 * CallManager, 与底层RTC相关
 */
abstract class DefaultXjbCallManager(
    protected open val callSession: ICallSessionManager,
    protected val callSetting: ICallSettingManager
) : BaseEventObserverWithTrigger<DefaultXjbCallEventType>(), IXjbCallManager {
    /**
     * Shared EGL context. initCallLegacy reads it through SdkContext.getXjbCallManager() and
     * returns false while it is null, so it must be set before every call.
     * finishByeAllAfterPeerConnectionClosed clears it, so each new call needs a new one.
     */
    override var rootEglBase: EglBase? = null

    /**
     * Delays for the two extra bye sends after a "normal" hangup. Both are scheduled from the same
     * moment, so the resends go out about 400 ms and 1200 ms after the first bye, not 400 ms and
     * 1600 ms.
     */
    private val normalByeResendDelaysMs = listOf(400L, 1200L)

    override var callSignalingSender: ICallSignalingSender = CallSignalingSenderDefault()

    override lateinit var callSignalingListener: ICallSignalingListener

    /**
     * Backing field for signalingChannelClient. Both names refer to the same client, so assigning
     * either one replaces the client seen through the other.
     */
    var appRTCClient: ISignalingChannelClientForWebrtc = MqttAppRtcClient(DefaultSignalingChannelEventTrigger())
    override var signalingChannelClient: ISignalingChannelClientForWebrtc
        get() = appRTCClient
        set(value) {
            appRTCClient = value
        }
    /**
     * Rebuilt on every initCallLegacy before the capturer is created, so logLocalCameraCreateBegin
     * logs this call's width, height and fps. It stays null, logged as 0, until the first init.
     */
    protected var peerConnectionParameters: PeerConnectionParameters? = null

    /**
     * A null value means no audio manager is running. startRtcAudioManagerIfNeeded relies on this
     * to reuse a running instance, and stopAudio and the end-of-call path stop it and set it back
     * to null so the next call creates a new one.
     */
    var rtcAudioManager: IRtcAudioManager? = null
        protected set
    /**
     * rtc的audio options，底层反向调用app时会有用
     */
    var rtcAudioOptions: DefaultRtcAudioOptions = object : DefaultRtcAudioOptions() {
        // Audio output is turned off only when the incoming call way is monitor. The outgoing way
        // is not checked.
        override fun isNoAudioOutput(): Boolean {
            return callSession.callInWay == CallWayEnum.CALL_WAY_MONITOR
        }

        // True only when the config value, read as a comma-separated list, holds an item equal to
        // "true".
        override fun isBluetoothAudioNotForceSco(): Boolean {
            return commaSeparatorStringHelper.isStrContainsValue(
                AppConfig.callBluetoothAudioNotForceSco,
                "true"
            )
        }

    }

    protected var isVideoCallEnabled = true
    protected var videoCapturer: VideoCapturer? = null
    protected val logger: ILogger
        get() = SdkContext.getLogger()
    /**
     * Read again on every access rather than cached. createCapturerWithCandidateLog wraps this
     * value, so a handler installed after capturer creation does not reach that capturer.
     */
    protected val cameraEventsHandler: CameraVideoCapturer.CameraEventsHandler?
        get() {
            return AppRTCContext.cameraEventsHandler
        }

    /**
     * Both fields are set only in createCameraCapturer and cleared at the end of a call. The
     * custom-capturer and y4m paths never set them, so getCameraNameByFacing returns null after
     * those paths, and the camera switch methods then return false.
     */
    protected var cameraEnumerator: CameraEnumerator? = null
    protected var cameraEnumeratorDeviceNames: Array<String>? = null

    override lateinit var callServerPing: ICallServerPing
    /**
     * Default period in milliseconds for stats events. It seeds callStatsCollectInterval, which
     * both the single-peer and multiparty stats monitors use.
     */
    protected val STAT_CALLBACK_PERIOD: Int = 3000
    /**
     * Monitor state owned by enableMonitorAtCallConnected. initMonitor marks that monitoring
     * already started for this call, and monitorMultipartyMode records whether it switched to
     * multiparty stats. setMonitorStateAsEnded resets both.
     */
    protected var initMonitor: Boolean = false
    protected var monitorMultipartyMode: Boolean = false
    var callHeartBeatManager: ICallHeartBeatManager? = null

    /**
     * Diagnostics for one local camera creation attempt. initCallLegacy resets them under the
     * snapshot map's lock. The attempt id is a new random UUID only when camera capture is
     * enabled, so logs from a receive-only init show "null".
     */
    private var localCameraCreateAttemptId: String? = null
    private var localCameraCreateEnumeratorClass: String? = null
    private var localCameraCreateResult: String? = null
    private var localCameraCreateReason: String? = null
    private var localCameraCreateLogReplayed = false
    /**
     * Latest message for each creation stage, keyed by stage name. LinkedHashMap keeps the order
     * in which stages first appeared, and a repeated key replaces the text in place. This map also
     * serves as the lock for every field in this group.
     */
    private val localCameraCreateLogSnapshots = LinkedHashMap<String, String>()

    /**
     * Interval in milliseconds handed to enableStatsEvents and enableMultipartyStatsEvents. It is
     * open, so a subclass can override the 3000 ms default.
     */
    open var callStatsCollectInterval: Int = STAT_CALLBACK_PERIOD
    private val commaSeparatorStringHelper = CommaSeparatorStringHelper()
    /**
     * 呼叫超时定时任务，超时后挂断
     */
    val callTimeOUtLastOverrideScheduleTask = LastOverrideScheduleTask()

    /**
     * 呼叫超时
     */
    var callTimeOutListener: CallUtils.CallTimeOutListener? = null

    /**
     * Set by casting the constructor's callSetting, so construction throws ClassCastException if
     * that object does not also implement IPeerConnectionParametersStorage.
     */
    protected var peerConnectionParametersStorage: IPeerConnectionParametersStorage =
        callSetting as IPeerConnectionParametersStorage

    /**
     * 底层call事件trigger
     */
    override fun triggerCallEvent(eventTypeObj: Any, extraInfo: Any) {
        // The cast throws ClassCastException for anything that is not an UnderlyingCallEventType.
        // Four underlying types are forwarded to observers under their matching event type with
        // the same extra info, and any other value is ignored.
        val eventType = eventTypeObj as UnderlyingCallEventType
        when (eventType) {
            UnderlyingCallEventType.TRIGGER_CALL_CONNECTED -> {
                trigger(DefaultXjbCallEventType.CALL_CONNECTED, extraInfo)
            }
            UnderlyingCallEventType.TRIGGER_END_CALL_BEFORE -> {
                trigger(DefaultXjbCallEventType.END_CALL_BEFORE, extraInfo)
            }
            UnderlyingCallEventType.TRIGGER_END_CALL_AFTER -> {
                trigger(DefaultXjbCallEventType.END_CALL_AFTER, extraInfo)
            }
            UnderlyingCallEventType.TRIGGER_CALL_ENNED -> {
                trigger(DefaultXjbCallEventType.CALL_ENDED, extraInfo)
            }
            else -> {

            }
        }
    }

    /**
     * Runs the init in a main-thread call flow and reports whether it started through
     * onInitStarted. The callback fires at most once: with the result of initCallLegacy, or with
     * false from the finally block when initCallLegacy throws. INIT_CALL_AFTER is triggered only
     * when the start succeeded.
     */
    open fun initCall(
        context: Context,
        width: Int,
        height: Int,
        localVideo: VideoSink?,
        localCameraCaptureEnabled: Boolean = true,
        onInitStarted: ((Boolean) -> Unit)? = null
    ): Job {
        return executeCallTaskInFlow("initCall") {
            var initStarted = false
            // Guarded by initStarted, so the second call from the finally block does nothing after
            // a normal return. A throwing callback is logged and swallowed, so it cannot replace
            // the result or hide an init exception.
            fun notifyInitStarted(started: Boolean) {
                if (initStarted) {
                    return
                }
                initStarted = true
                if (onInitStarted == null) {
                    return
                }
                try {
                    onInitStarted.invoke(started)
                } catch (e: Throwable) {
                    logger.error("init_call_result_callback_failed ex:" + e.stackTraceToString())
                }
            }
            // Example: if createPeerConnectionFactory throws, initCallLegacy rethrows, the finally
            // block reports false, and the exception still ends the launched Job.
            try {
                trigger(DefaultXjbCallEventType.INIT_CALL_BEFORE)
                val started = initCallLegacy(
                    context = context,
                    videoWidth = width,
                    videoHeight = height,
                    localRender = localVideo,
                    isBusinessLocalRenderNull = localVideo == null,
                    localCameraCaptureEnabled = localCameraCaptureEnabled
                )
                notifyInitStarted(started)
                if (started) {
                    trigger(DefaultXjbCallEventType.INIT_CALL_AFTER)
                }
            } finally {
                notifyInitStarted(false)
            }
        }
    }

    /**
     * Turns video off on the shared PeerConnectionClient, so an audio call sends no video track.
     */
    open fun initConfigForAudioCall() {
        logger.info("initConfigForAudioCall")
        setVideoEnabled(false)
    }

    /**
     * screen sharing config for rtc call
     */
    open fun initConfigForScreenSharingCall() {
        // Enables the data channel for both sides. Only the caller switches local video off here.
        logger.info("initConfigForScreenSharingCall")
        PeerConnectionClient.getInstance().setDataChannelEnabled(true)
        if (callSession.isCallOut) {
            // 主叫先关闭本地视频
            setVideoEnabled(false)
        }
    }

    /**
     * True when either direction of the current call is screen sharing. initCallLegacy then picks
     * the screen-sharing prepare options.
     */
    private fun shouldEnforceScreenSharingCaptureReleaseBarrier(): Boolean {
        return callSession.callInWay == CallWayEnum.CALL_WAY_SCREEN_SHARING
            || callSession.callOutWay == CallWayEnum.CALL_WAY_SCREEN_SHARING
    }

    /**
     * Collects the offer's app version and feature flags and the peer's app version and support
     * string from the first main peer context. The decision itself comes from
     * ScreenSharingDataChannelPreparePolicy. Any of these values may be null when there is no
     * context yet. The log records only whether each value is present, not its content.
     */
    private fun shouldCreateLocalDataChannelForScreenSharing(): Boolean {
        val firstMainPeerContext = CallPeerContextInfoManager.getFirstMainPeerContext()
        val peerInfo = firstMainPeerContext?.peerInfo as? FriendInfo
        val offerAppVersion = firstMainPeerContext?.offer?.appVer
        val offerFtFlags = firstMainPeerContext?.offer?.ftFlags
        val peerAppVersion = peerInfo?.appVersion
        val peerSupportStr = peerInfo?.supportStr
        val createLocalDataChannel = ScreenSharingDataChannelPreparePolicy.shouldCreateLocalDataChannel(
            isCallOut = callSession.isCallOut,
            offerAppVersion = offerAppVersion,
            offerFeatureFlags = offerFtFlags,
            peerAppVersion = peerAppVersion,
            peerSupportStr = peerSupportStr
        )
        logger.info(
            "screen_sharing_data_channel_prepare createLocal=" + createLocalDataChannel +
                " isCallOut=" + callSession.isCallOut +
                " offerAppVersionPresent=" + !offerAppVersion.isNullOrBlank() +
                " offerFeatureFlagsPresent=" + !offerFtFlags.isNullOrBlank() +
                " peerAppVersionPresent=" + !peerAppVersion.isNullOrBlank() +
                " peerSupportStrPresent=" + !peerSupportStr.isNullOrBlank()
        )
        return createLocalDataChannel
    }

    /**
     * Pairs an integer id with a suspend block to run.
     */
    data class CallFlowTask(
        val id: Int,
        val run: suspend () -> Unit
    )

    /**
     * Launches the task on the default scope with Dispatchers.Main, so it runs on the main thread
     * in a later dispatch, even when the caller is already on main. Separate tasks are not
     * otherwise serialized and can interleave at suspension points. The returned Job lets callers
     * wait or cancel.
     */
    override fun executeCallTaskInFlow(logTag: String, callTask: suspend () -> Unit): Job {
        SdkContext.getLogger().info("call flow to start:" + logTag + ":" + Thread.currentThread().name)
        return ThreadPoolExecutorManager.getDefaultScope().launch(Dispatchers.Main) {
            callTask()
        }
    }

    /**
     * Switch current camera
     */
    open fun switchCamera() {
        // Uses the legacy Camera count, so on devices with fewer than two cameras the switch is
        // skipped. Any exception from the switch is logged and not rethrown.
        try {
            if (Camera.getNumberOfCameras() < 2) {
                SdkContext.getLogger().error("摄像头<2, 无法切换前后摄像头")
                return
            }
            PeerConnectionClient.getInstance().switchCamera()
        } catch (e: Exception){
            SdkContext.getLogger().error("ex:" + e.message)
            e.printStackTrace()
        }
    }

    /**
     * 切换到前置摄像头
     */
    open suspend fun switchToLocalFrontCamera():Boolean{
        // Looks up the first front-facing name from the enumerator saved by createCameraCapturer.
        // If no such camera is found, it returns false without trying a switch.
        val cameraName = getCameraNameByFacing(true)
        SdkContext.getLogger().info("switchToLocalFrontCamera:" + cameraName)
        if(cameraName == null){
            SdkContext.getLogger().error("未找到 后摄像头")
            return false
        }
        return switchCameraAsSuspend(cameraName)
    }

    /**
     * 切换到后置摄像头
     */
    open suspend fun switchToLocalBackCamera():Boolean{
        // Same flow as the front-camera switch, but it searches with isBackFacing.
        val cameraName = getCameraNameByFacing(false)
        SdkContext.getLogger().info("switchToLocalBackCamera:" + cameraName)
        if(cameraName == null){
            SdkContext.getLogger().error("未找到 后摄像头")
            return false
        }
        return switchCameraAsSuspend(cameraName)
    }

    /**
     * Turns the callback-style camera switch into a suspend result. onCameraSwitchDone completes
     * the result with true, and onCameraSwitchError completes it with false. An exception while
     * requesting the switch returns false at once. Otherwise the caller stays suspended until one
     * of the two callbacks completes the deferred.
     */
    protected open suspend fun switchCameraAsSuspend(selectedCameraName: String): Boolean {
        val deferredResult = CompletableDeferred<Boolean>()
        try {
            PeerConnectionClient.getInstance().switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
                override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                    SdkContext.getLogger().info("onCameraSwitchDone, isFront:" + isFrontCamera)
                    deferredResult.complete(true) // 切换成功
                }

                override fun onCameraSwitchError(errorDescription: String?) {
                    SdkContext.getLogger().info("onCameraSwitchError:" + errorDescription)
                    deferredResult.complete(false) // 切换失败
                }
            }, selectedCameraName)
        } catch (e: Exception){
            SdkContext.getLogger().error("ex:" + e.message)
            e.printStackTrace()
            return false
        }
        return deferredResult.await()
    }

    /**
     * Returns the first device, in enumerator order, whose facing matches. It returns null when no
     * enumeration has run yet, when the enumerator is null, or when no device matches.
     */
    protected fun getCameraNameByFacing(isFacingFront: Boolean): String? { // 摄像头数组中所有可用的摄像头
        if (cameraEnumeratorDeviceNames == null) {
            return null
        }
        if (isFacingFront) {
            for (deviceName in cameraEnumeratorDeviceNames!!) {
                if (cameraEnumerator != null && cameraEnumerator!!.isFrontFacing(deviceName)) {
                    return deviceName
                }
            }
        } else {
            for (deviceName in cameraEnumeratorDeviceNames!!) {
                if (cameraEnumerator != null && cameraEnumerator!!.isBackFacing(deviceName)) {
                    return deviceName
                }
            }
        }
        return null
    }

    /**
     * 获取一个摄像头的信息
     * @param index 摄像头的id号(0、1、2 ...)
     * @return        如果获取的指定摄像头信息异常返回null
     */
    protected fun getCameraInfo(index: Int): Camera.CameraInfo? { // 相机信息
        // Reads facing and orientation through the legacy Camera API. A bad index or a camera
        // service failure is logged and gives null instead of an exception.
        val cameraInfo = Camera.CameraInfo()
        try {
            Camera.getCameraInfo(index, cameraInfo) // 根据id获取相机信息
        } catch (e: Exception) { // 获取相机信息异常
            SdkContext.getLogger()
                .error("getCameraInfo failed on index " + index + ", " + e.stackTraceToString())
            return null
        }
        return cameraInfo
    }

    open fun setVideoEnabled(enabled: Boolean) {
        PeerConnectionClient.getInstance().setVideoEnabled(enabled)
    }

    open fun setVideoResolutionAndFps(width: Int, height: Int, fps: Int) {
        PeerConnectionClient.getInstance().changeCaptureFormat(width, height, fps)
    }

    /**
     * channel closed重连,offer需要重发
     */
    open fun reSendOffer(peer_info: FriendInfo) {
        TODO("当前没被使用，以后可能整理后用起来")
    }

    /**
    * channel closed重连  ，remote candidate可能需要重发
    */
    open fun reSendCandidate(peer_info: FriendInfo) {
        TODO("当前没被使用，以后可能整理后用起来")
    }

    /**
     * Releases the host app's media player before starting RTC audio, then starts or reuses the
     * audio manager.
     */
    open fun initAudio() {
        SdkInterfaceManager.getHostApplicationItf().releaseMediaPlayerInstance()
        startRtcAudioManagerIfNeeded()
    }

    /**
     * 启动rtc audio manager，已启动时复用现有实例
     */
    @Synchronized
    protected fun startRtcAudioManagerIfNeeded() {
        // @Synchronized together with this null check means concurrent callers create at most one
        // manager. A second call only logs and keeps the current instance.
        if (rtcAudioManager != null) {
            logger.info("rtc audio manager already started, reuse existing instance")
            return
        }
        val context: Context = SdkContext.getContext()
        this.rtcAudioManager = QmRTCAudioManager.create(context)
        Log.d("SDK", "Starting the audio manager...")
        // The options are attached before start so that the manager's first device decision
        // already sees them.
        rtcAudioManager?.rtcAudioOptions = rtcAudioOptions
        rtcAudioManager?.start { audioDevice, availableAudioDevices ->
            onAudioManagerDevicesChanged(audioDevice, availableAudioDevices)
        }
    }

    /**
     * Releases the host media player and drops the manager, so the next initAudio builds a fresh
     * one.
     */
    open fun stopAudio() {
        SdkInterfaceManager.getHostApplicationItf().releaseMediaPlayerInstance()
        rtcAudioManager?.stop()
        rtcAudioManager = null
    }

    /**
     * Hook for device changes reported by the audio manager. The base version only logs the chosen
     * device, and subclasses can override it to react.
     */
    protected open fun onAudioManagerDevicesChanged(
        audioDevice: AudioDevice,
        availableAudioDevices: Set<AudioDevice>
    ) {
        SdkContext.getLogger().info("onAudioManagerDevicesChanged:" + audioDevice)
    }

    /**
     * 通话建立后启用通话质量监控
     * 多方通话切换为多方stats监控
     */
    @Synchronized
    override fun enableMonitorAtCallConnected() {
        // The first call per call session starts monitoring. A later call only upgrades from
        // single-peer to multiparty mode. Example: connected one-to-one, then a second peer joins;
        // the first call runs getBaseStats and enables stats at callStatsCollectInterval, and the
        // second call sees a count of 2 and switches to multiparty. Once multiparty mode is on,
        // further calls return without doing anything.
        val enableMultipartyMonitor = callSession.getPeerInfoCount() > 1
        if (initMonitor) {
            if (enableMultipartyMonitor && !monitorMultipartyMode) {
                monitorMultipartyMode = true
                enableMultipartyStatsMonitor("multiparty call, switch to multiparty stats monitor")
            }
            return
        }
        initMonitor = true
        monitorMultipartyMode = enableMultipartyMonitor
        QmCallNetworkSpeedManager.getInstance().resetNetSpeed()
        if (enableMultipartyMonitor) {
            enableMultipartyStatsMonitor("multiparty call, enable lightweight multiparty stats monitor")
            return
        }
        PeerConnectionClient.getInstance().getBaseStats()
        PeerConnectionClient.getInstance().enableStatsEvents(true, callStatsCollectInterval)
    }

    /**
     * debug/event log关闭时跳过多方通话stats采样
     */
    protected open fun shouldEnableMultipartyStatsMonitor(): Boolean {
        // Multiparty sampling is allowed only when the event log flag from the parameters storage
        // is on.
        return PeerConnectionParametersBeanBuilder().getEnableEventLog(peerConnectionParametersStorage)
    }

    /**
     * When sampling is not allowed, this turns off both the single-peer and multiparty stats
     * events and clears the formatter. When it is allowed, it resets speed and formatter state and
     * enables multiparty events, leaving the single-peer events as they are.
     */
    private fun enableMultipartyStatsMonitor(enabledLogMessage: String) {
        if (!shouldEnableMultipartyStatsMonitor()) {
            PeerConnectionClient.getInstance().enableStatsEvents(false, 0)
            PeerConnectionClient.getInstance().enableMultipartyStatsEvents(false, 0)
            MultipartyVideoStatsFormatter.getInstance().reset()
            SdkContext.getLogger().info("multiparty call, skip multiparty stats monitor because debug/event log disabled")
            return
        }
        QmCallNetworkSpeedManager.getInstance().resetNetSpeed()
        MultipartyVideoStatsFormatter.getInstance().reset()
        SdkContext.getLogger().info(enabledLogMessage)
        PeerConnectionClient.getInstance().enableMultipartyStatsEvents(true, callStatsCollectInterval)
    }

    /**
     * 通话结束后重置monitor状态，停止stats采集
     */
    override fun setMonitorStateAsEnded() {
        // Clears both monitor flags and stops both stats streams, so the next call's
        // enableMonitorAtCallConnected starts from the first-time branch.
        initMonitor = false
        monitorMultipartyMode = false
        PeerConnectionClient.getInstance().enableStatsEvents(false, 0)
        PeerConnectionClient.getInstance().enableMultipartyStatsEvents(false, 0)
        MultipartyVideoStatsFormatter.getInstance().reset()
    }

    /**
     * Fire-and-forget init with the camera enabled and no local render. Zero sizes leave the
     * session's local video size unchanged, and the parameters are built with 0 x 0. Passing
     * isBusinessLocalRenderNull as false makes initCallLegacy log the null-render warning.
     */
    open fun initCallContextNew(context: Context) {
        executeCallTaskInFlow("initCall") {
            initCallLegacy(context, 0, 0, null, false, true)
        }
    }

    /**
     * 远程控制反向展示侧打开前的RTC初始化入口。
     *
     * 这条链路不采集本地相机。
     */
    open fun initCallContextForRemoteControlReceiveOnly(context: Context) {
        // Same init with camera capture disabled, so no capturer or camera attempt id is created.
        // The renderer is null and no video size is set.
        executeCallTaskInFlow("initCallRemoteControlReceiveOnly") {
            logger.info(
                "remote_control_receive_only init localCameraCaptureEnabled=false" +
                    " callOutWay=" + callSession.callOutWay +
                    " isCallOut=" + callSession.isCallOut
            )
            initCallLegacy(
                context = context,
                videoWidth = 0,
                videoHeight = 0,
                localRender = null,
                isBusinessLocalRenderNull = false,
                localCameraCaptureEnabled = false
            )
        }
    }

    @Deprecated("")
    open fun initCallLegacy(
        context: Context?,
        videoWidth: Int,
        videoHeight: Int,
        localRender: VideoSink?,
        isBusinessLocalRenderNull: Boolean,
        localCameraCaptureEnabled: Boolean
    ): Boolean {
        // The precondition checks run in this order: context, hung-up state, then root EGL. Each
        // failure returns false before any PeerConnectionClient or stats state is touched.
        context ?: kotlin.run {
            logger.warn(
                "init_call_skip phase=before_factory reason=context_null " +
                    "localCameraCaptureEnabled=" + localCameraCaptureEnabled
            )
            return false
        }
        if (callSession.isHungUp) {
            logger.warn(
                "init_call_skip phase=before_factory reason=hung_up " +
                    "localCameraCaptureEnabled=" + localCameraCaptureEnabled
            )
            return false
        }
        val rootEglBase = SdkContext.getXjbCallManager().rootEglBase ?: kotlin.run {
            logger.warn(
                "init_call_skip phase=before_factory reason=root_egl_null " +
                    "localCameraCaptureEnabled=" + localCameraCaptureEnabled
            )
            return false
        }
        // Screen sharing wins over normal audio defaults. Example: callInWay is screen sharing and
        // callOutWay is video; the barrier is true, so the screen-sharing options are used (the
        // normal-audio check would also be false, because screen sharing is a special way). With
        // video and undefined, the normal-audio defaults are used.
        val screenSharingReleaseBarrier = shouldEnforceScreenSharingCaptureReleaseBarrier()
        val normalLocalAudioDefaults = shouldRestoreNormalLocalAudioForNewCall(
            callSession.callInWay,
            callSession.callOutWay
        )
        val prepareOptions = when {
            screenSharingReleaseBarrier -> PeerConnectionClient.NewCallPrepareOptions
                .screenSharingRemoteControlFromCurrentInstance(
                    shouldCreateLocalDataChannelForScreenSharing()
                )
            normalLocalAudioDefaults -> PeerConnectionClient.NewCallPrepareOptions.normalCallLocalAudioDefaults()
            else -> PeerConnectionClient.NewCallPrepareOptions.defaultOptions()
        }
        // Asks the shared client whether a new call may start from its current state. If it
        // refuses or returns no client, the call is skipped with false and the decision snapshot
        // is logged.
        val prepareDecision = PeerConnectionClient.prepareInstanceForNewCall(
            "initCallLegacy",
            prepareOptions
        )
        val peerConnectionClient = prepareDecision.client
        if (!prepareDecision.allowed || peerConnectionClient == null) {
            logger.warn(
                "init_call_skip phase=before_factory reason=" + prepareDecision.reason +
                    " action=" + prepareDecision.action +
                    " localCameraCaptureEnabled=" + localCameraCaptureEnabled +
                    " screenSharingReleaseBarrier=" + screenSharingReleaseBarrier +
                    " normalLocalAudioDefaults=" + normalLocalAudioDefaults +
                    " callInWay=" + callSession.callInWay +
                    " callOutWay=" + callSession.callOutWay +
                    " snapshot={" + prepareDecision.snapshot.compactSummary() + "}"
            )
            return false
        }
        // Built once and reused in the failure log below, so a factory exception carries the same
        // preparation context.
        val prepareFactoryTrace = mapOf(
            "phase" to "before_factory",
            "prepareAction" to prepareDecision.action.toString(),
            "prepareReason" to prepareDecision.reason,
            "snapshot" to prepareDecision.snapshot.compactSummary(),
            "screenSharingReleaseBarrier" to screenSharingReleaseBarrier.toString(),
            "normalLocalAudioDefaults" to normalLocalAudioDefaults.toString(),
            "callInWay" to callSession.callInWay.toString(),
            "callOutWay" to callSession.callOutWay.toString(),
            "localCameraCaptureEnabled" to localCameraCaptureEnabled.toString(),
            "rootEglBasePresent" to "true",
            "localRenderNull" to (localRender == null).toString(),
            "isBusinessLocalRenderNull" to isBusinessLocalRenderNull.toString()
        )
        logger.info(
            CallTraceLogHelper.buildEvent(
                "init_call_factory_create_prepare",
                groupId = callSession.groupId,
                extraFields = prepareFactoryTrace
            )
        )
        // Only positive sizes overwrite the session's local video size. A 0 from the camera-less
        // inits keeps the earlier values.
        if (videoHeight > 0 && videoWidth > 0) {
            callSession.localVideoWidth = videoWidth
            callSession.localVideoHeight = videoHeight
        }
        StatsReportParseManager.getInstance().init(context)

        // Parameters come from the AppRTCContext storage with the raw width and height passed in,
        // which may be 0.
        peerConnectionParameters = PeerConnectionParametersBeanBuilder()
            .buildBean(AppRTCContext.getPeerConnectionParametersStorage(), videoWidth, videoHeight)
        // With a render present, it is initialized against the root EGL context. Without one, the
        // warning appears only when the caller did not report the render as null itself.
        localRender?.let {
            SurfaceViewRendererHelper()
                .initCallRender(rootEglBase, it)
        } ?: run {
            if (!isBusinessLocalRenderNull) {
                SdkContext.getLogger().warn("localRender null, should only happen after switch to web-sdk like flow")
            }
        }
        // The reset happens under the same lock that emitLocalCameraCreateLog and
        // replayLocalCameraCreateLogs use. Camera callbacks from the previous attempt therefore
        // cannot mix into this attempt's snapshot.
        synchronized(localCameraCreateLogSnapshots) {
            localCameraCreateAttemptId = if (localCameraCaptureEnabled) UUID.randomUUID().toString() else null
            localCameraCreateResult = null
            localCameraCreateReason = null
            localCameraCreateEnumeratorClass = null
            localCameraCreateLogSnapshots.clear()
            localCameraCreateLogReplayed = false
        }
        // The capturer is created after the reset, so every creation log carries this call's
        // attempt id.
        val videoCapturerForCall = if (localCameraCaptureEnabled) {
            createVideoCapturer()
        } else {
            logger.info("local camera capture disabled before initCallLegacy")
            null
        }
        // The exception is logged with the preparation trace and rethrown, so initCall reports
        // false. The heartbeat timer starts only after the factory is created.
        try {
            peerConnectionClient.createPeerConnectionFactory(
                context,
                localRender,
                isBusinessLocalRenderNull,
                videoCapturerForCall,
                rootEglBase,
                peerConnectionParameters,
                localCameraCaptureEnabled,
                localCameraCreateAttemptId
            )
        } catch (throwable: Exception) {
            logger.error(
                CallTraceLogHelper.buildEvent(
                    "init_call_factory_create_failed",
                    groupId = callSession.groupId,
                    reason = "createPeerConnectionFactory_exception",
                    extraFields = prepareFactoryTrace + mapOf(
                        "exceptionType" to throwable.javaClass.simpleName,
                        "messageSummary" to CallTraceLogHelper.valueSummary(throwable.message)
                    )
                )
            )
            throw throwable
        }

        callHeartBeatManager?.initTimerHeartBeat()
        return true
    }

    /**
     * 呼叫他人, 当被呼叫的对方应答时
     *
     * @param renderer
     * @param friendInfo
     */
    @Deprecated("目前的android实现，后续考虑朝web sdk与app一致方向演进，参见startCallOut")
    open fun startCall(renderer: VideoSink?, friendInfo: FriendInfo?, isCallout: Boolean) {
        // friendInfo must be non-null, because the non-null assertion throws inside the launched
        // task otherwise. The task marks the session as sending before creating the connection.
        executeCallTaskInFlow("startCall") {
            callSession.isSending = true
            // Already on the main dispatcher, so this switch only logs the renderer.
            withContext(Dispatchers.Main) {
                SdkContext.getLogger().info("startCall renderer on main:" + renderer)
            }
            onConnectedToRoomInternal(renderer, friendInfo!!, isCallout)
        }
    }

    /**
     * Marks the session as outgoing with the given call way and records this manager as the
     * session starter. It locks the call way into the outgoing offer for this peer and group.
     * friendInfo must be a FriendInfo, or the cast throws. The local render is stored in
     * TempRefactorContext, where onConnectedToRoomInternal reads it.
     */
    open fun startCallOut(callWay: Int, friendInfo: IPeerInfo, localVideoRender: VideoSink?, remoteVideoRender: VideoSink?, videoWidth: Int, videoHeight: Int) {
        executeCallTaskInFlow("startCallOut") {
            callSession.isCallOut = true
            callSession.markLocalCallSessionStarter("DefaultXjbCallManager.startCallOut")
            callSession.callOutWay = callWay
            if (videoHeight > 0 && videoWidth > 0) {
                callSession.localVideoWidth = videoWidth
                callSession.localVideoHeight = videoHeight
            }
            CallSignalingContextManager.freezeOutgoingOfferCallWay(
                peerId = friendInfo.peerId,
                groupId = callSession.groupId,
                callWay = callWay,
                source = "DefaultXjbCallManager.startCallOut"
            )
            TempRefactorContext.localVideoRender = localVideoRender

            callSession.isSending = true
            withContext(Dispatchers.Main) {
                SdkContext.getLogger().info("startCallOut remote renderer on main:" + remoteVideoRender)
            }
            onConnectedToRoomInternal(remoteVideoRender, friendInfo as FriendInfo, true)
        }
    }

    /**
     * 创建与该peer的PeerConnection并开始初始SDP协商
     *
     * @param remoteRenderer
     * @param friendInfo
     * @param isCallout
     */
    protected open fun onConnectedToRoomInternal(remoteRenderer: VideoSink?, friendInfo: FriendInfo, isCallout: Boolean) {
        // A peer already listed in callingUids is skipped, so one peer never gets two connections.
        // When the session is hung up, nothing is done. An outgoing call with no remote renderer
        // stops before any connection is created.
        if (callSession.isHungUp) {
            return
        }
        var contains = false
        for (uid in SdkContext.getCallSessionManager().callingUids) { // 判断 请求的list 中是否已经包括该friend_id
            if (uid == friendInfo.friend_id) {
                contains = true
                break
            }
        }
        if (!contains) { // list 中不含包括该friend_id，添加进去
            SdkContext.getCallSessionManager().callingUids.add(friendInfo.friend_id)
            logger.info("Creating peer connection,isCallout:" + isCallout)
            val peerConnectionEvents: PeerConnectionEvents = PeerConnectionEventsImpl(friendInfo, isCallout)
            if (callSession.isHungUp) {
                return
            }
            if (remoteRenderer == null && isCallout) {
                logger.error("renderer==null!!!!!!")
                return
            }
            try {
                // The local video track is created if needed from the render saved by startCallOut
                // and the root EGL context, so the track exists before the peer connection is
                // built.
                val localRenderer: VideoSink? = TempRefactorContext.localVideoRender
                PeerConnectionClient.getInstance().createLocalVideoTrackIfNeeded(
                    localRenderer,
                    SdkContext.getXjbCallManager().rootEglBase?.eglBaseContext
                )
                // The helper decides whether ICE is limited to relay candidates for this call.
                // Otherwise all candidate types are allowed.
                val iceForceRelay = IceTransportTypeHelper().isIceForceRelayForThisCall()
                SdkContext.getLogger().info(if (iceForceRelay) "call RELAY" else "call ALL")
                val iceTransportsType = if (iceForceRelay) PeerConnection.IceTransportsType.RELAY else PeerConnection.IceTransportsType.ALL

                val iceServerId = friendInfo.friend_id

                // Converts the session's ICE servers in their original order. A missing username
                // or password becomes an empty string.
                val iceServers: MutableList<PeerConnection.IceServer> = LinkedList()
                val rtcIceList = callSession.iceServers
                for (rtcIce in rtcIceList) {
                    val username = rtcIce.username ?: ""
                    val password = rtcIce.password ?: ""
                    iceServers.add(PeerConnection.IceServer(rtcIce.uri, username, password))
                }
                // The group id fills both the session id and call id slots here and in the summary
                // log below. The TURN probe results from the session go into the route summary.
                val turnCallSummaryContext = RTCPeerConnection.CallRouteSummaryContext(
                    callSession.groupId,
                    callSession.groupId,
                    callSession.getTurnProbeSelectedHostForSummary(),
                    callSession.getTurnProbeFailureKindForSummary(),
                    callSession.getTurnProbeElapsedMsForSummary()
                )
                logIceServerSummary(
                    iceServerId,
                    iceTransportsType,
                    rtcIceList,
                    callSession.groupId,
                    callSession.groupId
                )
                // For an incoming call, the stored offer SDP is looked up by peer id and may be
                // null. An outgoing call passes null and creates the offer.
                val sdp = if (isCallout) null else SdkContext.getCallSessionManager().sdpMap[friendInfo.friend_id]
                if (isCallout) {
                    logger.info("Creating OFFER...")
                    logger.info(
                        CallTraceLogHelper.buildEvent(
                            "offer_create_start",
                            groupId = callSession.groupId,
                            peerId = friendInfo.friend_id,
                            result = "peer_connection_client",
                            mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo()
                        )
                    )
                } else {
                    if (sdp != null) {
                        logger.info("Creating ANSWER..." + friendInfo.friend_id)
                        logger.info("peerConnectionClient=" + friendInfo.friend_id)
                    } else {
                        logger.info("Creating Else"+sdp)
                    }
                }
                // Any exception here is only logged. The no-answer timeout, the heartbeat reset
                // and the name-list entry below still run for this peer.
                PeerConnectionClient.getInstance().createPeerConnectionAndStartInitialSdp(
                    friendInfo,
                    remoteRenderer,
                    iceServers,
                    isCallout,
                    iceTransportsType,
                    peerConnectionEvents,
                    turnCallSummaryContext,
                    sdp,
                )
            } catch (e: Exception) {
                logger.error("ex:" + e.stackTraceToString())
            }
            initTimeOutTipWaitTask(friendInfo)
            callHeartBeatManager?.resetPeerHeartBeatCount(friendInfo.friend_id)
            SdkContext.getCallSessionManager().addToCallNameList(friendInfo.user_name ?: "")
            logger.info("Creating END...")
        }
    }

    /**
     * Logs one summary per connection. It counts STUN, TURN and TURNS entries by scheme,
     * deduplicates host keys, and reports the probe-selected TURN entry and the backup entries.
     * Example: stun:a:3478, turn:b:3478 and turns:c:5349 give stunCount 1, turnCount 1, turnsCount
     * 1 and unique=3. Entries with other or broken schemes are counted only in iceCount and
     * unique.
     */
    private fun logIceServerSummary(
        peerId: Long,
        iceTransportsType: PeerConnection.IceTransportsType,
        rtcIceList: List<IceServer>,
        callSessionId: String,
        callId: String
    ) {
        val hosts = LinkedHashSet<String>()
        var stunCount = 0
        var turnCount = 0
        var turnsCount = 0
        val probeSelectedTurn = CallTurnProbeSelector.findUniqueCallerProbeSelectedTurn(rtcIceList)
        val probeSelectedHost = probeSelectedTurn?.let { formatTurnProbeLogEndpoint(it) } ?: "none"
        // Backups are listed only when a unique selected TURN entry exists. They are the other
        // TURN or TURNS entries that lack the selected flag, joined with '|', and an empty result
        // becomes "none".
        val probeBackupHosts = if (probeSelectedTurn == null) {
            "none"
        } else {
            rtcIceList.asSequence()
                .filter { isTurnIceServer(it) }
                .filterNot { hasCallerProbeSelectedFlag(it) }
                .mapNotNull { formatTurnProbeLogEndpoint(it) }
                .joinToString("|")
                .ifBlank { "none" }
        }
        rtcIceList.forEach { rtcIce ->
            val uri = sanitizeIceUri(rtcIce.uri)
            when (uri.scheme) {
                "stun" -> stunCount++
                "turn" -> turnCount++
                "turns" -> turnsCount++
            }
            hosts += uri.key()
        }
        logger.info(
            CallTraceLogHelper.buildEvent(
                event = "rtc_ice_server_summary",
                groupId = callSessionId,
                peerId = peerId,
                extraFields = mapOf(
                    "phase" to "create_peer_connection",
                    "summaryPath" to "server/host",
                    "callId" to callId,
                    "iceTransportType" to iceTransportsType.toString(),
                    "iceCount" to rtcIceList.size.toString(),
                    "stunCount" to stunCount.toString(),
                    "turnCount" to turnCount.toString(),
                    "turnsCount" to turnsCount.toString(),
                    "probeSelectedHost" to probeSelectedHost,
                    "probeBackupHosts" to probeBackupHosts,
                    "hostSummary" to buildIceHostSummary(hosts)
                )
            )
        )
    }

    /**
     * Matches the sanitized, lower-cased scheme, so "TURN:" and "turns:" both count as TURN
     * entries.
     */
    private fun isTurnIceServer(rtcIce: IceServer): Boolean {
        return when (sanitizeIceUri(rtcIce.uri).scheme) {
            "turn", "turns" -> true
            else -> false
        }
    }

    /**
     * Reads the flag as a comma-separated list and matches an item equal to caller_probe_selected.
     */
    private fun hasCallerProbeSelectedFlag(rtcIce: IceServer): Boolean {
        return CommaSeparatorStringHelper()
            .isStrContainsValue(rtcIce.flag, "caller_probe_selected")
    }

    /**
     * Prefers the probe parser's host and port. Otherwise any TURN or TURNS entry gives the
     * sanitized host:port, where the port may read "unknown". Non-TURN entries give null, and
     * mapNotNull drops them from the backup list.
     */
    private fun formatTurnProbeLogEndpoint(rtcIce: IceServer): String? {
        TurnProbeUriParser.parseProbeableUdpTurn(rtcIce)?.let { return "${it.host}:${it.port}" }
        val uri = sanitizeIceUri(rtcIce.uri)
        if (uri.scheme != "turn" && uri.scheme != "turns") {
            return null
        }
        return "${uri.host}:${uri.port}"
    }

    /**
     * Reduces an ICE URI to scheme, host, port and transport, so credentials and paths never reach
     * the log. Example: "turn:u@h1:3478?transport=UDP" splits into the query "transport=UDP" and
     * the rest "u@h1:3478"; dropping everything before the last '@' leaves "h1:3478". The result
     * is turn, h1, 3478, udp. A null or blank URI gives "empty", and a missing or leading ':'
     * gives "invalid".
     */
    private fun sanitizeIceUri(rawUri: String?): SanitizedIceUri {
        val uri = rawUri?.trim()
        if (uri.isNullOrBlank()) {
            return SanitizedIceUri("empty", "unknown", "unknown", "unknown")
        }
        val schemeEnd = uri.indexOf(':')
        if (schemeEnd <= 0) {
            return SanitizedIceUri("invalid", "unknown", "unknown", "unknown")
        }
        val scheme = uri.substring(0, schemeEnd).lowercase(Locale.US)
        val withoutScheme = uri.substring(schemeEnd + 1)
        var hostPortAndUser = if (withoutScheme.startsWith("//")) {
            withoutScheme.substring(2)
        } else {
            withoutScheme
        }
        val queryIndex = hostPortAndUser.indexOf('?')
        val query = if (queryIndex >= 0) {
            hostPortAndUser.substring(queryIndex + 1)
        } else {
            ""
        }
        if (queryIndex >= 0) {
            hostPortAndUser = hostPortAndUser.substring(0, queryIndex)
        }
        hostPortAndUser = hostPortAndUser.substringBefore('#')
        hostPortAndUser = hostPortAndUser.substringBefore('/')
        hostPortAndUser = hostPortAndUser.substringAfterLast('@')
        val hostPort = parseSanitizedHostPort(hostPortAndUser)
        return SanitizedIceUri(
            scheme = scheme,
            host = hostPort.first,
            port = hostPort.second,
            transport = parseIceTransport(query)
        )
    }

    /**
     * Example: "[::1]:3478" gives host "::1" and port "3478". "[::1]" gives an unknown port, and
     * "[]" or a string missing its ']' gives unknown for both. A bare value with more than one ':'
     * is treated as host only, with an unknown port. "h1:" gives host h1 and an unknown port.
     */
    private fun parseSanitizedHostPort(hostPort: String): Pair<String, String> {
        val value = hostPort.trim()
        if (value.isBlank()) {
            return "unknown" to "unknown"
        }
        if (value.startsWith("[")) {
            val closeBracket = value.indexOf(']')
            if (closeBracket <= 1) {
                return "unknown" to "unknown"
            }
            val host = sanitizeIceLogToken(value.substring(1, closeBracket))
            val port = if (value.length > closeBracket + 2 && value[closeBracket + 1] == ':') {
                sanitizePort(value.substring(closeBracket + 2))
            } else {
                "unknown"
            }
            return host to port
        }
        val lastColon = value.lastIndexOf(':')
        if (lastColon > 0 && !value.substring(0, lastColon).contains(":")) {
            val host = sanitizeIceLogToken(value.substring(0, lastColon))
            return host to sanitizePort(value.substring(lastColon + 1))
        }
        return sanitizeIceLogToken(value) to "unknown"
    }

    /**
     * Takes the first transport= parameter, matching the key without regard to case, and
     * lower-cases the value, capped at 24 characters. A parameter without '=' is ignored, and no
     * match gives "unknown".
     */
    private fun parseIceTransport(query: String): String {
        if (query.isBlank()) {
            return "unknown"
        }
        return query.split("&")
            .mapNotNull { item ->
                val parts = item.split("=", limit = 2)
                if (parts.size == 2 && parts[0].equals("transport", ignoreCase = true)) {
                    sanitizeIceLogToken(parts[1].lowercase(Locale.US), maxLength = 24)
                } else {
                    null
                }
            }
            .firstOrNull()
            ?: "unknown"
    }

    /**
     * Keeps the port only when it is all digits after trimming. "3478" stays as it is, while "" or
     * "34a" become "unknown".
     */
    private fun sanitizePort(port: String): String {
        val value = port.trim()
        return if (value.isNotBlank() && value.all { it.isDigit() }) {
            value
        } else {
            "unknown"
        }
    }

    /**
     * Runs of whitespace, commas, semicolons or pipes become one underscore, so a value cannot
     * break the log's separators. The value is cut to maxLength (default 96), and a blank result
     * becomes "unknown".
     */
    private fun sanitizeIceLogToken(value: String?, maxLength: Int = 96): String {
        return value
            ?.trim()
            ?.replace(Regex("[\\s,;|]+"), "_")
            ?.take(maxLength)
            ?.ifBlank { null }
            ?: "unknown"
    }

    /**
     * Shows at most eight keys joined by ';'. Example: 10 unique hosts give unique=10, the first
     * eight in insertion order, then ",more=2". With eight or fewer hosts the count goes negative
     * or zero and no suffix is added.
     */
    private fun buildIceHostSummary(hosts: LinkedHashSet<String>): String {
        val maxVisibleHosts = 8
        val visibleHosts = hosts.take(maxVisibleHosts).joinToString(";")
        val hiddenCount = hosts.size - maxVisibleHosts
        val hiddenSuffix = if (hiddenCount > 0) {
            ",more=$hiddenCount"
        } else {
            ""
        }
        return "unique=${hosts.size},items=$visibleHosts$hiddenSuffix"
    }

    private data class SanitizedIceUri(
        val scheme: String,
        val host: String,
        val port: String,
        val transport: String
    ) {
        /**
         * This key is what the LinkedHashSet deduplicates on. The same host on a different port or
         * transport counts as a separate entry.
         */
        fun key(): String = "$scheme|$host|$port|$transport"
    }

    /**
     * Adds the peer to waitingUids and schedules a check on the shared task 60000 ms later. If the
     * uid is still in the list then (the teardown paths remove it), the timeout listener gets the
     * peer's topic_tome. A bye with tag 2 is then queued for that peer, which is skipped if the
     * peer has already left the session.
     */
    protected open fun initTimeOutTipWaitTask(peerInfo: FriendInfo?) {
        if (peerInfo == null) {
            SdkContext.getLogger().error("initWaitHandler friend null")
            return
        }
        val uid = peerInfo.friend_id
        val waitingUids = SdkContext.getCallSessionManager().waitingUids
        waitingUids.add(uid)
        callTimeOUtLastOverrideScheduleTask.triggerScheduleTaskDelayed(60000L) {
            for (i in waitingUids.indices) {
                if (waitingUids[i] != null && waitingUids[i] == uid) {
                    try {
                        val peerInfo = callSession.getPeerInfoById(uid)
                        if (peerInfo != null) {
                            // 呼叫超时
                            callTimeOutListener?.getCallTimeOut("" + peerInfo.topic_tome)
                        }
                    } catch (e: Exception) {
                        SdkContext.getLogger().error("ex:" + e.stackTraceToString())
                    }
                    SdkContext.getLogger().error("wait timeOut, end call")
                    executeCallTaskInFlow("wait timeOut, end call") {
                        val timeOutPeerInfo = callSession.getPeerInfoById(uid) ?: return@executeCallTaskInFlow
                        byeSpecifiedPeerInternal(timeOutPeerInfo, 2)
                    }
                }
            }
        }
    }

    /**
     * Runs the full hangup inside a main-thread call flow, so callers return at once.
     */
    override fun byeAll(tag: Int, byeReason: String?) {
        executeCallTaskInFlow("byeAll") {
            byeAllInternal(tag, byeReason)
        }
    }

    /**
     * 挂断所有通话线路
     *
     * @param tag
     * @param byeReason 被全部挂断时的挂断原因
     */
    open fun byeAllInternal(tag: Int, byeReason: String?) { // 主动结束本次通话
        // The order matters. The ping task stops first. The wait decision is taken from the call
        // ways at entry. Observers get END_CALL_BEFORE before the session is marked hung up, which
        // makes initCallLegacy and onConnectedToRoomInternal stop early. Byes go to a copy of the
        // peer list, resends are scheduled, and the no-answer timeout is cancelled. Only then is
        // the peer connection closed.
        callServerPing.invalidatePingTask()
        SdkContext.getLogger().info("byeAllInternal tag:" + tag)
        val awaitPeerConnectionClosed = shouldWaitForPeerConnectionCloseBeforeSessionReset(
            callInWay = callSession.callInWay,
            callOutWay = callSession.callOutWay
        )
        // 触发底层RTC事件
        SdkContext.getXjbCallManager().triggerCallEvent(UnderlyingCallEventType.TRIGGER_END_CALL_BEFORE, "")
        callSession.setHangUp()
        val byePeerInfoList = sendByeToAllPeers(byeReason)
        scheduleNormalByeResendsIfNeeded(byeReason, byePeerInfoList, callSession.groupId)
        try {
            callTimeOUtLastOverrideScheduleTask.invalidateScheduleTask()
        } catch (e: Exception) {
            SdkContext.getLogger().error("ex:" + e.stackTraceToString())
        }
        // In the waiting case, the rest of the teardown runs from the close callback in a new call
        // flow task, and the early return keeps it from running twice. In the other case, close is
        // called without a callback and the teardown follows right away.
        if (awaitPeerConnectionClosed) {
            SdkContext.getLogger().info(
                "byeAllInternal wait peer connection close before session reset" +
                    ", tag:" + tag +
                    " callInWay:" + callSession.callInWay +
                    " callOutWay:" + callSession.callOutWay
            )
            PeerConnectionClient.getInstance().close {
                executeCallTaskInFlow("byeAllAfterPeerConnectionClosed") {
                    finishByeAllAfterPeerConnectionClosed(tag)
                }
            }
            return
        }
        PeerConnectionClient.getInstance().close()
        finishByeAllAfterPeerConnectionClosed(tag)
    }

    /**
     * Stops monitoring and audio, drops the root EGL (so the next init needs a new one) and stops
     * stats parsing. The CALL_ENDED event and onLegacyBye run guarded, so a listener failure
     * cannot skip the session reset. The productId entry and queued ICE candidates are cleared
     * before the session is reset. END_CALL_AFTER fires after the reset, and the saved camera
     * enumeration is dropped last.
     */
    internal fun finishByeAllAfterPeerConnectionClosed(tag: Int) {
        SdkContext.getLogger().info("finishByeAllAfterPeerConnectionClosed tag:" + tag)
        SdkContext.getXjbCallManager().setMonitorStateAsEnded()
        rtcAudioManager?.stop()
        rtcAudioManager = null
        SdkContext.getXjbCallManager().rootEglBase = null
        StatsReportParseManager.getInstance().stop()
        try {
            SdkContext.getXjbCallManager().triggerCallEvent(UnderlyingCallEventType.TRIGGER_CALL_ENNED, "")
            onLegacyBye(null)
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
        try {
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("productId")
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }
        IceCandidateSignalDeliveryManager.clear("call_ended")
        callSession.resetSessionAfterCall()

        SdkContext.getXjbCallManager().triggerCallEvent(UnderlyingCallEventType.TRIGGER_END_CALL_AFTER, "")
        cameraEnumerator = null
        cameraEnumeratorDeviceNames = null
    }

    /**
     * 根据uid挂断多人通话中其中一个与我在通话线路的连接
     *
     * @param friendInfo
     * @param tag
     */
    open fun byeSpecifiedPeerInternal(friendInfo: FriendInfo, tag: Int) {
        // 触发底层RTC事件
        SdkContext.getXjbCallManager().triggerCallEvent(UnderlyingCallEventType.TRIGGER_END_CALL_BEFORE, friendInfo)
        // Ends one peer while the others continue. The bye and the session list cleanup run inside
        // a try, so a failure there still lets candidates be cleared and the peer's connection be
        // closed. Removing the uid from waitingUids stops the 60-second timeout from ending this
        // peer later. The peer stays in the session until after CALL_ENDED and onLegacyBye, so
        // listeners can still look it up, and it is removed before END_CALL_AFTER.
        logger.info("hungUp specified friend, tag:" + tag + " uid:" + friendInfo.friend_id)
        try {
            SdkContext.getXjbCallManager().sendBye(friendInfo, null)
            callHeartBeatManager?.removePeerFromHeartBeat(friendInfo.friend_id)
            val sdpMap = SdkContext.getCallSessionManager().sdpMap
            val callingUids = SdkContext.getCallSessionManager().callingUids
            sdpMap.remove(friendInfo.friend_id)
            callingUids.remove(friendInfo.friend_id)
            /** 删除接收过offer的friend_id  */
            SdkContext.getCallSessionManager()
                .revOfferUids.remove(friendInfo.friend_id)
            /** 删除超时线程中的friend_id  */
            SdkContext.getCallSessionManager().waitingUids.remove(friendInfo.friend_id)
        } catch (e: Exception) {
            SdkContext.getLogger().error("ex:" + e.stackTraceToString())
        }
        // 删除ICE candidates队列中的消息
        IceCandidateSignalDeliveryManager.clearPeer(friendInfo.friend_id, "peer_ended")
        PeerConnectionClient.getInstance()
            .close(friendInfo.friend_id)
        // 触发底层RTC事件
        SdkContext.getXjbCallManager().triggerCallEvent(UnderlyingCallEventType.TRIGGER_CALL_ENNED, friendInfo)
        onLegacyBye(friendInfo)
        callSession.removePeerInfo(friendInfo.friend_id)
        SdkContext.getXjbCallManager().triggerCallEvent(UnderlyingCallEventType.TRIGGER_END_CALL_AFTER, friendInfo)
    }

    /**
     * webrtc channel关闭，
     * 主动结束该peer_info通话
     */
    open fun onChannelCloseInternal(uid: Long, tag: Int) {
        // Runs on the calling thread and does nothing for an unknown uid. Example cases: an
        // incoming call that never connected ends everything with tag 1. Two peers with one
        // attendant gives 2 <= 1 + 1, so everything ends with tag 2. Three peers and no attendants
        // gives 3 > 1, so only this peer is dropped with tag 3. Any exception ends everything with
        // tag 9.
        SdkContext.getLogger().info("onChannelCloseInternal:tag=" + tag + " uid=" + uid)
        // 挂断线路
        try {
            val peerInfo = callSession.getPeerInfoById(uid)
            if (peerInfo != null) {
                if (!callSession.isCallConnected && !callSession.isCallOut) {
                    // 未建立连接的通话线路, byeAll
                    byeAllInternal(1, null)
                } else if (callSession.getPeerInfoCount() <=
                    (SdkContext.getCallSessionManager().revAttendants?.size ?: 0) + 1
                ) {
                    // 挂断最后一方, byeAll
                    byeAllInternal(2, null)
                } else {
                    byeSpecifiedPeerInternal(peerInfo, 3)
                }
            }
        } catch (ex: Exception) {
            SdkContext.getLogger().error("ex:" + ex.stackTraceToString())
            byeAllInternal(9, null)
        }
    }

    /**
     * 向所有的通话线路发送挂断指令
     */
    protected open fun sendByeToAllPeers(reason: String?): List<FriendInfo> {
        // Works on a copy of the peer list, so later removals from the session do not change who
        // receives the resends. The same copy is returned for them.
        val peerInfoList = callSession.getPeerInfoListCopy()
        sendByeToPeers(peerInfoList, reason, callSession.groupId, "initial")
        return peerInfoList
    }

    private fun scheduleNormalByeResendsIfNeeded(
        reason: String?,
        peerInfoList: List<FriendInfo>,
        groupId: String
    ) {
        // Resends happen only when the reason is exactly "normal" and at least one peer was sent a
        // bye. Example: with the delays 400 and 1200, the sends labeled "resend-1" and "resend-2"
        // run on the scheduler thread at about 400 ms and 1200 ms. The group id is captured now,
        // so both resends carry this call's group even after the session is reset.
        if (reason != "normal" || peerInfoList.isEmpty()) {
            return
        }
        val byePeerSnapshot = peerInfoList.toList()
        var resendIndex = 0
        normalByeResendDelaysMs.forEach { delayMs ->
            resendIndex += 1
            val currentAttempt = resendIndex
            ScheduleExecutorManager.getInstance().getDefaultExecutorService().schedule({
                sendByeToPeers(byePeerSnapshot, reason, groupId, "resend-$currentAttempt")
            }, delayMs, TimeUnit.MILLISECONDS)
        }
        SdkContext.getLogger().info(
            "normal bye resend scheduled count=${normalByeResendDelaysMs.size}, peers=${byePeerSnapshot.size}, groupId=$groupId"
        )
    }

    private fun sendByeToPeers(
        peerInfoList: List<FriendInfo>,
        reason: String?,
        groupId: String,
        source: String
    ) {
        // One bye carrying the group id is built and reused for every peer. Each send is logged
        // with its source label, so the initial send and the resends can be told apart.
        val byeNotification = CallSignalingBuilder().buildCallByeSignaling(reason, groupId)
        for (peerInfo in peerInfoList) {
            SdkContext.getLogger().info("send Bye ${peerInfo.friend_id}, source=$source, reason=$reason")
            RtcNotificationManager.sendNotification(
                MqttPeerInfo.from(peerInfo as IPeerInfo) as INotificationPeerInfo,
                byeNotification as Notification
            )
        }
    }

    /**
     * 向特定通话线路发送bye
     */
    override fun sendBye(ft: FriendInfo, reason: String?) {
        // build call bye 信令
        val byeNotification = CallSignalingBuilder().buildCallByeSignaling(reason)
        // Unlike sendByeToPeers, this bye is built without a group id and goes to a single peer.
        logger.info("send Bye " + ft.friend_id)
        RtcNotificationManager.sendNotification(
            MqttPeerInfo.from(ft as IPeerInfo) as INotificationPeerInfo,
            byeNotification as Notification
        )
    }

    /**
     * Searches the host app's global map entry "agencyService", cast to a list without a check,
     * for a matching friend_id. It returns null when the entry is missing or no item matches.
     */
    open fun getAgencyService(fid: Long): FriendInfo? { // 获取列表以及判断逻辑
        val services = SdkInterfaceManager.getHostApplicationItf().getGlobalMap()["agencyService"] as List<FriendInfo>?
        if (services != null) {
            for (service in services) {
                if (service.friend_id == fid) {
                    return service
                }
            }
        }
        return null
    }

    /**
     * Does the same bookkeeping and connection close as byeSpecifiedPeerInternal, but fires no
     * call events and leaves the peer in the session. The connection close sits inside the try, so
     * an earlier failure skips it, while the candidate queue is still cleared.
     */
    open fun sendByeToService(friendInfo: FriendInfo) {
        try {
            SdkContext.getXjbCallManager().sendBye(friendInfo, null)
            callHeartBeatManager?.removePeerFromHeartBeat(friendInfo.friend_id)
            val sdpMap = SdkContext.getCallSessionManager().sdpMap
            val callingUids = SdkContext.getCallSessionManager().callingUids
            sdpMap.remove(friendInfo.friend_id)
            callingUids.remove(friendInfo.friend_id)
            /** 删除接收过offer的friend_id  */
            SdkContext.getCallSessionManager()
                .revOfferUids.remove(friendInfo.friend_id)
            /** 删除超时线程中的friend_id  */
            SdkContext.getCallSessionManager().waitingUids.remove(friendInfo.friend_id)
            PeerConnectionClient.getInstance()
                .close(friendInfo.friend_id)
        } catch (e: Exception) {
            Logger.error("ex:" + e.stackTraceToString())
        }
        // 删除ICE candidates队列中的消息
        IceCandidateSignalDeliveryManager.clearPeer(friendInfo.friend_id, "service_peer_ended")
    }

    /**
     * Builds a JSON body with type "hangup" and the current group id, and sends it to the given
     * peer through the RTC notification channel. The trace log reads the group id back from that
     * JSON.
     */
    @Synchronized
    open fun sendHangUpAll(f: FriendInfo) {
        val json = JSONObject()
        jsonPut(json, "type", "hangup")
        jsonPut(json, "groupId", callSession.groupId)
        val no = WebRtcIIExpNotification()
        no.notify_type = 2001
        no.msg = json.toString()
        val mqttEmp = MqttPeerInfo.from((f as IPeerInfo))
        RtcNotificationManager.sendNotification(mqttEmp as INotificationPeerInfo, no as Notification)
        SdkContext.getLogger().info(
            CallTraceLogHelper.buildEvent(
                event = "hangup_all_send_notification_requested",
                groupId = json.optString("groupId"),
                peerId = f.peerId,
                sendMethod = "rtc_notification_manager",
                notifyType = no.notify_type,
                payload = no.msg,
                reason = "not_endpoint_ack",
                mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo()
            )
        )
    }

    /**
     * Turns the checked JSONException from put into an unchecked RuntimeException, so callers need
     * no try block.
     */
    protected open fun jsonPut(json: JSONObject, key: String, value: Any?) {
        try {
            json.put(key, value)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }

    /**
     * webrtc demo创建视频capture
     *
     * @return VideoCapturer can be a camera or file.
     * 参考webrtc demo{@link PeerConnectionClient#createVideoCapturer#}
     */
    protected open fun createVideoCapturer(): VideoCapturer? {
        // Picks a capturer in a fixed order: a factory-supplied capturer first, then no camera at
        // all for screen sharing, then a custom enumerator, then a y4m file, then Camera2 when
        // supported, then Camera1. Each path ends by writing a create_summary log with a result
        // and reason. Example: no factories, no file, Camera2 supported and no capturer created
        // gives null with reason camera2_create_null.
        val createVideoCapturerStartTime = System.currentTimeMillis()
        val videoCapturerFactory = AppRTCContext.videoCapturerFactory
        val videoCapturer = videoCapturerFactory?.getVideoCapturer()
        val cameraEnumeratorFactory = AppRTCContext.cameraEnumeratorFactory
        var videoFileAsCamera = AppRTCContext.testVideoY4MFilePath

        logLocalCameraCreateBegin(
            customVideoCapturerFactoryPresent = videoCapturerFactory != null,
            customFactoryPresent = cameraEnumeratorFactory != null,
            customCapturerPresent = videoCapturer != null,
            startedAtMs = createVideoCapturerStartTime
        )

        // If VideoCapturer factory is considered as the first customizable camera factory
        if (videoCapturer != null) {
            logger.info("use custom video capture")
            logLocalCameraEnumeratorSelected("customCapturer", null)
            logLocalCameraCreateSummary(
                result = "success",
                reason = "custom_capturer_success",
                capturer = videoCapturer,
                startedAtMs = createVideoCapturerStartTime
            )
            return videoCapturer
        }

        if (callSession.callInWay == CallWayEnum.CALL_WAY_SCREEN_SHARING
                || callSession.callOutWay == CallWayEnum.CALL_WAY_SCREEN_SHARING) {
            logger.warn(
                "screen sharing custom video capturer is null, skip camera fallback" +
                    ", callInWay:" + callSession.callInWay +
                    ", callOutWay:" + callSession.callOutWay
            )
            logLocalCameraCreateSummary(
                result = "null",
                reason = "screen_sharing_custom_capturer_null",
                capturer = null,
                startedAtMs = createVideoCapturerStartTime
            )
            return null
        }

        // If cameraFactory is considered as the second customizable camera factory
        val cameraEnumerator = cameraEnumeratorFactory?.getCameraEnumerator()
        // A custom enumerator returns its result without falling back. The reason tells an empty
        // device list apart from devices that all failed to produce a capturer.
        if (cameraEnumerator != null){
            logger.info("Creating capturer using custom factory.")
            logLocalCameraEnumeratorSelected("custom", cameraEnumerator)
            val capturer = createCameraCapturer(cameraEnumerator)
            val reason = when {
                capturer != null -> "custom_enumerator_success"
                cameraEnumeratorDeviceNames?.size == 0 -> "custom_enumerator_no_device"
                else -> "all_candidates_null"
            }
            logLocalCameraCreateSummary(
                result = if (capturer != null) "success" else "null",
                reason = reason,
                capturer = capturer,
                startedAtMs = createVideoCapturerStartTime
            )
            return capturer
        }

        if (!TextUtils.isEmpty(videoFileAsCamera)) {
            logger.info("Creating video file capturer:${videoFileAsCamera}")
            logLocalCameraEnumeratorSelected("y4m", null)
            try {
                val capturer = FileVideoCapturer(videoFileAsCamera)
                logLocalCameraCreateSummary(
                    result = "success",
                    reason = "y4m_success",
                    capturer = capturer,
                    startedAtMs = createVideoCapturerStartTime
                )
                return capturer
            } catch (e: IOException) {
                logger.error("Failed to open video file for emulated camera")
                logLocalCameraCreateSummary(
                    result = "null",
                    reason = "y4m_open_failed",
                    capturer = null,
                    startedAtMs = createVideoCapturerStartTime
                )
                return null
            }
        } else if (useCamera2()) {
            // captureToTexture returns true unless a subclass overrides it. A false value makes
            // the Camera2 path return null instead of falling back to Camera1.
            if (!captureToTexture()) {
                logger.error(SdkContext.getContext().getString(com.obtenix.qmsdk.R.string.camera2_texture_only_error))
                logLocalCameraEnumeratorSelected("camera2", null)
                logLocalCameraCreateSummary(
                    result = "null",
                    reason = "camera2_texture_required",
                    capturer = null,
                    startedAtMs = createVideoCapturerStartTime
                )
                return null
            }
            logger.info("Creating capturer using camera2 API.")
            val enumerator = Camera2Enumerator(SdkContext.getContext())
            logLocalCameraEnumeratorSelected("camera2", enumerator)
            val capturer = createCameraCapturer(enumerator)
            logLocalCameraCreateSummary(
                result = if (capturer != null) "success" else "null",
                reason = if (capturer != null) "camera2_success" else "camera2_create_null",
                capturer = capturer,
                startedAtMs = createVideoCapturerStartTime
            )
            return capturer
        } else {
            logger.info("Creating capturer using camera1 API.")
            // The false argument asks WebRTC's Camera1 enumerator for capture into byte buffers
            // rather than textures.
            val enumerator = Camera1Enumerator(false)
            logLocalCameraEnumeratorSelected("camera1", enumerator)
            val capturer = createCameraCapturer(enumerator)
            logLocalCameraCreateSummary(
                result = if (capturer != null) "success" else "null",
                reason = if (capturer != null) "camera1_success" else "camera1_create_null",
                capturer = capturer,
                startedAtMs = createVideoCapturerStartTime
            )
            return capturer
        }
    }

    /**
     * 按前后置优先级创建CameraCapturer
     *
     * @param enumerator
     * @return
     */
    protected open fun createCameraCapturer(enumerator: CameraEnumerator): VideoCapturer? {
        // The enumerator and its device list are saved for getCameraNameByFacing before the search
        // starts. The preferred facing is tried first, and the other facing is used only if no
        // preferred device produced a capturer.
        val deviceNames = enumerator.deviceNames
        cameraEnumerator = enumerator
        cameraEnumeratorDeviceNames = deviceNames
        val backCameraFirst = AppRTCContext.videoCapturerBackCameraFirst == true
        logLocalCameraDeviceList(deviceNames, enumerator, backCameraFirst)

        // 优先后置时先找后置摄像头，否则先找前置摄像头
        if (backCameraFirst) {
            return lookBackCameraCapturer(deviceNames, enumerator)?: lookFrontCameraCapturer(deviceNames, enumerator)
        }
        return lookFrontCameraCapturer(deviceNames, enumerator)?:lookBackCameraCapturer(deviceNames, enumerator)
    }

    /**
     * Tries every front-facing device in order. A device that throws or returns null is logged and
     * skipped, and the first capturer created wins.
     */
    private fun lookFrontCameraCapturer(deviceNames: Array<String>, enumerator: CameraEnumerator): VideoCapturer? {
        logger.info("Looking for front facing cameras.")
        for (index in deviceNames.indices) {
            val deviceName = deviceNames[index]
            if (enumerator.isFrontFacing(deviceName)) {
                logger.info("Creating front facing camera capturer.")
                val videoCapturer = createCapturerWithCandidateLog(deviceName, index, "front", enumerator)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }
        return null
    }

    /**
     * Any device that is not front-facing counts here, so external cameras are tried in this pass
     * too. getCameraNameByFacing(false) instead matches with isBackFacing.
     */
    private fun lookBackCameraCapturer(deviceNames: Array<String>, enumerator: CameraEnumerator): VideoCapturer? {
        logger.info("Looking for other cameras.")
        for (index in deviceNames.indices) {
            val deviceName = deviceNames[index]
            if (!enumerator.isFrontFacing(deviceName)) {
                logger.info("Creating other camera capturer.")
                val videoCapturer = createCapturerWithCandidateLog(deviceName, index, "back", enumerator)
                if (videoCapturer != null) {
                    return videoCapturer
                }
            }
        }
        return null
    }

    /**
     * Wraps the shared camera events handler so camera faults and the first frame trigger a replay
     * of the creation logs. An exception from the enumerator becomes a null result with its class
     * and a cleaned message logged.
     */
    private fun createCapturerWithCandidateLog(
        deviceName: String,
        index: Int,
        direction: String,
        enumerator: CameraEnumerator
    ): VideoCapturer? {
        return try {
            val videoCapturer = enumerator.createCapturer(
                deviceName,
                createLocalCameraEventsHandler(cameraEventsHandler)
            )
            logLocalCameraCandidateResult(
                index = index,
                direction = direction,
                deviceName = deviceName,
                result = if (videoCapturer != null) "success" else "null",
                capturer = videoCapturer,
                exception = null
            )
            videoCapturer
        } catch (t: Exception) {
            logLocalCameraCandidateResult(
                index = index,
                direction = direction,
                deviceName = deviceName,
                result = "exception",
                capturer = null,
                exception = t
            )
            null
        }
    }

    private fun logLocalCameraCreateBegin(
        customVideoCapturerFactoryPresent: Boolean,
        customFactoryPresent: Boolean,
        customCapturerPresent: Boolean,
        startedAtMs: Long
    ) {
        // Reads peerConnectionParameters, which initCallLegacy has already set for this call. The
        // permission state is checked at the time of logging.
        val videoParams = peerConnectionParameters
        emitLocalCameraCreateLog(
            "create_begin",
            "rtc_local_camera_create_begin" +
                " attemptId=" + safeCameraAttemptId() +
                " localCameraCaptureEnabled=true" +
                " callInWay=" + callSession.callInWay +
                " callOutWay=" + callSession.callOutWay +
                " sdkInt=" + Build.VERSION.SDK_INT +
                " manufacturer=" + sanitizeCameraLogToken(Build.MANUFACTURER) +
                " model=" + sanitizeCameraLogToken(Build.MODEL) +
                " videoWidth=" + (videoParams?.videoWidth ?: 0) +
                " videoHeight=" + (videoParams?.videoHeight ?: 0) +
                " videoFps=" + (videoParams?.videoFps ?: 0) +
                " customVideoCapturerFactoryPresent=" + customVideoCapturerFactoryPresent +
                " customFactoryPresent=" + customFactoryPresent +
                " customCapturerPresent=" + customCapturerPresent +
                " permission=" + getCameraPermissionState() +
                " startedAtMs=" + startedAtMs
        )
    }

    private fun logLocalCameraEnumeratorSelected(source: String, enumerator: CameraEnumerator?) {
        // Stored so that the later create_summary log can name the enumerator class. Paths without
        // an enumerator record "null".
        localCameraCreateEnumeratorClass = cameraEnumeratorClassName(enumerator)
        emitLocalCameraCreateLog(
            "enumerator_selected",
            "rtc_local_camera_enumerator_selected" +
                " attemptId=" + safeCameraAttemptId() +
                " source=" + source +
                " enumeratorClass=" + localCameraCreateEnumeratorClass
        )
    }

    private fun logLocalCameraDeviceList(
        deviceNames: Array<String>,
        enumerator: CameraEnumerator,
        backCameraFirst: Boolean
    ) {
        // An exception from isFrontFacing counts the device as unknown rather than ending the
        // list. Device names appear only as hashes keyed by their index.
        var frontCount = 0
        var backCount = 0
        var unknownCount = 0
        deviceNames.forEach { deviceName ->
            try {
                if (enumerator.isFrontFacing(deviceName)) {
                    frontCount += 1
                } else {
                    backCount += 1
                }
            } catch (t: Exception) {
                unknownCount += 1
            }
        }
        emitLocalCameraCreateLog(
            "device_list",
            "rtc_local_camera_device_list" +
                " attemptId=" + safeCameraAttemptId() +
                " deviceCount=" + deviceNames.size +
                " frontCount=" + frontCount +
                " backCount=" + backCount +
                " unknownCount=" + unknownCount +
                " backFirst=" + backCameraFirst +
                " enumeratorClass=" + cameraEnumeratorClassName(enumerator) +
                " permission=" + getCameraPermissionState() +
                " deviceHashes=" + deviceNames.mapIndexed { index, deviceName ->
                    "$index:${cameraDeviceHash(deviceName)}"
                }.joinToString(prefix = "[", postfix = "]")
        )
    }

    private fun logLocalCameraCandidateResult(
        index: Int,
        direction: String,
        deviceName: String,
        result: String,
        capturer: VideoCapturer?,
        exception: Exception?
    ) {
        emitLocalCameraCreateLog(
            "candidate_result",
            "rtc_local_camera_candidate_result" +
                " attemptId=" + safeCameraAttemptId() +
                " index=" + index +
                " direction=" + direction +
                " deviceHash=" + cameraDeviceHash(deviceName) +
                " result=" + result +
                " capturerClass=" + (capturer?.javaClass?.simpleName ?: "null") +
                " exceptionClass=" + (exception?.javaClass?.simpleName ?: "null") +
                " exceptionMessage=" + sanitizeCameraExceptionMessage(exception?.message)
        )
    }

    private fun logLocalCameraCreateSummary(
        result: String,
        reason: String,
        capturer: VideoCapturer?,
        startedAtMs: Long
    ) {
        // Records the outcome of the attempt. Elapsed time is measured from the start time
        // captured in createVideoCapturer.
        localCameraCreateResult = result
        localCameraCreateReason = reason
        emitLocalCameraCreateLog(
            "create_summary",
            "rtc_local_camera_create_summary" +
                " attemptId=" + safeCameraAttemptId() +
                " result=" + result +
                " reason=" + reason +
                " enumeratorClass=" + (localCameraCreateEnumeratorClass ?: "null") +
                " capturerClass=" + (capturer?.javaClass?.simpleName ?: "null") +
                " elapsedMs=" + (System.currentTimeMillis() - startedAtMs)
        )
    }

    /**
     * The snapshot is stored under the lock, and the message goes to both the SDK logger and
     * logcat outside it.
     */
    private fun emitLocalCameraCreateLog(key: String, message: String) {
        synchronized(localCameraCreateLogSnapshots) {
            localCameraCreateLogSnapshots[key] = message
        }
        logger.info(message)
        Log.i(LOCAL_CAMERA_LOGCAT_TAG, message)
    }

    /**
     * Replays at most once per attempt, and not at all when nothing was recorded. The flag and the
     * copy are taken under the lock, and the logging happens outside it with the trigger appended.
     * initCallLegacy clears the flag for the next attempt.
     */
    private fun replayLocalCameraCreateLogs(trigger: String) {
        val snapshots = synchronized(localCameraCreateLogSnapshots) {
            if (localCameraCreateLogReplayed || localCameraCreateLogSnapshots.isEmpty()) {
                return
            }
            localCameraCreateLogReplayed = true
            localCameraCreateLogSnapshots.values.toList()
        }
        snapshots.forEach { snapshot ->
            val message = "$snapshot replayTrigger=$trigger"
            logger.info(message)
            Log.i(LOCAL_CAMERA_LOGCAT_TAG, message)
        }
    }

    private fun createLocalCameraEventsHandler(
        delegate: CameraVideoCapturer.CameraEventsHandler?
    ): CameraVideoCapturer.CameraEventsHandler {
        // Error, disconnect, freeze and first-frame events replay the creation logs before
        // reaching the delegate. Opening and closed events are only forwarded. A null delegate
        // just means events stop at the replay.
        return object : CameraVideoCapturer.CameraEventsHandler {
            override fun onCameraError(errorDescription: String?) {
                replayLocalCameraCreateLogs("camera_error")
                delegate?.onCameraError(errorDescription)
            }

            override fun onCameraDisconnected() {
                replayLocalCameraCreateLogs("camera_disconnected")
                delegate?.onCameraDisconnected()
            }

            override fun onCameraFreezed(errorDescription: String?) {
                replayLocalCameraCreateLogs("camera_freezed")
                delegate?.onCameraFreezed(errorDescription)
            }

            override fun onCameraOpening(cameraName: String?) {
                delegate?.onCameraOpening(cameraName)
            }

            override fun onFirstFrameAvailable() {
                replayLocalCameraCreateLogs("first_frame")
                delegate?.onFirstFrameAvailable()
            }

            override fun onCameraClosed() {
                delegate?.onCameraClosed()
            }
        }
    }

    /**
     * Returns "granted" or "denied" from the runtime camera permission check. A missing context or
     * any exception gives "unknown".
     */
    private fun getCameraPermissionState(): String {
        return try {
            val context = SdkContext.getContext() ?: return "unknown"
            if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                "granted"
            } else {
                "denied"
            }
        } catch (t: Exception) {
            "unknown"
        }
    }

    private fun safeCameraAttemptId(): String {
        return localCameraCreateAttemptId ?: "null"
    }

    private fun cameraEnumeratorClassName(enumerator: CameraEnumerator?): String {
        return enumerator?.javaClass?.simpleName ?: "null"
    }

    /**
     * Uses the hex form of String.hashCode. Example: "0" hashes to 48, which is logged as "30". A
     * negative hash keeps its minus sign.
     */
    private fun cameraDeviceHash(deviceName: String): String {
        return deviceName.hashCode().toString(16)
    }

    private fun sanitizeCameraExceptionMessage(message: String?): String {
        return sanitizeCameraLogToken(message, maxLength = 120)
    }

    /**
     * Same cleaning as sanitizeIceLogToken, but with a 64-character default limit for device and
     * exception text.
     */
    private fun sanitizeCameraLogToken(value: String?, maxLength: Int = 64): String {
        return value
            ?.trim()
            ?.replace(Regex("""[\s,;|]+"""), "_")
            ?.take(maxLength)
            ?.ifBlank { null }
            ?: "unknown"
    }

    /**
     * Asks WebRTC whether Camera2 is supported. Any exception makes the capturer path fall back to
     * Camera1.
     */
    protected open fun useCamera2(): Boolean {
        return try {
            Camera2Enumerator.isSupported(SdkContext.getContext())
        } catch (e: Exception){
            false
        }
    }

    protected open fun captureToTexture(): Boolean {
        return true
    }

    override fun triggerCallEvent(eventType: Int, eventInfo: ICallEventInfo) {
    }

    companion object {
        private const val LOCAL_CAMERA_LOGCAT_TAG = "qmlog"

        /**
         * Normal audio defaults apply only when neither direction is monitor or screen sharing and
         * at least one direction is video or audio. Example: audio in and monitor out gives false;
         * video in and undefined out gives true; both undefined give false.
         */
        @JvmStatic
        fun shouldRestoreNormalLocalAudioForNewCall(callInWay: Int, callOutWay: Int): Boolean {
            if (isSpecialAudioPolicyCallWay(callInWay) || isSpecialAudioPolicyCallWay(callOutWay)) {
                return false
            }
            return isNormalAudioCallWay(callInWay) || isNormalAudioCallWay(callOutWay)
        }

        /**
         * Teardown waits for the peer connection to close when either direction is video, audio,
         * monitor or screen sharing, and also when both are undefined. Example: video in gives
         * true, while a way outside that set paired with undefined gives false.
         */
        @JvmStatic
        fun shouldWaitForPeerConnectionCloseBeforeSessionReset(callInWay: Int, callOutWay: Int): Boolean {
            return isRtcCallWay(callInWay) ||
                isRtcCallWay(callOutWay) ||
                (callInWay == CallWayEnum.CALL_WAY_UNDEFINED && callOutWay == CallWayEnum.CALL_WAY_UNDEFINED)
        }

        private fun isNormalAudioCallWay(callWay: Int): Boolean {
            return callWay == CallWayEnum.CALL_WAY_VIDEO ||
                callWay == CallWayEnum.CALL_WAY_AUDIO
        }

        private fun isRtcCallWay(callWay: Int): Boolean {
            return callWay == CallWayEnum.CALL_WAY_VIDEO ||
                callWay == CallWayEnum.CALL_WAY_AUDIO ||
                callWay == CallWayEnum.CALL_WAY_MONITOR ||
                callWay == CallWayEnum.CALL_WAY_SCREEN_SHARING
        }

        private fun isSpecialAudioPolicyCallWay(callWay: Int): Boolean {
            return callWay == CallWayEnum.CALL_WAY_MONITOR ||
                callWay == CallWayEnum.CALL_WAY_SCREEN_SHARING
        }
    }


}

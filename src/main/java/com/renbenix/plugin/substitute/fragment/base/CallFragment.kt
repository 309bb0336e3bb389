package com.renbenix.plugin.substitute.fragment.base

import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.cellphone.databinding.FragmentCallBinding
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallAlertSignaling
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.VideoCallHistoryRecordManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callmotioncontrol.CallGestureDetector
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality.CallNetworkQualityManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.nightvision.NightVisionController
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.RemoteControlSessionControlSender
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestSessionControl
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.MultiPartyCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.controller.CallFragmentController
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseCallFragment
import com.renbenix.obtenix.client.common.rtc.call.StartCallOutRenderTask
import com.renbenix.obtenix.client.common.rtc.call.StartCallRenderTask
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.obtenix.qmsdk.apprtc.PeerConnectionClient
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.remotecontrol.PhoneNativeRemoteControlCallIntent
import com.renbenix.obtenix.phone.remotecontrol.RemoteControlVoiceTalkAudioAction
import com.renbenix.obtenix.phone.remotecontrol.RemoteControlVoiceTalkController
import com.renbenix.obtenix.phone.remotecontrol.RemoteControlVoiceTalkSettingController
import com.renbenix.obtenix.phone.remotecontrol.RemoteControlVoiceTalkState
import com.renbenix.obtenix.phone.remotecontrol.session.AndroidRemoteControlTaskScheduler
import com.renbenix.obtenix.phone.remotecontrol.session.RemoteControlCleanupResult
import com.renbenix.obtenix.phone.remotecontrol.session.RemoteControlExitDecision
import com.renbenix.obtenix.phone.remotecontrol.session.RemoteControlExitLifecycleController
import com.renbenix.obtenix.phone.remotecontrol.session.RemoteControlSessionIdentity
import com.renbenix.obtenix.phone.rtc.call.PhoneStartCallFragmentHelper
import com.renbenix.obtenix.os.AndroidSpeakerManager
import com.renbenix.obtenix.phone.rtc.callsignaling.CallFeatureFlagHelper
import com.renbenix.obtenix.phone.rtc.notification.StatefulReplyCallbackRegistrar
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.rtc.callstats.networkquality.CallNetworkQualityEventType
import com.renbenix.obtenix.rtc.callstats.networkquality.bean.CallNetworkQualityBean
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.plugin.substitute.dialog.MultiPartyInviteAlertView
import com.renbenix.obtenix.phone.ui.fragment.CallFragmentInstanceManager
import com.renbenix.obtenix.ui.dialog.AlertDialogHelper
import com.renbenix.obtenix.qmsdk.rtc.call.ui.SurfaceViewRendererHelper
import com.renbenix.obtenix.ui.fragment.BaseFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 呼通页面：呼出（等待对方接听）、呼入（接听/挂断）和通话中三种状态。
 * One instance at a time, made by CallFragmentInstanceManager; MasterFragmentController never
 * creates it by reflection. Call out: the camera and microphone are checked first, then the
 * remote render is set up and XjbCallManager invites the peer. Call in: getInvite shows the
 * answer and hang-up buttons. The signalling listeners report connected and bye here.
 */
class CallFragment : BaseFragment() {
    private var _binding: FragmentCallBinding? = null

    /** Arms the delayed hang-up while the app is in the background. */
    private val backgroundHangUp = BaseCallFragment()

    /** The peer shown on this screen: the callee of a call out or the caller of a call in. */
    private var peerInfo: FriendInfo? = null
    private var isCallIn = false
    private var isConnected = false
    private var isCallStarted = false
    /** When the call connected (elapsed realtime), the base of the call duration; 0 until then. */
    private var connectedSinceMs = 0L

    /**
     * Remote control of the device (a screen-sharing call, way 4): how its session ends (exit with
     * confirmation, two minutes in the background, the screen destroyed). Null for other calls.
     */
    private var remoteControlExit: RemoteControlExitLifecycleController? = null
    private var remoteControlIdentity: RemoteControlSessionIdentity? = null
    /** The remote control's voice talk toggle: the phone's microphone to the device. */
    private val remoteControlVoiceTalk = RemoteControlVoiceTalkController()
    private val remoteControlVoiceTalkSetting = RemoteControlVoiceTalkSettingController()
    /** Set by the invite panel when this call had one peer before the invite (the first invite). */
    @JvmField
    var isFirstInvite = false
    private var isLocalAudioMuted = false
    private var callGestureDetector: CallGestureDetector? = null
    private var inviteAlertView: MultiPartyInviteAlertView? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val autoHideToolBarTask = Runnable { hideButtons() }
    private val pushInviteBusyEndTask = Runnable { CallSessionManager.isSending = false }

    /** The call's network quality (poor to send, poor to receive) shows as a tip on this screen. */
    private val networkQualityCallback = object : AbstractEventCallback() {
        override fun run() {
            val quality = data as? CallNetworkQualityBean ?: return
            mainHandler.post { showNetworkQualityTip(quality) }
        }
    }

    /** The left and the bottom tool bars of a connected call, which a tap on the video shows or hides. */
    val left_btn_layout: View?
        get() = _binding?.leftBtnAreaPortrait
    val bottom_btn_area_portrait: View?
        get() = _binding?.bottomBtnAreaPortrait

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCallBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        if (peerInfo == null) {
            peerInfo = CallPeerListManager.getFirstMainPeerInfo()
        }
        binding.ivCallInAccept.setOnClickListener { acceptCallIn() }
        binding.ivCallInHungup.setOnClickListener { hangUpByUser() }
        binding.ivCallOutHungup.setOnClickListener { hangUpByUser() }
        binding.ivConnectedHangupLandscape.setOnClickListener { hangUpByUser() }
        binding.ivConnectedHangupLandscapeMain.setOnClickListener { hangUpByUser() }
        binding.connectedHangupPortraitContainer.setOnClickListener { hangUpByUser() }
        binding.remoteControlExitContainer.setOnClickListener { requestRemoteControlExit("exit_button") }
        binding.remoteControlCallContainer.setOnClickListener { toggleRemoteControlVoiceTalk() }
        binding.remoteControlBackContainer.setOnClickListener {
            RemoteControlSessionControlSender().send(peerInfo, StatefulRequestSessionControl.ACTION_BACK, "back_button")
        }
        binding.remoteControlHomeContainer.setOnClickListener {
            RemoteControlSessionControlSender().send(peerInfo, StatefulRequestSessionControl.ACTION_HOME, "home_button")
        }
        binding.btnRemoteControlAutoEndReconnect.setOnClickListener { reconnectRemoteControl() }
        if (CallSessionManager.isScreenSharingCall()) {
            startRemoteControlExitLifecycle()
        }
        initInCallPanels(binding)
        updateCallStateDisplay()
        // A call in waits for the user; a call out starts once permissions are granted.
        if (!isCallIn && CallSessionManager.isCallOut) {
            initCallAfterPermissionWithPermissionCheck()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Runs once camera and microphone are granted: the remote render is set up on the root EGL
     * base, then the peer is invited.
     */
    fun initCallAfterPermission() {
        val friendInfo = peerInfo ?: CallPeerListManager.getFirstMainPeerInfo()
        val renderer = _binding?.svrFullscreenVideo
        if (friendInfo == null || renderer == null) {
            Logger.error("initCallAfterPermission, peer:$friendInfo, renderer:$renderer")
            closeCallScreen()
            return
        }
        isCallStarted = true
        initCallContext()
        viewLifecycleOwner.lifecycleScope.launch {
            StartCallOutRenderTask(renderer)()
            XjbCallManager.inviteCall(friendInfo, renderer)
        }
    }

    /** The main peer answered the call push (2012): the call out starts unless it already has. */
    fun startCall() {
        if (!isCallStarted) {
            initCallAfterPermission()
        }
    }

    /** A peer invited into this call answered its push: the call to it goes on, once. */
    fun startThridCall(friendInfo: FriendInfo): Boolean {
        val renderer = _binding?.svrFullscreenVideo ?: return false
        if (!MultiPartyCallManager.markInviteeCallStarted(friendInfo)) {
            return false
        }
        XjbCallManager.inviteOtherCall(renderer, friendInfo, listOf(friendInfo))
        return true
    }

    /** A waiting attendant of a merged call answered (4010): it is called like an invitee. */
    fun startThridCall2(friendInfo: FriendInfo) {
        startThridCall(friendInfo)
    }

    /** The peer switched its voice off (flag true) or on again: the muted tip shows meanwhile. */
    fun changeNoYuyinView(flag: Boolean) {
        _binding?.layoutMonitoringAudioMutedTip?.visibility = if (flag) View.VISIBLE else View.GONE
    }

    /** A call in from friendId; the first main peer is the caller shown. */
    fun getInvite(friendId: Long, peerInfoList: List<FriendInfo>) {
        Logger.info("getInvite:$friendId, peers:${peerInfoList.size}")
        isCallIn = true
        isConnected = false
        peerInfo = peerInfoList.firstOrNull { it.friend_id == friendId } ?: peerInfoList.firstOrNull()
        updateCallStateDisplay()
    }

    fun getConnected(friendInfo: FriendInfo) {
        Logger.info("getConnected:${friendInfo.friend_id}")
        isConnected = true
        if (peerInfo == null) {
            peerInfo = friendInfo
        }
        remoteControlIdentity?.let { identity ->
            remoteControlExit?.onConnected(identity.copy(groupId = CallSessionManager.groupId.ifBlank { null }))
        }
        updateCallStateDisplay()
    }

    /** One peer left; the screen stays while others are still in the call. */
    fun getOnePeerBye(byePeerInfo: IPeerInfo) {
        Logger.info("getOnePeerBye:${byePeerInfo.peerId}")
        if (remoteControlExit?.shouldShowAutoEndedResult == true) {
            return
        }
        if (CallPeerListManager.getFirstMainPeerInfo() == null || byePeerInfo.peerId == peerInfo?.friend_id) {
            closeCallScreen()
        }
    }

    /** Every peer left: the call screen closes. */
    fun getAllPeersBye(firstMainPeerInfo: FriendInfo?) {
        Logger.info("getAllPeersBye:${firstMainPeerInfo?.friend_id}")
        // The device ended the remote control; an auto-ended one keeps its result on screen.
        remoteControlExit?.let {
            it.markRemoteEnded("peer_bye")
            if (it.shouldShowAutoEndedResult) return
        }
        closeCallScreen()
    }

    /**
     * The callee's alert on a call out: whether it answers by itself and after how many seconds.
     * Shown in the status line until the call connects.
     */
    fun onCallAlertReceived(friendInfo: FriendInfo, result: CallAlertSignaling.IncomingResult) {
        Logger.info("onCallAlertReceived:${friendInfo.friend_id}, mode:${result.mode}, seconds:${result.autoAnswerSeconds}")
        val binding = _binding ?: return
        if (isConnected || isCallIn) {
            return
        }
        val seconds = result.autoAnswerSeconds
        binding.tvStatus.text = if (result.mode == CallAlertSignaling.Mode.AUTO_ANSWER && seconds != null) {
            StringsValue.getStringByID(R.string.shell_call_auto_answer_in).format(seconds)
        } else {
            StringsValue.getStringByID(R.string.shell_call_waiting_answer)
        }
    }

    // region In-call panels: mute, speaker, camera, night vision, invite, network tips

    private fun initInCallPanels(binding: FragmentCallBinding) {
        binding.callToolbarMuteContainer.setOnClickListener { switchLocalAudioMute() }
        binding.callToolbarSpeakerContainer.setOnClickListener { switchSpeaker() }
        binding.switchCameraContainer.setOnClickListener { switchLocalCamera() }
        binding.switchCameraContainerPortrait.setOnClickListener { switchLocalCamera() }
        binding.llNightvisionToOpen.setOnClickListener { switchNightVision(true) }
        binding.llNightvisionToClose.setOnClickListener { switchNightVision(false) }
        binding.inviteMultipartyContainer.setOnClickListener { openInvitePanel() }
        binding.inviteMultipartyContainerPortrait.setOnClickListener { openInvitePanel() }
        binding.ivCallnetworkqualityClose.setOnClickListener { binding.layoutCallNetworkTip.visibility = View.GONE }
        binding.layoutCallNetworkTip.visibility = View.GONE
        binding.showInvite.visibility = View.GONE
        updateMuteDisplay()
        updateSpeakerDisplay()
        updateNightVisionDisplay()
        // A tap on the video shows or hides the tool bars; a swipe turns the device's camera.
        val detector = CallGestureDetector(requireContext())
        detector.gesturePathDrawView = binding.gesturePathDrawView
        detector.gestureIndicatorContainer = binding.rlGesturePathDrawViewTipContainer
        detector.gestureIndicatorTextView = binding.tvGesturePathDrawView
        detector.gestureIndicatorProgressView = binding.indicatorGesturePathDrawView
        callGestureDetector = detector
        binding.rlVideo.setOnTouchListener { v, event ->
            detector.onTouchEvent(v, event)
            false
        }
        binding.rlVideo.setOnClickListener(CallScreenClickListener(detector, this))
        CallNetworkQualityManager.getInstance().addCallback(
            CallNetworkQualityEventType.CALL_NETWORK_QUALITY, networkQualityCallback, javaClass
        )
    }

    /** Mute: the microphone track is switched off, and on again with the next tap. */
    private fun switchLocalAudioMute() {
        isLocalAudioMuted = !isLocalAudioMuted
        Logger.info("switchLocalAudioMute, muted:$isLocalAudioMuted")
        PeerConnectionClient.getInstance().setLocalAudioEnabled(!isLocalAudioMuted)
        updateMuteDisplay()
    }

    private fun updateMuteDisplay() {
        _binding?.tvCallToolbarMute?.text = StringsValue.getStringByID(
            if (isLocalAudioMuted) R.string.call_panel_unmute else R.string.call_panel_mute
        )
    }

    private fun audioManager(): AudioManager? =
        context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    /** Speaker: the call's sound goes to the loudspeaker or back to the earpiece. */
    private fun switchSpeaker() {
        val context = context ?: return
        val speakerOn = audioManager()?.isSpeakerphoneOn ?: return
        Logger.info("switchSpeaker, wasOn:$speakerOn")
        if (speakerOn) {
            AndroidSpeakerManager.getInstance().closeSpeaker(context)
        } else {
            AndroidSpeakerManager.getInstance().openSpeaker(context)
        }
        updateSpeakerDisplay()
    }

    private fun updateSpeakerDisplay() {
        val speakerOn = audioManager()?.isSpeakerphoneOn ?: false
        _binding?.tvCallToolbarSpeaker?.text = StringsValue.getStringByID(
            if (speakerOn) R.string.call_panel_speaker_off else R.string.call_panel_speaker_on
        )
    }

    /** Front and back camera of this phone. */
    private fun switchLocalCamera() {
        Logger.info("switchLocalCamera")
        XjbCallManager.switchCamera()
    }

    /**
     * Night vision of the device's camera: the request goes to the device, whose reply (same state)
     * decides the new setting.
     */
    private fun switchNightVision(turnOn: Boolean) {
        val friendInfo = CallPeerListManager.getFirstMainPeerInfo() ?: return
        if (CallFeatureFlagHelper.isDeviceFriendSupportNightVision() == false) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.call_panel_nightvision_unsupported))
            return
        }
        val state = "nightvision:${if (turnOn) "on" else "off"}:${System.currentTimeMillis()}"
        val registration = StatefulReplyCallbackRegistrar.addStateCallbackAsDeferred(state, javaClass)
        viewLifecycleOwner.lifecycleScope.launch {
            val result = try {
                withContext(Dispatchers.IO) {
                    NightVisionController.sendRemoteNightVision(friendInfo, turnOn, state, registration.deferred)
                }
            } finally {
                StatefulReplyCallbackRegistrar.removeCallback(state, javaClass)
            }
            val replyType = result.getOrNull()?.notification?.replyType
            Logger.info("night vision turnOn:$turnOn, reply:$replyType, error:${result.exceptionOrNull()?.message}")
            if (replyType == "ok") {
                CallSessionManager.isNightVisionOpen = turnOn
                if (turnOn) {
                    CallSessionManager.nightVisionOpenTimestamp = System.currentTimeMillis()
                }
            } else {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.call_panel_nightvision_failed))
            }
            updateNightVisionDisplay()
        }
    }

    private fun updateNightVisionDisplay() {
        val binding = _binding ?: return
        val open = CallSessionManager.isNightVisionOpen
        binding.llNightvisionToOpen.visibility = if (open) View.GONE else View.VISIBLE
        binding.llNightvisionToClose.visibility = if (open) View.VISIBLE else View.GONE
    }

    /** Poor to send: this phone's network; poor to receive: the other side's. */
    private fun showNetworkQualityTip(quality: CallNetworkQualityBean) {
        val binding = _binding ?: return
        val tip = when {
            quality.isSendRecv -> R.string.callnetworkpoortipforself
            quality.isPoorRecv -> R.string.callnetworkpoortipforpeer
            else -> null
        }
        if (tip == null) {
            binding.layoutCallNetworkTip.visibility = View.GONE
            return
        }
        binding.tvCallnetworkqualitytip.text = StringsValue.getStringByID(tip)
        binding.layoutCallNetworkTip.visibility = View.VISIBLE
    }

    /** The invite panel lists the friends who can join this call. */
    private fun openInvitePanel() {
        val binding = _binding ?: return
        if (!CallSessionManager.isCallConnected || MultiPartyCallManager.isMultiPartyCountLimitReached()) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.invite_max_num))
            return
        }
        cancelAutoHideToolBarTimer()
        hideButtons()
        val panel = MultiPartyInviteAlertView(requireContext(), binding.showInvite, this)
        inviteAlertView = panel
        panel.getFriends()
        panel.show()
    }

    /**
     * The invite panel closed: by its back button, or after its call button with the peers being
     * invited, whose entry icon then stays hidden until they join or the wait ends.
     */
    fun onInvitePanelClosed(
        hasInviteAction: Boolean = false,
        selectedPeers: List<FriendInfo> = emptyList(),
        shouldResumeControls: Boolean = false
    ) {
        inviteAlertView?.dismiss()
        inviteAlertView?.cleanup()
        inviteAlertView = null
        if (hasInviteAction) {
            MultiPartyCallManager.markInviteMultiPartyEntryHidden(selectedPeers)
        }
        if (shouldResumeControls) {
            cellphoneOrDeviceShowBtn()
        }
    }

    /** A push invite went out: the next invite waits while this one may still be answered (20 s). */
    fun iosCallBusyBy20S() {
        CallSessionManager.isSending = true
        mainHandler.removeCallbacks(pushInviteBusyEndTask)
        mainHandler.postDelayed(pushInviteBusyEndTask, PUSH_INVITE_BUSY_MS)
    }

    /** Closes the invite panel or the network tip if one shows; true when one was closed. */
    fun closeCurrentSecondaryPanel(): Boolean {
        val binding = _binding ?: return false
        if (binding.showInvite.visibility == View.VISIBLE) {
            onInvitePanelClosed(shouldResumeControls = false)
            return true
        }
        if (binding.layoutCallNetworkTip.visibility == View.VISIBLE) {
            binding.layoutCallNetworkTip.visibility = View.GONE
            return true
        }
        return false
    }

    /** The slim portrait title of a call out shows until the first tap after connecting. */
    fun isPhoneOutgoingPortraitLiteModeActive(): Boolean {
        val binding = _binding ?: return false
        return !isCallIn && isConnected && binding.tvPortraitLiteCallTitle.visibility == View.VISIBLE &&
            resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    fun showPhoneOutgoingPortraitLiteConnectedDisplay() {
        _binding?.tvPortraitLiteCallTitle?.visibility = View.GONE
        cellphoneOrDeviceShowBtn()
    }

    /** In a call of three or more, a tap shows or hides the multiparty hang-up overlay. */
    fun handlePhonePrdMultipartyControlsTap(source: String): Boolean {
        val overlay = _binding?.callMultipartyHangupOverlay ?: return false
        if (!MultiPartyCallManager.isExistMultiParty()) {
            return false
        }
        Logger.info("multiparty controls tap:$source")
        overlay.visibility = if (overlay.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        return true
    }

    /** In landscape a tap shows or hides the landscape controls overlay. */
    fun handlePhoneLandscapeControlsTap(): Boolean {
        val overlay = _binding?.landscapeConnectedControlsOverlay ?: return false
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return false
        }
        overlay.visibility = if (overlay.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        return true
    }

    fun hideButtons() {
        val binding = _binding ?: return
        binding.leftBtnAreaPortrait.visibility = View.GONE
        binding.bottomBtnAreaPortrait.visibility = View.GONE
    }

    fun cancelAutoHideToolBarTimer() {
        mainHandler.removeCallbacks(autoHideToolBarTask)
    }

    /** Shows the tool bars (and the invite entry unless hidden); they hide again after a while. */
    fun cellphoneOrDeviceShowBtn() {
        val binding = _binding ?: return
        binding.leftBtnAreaPortrait.visibility = View.VISIBLE
        binding.bottomBtnAreaPortrait.visibility = View.VISIBLE
        val inviteVisibility = if (MultiPartyCallManager.isHideInviteMultiPartyEntryIcon) View.GONE else View.VISIBLE
        binding.inviteMultipartyContainer.visibility = inviteVisibility
        binding.inviteMultipartyContainerPortrait.visibility = inviteVisibility
        cancelAutoHideToolBarTimer()
        mainHandler.postDelayed(autoHideToolBarTask, AUTO_HIDE_TOOL_BAR_MS)
    }

    // endregion

    private fun acceptCallIn() {
        val friendInfo = peerInfo ?: return
        val renderer = _binding?.svrFullscreenVideo
        initCallContext()
        viewLifecycleOwner.lifecycleScope.launch {
            StartCallRenderTask(renderer)()
            XjbCallManager.acceptCall(friendInfo, renderer)
        }
    }

    /**
     * The call's EGL base and its WebRTC factory (local audio, and the camera for a video call):
     * initCall refuses to run without the EGL base, and the peer connection needs the factory.
     */
    private fun initCallContext() {
        if (XjbCallManager.rootEglBase == null) {
            XjbCallManager.rootEglBase = SurfaceViewRendererHelper().createRootElgBase()
        }
        XjbCallManager.initCall(requireContext(), 0, 0, null)
    }

    /** The hang-up buttons: refuse a call in, cancel a call out, or end a connected call. */
    private fun hangUpByUser() {
        Logger.info("hangUpByUser, callIn:$isCallIn, connected:$isConnected")
        when {
            isConnected -> XjbCallManager.hangupConnectedCall()
            isCallIn -> {
                // Refused by the user: the call in is recorded as missed but not counted as unread.
                VideoCallHistoryRecordManager.isHungUpbySelfClick = true
                XjbCallManager.rejectIncomingCall()
            }
            else -> XjbCallManager.cancelOutgoingCall()
        }
        closeCallScreen()
    }

    private fun updateCallStateDisplay() {
        val binding = _binding ?: return
        val name = peerInfo?.peerName ?: peerInfo?.user_name ?: ""
        binding.tvName2.text = name
        binding.llCallIn.visibility = if (isCallIn && !isConnected) View.VISIBLE else View.GONE
        binding.callOutHungupTouchArea.visibility = if (!isCallIn && !isConnected) View.VISIBLE else View.GONE
        binding.connectedHangupPortraitContainer.visibility = if (isConnected) View.VISIBLE else View.GONE
        binding.tvStatus.text = StringsValue.getStringByID(
            when {
                isConnected -> R.string.shell_call_connected
                isCallIn -> R.string.shell_call_invite_in
                else -> R.string.shell_call_waiting_answer
            }
        )
        if (isConnected) {
            if (connectedSinceMs == 0L) {
                connectedSinceMs = SystemClock.elapsedRealtime()
            }
            binding.chronometer.base = connectedSinceMs
            binding.chronometer.start()
        }
        // Remote control: once connected, its toolbar (back, home, voice talk, exit) stands in for
        // the hang-up button.
        val remoteControlShown = remoteControlExit != null && isConnected &&
            remoteControlExit?.isInputBlocked() != true
        val remoteControlVisibility = if (remoteControlShown) View.VISIBLE else View.GONE
        binding.remoteControlToolbar.visibility = remoteControlVisibility
        binding.remoteControlBackContainer.visibility = remoteControlVisibility
        binding.remoteControlHomeContainer.visibility = remoteControlVisibility
        binding.remoteControlCallContainer.visibility = remoteControlVisibility
        binding.remoteControlExitContainer.visibility = remoteControlVisibility
        binding.chronometerRemoteControlStatus.visibility = remoteControlVisibility
        if (remoteControlShown) {
            binding.connectedHangupPortraitContainer.visibility = View.GONE
            binding.tvStatus.text = StringsValue.getStringByID(R.string.remote_control_status_connected)
            binding.chronometerRemoteControlStatus.base = SystemClock.elapsedRealtime()
            binding.chronometerRemoteControlStatus.start()
            renderRemoteControlVoiceTalk()
        }
        if (remoteControlExit?.shouldShowAutoEndedResult != true) {
            binding.remoteControlAutoEndResultContainer.visibility = View.GONE
        }
    }

    /** A remote control call: its session identity, connecting until the device answers. */
    private fun startRemoteControlExitLifecycle() {
        val friendId = peerInfo?.friend_id ?: return
        val identity = RemoteControlSessionIdentity.create(friendId, CallSessionManager.groupId.ifBlank { null })
        remoteControlIdentity = identity
        remoteControlExit = RemoteControlExitLifecycleController(
            scheduler = AndroidRemoteControlTaskScheduler(),
            beforeCleanup = RemoteControlExitPrepareCallback(this),
            afterCleanup = RemoteControlExitFinishCallback(this),
            autoEndedConsumer = RemoteControlAutoEndCallback(this),
        ).also { it.onConnecting(identity) }
    }

    /** Exit: before the device's screen shows it ends at once, after it the user confirms. */
    private fun requestRemoteControlExit(source: String) {
        val exit = remoteControlExit ?: return hangUpByUser()
        when (exit.requestUserExit(source)) {
            RemoteControlExitDecision.DirectEnd -> endRemoteControl(source)
            RemoteControlExitDecision.ShowConfirm -> AlertDialogHelper.createAlertDialog(
                requireContext(),
                getString(R.string.remote_control_exit_confirm_title),
                getString(R.string.remote_control_exit_confirm_message),
                getString(R.string.remote_control_exit_confirm_end),
                { endRemoteControl("$source:confirm") },
                getString(R.string.remote_control_exit_confirm_continue),
                { exit.continueControl("$source:continue") },
            ).show()
            is RemoteControlExitDecision.Ignored -> Unit
        }
    }

    /** Ends the session through its cleaner (bye to the device); without a session, as a hang-up. */
    private fun endRemoteControl(source: String) {
        val result = remoteControlExit?.confirmEnd(source)
        if (result == null || result.reason == "no_remote_control_identity") {
            hangUpByUser()
        }
    }

    /** Before the session's cleanup: input stops, voice talk goes off. */
    internal fun prepareRemoteControlExitCleanup(source: String) {
        Logger.info("remote_control exit cleanup prepare, source:$source")
        applyRemoteControlVoiceTalkAudio(remoteControlVoiceTalk.close("exit:$source").audioAction)
        _binding?.chronometerRemoteControlStatus?.stop()
        updateCallStateDisplay()
    }

    /**
     * After the session's cleanup: the screen closes, unless the session ended itself in the
     * background (its result shows instead). A cleanup that could not end the call hangs it up.
     */
    internal fun finishRemoteControlExitCleanup(source: String, result: RemoteControlCleanupResult) {
        Logger.info("remote_control exit cleanup finish, source:$source, success:${result.success}, result:${result.reason}")
        if (!result.success && !CallSessionManager.isHungUp) {
            XjbCallManager.hangupConnectedCall()
        }
        PhoneNativeRemoteControlCallIntent.clearFor(peerInfo)
        if (remoteControlExit?.shouldShowAutoEndedResult != true) {
            closeCallScreen()
        }
    }

    /** Ended after two minutes in the background: the result and a reconnect button show. */
    internal fun markRemoteControlAutoEnded(source: String) {
        Logger.info("remote_control auto ended, source:$source")
        val binding = _binding ?: return
        binding.tvRemoteControlAutoEndTitle.setText(R.string.remote_control_auto_end_title)
        binding.tvRemoteControlAutoEndDesc.setText(R.string.remote_control_auto_end_desc)
        binding.btnRemoteControlAutoEndReconnect.setText(R.string.remote_control_action_reconnect)
        binding.remoteControlAutoEndResultContainer.visibility = View.VISIBLE
        binding.btnRemoteControlAutoEndReconnect.visibility = View.VISIBLE
    }

    /** Reconnect after an auto end: this screen goes and a new remote control call starts. */
    private fun reconnectRemoteControl() {
        val friendInfo = peerInfo ?: return
        closeCallScreen()
        PhoneStartCallFragmentHelper.startCallOutBySelectedCallWay(friendInfo, 4)
    }

    /** The voice talk toggle: the device is asked to take the phone's voice, then the mic opens. */
    private fun toggleRemoteControlVoiceTalk() {
        if (remoteControlExit?.isInputBlocked() != false) return
        val available = remoteControlVoiceTalkSetting.resolveStartMode() ==
            RemoteControlVoiceTalkSettingController.StartMode.NewSetting
        val change = remoteControlVoiceTalk.onUserClick(available, "user_click")
        applyRemoteControlVoiceTalkAudio(change.audioAction)
        change.recoverAfterMs?.let { scheduleVoiceTalkRecovery(it) }
        renderRemoteControlVoiceTalk()
        val enabling = change.current == RemoteControlVoiceTalkState.Starting
        if (!enabling && change.current != RemoteControlVoiceTalkState.Stopping) return
        viewLifecycleOwner.lifecycleScope.launch {
            val reply = remoteControlVoiceTalkSetting.setEnabled(enabling)
            val next = if (enabling) {
                remoteControlVoiceTalk.onEnableResult(reply.isSuccess, "device_reply")
            } else {
                remoteControlVoiceTalk.completeDisable("device_reply")
            }
            applyRemoteControlVoiceTalkAudio(next.audioAction)
            next.recoverAfterMs?.let { scheduleVoiceTalkRecovery(it) }
            renderRemoteControlVoiceTalk()
        }
    }

    private fun scheduleVoiceTalkRecovery(delayMs: Long) {
        _binding?.root?.postDelayed({
            remoteControlVoiceTalk.recoverFromFailure("recover_timer")
            renderRemoteControlVoiceTalk()
        }, delayMs)
    }

    private fun applyRemoteControlVoiceTalkAudio(action: RemoteControlVoiceTalkAudioAction) {
        when (action) {
            RemoteControlVoiceTalkAudioAction.Enable -> PeerConnectionClient.getInstance().setLocalAudioEnabled(true)
            RemoteControlVoiceTalkAudioAction.Disable -> PeerConnectionClient.getInstance().setLocalAudioEnabled(false)
            RemoteControlVoiceTalkAudioAction.None -> Unit
        }
    }

    private fun renderRemoteControlVoiceTalk() {
        val binding = _binding ?: return
        binding.tvRemoteControlCall.setText(
            when (remoteControlVoiceTalk.state) {
                RemoteControlVoiceTalkState.On -> R.string.remote_control_voice_talk_on
                RemoteControlVoiceTalkState.Starting -> R.string.remote_control_voice_talk_starting
                RemoteControlVoiceTalkState.Stopping -> R.string.remote_control_voice_talk_stopping
                RemoteControlVoiceTalkState.FailedRecovering -> R.string.remote_control_voice_talk_failed
                else -> R.string.remote_control_voice_talk_off
            }
        )
    }

    /** Leaves the call screen; the instance is released so the next call gets a new one. */
    private fun closeCallScreen() {
        _binding?.chronometer?.stop()
        CallFragmentInstanceManager.releaseInst(this)
        if (MasterFragmentController.isCurrentTagFragmentCallFragment()) {
            MasterFragmentController.popFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        backgroundHangUp.onResume()
        remoteControlExit?.onForeground("fragment_resume")
    }

    override fun onPause() {
        super.onPause()
        // A remote control ends in the background by its own two minutes (remoteControlExit).
        if (remoteControlExit == null) {
            backgroundHangUp.onPause()
        }
        if (isConnected) {
            remoteControlExit?.onBackground("fragment_pause")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CallNetworkQualityManager.getInstance().removeCallback(CallNetworkQualityEventType.CALL_NETWORK_QUALITY, javaClass)
        cancelAutoHideToolBarTimer()
        inviteAlertView?.cleanup()
        inviteAlertView = null
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        backgroundHangUp.onDestroy()
        // A remote control still open when the screen goes ends through its cleaner.
        remoteControlExit?.onDestroy("fragment_destroy")
        remoteControlExit?.destroy()
        // A screen destroyed with a call still open ends that call.
        CallFragmentController.uiDestoryEndCallIfExistCall()
    }

    companion object {
        private const val AUTO_HIDE_TOOL_BAR_MS = 5_000L
        private const val PUSH_INVITE_BUSY_MS = 20_000L
    }
}

package com.renbenix.plugin.substitute.fragment.base

import android.os.Bundle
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
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.MultiPartyCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.controller.CallFragmentController
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseCallFragment
import com.renbenix.obtenix.client.common.rtc.call.StartCallOutRenderTask
import com.renbenix.obtenix.client.common.rtc.call.StartCallRenderTask
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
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
import com.renbenix.obtenix.phone.ui.fragment.CallFragmentInstanceManager
import com.renbenix.obtenix.ui.dialog.AlertDialogHelper
import com.obtenix.qmsdk.apprtc.PeerConnectionClient
import com.renbenix.obtenix.qmsdk.rtc.call.ui.SurfaceViewRendererHelper
import com.renbenix.obtenix.ui.fragment.BaseFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import kotlinx.coroutines.launch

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

    /**
     * Remote control of the device (a screen-sharing call, way 4): how its session ends (exit with
     * confirmation, two minutes in the background, the screen destroyed). Null for other calls.
     */
    private var remoteControlExit: RemoteControlExitLifecycleController? = null
    private var remoteControlIdentity: RemoteControlSessionIdentity? = null
    /** The remote control's voice talk toggle: the phone's microphone to the device. */
    private val remoteControlVoiceTalk = RemoteControlVoiceTalkController()
    private val remoteControlVoiceTalkSetting = RemoteControlVoiceTalkSettingController()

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
        binding.btnRemoteControlAutoEndReconnect.setOnClickListener { reconnectRemoteControl() }
        if (CallSessionManager.isScreenSharingCall()) {
            startRemoteControlExitLifecycle()
        }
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
    fun startThridCall(friendInfo: FriendInfo) {
        val renderer = _binding?.svrFullscreenVideo ?: return
        if (MultiPartyCallManager.markInviteeCallStarted(friendInfo)) {
            XjbCallManager.inviteOtherCall(renderer, friendInfo, listOf(friendInfo))
        }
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
            isCallIn -> XjbCallManager.rejectIncomingCall()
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
            binding.chronometer.base = SystemClock.elapsedRealtime()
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
        backgroundHangUp.onPause()
        if (isConnected) {
            remoteControlExit?.onBackground("fragment_pause")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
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
}

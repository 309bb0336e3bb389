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
import com.renbenix.obtenix.phone.ui.fragment.CallFragmentInstanceManager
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
        updateCallStateDisplay()
    }

    /** One peer left; the screen stays while others are still in the call. */
    fun getOnePeerBye(byePeerInfo: IPeerInfo) {
        Logger.info("getOnePeerBye:${byePeerInfo.peerId}")
        if (CallPeerListManager.getFirstMainPeerInfo() == null || byePeerInfo.peerId == peerInfo?.friend_id) {
            closeCallScreen()
        }
    }

    /** Every peer left: the call screen closes. */
    fun getAllPeersBye(firstMainPeerInfo: FriendInfo?) {
        Logger.info("getAllPeersBye:${firstMainPeerInfo?.friend_id}")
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
    }

    override fun onPause() {
        super.onPause()
        backgroundHangUp.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        backgroundHangUp.onDestroy()
        // A screen destroyed with a call still open ends that call.
        CallFragmentController.uiDestoryEndCallIfExistCall()
    }
}

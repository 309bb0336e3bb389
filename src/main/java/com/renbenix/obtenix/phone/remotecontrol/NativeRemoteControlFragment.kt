/*
 * Runs a full-screen, landscape remote-control session with the friend in friendInfo. A
 * RemoteControlCallController drives the session, and its callbacks flow through renderState,
 * which records the state and shows one of four overlay containers. onViewCreated checks
 * friendInfo, hides the system bars, wires the buttons and then starts the call. The back key and
 * the exit buttons all go through exitRemoteControl, which releases the call, restores the display
 * and pops the fragment. onStop releases a live call when the screen is left by some other path,
 * and onDestroyView releases the controller and renderer, then drops the binding.
 */
package com.renbenix.obtenix.phone.remotecontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.cellphone.databinding.FragmentNativeRemoteControlBinding
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.activity.ActivityOrientationHelper
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.IFragmentBackInterceptor

class NativeRemoteControlFragment : BaseFriendFragment(), IFragmentBackInterceptor {

    /**
     * Set in onCreateView and cleared in onDestroyView; outside that window the binding getter
     * throws, so code that can run late checks _binding directly.
     */
    private var _binding: FragmentNativeRemoteControlBinding? = null
    private val binding: FragmentNativeRemoteControlBinding
        get() = checkNotNull(_binding)

    /**
     * The current call; null before start, after onFailed, between release and restart on retry,
     * and after the view is destroyed.
     */
    private var callController: RemoteControlCallController? = null
    /**
     * Set once by exitRemoteControl; it blocks repeat exits and tells onStop that leaving was
     * intended, so no BACKGROUND release happens then.
     */
    private var exitingByUser: Boolean = false
    /**
     * System UI flags saved by showAsFullScreen and written back by restoreDisplay; stays 0 if
     * full screen was never applied.
     */
    private var uiFlags: Int = 0
    /**
     * Last state passed to renderState; onStop reads it so a session that is already EXITING is
     * not released a second time.
     */
    private var state: RemoteControlSessionState = RemoteControlSessionState.ENTERING

    private val callCallback = object : RemoteControlCallController.Callback {
        override fun onDeviceResponded() {
            renderState(RemoteControlSessionState.DEVICE_RESPONDED)
        }

        override fun onConnected() {
            renderState(RemoteControlSessionState.CONNECTED_PLACEHOLDER)
        }

        override fun onFailed(reason: String) {
            Logger.info("native remote control failed state, reason:$reason")
            // Dropping the controller here keeps onStop and onDestroyView from releasing a call
            // that has already failed; Retry builds a new one.
            callController = null
            renderState(RemoteControlSessionState.FAILED)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNativeRemoteControlBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no usable friendInfo, the view stays as inflated: no full screen, no button
        // listeners and no call.
        if (!isFriendInfoReady()) {
            Logger.error("native remote control friendInfo not ready")
            return
        }
        showAsFullScreen()
        // restoreDisplay turns this back to portrait.
        ActivityOrientationHelper.setOrientationSensorLandscape(activity)
        bindActions()
        startRemoteControl()
    }

    override fun onStop() {
        super.onStop()
        // Only an unexpected stop with a live call counts as going to the background; the failed
        // screen with its message then offers Retry when the user returns.
        if (!exitingByUser && state != RemoteControlSessionState.EXITING && callController != null) {
            Logger.info("native remote control stopped, release active call")
            callController?.release(RemoteControlReleaseReason.BACKGROUND)
            renderState(RemoteControlSessionState.FAILED, getString(R.string.native_remote_control_connection_background_cancelled))
        }
    }

    override fun onDestroyView() {
        // The call and renderer are released before the binding is cleared, and the renderer
        // release is caught so that a throw there still lets the display restore and the binding
        // clear.
        callController?.release(RemoteControlReleaseReason.DESTROY)
        callController = null
        try {
            binding.remoteControlRemoteRenderer.release()
        } catch (e: Exception) {
            Logger.error("native remote control renderer release failed:${e.stackTraceToString()}")
        }
        restoreDisplay()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Returning true consumes the back press; exitRemoteControl pops the fragment itself.
     */
    override fun interceptBack(): Boolean {
        exitRemoteControl(RemoteControlReleaseReason.BACK_PRESS)
        return true
    }

    private fun bindActions() {
        binding.btnRemoteControlConnectingExit.setOnClickListener {
            exitRemoteControl(RemoteControlReleaseReason.USER_EXIT)
        }
        binding.btnRemoteControlConnectedExit.setOnClickListener {
            exitRemoteControl(RemoteControlReleaseReason.USER_EXIT)
        }
        binding.btnRemoteControlFailedExit.setOnClickListener {
            exitRemoteControl(RemoteControlReleaseReason.USER_EXIT)
        }
        binding.btnRemoteControlRetry.setOnClickListener {
            retryRemoteControl()
        }
    }

    private fun startRemoteControl() {
        renderState(RemoteControlSessionState.CONNECTING)
        // The controller takes the renderer view from the binding, so this runs only while the
        // view exists.
        callController = RemoteControlCallController(
            friendInfo,
            binding.remoteControlRemoteRenderer,
            callCallback
        ).also { it.start() }
    }

    private fun retryRemoteControl() {
        // The old call is released first so that two calls never share one renderer.
        callController?.release(RemoteControlReleaseReason.RETRY)
        callController = null
        startRemoteControl()
    }

    private fun exitRemoteControl(reason: RemoteControlReleaseReason) {
        // The flag is set before any other step, so a second tap or back press during exit returns
        // at once; restoreDisplay runs here and again in onDestroyView.
        if (exitingByUser) return
        exitingByUser = true
        renderState(RemoteControlSessionState.EXITING)
        callController?.release(reason)
        restoreDisplay()
        MasterFragmentController.popFragment()
    }

    private fun renderState(
        newState: RemoteControlSessionState,
        failedMessage: String = getString(R.string.native_remote_control_failed_desc)
    ) {
        // After onDestroyView this returns without even updating state, so late controller
        // callbacks are ignored.
        if (_binding == null) return
        state = newState
        // Hiding all four containers first leaves exactly one visible afterwards; DEVICE_RESPONDED
        // reuses the connecting container with different text.
        binding.containerRemoteControlConnecting.visibility = View.GONE
        binding.containerRemoteControlConnected.visibility = View.GONE
        binding.containerRemoteControlFailed.visibility = View.GONE
        binding.containerRemoteControlExiting.visibility = View.GONE
        when (newState) {
            RemoteControlSessionState.ENTERING,
            RemoteControlSessionState.CONNECTING -> {
                binding.containerRemoteControlConnecting.visibility = View.VISIBLE
                binding.tvRemoteControlConnectingDesc.setText(R.string.native_remote_control_connecting_desc)
            }
            RemoteControlSessionState.DEVICE_RESPONDED -> {
                binding.containerRemoteControlConnecting.visibility = View.VISIBLE
                binding.tvRemoteControlConnectingDesc.setText(R.string.native_remote_control_device_responded_desc)
            }
            RemoteControlSessionState.CONNECTED_PLACEHOLDER -> {
                binding.containerRemoteControlConnected.visibility = View.VISIBLE
            }
            RemoteControlSessionState.FAILED -> {
                binding.containerRemoteControlFailed.visibility = View.VISIBLE
                binding.tvRemoteControlFailedDesc.text = failedMessage
                // A blank message, for example "", shows the failed container with its description
                // hidden.
                binding.tvRemoteControlFailedDesc.visibility =
                    if (failedMessage.isNotBlank()) View.VISIBLE else View.GONE
            }
            RemoteControlSessionState.EXITING -> {
                binding.containerRemoteControlExiting.visibility = View.VISIBLE
            }
        }
    }

    private fun showAsFullScreen() {
        // With no activity or window, uiFlags keeps its earlier value, and restoreDisplay later
        // writes that value back.
        val window = activity?.window ?: return
        val decorView = window.decorView ?: return
        uiFlags = decorView.systemUiVisibility
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    private fun restoreDisplay() {
        activity?.window?.decorView?.apply {
            systemUiVisibility = uiFlags
        }
        ActivityOrientationHelper.setOrientationPortrait(activity)
    }

    private fun isFriendInfoReady(): Boolean {
        return try {
            // Reading friendInfo before it is set throws UninitializedPropertyAccessException,
            // which counts here the same as a friend_id of 0 or less.
            friendInfo.friend_id > 0
        } catch (e: UninitializedPropertyAccessException) {
            false
        }
    }
}

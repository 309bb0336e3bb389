/*
 * Screen where the user types a code to bind a device. A confirm click checks that the code is
 * non-empty and that the user is online, then submits the code with c2s_cmd. On success it sends
 * an RTC notification to the token the server returns, and then waits for a bind response event. A
 * submission state machine drives whether the button and field are enabled and what the button
 * says. An attempt counter makes callbacks from superseded attempts do nothing, and a five-minute
 * main-thread timeout returns a still-submitting attempt to IDLE. Success and error events from
 * the notification observer either leave the page or reopen the form.
 */
package com.renbenix.plugin.substitute.fragment.master

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.common.c2s.FunctionCodeInfo
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugin.substitute.fragment.listener.loading.ShowToastBehavior
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventObserver
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventType
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.cellphone.databinding.FragmentMasterBindbyidBinding
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.qmsdk.entity.NewBindReqNotification
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.fragment.BaseControllerFragment
import com.renbenix.obtenix.ui.toast.ToastManager
import org.apache.commons.lang3.StringUtils

class BindbyDeviceNoFragment : BaseControllerFragment() {

    private var _binding: FragmentMasterBindbyidBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var confirmButton: Button? = null
    private var etCode: EditText? = null
    /**
     * Only IDLE accepts clicks; every other state keeps both the button and the field disabled.
     */
    private var submissionState = AddDeviceSubmissionState.IDLE
    /**
     * Each callback captures this value when its attempt starts and does nothing if the value has
     * changed since. Example: an attempt starts with id 1, the timeout bumps it to 2, and a late
     * response carrying 1 is ignored.
     */
    private var submissionAttemptId = 0L
    /**
     * Bound to the main looper, so the timeout runs on the same thread as clicks and callbacks
     * that touch the state.
     */
    private val submissionTimeoutHandler = Handler(Looper.getMainLooper())
    private val submissionTimeoutRunnable = Runnable {
        // Does nothing once the attempt has moved past SUBMITTING.
        if (submissionState != AddDeviceSubmissionState.SUBMITTING) {
            return@Runnable
        }

        Logger.error("bind request timeout, restore submission state")
        // Makes any late server response for the timed-out attempt stale.
        submissionAttemptId++
        restoreAddDeviceSubmissionForRetry()
        // The timeout is cancelled only in onDestroy, so it can fire after the view is gone; the
        // toast is shown only while a view exists.
        if (_binding != null) {
            ToastManager.showPhoneToastOverride(
                getString(R.string.add_device_submit_timeout)
            )
        }
    }
    
    // 获取 Activity Context
    private fun getActivityContext(): Activity {
        return ActivityContextManager.getActivityContext()!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        _binding = FragmentMasterBindbyidBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // After these are cleared, updateSubmissionControls does nothing through its safe calls,
        // while the state itself survives in the fragment.
        super.onDestroyView()
        confirmButton = null
        etCode = null
        _binding = null
    }

    override fun onDestroy() {
        submissionTimeoutHandler.removeCallbacks(submissionTimeoutRunnable)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val decorView = requireActivity().window
        AndroidSystemHelper.immersiveStatusBar(decorView)
        initView(view)
    }

    private fun initView(view: View) {
        val ivBack = view.findViewById<View>(R.id.iv_back)!!
        ivBack.setOnClickListener { v: View? ->
            MasterFragmentController.getInstance().chgFragmentBack()
        }
        etCode =
            CommonUtils.findViewById<View>(view, R.id.et_master_bindbyid_id) as EditText
        // One callback is registered for both the success and the error event types; its run()
        // tells them apart by eventType.
        NotificationCenterEventObserver.getInstance().addCallback(
            NotificationCenterEventType.C2C_NOTIFY_TYPE_BIND_RSP_SECCUSS,
            addFriendEventCallback,
            javaClass
        )
        NotificationCenterEventObserver.getInstance().addCallback(
            NotificationCenterEventType.C2C_NOTIFY_TYPE_BIND_RSP_ERROR,
            addFriendEventCallback,
            javaClass
        )
        confirmButton = view.findViewById(R.id.tv_master_bindbyid_bind)
        // Applies the state kept by the fragment to the new button, so a recreated view still
        // shows SENT_WAITING_DEVICE or LIMIT_REACHED, for example.
        updateSubmissionControls()
        confirmButton?.setOnClickListener { v: View? ->
            if (submissionState != AddDeviceSubmissionState.IDLE) {
                return@setOnClickListener
            }

            // Null or blank text becomes "" and gets the input hint below.
            var id = etCode?.getText()?.toString()?.trim() ?: ""
            if (id.isEmpty()) {
                ToastManager.showApplicationToast(
                    StringsValue.getStringByID(R.string.input_bind_code_tips)
                )
                return@setOnClickListener
            }
            // Checked before beginAddDeviceSubmission, so an offline click leaves the state IDLE.
            if (!OnlineStatusManager.getInstance().isMyselfOnline()) {
                ToastManager.showPhoneToast(
                    getActivityContext(),
                    getActivityContext().getString(R.string.error_on_bind_by_id)
                )
                Logger.error("myself offline")
                return@setOnClickListener
            }
            bindFriendByDeviceNumberProcedure(id)
        }
    }

    /**
     * Maps each state to an enabled flag and a button label.
     */
    private fun updateSubmissionControls() {
        when (submissionState) {
            AddDeviceSubmissionState.IDLE -> {
                setSubmissionControls(
                    enabled = true,
                    titleResId = R.string.confirm
                )
            }

            AddDeviceSubmissionState.SUBMITTING -> {
                setSubmissionControls(
                    enabled = false,
                    titleResId = R.string.add_device_submitting
                )
            }

            AddDeviceSubmissionState.SENT_WAITING_DEVICE -> {
                setSubmissionControls(
                    enabled = false,
                    titleResId = R.string.add_device_request_sent
                )
            }

            AddDeviceSubmissionState.LIMIT_REACHED -> {
                setSubmissionControls(
                    enabled = false,
                    titleResId = R.string.add_device_daily_limit_reached
                )
            }
        }
    }

    private fun setSubmissionControls(enabled: Boolean, titleResId: Int) {
        confirmButton?.isEnabled = enabled
        // A disabled button is dimmed to 0.55 alpha.
        confirmButton?.alpha = if (enabled) 1f else 0.55f
        confirmButton?.setText(titleResId)
        // The field is locked together with the button, so the code cannot change during an
        // attempt.
        etCode?.isEnabled = enabled
    }

    /**
     * Starts a new attempt by bumping the id, switching to SUBMITTING, refreshing the controls,
     * and re-arming a single timeout (any earlier one is removed first). It returns the new id for
     * the callbacks to capture.
     */
    private fun beginAddDeviceSubmission(): Long {
        submissionAttemptId++
        submissionState = AddDeviceSubmissionState.SUBMITTING
        updateSubmissionControls()
        submissionTimeoutHandler.removeCallbacks(submissionTimeoutRunnable)
        submissionTimeoutHandler.postDelayed(
            submissionTimeoutRunnable,
            SUBMISSION_TIMEOUT_MS
        )
        return submissionAttemptId
    }

    private fun restoreAddDeviceSubmissionForRetry() {
        // Cancelling here stops a pending timeout from firing later. When the timeout itself calls
        // this, the removal is a harmless no-op.
        submissionTimeoutHandler.removeCallbacks(submissionTimeoutRunnable)
        submissionState = AddDeviceSubmissionState.IDLE
        updateSubmissionControls()
    }

    private fun bindFriendByDeviceNumberProcedure(bindId: String) {
        // Must run before the request so the callback captures the id of this attempt.
        val submitAttemptId = beginAddDeviceSubmission()
        val callback = object : ResultCallback() {
            override fun processMessage(result: String?) {
                if (submitAttemptId != submissionAttemptId) {
                    Logger.info("ignore stale bind success callback")
                    return
                }

                val notification = NewBindReqNotification()
                val userMe: IUserInfoCompatible? = AppUserContext.getUserMe()
                notification.setUid(
                    userMe?.id.toString())
                notification.setPhoneNum(
                    StringUtils.trim(userMe?.user_tel))
                notification.notify_type = 1007
                notification.setTopic(userMe?.topic_tome)
                try {
                    // Strips double quotes and whitespace from the result, so "\"abc\"" becomes
                    // abc. A null or empty token makes require throw, which the catch below
                    // handles as a send failure.
                    val token = result?.replace("\"", "")?.trim() ?: ""
                    require(token.isNotEmpty())
                    RtcNotificationManager.sendNotificationWithTokenOnly(token, notification)
                } catch (e: Exception) {
                    Logger.error("send bind notification failed")
                    e.printStackTrace()
                    // Any failure to send returns the form to IDLE so the user can retry.
                    restoreAddDeviceSubmissionForRetry()
                    ToastManager.showPhoneToastOverride(
                        StringsValue.getStringByID(R.string.add_device_notification_send_failed)
                    )
                    return
                }

                // The timeout is cancelled because SENT_WAITING_DEVICE is left only by a bind
                // event. An error event restores IDLE, and a success event navigates back.
                submissionTimeoutHandler.removeCallbacks(submissionTimeoutRunnable)
                submissionState = AddDeviceSubmissionState.SENT_WAITING_DEVICE
                updateSubmissionControls()
                val showToastBehavior = ShowToastBehavior(
                    getActivityContext(),
                    StringsValue.getStringByID(R.string.bind_by_id_time_out_tips)
                )
                // The loading view stays up until ProcessShow.close runs in the event callback or
                // in onError.
                ProcessShow.showLoading(
                    StringsValue.getStringByID(R.string.bind_by_id_time_out_tips),
                    showToastBehavior
                )
            }

            override fun onError(errCode: Int) {
                if (submitAttemptId != submissionAttemptId) {
                    Logger.info("ignore stale bind error callback")
                    return
                }

                Logger.error("bind fail:$bindId,code:$errCode")
                // Closes any loading view before the error toast.
                ProcessShow.close()
                var promptStr = ""
                // Code 177 moves the form to LIMIT_REACHED, which the timeout never clears because
                // it acts only on SUBMITTING. Code 119 and every other code restore IDLE and
                // differ only in the message.
                when (errCode) {
                    119 -> {
                        restoreAddDeviceSubmissionForRetry()
                        promptStr = StringsValue.getStringByID(R.string.add_device_not_found)
                    }

                    177 -> {
                        submissionTimeoutHandler.removeCallbacks(submissionTimeoutRunnable)
                        submissionState = AddDeviceSubmissionState.LIMIT_REACHED
                        updateSubmissionControls()
                        promptStr = StringsValue.getStringByID(R.string.operation_exceed_max_count)
                    }

                    else -> {
                        restoreAddDeviceSubmissionForRetry()
                        promptStr = StringsValue.getStringByID(R.string.operation_error)
                    }
                }
                ToastManager.showPhoneToastOverride(promptStr)
            }
        }

        // The request body carries the entered code. Its result arrives in the callback above on
        // the same attempt id.
        val code = FunctionCodeInfo()
        code.functionCode = bindId
        code.codeType = 2

        SdkInterfaceManager.getHostNetItf().c2s_cmd(
            "/app/user/functioncodesubmit",  "codeinfo",
            code, callback)
    }

    /**
     * Events can arrive off the main thread, so all work is posted to the UI thread. Success
     * navigates back, and any other event type restores IDLE from whatever state the form is in.
     */
    private val addFriendEventCallback: AbstractEventCallback =
        object : AbstractEventCallback() {
            override fun run() {
                ApplicationContext.runOnUiThread {
                    ProcessShow.close()
                    if (NotificationCenterEventType.C2C_NOTIFY_TYPE_BIND_RSP_SECCUSS.toString() == eventType) {
                        //好友添加成功 返回上一页面
                        Logger.info("addFriendSuc")
                        // Going back only when this fragment is current avoids popping a page the
                        // user has already moved to.
                        if (MasterFragmentController.getInstance()
                                .isCurrentTagFragmentEqual(BindbyDeviceNoFragment::class.java)
                        ) {
                            MasterFragmentController.getInstance().chgFragmentBack()
                        } else {
                            Logger.error("already not in BindbyIdFragment page")
                        }
                    } else {
                        restoreAddDeviceSubmissionForRetry()
                    }
                }
            }
        }

    companion object {
        /**
         * 5 × 60 × 1000 = 300000 ms, or five minutes.
         */
        private const val SUBMISSION_TIMEOUT_MS = 5 * 60 * 1000L
    }

}

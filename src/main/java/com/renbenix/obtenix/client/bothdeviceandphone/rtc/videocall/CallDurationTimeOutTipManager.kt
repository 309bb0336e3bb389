/*
 * Watches the length of the connected call and decides, on each call of checkCallDurationTimeOut,
 * whether to hang up, show a rest toast or run an idle-observation policy that may end in a
 * confirmation dialog. State lives in this singleton. alreadyTimeOutCount counts thresholds
 * already handled and sets the next threshold. idleObservationState carries the policy's progress
 * between checks. The dialog's answer either ends all calls or moves the count forward. init must
 * run before a check sees a connected call, since the config is read with a non-null assertion.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall

import android.content.Context
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.config.IAppConfigCallDurationTimeoutThreshTime
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.rtc.facedetection.FaceDetectionInfoManager
import com.renbenix.obtenix.ui.dialog.CallDurationTimeOutTipDialog
import com.renbenix.obtenix.ui.dialog.base.OnTimeoutTipDialogListener
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory
import com.renbenix.obtenix.ui.toast.ToastManager
import java.lang.ref.WeakReference
import java.util.Locale

object CallDurationTimeOutTipManager {

    /**
     * Held weakly so the manager does not keep the dialog alive; a live referent means a dialog is
     * still unanswered and blocks showing another.
     */
    private var dialogWeakRef: WeakReference<CallDurationTimeOutTipDialog>? = null

    /**
     * Number of thresholds already passed, so the next trigger is at (count + 1) × threshold; e.g.
     * a 1,800,000 ms threshold with count 1 next triggers after 3,600,000 ms.
     */
    private var alreadyTimeOutCount = 0
    private var appConfig: IAppConfigCallDurationTimeoutThreshTime? = null
    /**
     * Policy state kept between checks; set back to null whenever the count changes or the call is
     * not connected.
     */
    private var idleObservationState: CallDurationIdleObservationPolicy.State? = null
    /**
     * Clock whose value is passed to the policy as `now`.
     */
    private var nowProvider: () -> Long = System::currentTimeMillis
    /**
     * Defaults to 0L until a provider is set.
     */
    private var latestRemoteRotateTimestampProvider: () -> Long = { 0L }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): CallDurationTimeOutTipManager {
        return CallDurationTimeOutTipManager
    }

    /**
     * Without this, the first check on a connected call throws at the `appConfig!!` dereference.
     */
    fun init(appConfig: IAppConfigCallDurationTimeoutThreshTime) {
        this.appConfig = appConfig
    }

    fun setLatestRemoteRotateTimestampProvider(provider: (() -> Long)?) {
        // Passing null restores the default that returns 0L.
        latestRemoteRotateTimestampProvider = provider ?: { 0L }
    }

    /**
     * Synchronized with markCurrentDurationAllowed, which runs from the dialog listener, so count
     * and state updates do not interleave.
     */
    @Synchronized
    fun checkCallDurationTimeOut() {
        if (!CallSessionManager.isCallConnected) {
            clearCount()
            return
        }

        val latestCallDuration = CallSessionManager.getLatestCallDuration()
        val appConfig = appConfig!!
        // Checked before the threshold setting, so the hard limit still applies when the tip
        // threshold is disabled.
        if (CallDurationIdleObservationPolicy.shouldHangUpForHardLimit(latestCallDuration, appConfig.callDurationMaxTime)) {
            Logger.info("call_duration_timeout hard_limit latest=$latestCallDuration max=${appConfig.callDurationMaxTime}")
            hangUpToPreventCall()
            return
        }

        val callDurationTimeoutThreshTime = appConfig.callDurationTimeoutThreshTime
        // A zero or negative threshold turns off the tips and idle observation.
        if (callDurationTimeoutThreshTime <= 0L) {
            return
        }
        // Must run before the threshold is computed, so a stale count cannot push the next
        // threshold too far out.
        updateCountValidity(latestCallDuration, callDurationTimeoutThreshTime)

        val currentThreshold = (alreadyTimeOutCount + 1) * callDurationTimeoutThreshTime
        // Durations are in milliseconds, as the minute conversion below shows.
        if (latestCallDuration > currentThreshold) {
            val isMonitoring = CallSessionManager.getInstance().isMonitoringCall()
            Logger.info("call duration time out:${CallSessionManager.getInstance().getLatestCallDuration()},${callDurationTimeoutThreshTime}")
            // Monitoring calls skip the toast and dialog and are hung up at once.
            if (isMonitoring) {
                Logger.info("call_duration_timeout monitoring_direct_hangup")
                hangUpToPreventCall()
                return
            }
            if (AppInfoContextHelper.isAppEndPhone()) {
                Logger.info("call_duration_timeout phone_toast threshold=$currentThreshold")
                // Minutes come from the threshold, not the real duration; 3,600,000 ms gives 60.
                // The phone end advances the count directly and never enters idle observation.
                val toastStr = kotlin.String.format(
                    Locale.getDefault(),
                    "已通话%d分钟，建议休息一会",
                    (currentThreshold / 1000 / 60).toInt(),
                )
                ToastManager.showApplicationToast(toastStr)
                increaseCount()
                return
            }
            val now = nowProvider()
            val decision = CallDurationIdleObservationPolicy.evaluate(
                now = now,
                latestCallDuration = latestCallDuration,
                timeoutThresholdDuration = currentThreshold,
                callSessionBeginTime = CallSessionManager.latestCallSessionBeginTime,
                latestFaceDetectionTimestamp = FaceDetectionInfoManager.getInstance().getLatestFaceDetectionTimestamp(),
                latestRemoteRotateTimestamp = latestRemoteRotateTimestampProvider(),
                currentState = idleObservationState,
            )
            // Stored before acting on the decision, so the next check continues the same
            // observation.
            idleObservationState = decision.state
            when (decision.type) {
                CallDurationIdleObservationPolicy.DecisionType.OBSERVE_STARTED -> {
                    Logger.info(
                        "call_duration_timeout observe_start threshold=$currentThreshold observeAt=${decision.state.observationStartTimestamp}"
                    )
                }

                CallDurationIdleObservationPolicy.DecisionType.ACTIVE_CONTINUE -> {
                    // A decision without a source is logged as unknown rather than failing.
                    val activeDesc = when (decision.activeSource) {
                        CallDurationIdleObservationPolicy.ActiveSource.FACE -> "active_face"
                        CallDurationIdleObservationPolicy.ActiveSource.REMOTE_ROTATE -> "active_remote_rotate"
                        null -> "active_unknown"
                    }
                    Logger.info(
                        "call_duration_timeout $activeDesc activeAt=${decision.activeTimestamp} threshold=$currentThreshold"
                    )
                }

                CallDurationIdleObservationPolicy.DecisionType.IDLE_CONTINUE -> {
                    Logger.info(
                        "call_duration_timeout idle_continue idle=${decision.idleDuration} threshold=$currentThreshold"
                    )
                }

                CallDurationIdleObservationPolicy.DecisionType.SHOW_DIALOG -> {
                    Logger.info(
                        "call_duration_timeout show_dialog idle=${decision.idleDuration} threshold=$currentThreshold"
                    )

                    // 显示确认dialog
                    if (dialogWeakRef?.get() != null) {
                        // Count and state are left unchanged here, so later checks reach this
                        // point again until the open dialog is answered.
                        Logger.warn("already show dialog")
                        return
                    }
                    // The dialog must be built on the UI thread. Any exception, including a failed
                    // cast of the owner to Context, is caught, and the reference is cleared so a
                    // later check can try again.
                    ApplicationContext.runOnUiThread {
                        try {
                            val dialog = CallDurationTimeOutTipDialog(
                                FragmentControllerFactory.legacyController.owner as Context,
                                currentThreshold
                            )
                            dialog.setOnTimeoutTipDialogListener(object : OnTimeoutTipDialogListener {
                                override fun onPrevent() {
                                    Logger.info("call prevented")
                                    dialogWeakRef = null
                                    hangUpToPreventCall()
                                }

                                override fun onAllow() {
                                    Logger.info("call allowed")
                                    dialogWeakRef = null
                                    // Reads the duration at answer time, not the one captured when
                                    // the dialog was shown, while reusing the captured threshold.
                                    markCurrentDurationAllowed(
                                        latestCallDuration = CallSessionManager.getLatestCallDuration(),
                                        callDurationTimeoutThreshTime = callDurationTimeoutThreshTime,
                                    )
                                }
                            })
                            dialog.show()

                            // Set after show, so the reference exists only for a dialog that was
                            // displayed.
                            dialogWeakRef = WeakReference(dialog)
                        } catch (e: Exception) {
                            dialogWeakRef = null
                            Logger.error("call duration dialog ex:${e.stackTraceToString()}")
                        }
                    }
                }
            }
        }
    }

    private fun hangUpToPreventCall() {
        // Ends every call with the reason "durationOver".
        XjbCallManager.byeAll("durationOver")
    }

    /**
     * A duration below count × threshold cannot belong to the counted thresholds. With a count of
     * 2 and a 1,800,000 ms threshold, a 600,000 ms duration is below 3,600,000 and clears the
     * count.
     */
    private fun updateCountValidity(latestCallDuration: Long, callDurationTimeoutThreshTime: Long) {
        // 更新计数
        // 如果通话时长不能匹配已经清除掉的计数的话，就清计数
        if (latestCallDuration < alreadyTimeOutCount * callDurationTimeoutThreshTime) {
            Logger.info("clear count by time invalid")
            clearCount()
        }
    }

    /**
     * Logs only when the count was non-zero, but always drops the observation state.
     */
    private fun clearCount() {
        if (alreadyTimeOutCount != 0) {
            Logger.info("clear count")
            alreadyTimeOutCount = 0
        }
        idleObservationState = null
    }

    /**
     * Dropping the state makes the next threshold start a fresh observation.
     */
    private fun increaseCount() {
        Logger.info("incr count")
        alreadyTimeOutCount++
        idleObservationState = null
    }

    @Synchronized
    private fun markCurrentDurationAllowed(
        latestCallDuration: Long,
        callDurationTimeoutThreshTime: Long,
    ) {
        // A non-positive threshold falls back to a plain increment.
        if (callDurationTimeoutThreshTime <= 0L) {
            increaseCount()
            return
        }
        // The policy derives the new count from the answer-time duration and the current count.
        val allowedCount = CallDurationIdleObservationPolicy.confirmedTimeoutCountAfterAllow(
            latestCallDuration = latestCallDuration,
            timeoutThresholdDuration = callDurationTimeoutThreshTime,
            currentTimeoutCount = alreadyTimeOutCount,
        )
        Logger.info("allow count to $allowedCount")
        alreadyTimeOutCount = allowedCount
        idleObservationState = null
    }
}

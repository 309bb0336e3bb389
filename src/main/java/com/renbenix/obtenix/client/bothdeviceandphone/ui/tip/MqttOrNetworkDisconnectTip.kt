/*
 * Drives a legacy tip bar (a `TextView` plus an optional container) that shows one of three tip
 * texts for "no physical network", "public internet unreachable" or "business connection down
 * while MQTT is disconnected", and separately offers a one-off toast. Three pure functions map a
 * `LegacyNetTipSnapshot` to a `LegacyNetTipDecision`. The object reads snapshots, acts on the UI
 * thread and, when MQTT is down, waits 15 s and checks public reachability before it shows
 * anything. While a tip is shown, a 5 s one-shot recheck keeps rescheduling itself and may hide,
 * replace or keep the tip. All mutable state sits under `legacyNetTipLock` and is keyed by a
 * generation number. Every delayed task and UI callback compares the generation it captured before
 * acting, so only the newest chain touches the view.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.tip

import android.view.View
import android.widget.TextView
import com.renbenix.platform.ui.ViewVisibilityHelper
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthSessionWarmStarter
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.connectivity.QmInternetConnectivityObserver
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.ui.toast.ToastManager
import java.lang.ref.WeakReference
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

// refreshNetTip 字序：physicalConnectivity → isLogin → isConnected → warmRecovery。businessNotOk 只观测不展示。
internal fun decideLegacyNetTipRefresh(snapshot: LegacyNetTipSnapshot): LegacyNetTipDecision {
    // Checks run in a fixed order and the first match wins. For example, being offline and logged
    // out gives `SHOW_NETWORK_DISCONNECTED`, not `HIDE`. `publicConnectivityOK` is never read
    // here.
    if (!snapshot.physicalConnectivityOK) return LegacyNetTipDecision.SHOW_NETWORK_DISCONNECTED
    if (!snapshot.loggedIn) return LegacyNetTipDecision.HIDE
    if (snapshot.mqttConnected) return LegacyNetTipDecision.HIDE
    if (snapshot.warmRecoverySuppressBusinessNotOk) return LegacyNetTipDecision.SUPPRESS_BUSINESS_NOT_OK
    // Reached when the user is logged in, MQTT is down and warm suppression is off. The caller
    // then starts the delayed observation instead of showing a tip now.
    return LegacyNetTipDecision.OBSERVE_BUSINESS_NOT_OK                         // 只观测不展示
}

// delayed 字序：physicalConnectivity → isLogin → isConnected → !publicOK(publicConnectivity 否决) → warmRecovery → SHOW。
internal fun decideLegacyNetTipDelayedDisplay(snapshot: LegacyNetTipSnapshot): LegacyNetTipDecision {
    // Repeats the refresh checks, so a state that changed during the 15 s wait still resolves to
    // disconnected or hidden.
    if (!snapshot.physicalConnectivityOK) return LegacyNetTipDecision.SHOW_NETWORK_DISCONNECTED
    if (!snapshot.loggedIn) return LegacyNetTipDecision.HIDE
    if (snapshot.mqttConnected) return LegacyNetTipDecision.HIDE
    // publicConnectivityOK == false → publicConnectivity 否决；null 不否决。
    if (snapshot.publicConnectivityOK == false) return LegacyNetTipDecision.SHOW_PUBLIC_CONNECTIVITY_NOT_OK
    if (snapshot.warmRecoverySuppressBusinessNotOk) return LegacyNetTipDecision.SUPPRESS_BUSINESS_NOT_OK
    // Reached only when public connectivity is true or unknown. For example, `(true, true, false,
    // null, false)` ends here.
    return LegacyNetTipDecision.SHOW_BUSINESS_NOT_OK
}

// displayed tip 重查字序：physicalConnectivity → isLogin → isConnected → warmRecovery，其余保持当前提示。
internal fun decideLegacyDisplayedTipRecheck(snapshot: LegacyNetTipSnapshot): LegacyNetTipDecision {
    // Never yields either public or business SHOW decision. A shown tip can only be switched to
    // the disconnected tip, hidden, or kept.
    if (!snapshot.physicalConnectivityOK) return LegacyNetTipDecision.SHOW_NETWORK_DISCONNECTED
    if (!snapshot.loggedIn) return LegacyNetTipDecision.HIDE
    if (snapshot.mqttConnected) return LegacyNetTipDecision.HIDE
    if (snapshot.warmRecoverySuppressBusinessNotOk) return LegacyNetTipDecision.SUPPRESS_BUSINESS_NOT_OK
    // Means physical network is up, the user is logged in, MQTT is down and there is no
    // suppression. The caller then decides by which tip is currently shown.
    return LegacyNetTipDecision.KEEP_CURRENT_TIP
}

/**
 * Process-wide singleton. Every caller of `refreshNetTipDisplayLegacy` shares one generation
 * counter, one displayed type and one pair of scheduled tasks.
 */
object MqttOrNetworkDisconnectTip {

    private const val LEGACY_NET_TIP_LOG_TAG = "legacyNetTip"

    /**
     * Delay before each recheck while a tip is shown. The loop schedules one task at a time rather
     * than running at a fixed rate.
     */
    internal const val LEGACY_NET_TIP_RECHECK_INTERVAL_MS = 5000L

    /**
     * Wait between first seeing MQTT down (logged in, physical network up) and the
     * public-connectivity check that may show a tip.
     */
    internal const val MQTT_DISCONNECTED_TIP_DELAY_MS = 15000L

    /**
     * Tips that can be on screen. Each pairs the text resource set on the `TextView` with the name
     * used in log lines.
     */
    private enum class LegacyDisplayedTipType(
        val stringResId: Int,
        val logName: String,
    ) {
        NETWORK_DISCONNECTED(
            R.string.network_disconnected,
            "network_disconnected"
        ),
        PUBLIC_CONNECTIVITY_NOT_OK(
            R.string.network_status_public_not_ok_tip,
            "public_not_ok"
        ),
        BUSINESS_NOT_OK(
            R.string.network_status_business_not_ok_tip,
            "business_not_ok"
        )
    }

    /**
     * Guards the generation, both task handles and `currentDisplayedTipType`. Methods ending in
     * `Locked` expect the caller to already hold it.
     */
    private val legacyNetTipLock = Any()

    /**
     * Pending 15 s observation. It is set only when no observation is still running, and cleared
     * when it fires for the current generation, when a tip is shown, or when a new generation
     * starts.
     */
    private var businessNotOkTipScheduleTask: ScheduledFuture<*>? = null

    /**
     * Pending 5 s recheck. At most one stays live, because scheduling is skipped while the
     * existing task is not done.
     */
    private var displayedTipRecheckScheduleTask: ScheduledFuture<*>? = null

    /**
     * Tip recorded as shown, where null means none. It is set only by a show whose generation is
     * still current and cleared by every new generation.
     */
    private var currentDisplayedTipType: LegacyDisplayedTipType? = null

    // Bumping the generation invalidates pending tasks and UI callbacks started under an older one.
    private var legacyNetTipGeneration: Long = 0L

    /**
     * The views are held as weak references, so queued tasks and callbacks do not keep them
     * reachable. A cleared tip view makes the show path end the generation.
     */
    internal data class LegacyTipViews(
        val networkTipViewRef: WeakReference<TextView>,
        val containerViewRef: WeakReference<View>?
    )

    /**
     * Independent of the tip bar: the toast text depends only on physical connectivity, using the
     * MQTT text when the network is up.
     */
    fun showDisconnectTip() {
        if (QmInternetConnectivityObserver.isPhysicalConnectivityOK()) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.mqtt_disconnected))
        } else {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.network_disconnected))
        }
    }

    fun refreshNetTipDisplayLegacy(
        networkTipView: TextView,
        mNetworkTipContainerView: View?,
    ) {
        // The UI callback captures only these weak references, not the views passed in.
        val views = LegacyTipViews(
            networkTipViewRef = WeakReference(networkTipView),
            containerViewRef = mNetworkTipContainerView?.let(::WeakReference)
        )
        ApplicationContext.runOnUiThread {
            try {
                // `publicConnectivityOK` stays null here, which the refresh decision never reads.
                val snapshot = readLegacyNetTipSnapshot()
                val decision = decideLegacyNetTipRefresh(snapshot)
                // The disconnect, suppress and hide cases start a new generation first, which
                // cancels any pending observation or recheck. OBSERVE keeps the current
                // generation, so repeated refreshes do not reset a pending 15 s wait or a shown
                // tip.
                when (decision) {
                    LegacyNetTipDecision.SHOW_NETWORK_DISCONNECTED -> {
                        // The bump happens before the UI work is posted, so any older callback
                        // still queued sees a stale number and does nothing.
                        val generation = beginNewLegacyNetTipGeneration("refresh_physical_disconnected")
                        logLegacyNetTip(
                            "refresh",
                            generation,
                            snapshot,
                            decision,
                            tipType = LegacyDisplayedTipType.NETWORK_DISCONNECTED
                        )
                        showTipIfGenerationCurrent(
                            generation = generation,
                            legacyTipViews = views,
                            tipType = LegacyDisplayedTipType.NETWORK_DISCONNECTED,
                            source = "refresh_physical_disconnected"
                        )
                    }

                    LegacyNetTipDecision.OBSERVE_BUSINESS_NOT_OK -> {
                        logLegacyNetTip(
                            "refresh",
                            currentLegacyNetTipGeneration(),
                            snapshot,
                            decision
                        )
                        scheduleBusinessNotOkObservationIfNeeded(views, snapshot)
                    }

                    LegacyNetTipDecision.SUPPRESS_BUSINESS_NOT_OK -> {
                        val generation = beginNewLegacyNetTipGeneration("refresh_warm_suppress")
                        logLegacyNetTip(
                            "refresh_warm_suppress",
                            generation,
                            snapshot,
                            decision
                        )
                        // `hideTipForGeneration` starts yet another generation after hiding, so
                        // the number returned above only gates this single hide.
                        hideTipForGeneration(
                            generation = generation,
                            legacyTipViews = views,
                            source = "refresh_warm_suppress"
                        )
                    }

                    LegacyNetTipDecision.HIDE -> {
                        val generation = beginNewLegacyNetTipGeneration("refresh_hide")
                        logLegacyNetTip(
                            "refresh",
                            generation,
                            snapshot,
                            decision
                        )
                        hideTipForGeneration(
                            generation = generation,
                            legacyTipViews = views,
                            source = "refresh_hide"
                        )
                    }

                    else -> {
                        // `decideLegacyNetTipRefresh` returns none of the other decisions, so this
                        // branch only logs.
                        Logger.warn("$LEGACY_NET_TIP_LOG_TAG unexpected refresh decision=$decision")
                    }
                }
            } catch (exception: Exception) {
                Logger.error("ex:${exception.message}")
                exception.printStackTrace()
            }
        }
    }

    fun releaseLegacyNetTipDisplay() {
        // The bump cancels both tasks and makes every queued callback stale. The tip's visibility
        // is left as it is.
        beginNewLegacyNetTipGeneration("release")
    }

    /**
     * Checks and scheduling all happen under one lock, so two concurrent refreshes cannot both
     * schedule an observation.
     */
    private fun scheduleBusinessNotOkObservationIfNeeded(
        legacyTipViews: LegacyTipViews,
        snapshot: LegacyNetTipSnapshot,
    ) {
        synchronized(legacyNetTipLock) {
            // A shown tip is left alone, and only its recheck loop is restarted if none is
            // pending.
            if (currentDisplayedTipType != null) {
                Logger.info(
                    "$LEGACY_NET_TIP_LOG_TAG action=keep_displayed " +
                            "generation=$legacyNetTipGeneration tipType=${currentDisplayedTipType?.logName}"
                )
                ensureDisplayedTipRecheckScheduledLocked(
                    generation = legacyNetTipGeneration,
                    legacyTipViews = legacyTipViews,
                    source = "keep_displayed"
                )
                return
            }
            val existingTask = businessNotOkTipScheduleTask
            // A pending task keeps its own generation and views, and the views passed to this call
            // are not used.
            if (existingTask != null && !existingTask.isDone) {
                logLegacyNetTip(
                    action = "schedule_skip_existing",
                    generation = legacyNetTipGeneration,
                    snapshot = snapshot,
                    decision = LegacyNetTipDecision.OBSERVE_BUSINESS_NOT_OK
                )
                return
            }
            // Bumps directly rather than through `beginNewLegacyNetTipGeneration`, so no task is
            // cancelled and the displayed type (already null here) is untouched. Callbacks queued
            // under the old number become stale.
            legacyNetTipGeneration += 1L
            val generation = legacyNetTipGeneration
            // The lambda captures this generation. Any later bump before it fires makes the
            // handler exit at its staleness check.
            businessNotOkTipScheduleTask = ScheduleExecutorManager.getInstance().defaultExecutorService.schedule(
                {
                    handleBusinessNotOkObservationDue(generation, legacyTipViews)
                },
                MQTT_DISCONNECTED_TIP_DELAY_MS,
                TimeUnit.MILLISECONDS
            )
            logLegacyNetTip(
                action = "schedule_observation",
                generation = generation,
                snapshot = snapshot,
                decision = LegacyNetTipDecision.OBSERVE_BUSINESS_NOT_OK,
                extra = "delayMs=$MQTT_DISCONNECTED_TIP_DELAY_MS"
            )
        }
    }

    /**
     * Runs on the scheduler thread after the 15 s delay. It repeats the cheap checks and, only if
     * the state is still OBSERVE, checks public reachability in a coroutine and applies the
     * delayed decision.
     */
    private fun handleBusinessNotOkObservationDue(
        generation: Long,
        legacyTipViews: LegacyTipViews,
    ) {
        // The handle is cleared only if this run is still current. From then on, a refresh in the
        // OBSERVE state can schedule a new observation, which bumps the generation and makes this
        // run stale.
        markBusinessObservationTaskFinished(generation)
        if (!isGenerationCurrent(generation)) {
            Logger.info("$LEGACY_NET_TIP_LOG_TAG action=skip_observation_stale generation=$generation")
            return
        }
        val snapshot = readLegacyNetTipSnapshot()
        val decision = decideLegacyNetTipRefresh(snapshot)
        logLegacyNetTip("observation_due_precheck", generation, snapshot, decision)
        // Any change since scheduling (offline, logged out, MQTT back, warm suppress) is applied
        // at once, without the public check.
        if (decision != LegacyNetTipDecision.OBSERVE_BUSINESS_NOT_OK) {
            applyFinalDecision(
                generation = generation,
                legacyTipViews = legacyTipViews,
                snapshot = snapshot,
                decision = decision,
                source = "observation_due_precheck"
            )
            return
        }
        // The public check is a suspend call, so it runs on the default scope. The generation is
        // checked again afterwards because a refresh may bump it during the wait.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            // A failed public check is treated as reachable.
            val publicConnectivityOK = try {
                QmInternetConnectivityObserver.isPublicConnectivityOKSuspend()
            } catch (ex: Throwable) {
                Logger.error("$LEGACY_NET_TIP_LOG_TAG public_check_failed:${ex.stackTraceToString()}")
                true
            }
            if (!isGenerationCurrent(generation)) {
                Logger.info("$LEGACY_NET_TIP_LOG_TAG action=skip_public_result_stale generation=$generation")
                return@launch
            }
            // Re-reads every field together with the new public result, so the delayed decision
            // also sees current network, login and MQTT state.
            val recheckedSnapshot = readLegacyNetTipSnapshot(publicConnectivityOK)
            val recheckedDecision = decideLegacyNetTipDelayedDisplay(recheckedSnapshot)
            logLegacyNetTip(
                action = "observation_due_after_public_check",
                generation = generation,
                snapshot = recheckedSnapshot,
                decision = recheckedDecision
            )
            applyFinalDecision(
                generation = generation,
                legacyTipViews = legacyTipViews,
                snapshot = recheckedSnapshot,
                decision = recheckedDecision,
                source = "observation_due_after_public_check"
            )
        }
    }

    /**
     * Shared by both delayed paths. The show and hide helpers check the generation again on the UI
     * thread, because it can move after the check below.
     */
    private fun applyFinalDecision(
        generation: Long,
        legacyTipViews: LegacyTipViews,
        snapshot: LegacyNetTipSnapshot,
        decision: LegacyNetTipDecision,
        source: String,
    ) {
        if (!isGenerationCurrent(generation)) {
            Logger.info("$LEGACY_NET_TIP_LOG_TAG action=skip_final_decision_stale generation=$generation source=$source")
            return
        }
        when (decision) {
            LegacyNetTipDecision.SHOW_NETWORK_DISCONNECTED -> {
                showTipIfGenerationCurrent(
                    generation = generation,
                    legacyTipViews = legacyTipViews,
                    tipType = LegacyDisplayedTipType.NETWORK_DISCONNECTED,
                    source = source
                )
            }

            LegacyNetTipDecision.SHOW_PUBLIC_CONNECTIVITY_NOT_OK -> {
                showTipIfGenerationCurrent(
                    generation = generation,
                    legacyTipViews = legacyTipViews,
                    tipType = LegacyDisplayedTipType.PUBLIC_CONNECTIVITY_NOT_OK,
                    source = source
                )
            }

            LegacyNetTipDecision.SHOW_BUSINESS_NOT_OK -> {
                Logger.info(
                    "$LEGACY_NET_TIP_LOG_TAG action=trigger_robust_reconnect generation=$generation " +
                            "physical=${snapshot.physicalConnectivityOK} loggedIn=${snapshot.loggedIn} " +
                            "mqttConnected=${snapshot.mqttConnected} publicConnectivity=${snapshot.publicConnectivityOK}"
                )
                // Runs before the tip is posted and regardless of whether that post later turns
                // out stale, as long as the generation was current at the check above.
                MqttRobustOnlineManager.confirmMqttReallyOnlineOrReconnect()
                showTipIfGenerationCurrent(
                    generation = generation,
                    legacyTipViews = legacyTipViews,
                    tipType = LegacyDisplayedTipType.BUSINESS_NOT_OK,
                    source = source
                )
            }

            LegacyNetTipDecision.SUPPRESS_BUSINESS_NOT_OK -> {
                Logger.info(
                    "$LEGACY_NET_TIP_LOG_TAG action=warm_suppress generation=$generation source=$source " +
                            "physical=${snapshot.physicalConnectivityOK} loggedIn=${snapshot.loggedIn} " +
                            "mqttConnected=${snapshot.mqttConnected} publicConnectivity=${snapshot.publicConnectivityOK}"
                )
                hideTipForGeneration(generation, legacyTipViews, "warm_suppress_$source")
            }

            else -> {
                Logger.warn("$LEGACY_NET_TIP_LOG_TAG unexpected final decision=$decision source=$source")
            }
        }
    }

    /**
     * Checks the generation on the UI thread because a refresh, hide or release may have bumped it
     * since this was posted.
     */
    private fun showTipIfGenerationCurrent(
        generation: Long,
        legacyTipViews: LegacyTipViews,
        tipType: LegacyDisplayedTipType,
        source: String,
    ) {
        ApplicationContext.runOnUiThread {
            if (!isGenerationCurrent(generation)) {
                Logger.info("$LEGACY_NET_TIP_LOG_TAG action=skip_show_stale generation=$generation source=$source")
                return@runOnUiThread
            }
            val tipView = legacyTipViews.networkTipViewRef.get()
            // A collected view ends the whole chain. The new generation cancels pending tasks, so
            // nothing keeps running for a screen that is gone.
            if (tipView == null) {
                Logger.warn("$LEGACY_NET_TIP_LOG_TAG action=release_view_gone generation=$generation source=$source")
                beginNewLegacyNetTipGeneration("view_gone")
                return@runOnUiThread
            }
            ViewVisibilityHelper.setViewsVisibility(
                true,
                tipView,
                legacyTipViews.containerViewRef?.get()
            )
            tipView.text = StringsValue.getStringByID(tipType.stringResId)
            // Records the type only if no bump happened meanwhile. For example, if generation 7 is
            // shown but a refresh moved to 8, the type stays null and the recheck below schedules
            // nothing.
            synchronized(legacyNetTipLock) {
                if (generation == legacyNetTipGeneration) {
                    currentDisplayedTipType = tipType
                    // The observation that led here has already fired, so its handle is dropped
                    // without cancelling.
                    businessNotOkTipScheduleTask = null
                }
            }
            Logger.info(
                "$LEGACY_NET_TIP_LOG_TAG action=show generation=$generation source=$source " +
                        "tipType=${tipType.logName}"
            )
            // Starts the 5 s loop, or keeps the recheck already pending for this generation.
            scheduleDisplayedTipRecheck(
                generation = generation,
                legacyTipViews = legacyTipViews,
                source = "after_show_${tipType.logName}"
            )
        }
    }

    /**
     * Hides first, then starts a new generation. The hide therefore also cancels any pending
     * observation or recheck and clears the displayed type.
     */
    private fun hideTipForGeneration(
        generation: Long,
        legacyTipViews: LegacyTipViews,
        source: String,
    ) {
        ApplicationContext.runOnUiThread {
            if (!isGenerationCurrent(generation)) {
                Logger.info("$LEGACY_NET_TIP_LOG_TAG action=skip_hide_stale generation=$generation source=$source")
                return@runOnUiThread
            }
            val tipView = legacyTipViews.networkTipViewRef.get()
            // A collected view is tolerated here, and the generation is still advanced.
            if (tipView != null) {
                ViewVisibilityHelper.setViewsVisibility(
                    false,
                    tipView,
                    legacyTipViews.containerViewRef?.get()
                )
            }
            beginNewLegacyNetTipGeneration("hide_$source")
            Logger.info("$LEGACY_NET_TIP_LOG_TAG action=hide generation=$generation source=$source")
        }
    }

    private fun scheduleDisplayedTipRecheck(
        generation: Long,
        legacyTipViews: LegacyTipViews,
        source: String,
    ) {
        synchronized(legacyNetTipLock) {
            ensureDisplayedTipRecheckScheduledLocked(generation, legacyTipViews, source)
        }
    }

    private fun ensureDisplayedTipRecheckScheduledLocked(
        generation: Long,
        legacyTipViews: LegacyTipViews,
        source: String,
    ) {
        if (generation != legacyNetTipGeneration || currentDisplayedTipType == null) {
            return
        }
        val existingTask = displayedTipRecheckScheduleTask
        if (existingTask != null && !existingTask.isDone) {
            Logger.info("$LEGACY_NET_TIP_LOG_TAG action=recheck_skip_existing generation=$generation source=$source")
            return
        }
        displayedTipRecheckScheduleTask = ScheduleExecutorManager.getInstance().defaultExecutorService.schedule(
            {
                handleDisplayedTipRecheckDue(generation, legacyTipViews)
            },
            LEGACY_NET_TIP_RECHECK_INTERVAL_MS,
            TimeUnit.MILLISECONDS
        )
        Logger.info(
            "$LEGACY_NET_TIP_LOG_TAG action=schedule_recheck generation=$generation " +
                    "source=$source delayMs=$LEGACY_NET_TIP_RECHECK_INTERVAL_MS " +
                    "tipType=${currentDisplayedTipType?.logName}"
        )
    }

    /**
     * Runs on the scheduler thread. It clears its own handle first, otherwise the still-running
     * task would count as pending and the reschedule below would be skipped as
     * `recheck_skip_existing`.
     */
    private fun handleDisplayedTipRecheckDue(
        generation: Long,
        legacyTipViews: LegacyTipViews,
    ) {
        markDisplayedTipRecheckTaskFinished(generation)
        if (!isGenerationCurrent(generation)) {
            Logger.info("$LEGACY_NET_TIP_LOG_TAG action=skip_recheck_stale generation=$generation")
            return
        }
        val snapshot = readLegacyNetTipSnapshot()
        val decision = decideLegacyDisplayedTipRecheck(snapshot)
        logLegacyNetTip(
            action = "recheck",
            generation = generation,
            snapshot = snapshot,
            decision = decision,
            tipType = currentDisplayedTipType()
        )
        when (decision) {
            // Showing the disconnected tip again, even if it is already shown, resets its text and
            // reaches `scheduleDisplayedTipRecheck`, which keeps the loop going.
            LegacyNetTipDecision.SHOW_NETWORK_DISCONNECTED -> {
                showTipIfGenerationCurrent(
                    generation = generation,
                    legacyTipViews = legacyTipViews,
                    tipType = LegacyDisplayedTipType.NETWORK_DISCONNECTED,
                    source = "recheck_physical_disconnected"
                )
            }

            // KEEP means the network is back, the user is logged in, MQTT is still down and there
            // is no suppression. A disconnected tip is now outdated, so it is hidden and the 15 s
            // observation begins. Any other tip stays and is checked again in 5 s.
            LegacyNetTipDecision.KEEP_CURRENT_TIP -> {
                if (currentDisplayedTipType() == LegacyDisplayedTipType.NETWORK_DISCONNECTED) {
                    hideAndScheduleObservationForGeneration(
                        generation = generation,
                        legacyTipViews = legacyTipViews,
                        snapshot = snapshot,
                        source = "recheck_network_restored"
                    )
                } else {
                    scheduleDisplayedTipRecheck(generation, legacyTipViews, "recheck_keep")
                }
            }

            LegacyNetTipDecision.SUPPRESS_BUSINESS_NOT_OK -> {
                hideTipForGeneration(generation, legacyTipViews, "recheck_warm_suppress")
            }

            // Reached when the user is logged out or MQTT is connected again.
            LegacyNetTipDecision.HIDE -> {
                hideTipForGeneration(generation, legacyTipViews, "recheck_hide")
            }

            else -> {
                Logger.warn("$LEGACY_NET_TIP_LOG_TAG unexpected recheck decision=$decision")
                // `decideLegacyDisplayedTipRecheck` returns only the cases above. This branch
                // keeps the loop going rather than ending it.
                scheduleDisplayedTipRecheck(generation, legacyTipViews, "recheck_unexpected_keep")
            }
        }
    }

    /**
     * Hides, starts a new generation, then schedules a fresh observation, which bumps the
     * generation a second time.
     */
    private fun hideAndScheduleObservationForGeneration(
        generation: Long,
        legacyTipViews: LegacyTipViews,
        snapshot: LegacyNetTipSnapshot,
        source: String,
    ) {
        ApplicationContext.runOnUiThread {
            if (!isGenerationCurrent(generation)) {
                Logger.info("$LEGACY_NET_TIP_LOG_TAG action=skip_hide_observe_stale generation=$generation source=$source")
                return@runOnUiThread
            }
            val tipView = legacyTipViews.networkTipViewRef.get()
            if (tipView != null) {
                ViewVisibilityHelper.setViewsVisibility(
                    false,
                    tipView,
                    legacyTipViews.containerViewRef?.get()
                )
            }
            beginNewLegacyNetTipGeneration("hide_observe_$source")
            Logger.info("$LEGACY_NET_TIP_LOG_TAG action=hide_and_observe generation=$generation source=$source")
            // The bump just cleared the displayed type and both handles, so normally a new
            // observation is scheduled. The snapshot comes from the recheck and is used only for
            // logging.
            scheduleBusinessNotOkObservationIfNeeded(legacyTipViews, snapshot)
        }
    }

    /**
     * The default null leaves public connectivity unknown, and only the delayed path passes a
     * measured value. `loggedIn` is true when a current user object exists.
     */
    private fun readLegacyNetTipSnapshot(publicConnectivityOK: Boolean? = null): LegacyNetTipSnapshot {
        return LegacyNetTipSnapshot(
            physicalConnectivityOK = QmInternetConnectivityObserver.isPhysicalConnectivityOK(),
            loggedIn = AppUserContext.getInstance().getUserMe() != null,
            mqttConnected = MqttUtil.isConnected(),
            publicConnectivityOK = publicConnectivityOK,
            warmRecoverySuppressBusinessNotOk = AuthSessionWarmStarter.shouldSuppressBusinessNetworkTipNow()
        )
    }

    /**
     * The single place that invalidates state. Under the lock it bumps the number, cancels both
     * tasks and forgets the displayed type, then returns the new number so the caller can gate its
     * own follow-up work.
     */
    private fun beginNewLegacyNetTipGeneration(reason: String): Long {
        synchronized(legacyNetTipLock) {
            legacyNetTipGeneration += 1L
            cancelLegacyNetTipTasksLocked(reason)
            currentDisplayedTipType = null
            Logger.info(
                "$LEGACY_NET_TIP_LOG_TAG action=new_generation generation=$legacyNetTipGeneration reason=$reason"
            )
            return legacyNetTipGeneration
        }
    }

    private fun cancelLegacyNetTipTasksLocked(reason: String) {
        if (businessNotOkTipScheduleTask != null && businessNotOkTipScheduleTask?.isDone == false) {
            Logger.info(
                "$LEGACY_NET_TIP_LOG_TAG action=cancel_observation reason=$reason " +
                        "generation=$legacyNetTipGeneration"
            )
        }
        // `cancel(true)` may interrupt a task already running on the scheduler thread, so the
        // handlers still check the generation themselves.
        businessNotOkTipScheduleTask?.cancel(true)
        businessNotOkTipScheduleTask = null

        if (displayedTipRecheckScheduleTask != null && displayedTipRecheckScheduleTask?.isDone == false) {
            Logger.info(
                "$LEGACY_NET_TIP_LOG_TAG action=cancel_recheck reason=$reason generation=$legacyNetTipGeneration"
            )
        }
        displayedTipRecheckScheduleTask?.cancel(true)
        displayedTipRecheckScheduleTask = null
    }

    /**
     * Only the current generation may clear the handle, so a stale task cannot drop the handle of
     * a newer pending observation.
     */
    private fun markBusinessObservationTaskFinished(generation: Long) {
        synchronized(legacyNetTipLock) {
            if (generation == legacyNetTipGeneration) {
                businessNotOkTipScheduleTask = null
            }
        }
    }

    private fun markDisplayedTipRecheckTaskFinished(generation: Long) {
        synchronized(legacyNetTipLock) {
            if (generation == legacyNetTipGeneration) {
                displayedTipRecheckScheduleTask = null
            }
        }
    }

    /**
     * Reads under the lock, so callers on the scheduler, coroutine and UI threads see the latest
     * bump.
     */
    private fun isGenerationCurrent(generation: Long): Boolean {
        synchronized(legacyNetTipLock) {
            return generation == legacyNetTipGeneration
        }
    }

    private fun currentLegacyNetTipGeneration(): Long {
        synchronized(legacyNetTipLock) {
            return legacyNetTipGeneration
        }
    }

    private fun currentDisplayedTipType(): LegacyDisplayedTipType? {
        synchronized(legacyNetTipLock) {
            return currentDisplayedTipType
        }
    }

    /**
     * Writes one line with the whole snapshot, so each decision can be traced with the inputs that
     * produced it.
     */
    private fun logLegacyNetTip(
        action: String,
        generation: Long,
        snapshot: LegacyNetTipSnapshot,
        decision: LegacyNetTipDecision,
        tipType: LegacyDisplayedTipType? = null,
        extra: String = "",
    ) {
        Logger.info(
            "$LEGACY_NET_TIP_LOG_TAG action=$action generation=$generation decision=$decision " +
                    "physical=${snapshot.physicalConnectivityOK} loggedIn=${snapshot.loggedIn} " +
                    "mqttConnected=${snapshot.mqttConnected} publicConnectivity=${snapshot.publicConnectivityOK} " +
                    "warmSuppress=${snapshot.warmRecoverySuppressBusinessNotOk} tipType=${tipType?.logName} $extra"
        )
    }
}

/*
 * Decides when to show a poor-downlink tip from a stream of samples. Three poor samples in a row
 * show the tip, three good samples hide it, and it hides on its own after 8 seconds. After a show,
 * further shows are held off for 5 minutes, and a manual close mutes the tip until
 * resetForNewSession. Each state change goes to stateConsumer and each event to logSink; the
 * missing-metrics, suppressed and cooldown events are each logged only once per condition.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

internal class RemoteControlNetworkQualityTipController(
    private val scheduler: RemoteControlTaskScheduler,
    private val sessionIdentity: RemoteControlSessionIdentity,
    private val stateConsumer: (RemoteControlNetworkQualityTipState) -> Unit = {},
    private val logSink: (RemoteControlLogEntry) -> Unit = RemoteControlLogHelper::log
) {
    // This changes only through show, hide and destroy.
    var currentState: RemoteControlNetworkQualityTipState = RemoteControlNetworkQualityTipState.Hidden
        private set
    // Set by manualClose; cleared only by resetForNewSession.
    private var manualMuteInCurrentSession: Boolean = false
    // These two counters count consecutive samples: a poor sample zeroes the good count, and a
    // good sample zeroes the poor count. A sample with missing metrics zeroes both.
    private var poorDownlinkStreak: Int = 0
    private var goodDownlinkStreak: Int = 0
    // Kept across hides so the cooldown spans them; only resetForNewSession clears it.
    private var lastShownAtMs: Long? = null
    // Holds the show time the cooldown was last logged for, so COOLDOWN is logged once per show.
    private var cooldownLoggedForShownAtMs: Long? = null
    private var manualMuteSuppressedLogged: Boolean = false
    private var metricsMissingLogged: Boolean = false

    private var autoHideTask: RemoteControlScheduledTask? = null

    // For example, three poor samples raise poorDownlinkStreak to 3 and show the tip. Three good
    // samples after that hide it with source quality_recover.
    fun onSample(sample: RemoteControlNetworkQualitySample) {
        val isPoorDownlink = sample.poorDownlink
        if (isPoorDownlink == null) {
            poorDownlinkStreak = 0
            goodDownlinkStreak = 0
            logMetricsMissingOnce(sample)
            return
        }
        // Clearing the flag lets a later gap in metrics log WEAK_NETWORK_METRICS_MISSING again.
        metricsMissingLogged = false
        if (!isPoorDownlink) {
            poorDownlinkStreak = 0
            goodDownlinkStreak += 1
            // This check keeps good samples from calling hide, and so stateConsumer, while the tip
            // is already hidden.
            if (currentState is RemoteControlNetworkQualityTipState.Visible &&
                goodDownlinkStreak >= EXIT_GOOD_STREAK_THRESHOLD
            ) {
                hide(source = "quality_recover")
            }
            return
        }
        goodDownlinkStreak = 0
        poorDownlinkStreak += 1
        handlePoorSample(sample)
    }

    // When the tip was visible, hide also logs WEAK_NETWORK_HIDE. Calling this while the tip is
    // hidden still mutes it for the rest of the session.
    fun manualClose() {
        manualMuteInCurrentSession = true
        // Resetting this flag lets the next poor sample log SUPPRESSED once more.
        manualMuteSuppressedLogged = false
        log(RemoteControlLogEvent.WEAK_NETWORK_MANUAL_CLOSE, source = "user_action")
        hide(source = "manual_close")
    }

    fun resetForNewSession() {
        manualMuteInCurrentSession = false
        poorDownlinkStreak = 0
        goodDownlinkStreak = 0
        lastShownAtMs = null
        cooldownLoggedForShownAtMs = null
        manualMuteSuppressedLogged = false
        metricsMissingLogged = false
        // Publishes Hidden to stateConsumer even when the tip was already hidden, but logs HIDE
        // only if it was visible.
        hide(source = "session_reset")
    }

    // Unlike hide, this neither notifies stateConsumer nor logs anything.
    fun destroy() {
        autoHideTask?.cancel()
        autoHideTask = null
        currentState = RemoteControlNetworkQualityTipState.Hidden
    }

    private fun handlePoorSample(sample: RemoteControlNetworkQualitySample) {
        // The mute is checked before the streak threshold, so SUPPRESSED can be logged on the very
        // first poor sample.
        if (manualMuteInCurrentSession) {
            logManualMuteSuppressedOnce(sample)
            return
        }
        // While the tip is visible, further poor samples do nothing, although the streak keeps
        // counting.
        if (poorDownlinkStreak < ENTER_POOR_STREAK_THRESHOLD ||
            currentState is RemoteControlNetworkQualityTipState.Visible
        ) {
            return
        }
        // For example, a tip shown at 10_000 with now at 70_000 gives 60_000, which is under
        // 300_000. That logs COOLDOWN with remainMs=240000.
        val cooldownElapsedMs = lastShownAtMs?.let { shownAt ->
            scheduler.nowMs - shownAt
        }
        if (cooldownElapsedMs != null && cooldownElapsedMs < SAME_TIP_COOLDOWN_MS) {
            logCooldownOnce(
                lastShownAt = lastShownAtMs,
                elapsedSinceLastShown = cooldownElapsedMs,
                sample = sample
            )
            return
        }
        show(sample.statsSummary)
    }

    private fun logMetricsMissingOnce(sample: RemoteControlNetworkQualitySample) {
        if (metricsMissingLogged) {
            return
        }
        metricsMissingLogged = true
        log(
            RemoteControlLogEvent.WEAK_NETWORK_METRICS_MISSING,
            source = "stats_missing",
            statsSummary = sample.statsSummary
        )
    }

    private fun logManualMuteSuppressedOnce(sample: RemoteControlNetworkQualitySample) {
        if (manualMuteSuppressedLogged) {
            return
        }
        manualMuteSuppressedLogged = true
        log(
            RemoteControlLogEvent.WEAK_NETWORK_SUPPRESSED,
            source = "manual_close",
            statsSummary = sample.statsSummary
        )
    }

    private fun logCooldownOnce(
        lastShownAt: Long?,
        elapsedSinceLastShown: Long,
        sample: RemoteControlNetworkQualitySample
    ) {
        // The cooldown is logged once for each show time; show sets the marker back to null so the
        // next show can log again.
        if (cooldownLoggedForShownAtMs == lastShownAt) {
            return
        }
        cooldownLoggedForShownAtMs = lastShownAt
        log(
            RemoteControlLogEvent.WEAK_NETWORK_COOLDOWN,
            source = "same_tip",
            statsSummary = sample.statsSummary,
            extra = mapOf("remainMs" to (SAME_TIP_COOLDOWN_MS - elapsedSinceLastShown).toString())
        )
    }

    private fun show(statsSummary: RemoteControlStatsSummary?) {
        currentState = RemoteControlNetworkQualityTipState.Visible(
            type = RemoteControlNetworkQualityTipType.POOR_DOWNLINK
        )
        // The state is published before lastShownAtMs is updated and before the SHOW log.
        stateConsumer(currentState)
        lastShownAtMs = scheduler.nowMs
        cooldownLoggedForShownAtMs = null
        log(
            RemoteControlLogEvent.WEAK_NETWORK_SHOW,
            source = "poor_downlink_streak",
            statsSummary = statsSummary,
            extra = mapOf("poorStreak" to poorDownlinkStreak.toString())
        )
        // Cancelling the old task first keeps only one auto-hide timer pending.
        autoHideTask?.cancel()
        // The timer runs 8_000 ms after the show. An earlier hide of any kind cancels it.
        autoHideTask = scheduler.schedule(AUTO_HIDE_DURATION_MS) {
            hide(source = "auto_timeout")
        }
    }

    private fun hide(source: String) {
        autoHideTask?.cancel()
        autoHideTask = null
        // HIDE is logged only on a change from Visible, but stateConsumer is notified every time.
        if (currentState is RemoteControlNetworkQualityTipState.Visible) {
            log(RemoteControlLogEvent.WEAK_NETWORK_HIDE, source = source)
        }
        currentState = RemoteControlNetworkQualityTipState.Hidden
        stateConsumer(currentState)
    }

    // Every entry carries the session identity passed in at construction.
    private fun log(
        event: RemoteControlLogEvent,
        source: String,
        statsSummary: RemoteControlStatsSummary? = null,
        extra: Map<String, String> = emptyMap()
    ) {
        logSink(
            RemoteControlLogEntry(
                event = event,
                identity = sessionIdentity,
                source = source,
                statsSummary = statsSummary,
                extra = extra
            )
        )
    }

    companion object {
        /**
         * Streak thresholds are counts of consecutive samples; the two durations are in scheduler
         * milliseconds.
         */
        const val ENTER_POOR_STREAK_THRESHOLD: Int = 3
        const val EXIT_GOOD_STREAK_THRESHOLD: Int = 3
        const val AUTO_HIDE_DURATION_MS: Long = 8_000L
        const val SAME_TIP_COOLDOWN_MS: Long = 5 * 60_000L
    }
}

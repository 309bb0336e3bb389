/*
 * Tracks one service-unavailable incident for the UI. A signal opens an incident with fallback
 * content, and each fetch from the fetcher then replaces it with gateway detail, ends it as
 * recovered, or counts as a failure. Every fetch outcome schedules the next automatic refresh, so
 * refresh, applyDetail and scheduleAutomaticRefresh form a coroutine loop that stops on recovery
 * or when automatic refresh is disabled. One lock guards all mutable fields, and the observer
 * callbacks run outside it. Manual checks force a fetch and report its outcome as an event.
 */
package com.renbenix.obtenix.phone.serviceunavailable

import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ServiceUnavailableStateController(
    private val scope: CoroutineScope,
    private val fetcher: ServiceUnavailableDetailFetcher,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
    private val failedFetchCooldownMillis: Long = DEFAULT_RETRY_SECONDS * 1_000L,
    private val retryJitterMillis: () -> Long = { Random.nextLong(MAX_RETRY_JITTER_MILLIS + 1L) },
    initialAutomaticRefreshEnabled: Boolean = true,
    private val observer: (ServiceUnavailableUiState) -> Unit,
    private val eventObserver: (ServiceUnavailableUiEventNotification) -> Unit = {},
) {
    // Guards every mutable field below. state is also volatile so it can be read without the lock.
    private val lock = Any()
    private var automaticRefreshEnabled = initialAutomaticRefreshEnabled
    // Increases only when a signal arrives while no incident is active, and is carried into every
    // later state, including the cleared state after recovery.
    private var incidentGeneration = 0L

    @Volatile
    var state: ServiceUnavailableUiState = ServiceUnavailableUiState()
        private set

    private var fetchJob: Job? = null
    private var scheduledRefreshJob: Job? = null
    // Earliest time a non-forced refresh may start; 0 lets it start at once.
    private var nextAutomaticFetchAt = 0L
    private var nextManualCheckAt = 0L
    private var consecutiveFetchFailures = 0
    // Set by an accepted manual check and consumed by the next fetch outcome, which then emits
    // STILL_UNAVAILABLE or CHECK_FAILED.
    private var manualCheckRequested = false

    fun onServiceUnavailableSignal() {
        val fallbackState = synchronized(lock) {
            // A repeated signal during an active incident keeps the state and generation and only
            // attempts a non-forced refresh, which the cooldown may skip.
            if (state.active) {
                null
            } else {
                incidentGeneration += 1L
                ServiceUnavailableUiState.fallback(incidentGeneration).also { state = it }
            }
        }
        fallbackState?.let(observer)
        refresh(force = false)
    }

    fun checkRecovery() {
        val checkingState: ServiceUnavailableUiState?
        val shouldRefresh: Boolean
        synchronized(lock) {
            val now = nowMillis()
            // Manual checks are ignored while no incident is active or within five seconds of the
            // last accepted one.
            if (!state.active || now < nextManualCheckAt) {
                checkingState = null
                shouldRefresh = false
            } else {
                nextManualCheckAt = now + MANUAL_CHECK_COOLDOWN_MILLIS
                manualCheckRequested = true
                // If a fetch is already running, refresh returns early, but the flag set above
                // still makes that fetch's outcome raise the event.
                checkingState = state.takeIf { !it.isChecking }
                    ?.copy(isChecking = true)
                    ?.also { state = it }
                shouldRefresh = true
            }
        }
        checkingState?.let(observer)
        if (shouldRefresh) refresh(force = true)
    }

    fun setAutomaticRefreshEnabled(enabled: Boolean) {
        val shouldRefreshNow = synchronized(lock) {
            // Because synchronized is inline, this return leaves the whole function, so passing
            // the current setting again does nothing.
            if (automaticRefreshEnabled == enabled) return
            automaticRefreshEnabled = enabled
            if (!enabled) {
                scheduledRefreshJob?.cancel()
                scheduledRefreshJob = null
                nextAutomaticFetchAt = 0L
            }
            // Re-enabling during an active incident fetches at once rather than waiting, since the
            // cooldown was reset on disable.
            enabled && state.active
        }
        if (shouldRefreshNow) refresh(force = true)
    }

    private fun refresh(force: Boolean) {
        synchronized(lock) {
            if (!state.active) return
            if (!force && !automaticRefreshEnabled) return
            // Only one fetch runs at a time; calls made during it are dropped, not queued.
            if (fetchJob?.isActive == true) return
            val now = nowMillis()
            // Automatic refreshes wait for the cooldown; forced ones skip it.
            if (!force && now < nextAutomaticFetchAt) return
            scheduledRefreshJob?.cancel()
            scheduledRefreshJob = null
            // Set before launching, so signals arriving during or just after this fetch cannot
            // start another automatic one within the cooldown.
            nextAutomaticFetchAt = now + failedFetchCooldownMillis
            fetchJob = scope.launch {
                // A thrown exception is handled the same as a null detail, as a failed fetch.
                val detail = runCatching { fetcher.fetch() }.getOrNull()
                applyDetail(detail)
            }
        }
    }

    private fun applyDetail(detail: ServiceUnavailableDetail?) {
        // Cleared first so a later refresh is not blocked by the job that is finishing here.
        synchronized(lock) { fetchJob = null }
        if (detail == null) {
            handleFetchFailure()
            return
        }
        if (!detail.active) {
            // null when the recovery report belongs to a different incident
            val wasGatewayIncident: Boolean? = synchronized(lock) {
                val current = state
                // A recovery for a different stateId counts as a failure, while a state with no
                // stateId yet, as in fallback, accepts any recovery. Example: current "a" and
                // inactive detail "b" goes to handleFetchFailure.
                if (current.stateId != null && detail.stateId != current.stateId) {
                    null
                } else {
                    val gatewayIncident =
                        current.active && current.source == ServiceUnavailableContentSource.GATEWAY_DETAIL
                    scheduledRefreshJob?.cancel()
                    scheduledRefreshJob = null
                    nextAutomaticFetchAt = 0L
                    nextManualCheckAt = 0L
                    manualCheckRequested = false
                    consecutiveFetchFailures = 0
                    gatewayIncident
                }
            }
            if (wasGatewayIncident == null) {
                handleFetchFailure()
                return
            }
            val generation = state.incidentGeneration
            // The cleared state keeps the generation, so the RECOVERED notification still passes
            // isRelevantTo.
            publish(ServiceUnavailableUiState(incidentGeneration = generation))
            // Recovery from fallback content publishes the cleared state without any event.
            if (wasGatewayIncident) notifyEvent(ServiceUnavailableUiEvent.RECOVERED, generation)
            return
        }
        val expiresAtMillis = detail.expiresAt?.let {
            // An unparseable expiry returns from applyDetail through handleFetchFailure, and an
            // expiry at or before now also counts as a failure.
            IsoOffsetTimestampParser.parseMillis(it) ?: return handleFetchFailure()
        }
        if (expiresAtMillis != null && expiresAtMillis <= nowMillis()) {
            handleFetchFailure()
            return
        }
        val nextState = ServiceUnavailableUiState(
            active = true,
            stateId = detail.stateId,
            title = detail.title ?: "服务暂时不可用",
            detail = detail.detail ?: "服务正在恢复，请稍后再试",
            estimatedRecoveryAt = detail.estimatedRecoveryAt,
            retryAfterSeconds = detail.retryAfterSeconds,
            isChecking = false,
            source = ServiceUnavailableContentSource.GATEWAY_DETAIL,
            incidentGeneration = state.incidentGeneration
        )
        val shouldNotifyUnavailable = synchronized(lock) {
            consecutiveFetchFailures = 0
            manualCheckRequested.also { manualCheckRequested = false }
        }
        publish(nextState)
        if (shouldNotifyUnavailable) notifyEvent(ServiceUnavailableUiEvent.STILL_UNAVAILABLE)
        val retryAfterSeconds = detail.retryAfterSeconds ?: DEFAULT_RETRY_SECONDS
        // Example: retryAfterSeconds 120 waits 120000 ms plus up to 30000 ms of jitter. Delays
        // after a success are not capped.
        scheduleAutomaticRefresh(delayMillis = retryAfterSeconds * 1_000L)
    }

    private fun handleFetchFailure() {
        val shouldNotifyCheckFailed: Boolean
        val pendingState: ServiceUnavailableUiState?
        val retryDelay: Long
        synchronized(lock) {
            shouldNotifyCheckFailed = manualCheckRequested
            manualCheckRequested = false
            consecutiveFetchFailures += 1
            // Clears only the checking indicator and leaves the incident content as it was.
            pendingState = state.takeIf { it.active && it.isChecking }
                ?.copy(isChecking = false)
                ?.also { state = it }
            retryDelay = failedRetryDelayMillis()
        }
        pendingState?.let(observer)
        if (shouldNotifyCheckFailed) notifyEvent(ServiceUnavailableUiEvent.CHECK_FAILED)
        scheduleAutomaticRefresh(
            delayMillis = retryDelay,
            maximumDelayMillis = MAX_FAILED_RETRY_DELAY_MILLIS
        )
    }

    private fun scheduleAutomaticRefresh(
        delayMillis: Long,
        maximumDelayMillis: Long? = null
    ) {
        // Out-of-range jitter is clamped. For example, 45000 becomes 30000, so a 60000 ms delay
        // becomes 90000.
        val jitterMillis = retryJitterMillis().coerceIn(0L, MAX_RETRY_JITTER_MILLIS)
        val boundedDelayMillis = (delayMillis + jitterMillis)
            .let { if (maximumDelayMillis == null) it else it.coerceAtMost(maximumDelayMillis) }
        synchronized(lock) {
            // After recovery, or while automatic refresh is off, nothing is scheduled and the loop
            // stops.
            if (!state.active || !automaticRefreshEnabled) return
            scheduledRefreshJob?.cancel()
            nextAutomaticFetchAt = nowMillis() + boundedDelayMillis
            val job = scope.launch {
                delay(boundedDelayMillis)
                synchronized(lock) {
                    scheduledRefreshJob = null
                }
                // Forced so the cooldown check is skipped. Disabling automatic refresh cancels
                // this job instead.
                refresh(force = true)
            }
            scheduledRefreshJob = job
        }
    }

    private fun publish(newState: ServiceUnavailableUiState) {
        // The observer is called only after the lock is released.
        synchronized(lock) { state = newState }
        observer(newState)
    }

    private fun notifyEvent(
        event: ServiceUnavailableUiEvent,
        generation: Long = state.incidentGeneration
    ) {
        eventObserver(
            ServiceUnavailableUiEventNotification(
                event = event,
                incidentGeneration = generation
            )
        )
    }

    // Doubles the cooldown for every consecutive failure after the first, capped at the maximum.
    private fun failedRetryDelayMillis(): Long {
        // With the default 60000 ms cooldown, failures 1, 2, 3 and 4 give 60000, 120000, 240000
        // and then 300000 ms.
        var delayMillis = failedFetchCooldownMillis
        repeat((consecutiveFetchFailures - 1).coerceAtLeast(0)) {
            if (delayMillis >= MAX_FAILED_RETRY_DELAY_MILLIS) return MAX_FAILED_RETRY_DELAY_MILLIS
            delayMillis = (delayMillis * 2L).coerceAtMost(MAX_FAILED_RETRY_DELAY_MILLIS)
        }
        return delayMillis.coerceAtMost(MAX_FAILED_RETRY_DELAY_MILLIS)
    }

    private companion object {
        const val DEFAULT_RETRY_SECONDS = 60
        const val MANUAL_CHECK_COOLDOWN_MILLIS = 5_000L
        const val MAX_FAILED_RETRY_DELAY_MILLIS = 5 * 60_000L
        const val MAX_RETRY_JITTER_MILLIS = 30_000L
    }
}

/*
 * Collapses a stream of repeated events into a few log lines by tracking one current state key at
 * a time. A key's first event, or a change of key, emits a "started" line. Repeats of the same key
 * are counted and emit a "periodic" line once intervalMs has passed or the clock goes backwards. A
 * key change or flush emits a "final" line. record and recordLazy both go through the synchronized
 * recordInternal, which mutates a single State, and emitState formats each line for emit.
 */
package com.renbenix.obtenix.log

class StableEventLogSummarizer(
    private val eventName: String,
    private val intervalMs: Long,
    private val emit: (String) -> Unit = { Logger.info(it) },
) {
    // Null before the first event and after flush or reset, so the next event starts a fresh
    // state.
    private var currentState: State? = null

    init {
        require(eventName.isNotBlank()) { "eventName must not be blank" }
        require(intervalMs > 0L) { "intervalMs must be positive" }
    }

    fun record(stateKey: String, nowMs: Long, details: String) {
        recordInternal(stateKey = stateKey, nowMs = nowMs, details = details, detailsProvider = null)
    }

    // The provider runs only inside emitState, so building the details string is skipped for
    // events that are only counted.
    fun recordLazy(stateKey: Any, nowMs: Long, detailsProvider: () -> String) {
        recordInternal(stateKey = stateKey, nowMs = nowMs, details = null, detailsProvider = detailsProvider)
    }

    @Synchronized
    private fun recordInternal(
        stateKey: Any,
        nowMs: Long,
        details: String?,
        detailsProvider: (() -> String)?,
    ) {
        val current = currentState
        if (current == null) {
            // The started line reports the first event itself, which is why newState leaves its
            // eventsSinceLastLog at 0.
            val started = newState(stateKey = stateKey, nowMs = nowMs, details = details, detailsProvider = detailsProvider)
            emitState(
                state = started,
                phase = "started",
                eventsSinceLastLog = 1L,
                flushReason = "first_event",
            )
            currentState = started
            return
        }

        // Keys are compared with equals. A different key closes the old state with a final line
        // stamped now, then opens a new one.
        if (current.key != stateKey) {
            emitState(
                state = current,
                phase = "final",
                eventsSinceLastLog = current.eventsSinceLastLog,
                flushReason = "state_changed",
                flushedAtMs = nowMs,
            )
            val started = newState(stateKey = stateKey, nowMs = nowMs, details = details, detailsProvider = detailsProvider)
            emitState(
                state = started,
                phase = "started",
                eventsSinceLastLog = 1L,
                flushReason = "state_changed",
            )
            currentState = started
            return
        }

        // A timestamp older than the last seen or last logged one means the clock went backwards.
        val clockRollback = nowMs < current.lastAtMs || nowMs < current.lastLoggedAtMs
        // Example with intervalMs 1000 and a start at 0: events at 400 and 900 only count. At
        // 1000, 1000 minus 0 reaches the interval, so a periodic line reports eventsSinceLastLog=3
        // and totalEvents=4.
        current.lastAtMs = nowMs
        current.totalEvents += 1L
        current.eventsSinceLastLog += 1L
        // Both fields are overwritten, so a plain record clears an earlier provider and the
        // reverse.
        current.latestDetails = details
        current.latestDetailsProvider = detailsProvider

        if (clockRollback || nowMs - current.lastLoggedAtMs >= intervalMs) {
            emitState(
                state = current,
                phase = "periodic",
                eventsSinceLastLog = current.eventsSinceLastLog,
                flushReason = if (clockRollback) "clock_rollback" else "interval",
            )
            // The counter and log time reset only after emitting, so the line carries the counts
            // accumulated since the last line.
            current.eventsSinceLastLog = 0L
            current.lastLoggedAtMs = nowMs
        }
    }

    @Synchronized
    fun flush(nowMs: Long, reason: String) {
        // Does nothing when no event has been recorded.
        val current = currentState ?: return
        emitState(
            state = current,
            phase = "final",
            eventsSinceLastLog = current.eventsSinceLastLog,
            flushReason = reason,
            flushedAtMs = nowMs,
        )
        currentState = null
    }

    @Synchronized
    fun reset() {
        // Drops pending counts without emitting a final line.
        currentState = null
    }

    private fun newState(
        stateKey: Any,
        nowMs: Long,
        details: String?,
        detailsProvider: (() -> String)?,
    ): State {
        return State(
            key = stateKey,
            firstAtMs = nowMs,
            lastAtMs = nowMs,
            lastLoggedAtMs = nowMs,
            totalEvents = 1L,
            eventsSinceLastLog = 0L,
            latestDetails = details,
            latestDetailsProvider = detailsProvider,
        )
    }

    private fun emitState(
        state: State,
        phase: String,
        eventsSinceLastLog: Long,
        flushReason: String,
        flushedAtMs: Long? = null,
    ) {
        // Clamped because a clock rollback can move lastAtMs below firstAtMs.
        val durationMs = (state.lastAtMs - state.firstAtMs).coerceAtLeast(0L)
        // A provider takes precedence over the stored string, and blank details leave no suffix.
        val details = (state.latestDetailsProvider?.invoke() ?: state.latestDetails)?.takeIf { it.isNotBlank() }
        val detailsSuffix = details?.let { " $it" }.orEmpty()
        val flushedAtSuffix = flushedAtMs?.let { " flushedAtMs=$it" }.orEmpty()
        emit(
            "$eventName phase=$phase totalEvents=${state.totalEvents} " +
                "eventsSinceLastLog=$eventsSinceLastLog firstAtMs=${state.firstAtMs} " +
                "lastAtMs=${state.lastAtMs} durationMs=$durationMs flushReason=$flushReason" +
                flushedAtSuffix + detailsSuffix
        )
    }

    // Counters are mutable and are updated in place while the key stays the same.
    private data class State(
        val key: Any,
        val firstAtMs: Long,
        var lastAtMs: Long,
        var lastLoggedAtMs: Long,
        var totalEvents: Long,
        var eventsSinceLastLog: Long,
        var latestDetails: String?,
        var latestDetailsProvider: (() -> String)?,
    )
}

/*
 * Decides, on each call with fresh activity timestamps, whether a video call past its timeout
 * threshold has stayed idle long enough to ask the user about it. The caller feeds the previous
 * State back in. evaluate keeps that State, or starts a new observation when the session,
 * threshold or observation start no longer fit. Newer face-detection or remote-rotation activity
 * moves the observation start forward. Idle time runs from that start, and a dialog is requested
 * after fifteen minutes. Separate helpers check the hard duration limit and the timeout count
 * after the user allows the call to continue.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall

object CallDurationIdleObservationPolicy {
    const val IDLE_OBSERVATION_WINDOW_MS = 15 * 60 * 1000L

    enum class DecisionType {
        OBSERVE_STARTED,
        ACTIVE_CONTINUE,
        IDLE_CONTINUE,
        SHOW_DIALOG,
    }

    data class State(
        val sessionBeginTime: Long,
        val timeoutThresholdDuration: Long,
        val observationStartTimestamp: Long,
        val lastActiveTimestamp: Long = 0L,
        val lastActiveSource: ActiveSource? = null,
    )

    data class Decision(
        val type: DecisionType,
        val state: State,
        val activeTimestamp: Long = 0L,
        val activeSource: ActiveSource? = null,
        val idleDuration: Long = 0L,
    )

    enum class ActiveSource {
        FACE,
        REMOTE_ROTATE,
    }

    private data class ActiveTimestamp(
        val timestamp: Long,
        val source: ActiveSource,
    )

    // Restarts the idle window on any new activity; asks for the dialog once the window has passed without activity.
    fun evaluate(
        now: Long,
        latestCallDuration: Long,
        timeoutThresholdDuration: Long,
        callSessionBeginTime: Long,
        latestFaceDetectionTimestamp: Long,
        latestRemoteRotateTimestamp: Long,
        currentState: State?,
    ): Decision {
        /**
         * Wall-clock moment the call crossed the threshold. For example, a 40 min call with a 30
         * min threshold gives now − 10 min, and a call still under the threshold gives now.
         */
        val thresholdTimestamp = calculateThresholdTimestamp(now, latestCallDuration, timeoutThresholdDuration)
        val state = currentState
            ?.takeIf {
                // A stale state, meaning another session, a changed threshold, or a start before
                // the crossing moment, is replaced by a fresh one with no recorded activity.
                it.sessionBeginTime == callSessionBeginTime &&
                    it.timeoutThresholdDuration == timeoutThresholdDuration &&
                    it.observationStartTimestamp >= thresholdTimestamp
            }
            ?: State(
                sessionBeginTime = callSessionBeginTime,
                timeoutThresholdDuration = timeoutThresholdDuration,
                observationStartTimestamp = thresholdTimestamp,
            )

        val activeTimestamp = latestCurrentObservationActive(
            sessionBeginTime = callSessionBeginTime,
            observationStartTimestamp = state.observationStartTimestamp,
            faceTimestamp = latestFaceDetectionTimestamp,
            remoteRotateTimestamp = latestRemoteRotateTimestamp,
        )
        /**
         * Only activity newer than the last recorded one restarts the window, so seeing the same
         * timestamp again keeps counting idle time.
         */
        if (activeTimestamp != null && activeTimestamp.timestamp > state.lastActiveTimestamp) {
            val updatedState = state.copy(
                observationStartTimestamp = activeTimestamp.timestamp,
                lastActiveTimestamp = activeTimestamp.timestamp,
                lastActiveSource = activeTimestamp.source,
            )
            return Decision(
                type = DecisionType.ACTIVE_CONTINUE,
                state = updatedState,
                activeTimestamp = activeTimestamp.timestamp,
                activeSource = activeTimestamp.source,
                idleDuration = 0L,
            )
        }

        /**
         * Clamped so a start later than now counts as zero idle time.
         */
        val idleDuration = (now - state.observationStartTimestamp).coerceAtLeast(0L)
        val decisionType = when {
            idleDuration >= IDLE_OBSERVATION_WINDOW_MS -> DecisionType.SHOW_DIALOG
            // The window check comes first. After that, an identical reused state means the
            // observation was already running, while a newly built one reports that it just
            // started.
            currentState === state -> DecisionType.IDLE_CONTINUE
            else -> DecisionType.OBSERVE_STARTED
        }
        return Decision(
            type = decisionType,
            state = state,
            idleDuration = idleDuration,
        )
    }

    private fun calculateThresholdTimestamp(
        now: Long,
        latestCallDuration: Long,
        timeoutThresholdDuration: Long,
    ): Long {
        return now - (latestCallDuration - timeoutThresholdDuration).coerceAtLeast(0L)
    }

    private fun latestCurrentObservationActive(
        sessionBeginTime: Long,
        observationStartTimestamp: Long,
        faceTimestamp: Long,
        remoteRotateTimestamp: Long,
    ): ActiveTimestamp? {
        // A timestamp counts only if it is positive and not before both the session start and the
        // observation start.
        val observationWindowStart = maxOf(sessionBeginTime, observationStartTimestamp)
        val facePayload = faceTimestamp
            .takeIf { it > 0L && it >= observationWindowStart }
        val rotatePayload = remoteRotateTimestamp
            .takeIf { it > 0L && it >= observationWindowStart }
        return when {
            facePayload == null && rotatePayload == null -> null
            // On a tie the remote rotation wins over face detection.
            rotatePayload != null && rotatePayload >= (facePayload ?: Long.MIN_VALUE) ->
                ActiveTimestamp(rotatePayload, ActiveSource.REMOTE_ROTATE)
            else -> ActiveTimestamp(facePayload!!, ActiveSource.FACE)
        }
    }

    fun shouldHangUpForHardLimit(
        latestCallDuration: Long,
        callDurationMaxTime: Long,
    ): Boolean {
        // A zero or negative maximum disables the hard limit.
        return callDurationMaxTime > 0L && latestCallDuration > callDurationMaxTime
    }

    fun confirmedTimeoutCountAfterAllow(
        latestCallDuration: Long,
        timeoutThresholdDuration: Long,
        currentTimeoutCount: Int,
    ): Int {
        // A non-positive threshold skips the division and just adds one to the count.
        if (timeoutThresholdDuration <= 0L) {
            return currentTimeoutCount + 1
        }
        // Full threshold periods elapsed, but always at least one more than before. For example,
        // 65 min with a 30 min threshold and count 1 gives 2, while count 3 gives 4.
        return (latestCallDuration / timeoutThresholdDuration)
            .toInt()
            .coerceAtLeast(currentTimeoutCount + 1)
    }
}

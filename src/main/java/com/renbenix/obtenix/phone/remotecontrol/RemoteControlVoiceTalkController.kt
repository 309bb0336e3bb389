/*
 * Runs the voice-talk toggle as a state machine. Availability syncs, user clicks, enable results,
 * disable completion, close and failure recovery each update `state` and return a
 * RemoteControlVoiceTalkChange. That change names the audio action the caller must run, since the
 * controller performs no audio itself. After running Enable or Disable, callers report back
 * through onEnableResult or completeDisable. Failure changes carry recoverAfterMs, the delay after
 * which recoverFromFailure can move FailedRecovering back to Off.
 */
package com.renbenix.obtenix.phone.remotecontrol

class RemoteControlVoiceTalkController(
    private val failureRecoverMs: Long = DEFAULT_FAILURE_RECOVER_MS,
) {
    /**
     * Changed only through transition, so every state move yields a RemoteControlVoiceTalkChange.
     */
    var state: RemoteControlVoiceTalkState = RemoteControlVoiceTalkState.Off
        private set

    fun syncAvailability(
        available: Boolean,
        reason: String,
    ): RemoteControlVoiceTalkChange {
        if (available) {
            // Regaining availability only lifts Unavailable to Off; states that are starting, on
            // or stopping are left alone.
            return if (state == RemoteControlVoiceTalkState.Unavailable) {
                transition(RemoteControlVoiceTalkState.Off, reason)
            } else {
                noChange(reason)
            }
        }
        return when (state) {
            RemoteControlVoiceTalkState.Unavailable -> noChange(reason)
            RemoteControlVoiceTalkState.Off ->
                transition(RemoteControlVoiceTalkState.Unavailable, reason)

            else -> transition(
                nextState = RemoteControlVoiceTalkState.Unavailable,
                reason = reason,
                audioAction = RemoteControlVoiceTalkAudioAction.Disable,
            )
        }
    }

    fun onUserClick(
        available: Boolean,
        reason: String,
    ): RemoteControlVoiceTalkChange {
        // A click while unavailable always ends in FailedRecovering, but Disable is sent only from
        // states where audio may be running.
        if (!available) {
            return transition(
                nextState = RemoteControlVoiceTalkState.FailedRecovering,
                reason = reason,
                audioAction = when (state) {
                    RemoteControlVoiceTalkState.Unavailable,
                    RemoteControlVoiceTalkState.Off,
                    RemoteControlVoiceTalkState.FailedRecovering,
                    -> RemoteControlVoiceTalkAudioAction.None

                    RemoteControlVoiceTalkState.Starting,
                    RemoteControlVoiceTalkState.On,
                    RemoteControlVoiceTalkState.Stopping,
                    -> RemoteControlVoiceTalkAudioAction.Disable
                },
                recoverAfterMs = failureRecoverMs,
            )
        }
        return when (state) {
            RemoteControlVoiceTalkState.Unavailable -> transition(
                nextState = RemoteControlVoiceTalkState.FailedRecovering,
                reason = reason,
                audioAction = RemoteControlVoiceTalkAudioAction.None,
                recoverAfterMs = failureRecoverMs,
            )
            // Off goes to Starting with Enable; the caller must later report the outcome through
            // onEnableResult.
            RemoteControlVoiceTalkState.Off -> transition(
                nextState = RemoteControlVoiceTalkState.Starting,
                reason = reason,
                audioAction = RemoteControlVoiceTalkAudioAction.Enable,
            )
            // Clicks during an in-flight start or stop, or during recovery, are ignored and return
            // an unchanged result.
            RemoteControlVoiceTalkState.Starting,
            RemoteControlVoiceTalkState.Stopping,
            RemoteControlVoiceTalkState.FailedRecovering,
            -> noChange(reason)
            // On goes to Stopping; completeDisable moves it to Off once audio is down.
            RemoteControlVoiceTalkState.On -> transition(
                nextState = RemoteControlVoiceTalkState.Stopping,
                reason = reason,
                audioAction = RemoteControlVoiceTalkAudioAction.Disable,
            )
        }
    }

    fun onEnableResult(
        success: Boolean,
        reason: String,
    ): RemoteControlVoiceTalkChange {
        // Success counts only while Starting. A success arriving after close has already set Off
        // still goes to FailedRecovering with Disable and a 2000 ms recovery by default.
        return if (success && state == RemoteControlVoiceTalkState.Starting) {
            transition(RemoteControlVoiceTalkState.On, reason)
        } else {
            transition(
                nextState = RemoteControlVoiceTalkState.FailedRecovering,
                reason = reason,
                audioAction = RemoteControlVoiceTalkAudioAction.Disable,
                recoverAfterMs = failureRecoverMs,
            )
        }
    }

    fun completeDisable(reason: String): RemoteControlVoiceTalkChange {
        // Acts only from Stopping, so a completion arriving after close or an availability loss
        // has already moved the state does nothing.
        return if (state == RemoteControlVoiceTalkState.Stopping) {
            transition(RemoteControlVoiceTalkState.Off, reason)
        } else {
            noChange(reason)
        }
    }

    fun close(reason: String): RemoteControlVoiceTalkChange {
        // Any active or recovering state is forced to Off with Disable; Unavailable stays as it
        // is.
        return when (state) {
            RemoteControlVoiceTalkState.Unavailable,
            RemoteControlVoiceTalkState.Off,
            -> noChange(reason)

            else -> transition(
                nextState = RemoteControlVoiceTalkState.Off,
                reason = reason,
                audioAction = RemoteControlVoiceTalkAudioAction.Disable,
            )
        }
    }

    fun recoverFromFailure(reason: String): RemoteControlVoiceTalkChange {
        // Only FailedRecovering returns to Off, so a late recovery timer after another transition
        // does nothing.
        return if (state == RemoteControlVoiceTalkState.FailedRecovering) {
            transition(RemoteControlVoiceTalkState.Off, reason)
        } else {
            noChange(reason)
        }
    }

    private fun transition(
        nextState: RemoteControlVoiceTalkState,
        reason: String,
        audioAction: RemoteControlVoiceTalkAudioAction = RemoteControlVoiceTalkAudioAction.None,
        recoverAfterMs: Long? = null,
    ): RemoteControlVoiceTalkChange {
        // Captures the old state before assigning, so the change reports both ends.
        val previous = state
        state = nextState
        return RemoteControlVoiceTalkChange(
            previous = previous,
            current = nextState,
            audioAction = audioAction,
            reason = reason,
            recoverAfterMs = recoverAfterMs,
        )
    }

    /**
     * audioAction defaults to None, so the result's changed is false.
     */
    private fun noChange(reason: String): RemoteControlVoiceTalkChange {
        val current = state
        return RemoteControlVoiceTalkChange(
            previous = current,
            current = current,
            reason = reason,
        )
    }

    companion object {
        const val DEFAULT_FAILURE_RECOVER_MS = 2_000L
    }
}

/*
 * Shows the first-use tip only when voice talk is available, idle in Off, and not suppressed by
 * the user.
 */
package com.renbenix.obtenix.phone.remotecontrol

internal object RemoteControlVoiceTalkFirstTipDecision {
    fun shouldShow(
        available: Boolean,
        state: RemoteControlVoiceTalkState,
        doNotRemind: Boolean,
    ): Boolean = available && state == RemoteControlVoiceTalkState.Off && !doNotRemind
}

/*
 * Holds one controller step: the state before and after, plus any audio action and recovery delay.
 */
package com.renbenix.obtenix.phone.remotecontrol

data class RemoteControlVoiceTalkChange(
    val previous: RemoteControlVoiceTalkState,
    val current: RemoteControlVoiceTalkState,
    val audioAction: RemoteControlVoiceTalkAudioAction = RemoteControlVoiceTalkAudioAction.None,
    val reason: String,
    val recoverAfterMs: Long? = null,
) {
    /**
     * A Disable that leaves the state unchanged still counts as changed.
     */
    val changed: Boolean
        get() = previous != current || audioAction != RemoteControlVoiceTalkAudioAction.None
}

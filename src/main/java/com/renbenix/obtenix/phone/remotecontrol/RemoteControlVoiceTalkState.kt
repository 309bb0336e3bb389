/*
 * The voice-talk lifecycle, from off through the transitions to failure and unavailability.
 */
package com.renbenix.obtenix.phone.remotecontrol

enum class RemoteControlVoiceTalkState {
    Off,
    Starting,
    On,
    Stopping,
    FailedRecovering,
    Unavailable,
}

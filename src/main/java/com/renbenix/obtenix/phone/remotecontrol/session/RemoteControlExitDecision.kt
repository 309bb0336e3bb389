/*
 * Lists what an exit request can lead to: end at once, ask for confirmation, or be ignored with a
 * reason.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

/** Outcome of an exit request. */
sealed class RemoteControlExitDecision {
    object DirectEnd : RemoteControlExitDecision()
    object ShowConfirm : RemoteControlExitDecision()
    data class Ignored(val reason: String) : RemoteControlExitDecision()
}

/*
 * Four named states, IDLE through LIMIT_REACHED, with no behavior of their own.
 */
package com.renbenix.plugin.substitute.fragment.master

internal enum class AddDeviceSubmissionState {
    IDLE,
    SUBMITTING,
    SENT_WAITING_DEVICE,
    LIMIT_REACHED
}

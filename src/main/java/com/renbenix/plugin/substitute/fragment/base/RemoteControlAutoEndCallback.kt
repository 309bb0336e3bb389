/*
 * Wraps a CallFragment as a (String) -> Unit that forwards its argument to
 * markRemoteControlAutoEnded.
 */
package com.renbenix.plugin.substitute.fragment.base

internal class RemoteControlAutoEndCallback(
    private val receiver: CallFragment
) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.markRemoteControlAutoEnded(p1)
    }
}

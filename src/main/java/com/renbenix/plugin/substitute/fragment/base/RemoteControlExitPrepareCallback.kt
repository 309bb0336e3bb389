/*
 * Function object that forwards its string argument to the fragment's
 * prepareRemoteControlExitCleanup.
 */
package com.renbenix.plugin.substitute.fragment.base

internal class RemoteControlExitPrepareCallback(
    private val receiver: CallFragment
) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.prepareRemoteControlExitCleanup(p1)
    }
}

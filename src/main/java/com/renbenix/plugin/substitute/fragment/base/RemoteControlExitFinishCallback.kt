/*
 * Wraps a CallFragment as a two-argument function that passes the string and
 * RemoteControlCleanupResult unchanged to finishRemoteControlExitCleanup.
 */
package com.renbenix.plugin.substitute.fragment.base

import com.renbenix.obtenix.phone.remotecontrol.session.RemoteControlCleanupResult

internal class RemoteControlExitFinishCallback(
    private val receiver: CallFragment
) : (String, RemoteControlCleanupResult) -> Unit {
    override fun invoke(
        p1: String,
        p2: RemoteControlCleanupResult
    ) {
        receiver.finishRemoteControlExitCleanup(p1, p2)
    }
}

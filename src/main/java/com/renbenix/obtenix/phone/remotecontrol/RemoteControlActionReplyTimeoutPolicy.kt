/*
 * Holds the remote-control reply timeout, which evaluates to 8000 milliseconds.
 */
package com.renbenix.obtenix.phone.remotecontrol

import kotlin.math.max

object RemoteControlActionReplyTimeoutPolicy {
    val timeoutMs: Long = max(
        6000L,
        8000L,
    )
}

/*
 * Waits the given delay, then runs startup online recovery.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

import kotlinx.coroutines.delay

internal suspend fun startupPollRecovery(delayMs: Long) {
    // Zero or negative delays run recovery without waiting.
    if (delayMs > 0L) {
        delay(delayMs)
    }
    // A delay of 2000 gives the reason startup_poll_2000ms.
    DeviceStartupOnlineRecoveryCoordinator.recoverNow("startup_poll_${delayMs}ms")
}

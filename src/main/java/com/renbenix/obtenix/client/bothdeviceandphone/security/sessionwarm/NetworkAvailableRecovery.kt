/*
 * Runs immediate startup online recovery, tagged with the reason network_available.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

internal suspend fun networkAvailableRecovery() {
    DeviceStartupOnlineRecoveryCoordinator.recoverNow("network_available")
}

/*
 * Suspending wrapper returning the coordinator's warm-session rebind-and-test-connect result.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

internal suspend fun rebindWarmSession() = AuthSessionWarmRebindCoordinator.rebindAndTestConnectWarmSessionIfNeeded()

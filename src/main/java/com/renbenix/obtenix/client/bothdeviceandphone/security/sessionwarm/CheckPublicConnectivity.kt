/*
 * Suspending wrapper that returns the result of the connectivity observer's public connectivity
 * check.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

import com.renbenix.obtenix.network.connectivity.QmInternetConnectivityObserver

internal suspend fun checkPublicConnectivity() = QmInternetConnectivityObserver.isPublicConnectivityOKSuspend()

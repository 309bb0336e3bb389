/*
 * Suspending function that returns false without suspending or doing any work.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

internal suspend fun alwaysFalse() = false

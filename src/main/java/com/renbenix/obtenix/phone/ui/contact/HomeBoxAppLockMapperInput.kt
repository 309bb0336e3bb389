/*
 * Carries the lock flags, admin status and version strings that the home display mapper reads.
 */
package com.renbenix.obtenix.phone.ui.contact

internal data class HomeBoxAppLockMapperInput(
    val boxAppLock: Int?,
    val isAdmin: Boolean,
    val appVersion: String?,
    val desktopVersion: String?,
)

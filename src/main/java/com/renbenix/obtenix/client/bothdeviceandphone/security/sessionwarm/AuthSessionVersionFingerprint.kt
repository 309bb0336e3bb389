/*
 * Holds app and desktop versions for matching a snapshot to the running build; only the app side
 * decides whether a fingerprint exists.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

data class AuthSessionVersionFingerprint(
    val appVersionCode: Long = 0L,
    val appVersionName: String = "",
    val desktopVersionCode: Long = 0L,
    val desktopVersionName: String = "",
) {
    val hasAppVersionFingerprint: Boolean
        get() = appVersionCode > 0L || normalizeVersionName(appVersionName) != null
}

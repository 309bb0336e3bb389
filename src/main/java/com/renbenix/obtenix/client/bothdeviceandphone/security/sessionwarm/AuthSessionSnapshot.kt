/*
 * A saved login session with hashed account and server identity and version fingerprint fields.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

/**
 * versionFingerprintPresent follows schemaVersion, so passing schemaVersion = 2 alone gives false.
 */
data class AuthSessionSnapshot(
    val sessionId: String,
    val savedAtMs: Long,
    val accountIdentityHash: String,
    val serverHostHash: String,
    val schemaVersion: Int = 3,
    val versionFingerprintPresent: Boolean = schemaVersion >= 3,
    val appVersionCode: Long = 0L,
    val appVersionName: String = "",
    val desktopVersionCode: Long = 0L,
    val desktopVersionName: String = "",
    val lastAcceptedAtMs: Long = 0L,
    val lastVerifiedAtMs: Long = 0L,
    val lastKeepAliveAtMs: Long = 0L
) {
    /**
     * Derived from sessionId on every read and never stored.
     */
    val sessionShortHash: String
        get() = AuthSessionSnapshotStore.shortHash(sessionId)
}

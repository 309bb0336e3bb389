/*
 * Persists one warm-session snapshot as a set of preference keys, rebuilds it on read, and
 * supplies the hashing helpers that fingerprint the account and server the snapshot belongs to.
 * save commits each field in turn and calls clear if any commit fails, so no half-written set
 * remains. read trusts the fields only when the stored schema version lies in the accepted range.
 * Account identity and server host are reduced to SHA-256 hex strings before they are stored, so
 * the snapshot holds their hashes rather than the raw user id, serial, phone number or URL.
 * shortHash and stableLong give short log tags and deterministic seeds to the warm-start logic.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import java.net.URI
import java.security.MessageDigest
import java.util.Locale

/**
 * Default AuthSessionSnapshotStorage used by AuthSessionWarmStarter.
 */
object AuthSessionSnapshotStore : AuthSessionSnapshotStorage {
    /**
     * read accepts stored schema versions from LEGACY_SCHEMA_VERSION to SCHEMA_VERSION inclusive,
     * so 1 to 3; any other value reads as no snapshot.
     */
    const val SCHEMA_VERSION = 3
    const val LEGACY_SCHEMA_VERSION = 1

    private const val KEY_SCHEMA_VERSION = "auth.session.warm.schema_version"
    private const val KEY_SESSION_ID = "auth.session.warm.session_id"
    private const val KEY_SAVED_AT_MS = "auth.session.warm.saved_at_ms"
    private const val KEY_ACCOUNT_HASH = "auth.session.warm.account_hash"
    private const val KEY_SERVER_HOST_HASH = "auth.session.warm.server_host_hash"
    private const val KEY_APP_VERSION_CODE = "auth.session.warm.app_version_code"
    private const val KEY_APP_VERSION_NAME = "auth.session.warm.app_version_name"
    private const val KEY_DESKTOP_VERSION_CODE = "auth.session.warm.desktop_version_code"
    private const val KEY_DESKTOP_VERSION_NAME = "auth.session.warm.desktop_version_name"
    private const val KEY_LAST_ACCEPTED_AT_MS = "auth.session.warm.last_accepted_at_ms"
    private const val KEY_LAST_VERIFIED_AT_MS = "auth.session.warm.last_verified_at_ms"
    private const val KEY_LAST_KEEP_ALIVE_AT_MS = "auth.session.warm.last_keep_alive_at_ms"

    /**
     * Written as the schema version while a save is in progress, and used as the read default, so
     * a missing or interrupted snapshot falls outside 1..3 and read returns null.
     */
    private const val INVALID_SCHEMA_VERSION = 0L

    /**
     * Returns true only if every commit succeeded; because && short-circuits, the first failing
     * commit skips all later writes.
     */
    override fun save(snapshot: AuthSessionSnapshot): Boolean {
        val store = PreferenceUtil.getInstance()
        // The schema version is invalidated first and written last, so a partial write is never read back.
        val saved = store.setLongCommit(KEY_SCHEMA_VERSION, INVALID_SCHEMA_VERSION) &&
            store.setStringCommit(KEY_SESSION_ID, snapshot.sessionId) &&
            store.setLongCommit(KEY_SAVED_AT_MS, snapshot.savedAtMs) &&
            store.setStringCommit(KEY_ACCOUNT_HASH, snapshot.accountIdentityHash) &&
            store.setStringCommit(KEY_SERVER_HOST_HASH, snapshot.serverHostHash) &&
            store.setLongCommit(KEY_APP_VERSION_CODE, snapshot.appVersionCode) &&
            store.setStringCommit(KEY_APP_VERSION_NAME, snapshot.appVersionName) &&
            store.setLongCommit(KEY_DESKTOP_VERSION_CODE, snapshot.desktopVersionCode) &&
            store.setStringCommit(KEY_DESKTOP_VERSION_NAME, snapshot.desktopVersionName) &&
            store.setLongCommit(KEY_LAST_ACCEPTED_AT_MS, snapshot.lastAcceptedAtMs) &&
            store.setLongCommit(KEY_LAST_VERIFIED_AT_MS, snapshot.lastVerifiedAtMs) &&
            store.setLongCommit(KEY_LAST_KEEP_ALIVE_AT_MS, snapshot.lastKeepAliveAtMs) &&
            store.setLongCommit(KEY_SCHEMA_VERSION, snapshot.schemaVersion.toLong())
        // The partial keys are removed so a later read sees no snapshot; the return value still
        // reports only the save result.
        if (!saved) {
            clear()
        }
        return saved
    }

    /**
     * Returns null when no valid schema version is stored; otherwise a missing field falls back to
     * an empty string or 0L instead of failing.
     */
    override fun read(): AuthSessionSnapshot? {
        val store = PreferenceUtil.getInstance()
        val schemaVersion = store.getLong(KEY_SCHEMA_VERSION, INVALID_SCHEMA_VERSION).toInt()
        if (schemaVersion !in LEGACY_SCHEMA_VERSION..SCHEMA_VERSION) return null
        // The version fingerprint counts as present only for schema 3 with all four version keys
        // stored, so schema 1 or 2 snapshots always get false, which the warm starter reports as
        // version_fingerprint_missing.
        val hasCurrentFields = schemaVersion >= SCHEMA_VERSION &&
            (
                store.contains(KEY_APP_VERSION_CODE) &&
                    store.contains(KEY_APP_VERSION_NAME) &&
                    store.contains(KEY_DESKTOP_VERSION_CODE) &&
                    store.contains(KEY_DESKTOP_VERSION_NAME)
                )
        return AuthSessionSnapshot(
            sessionId = store.getString(KEY_SESSION_ID, ""),
            savedAtMs = store.getLong(KEY_SAVED_AT_MS, 0L),
            accountIdentityHash = store.getString(KEY_ACCOUNT_HASH, ""),
            serverHostHash = store.getString(KEY_SERVER_HOST_HASH, ""),
            schemaVersion = schemaVersion,
            versionFingerprintPresent = hasCurrentFields,
            appVersionCode = store.getLong(KEY_APP_VERSION_CODE, 0L),
            appVersionName = store.getString(KEY_APP_VERSION_NAME, ""),
            desktopVersionCode = store.getLong(KEY_DESKTOP_VERSION_CODE, 0L),
            desktopVersionName = store.getString(KEY_DESKTOP_VERSION_NAME, ""),
            lastAcceptedAtMs = store.getLong(KEY_LAST_ACCEPTED_AT_MS, 0L),
            lastVerifiedAtMs = store.getLong(KEY_LAST_VERIFIED_AT_MS, 0L),
            lastKeepAliveAtMs = store.getLong(KEY_LAST_KEEP_ALIVE_AT_MS, 0L),
        )
    }

    /**
     * Uses the non-short-circuit and, so every removal is attempted even after one fails; the
     * result is true only if all twelve removals succeeded.
     */
    override fun clear(): Boolean {
        val store = PreferenceUtil.getInstance()
        return store.removeCommit(KEY_SESSION_ID) and
            store.removeCommit(KEY_SAVED_AT_MS) and
            store.removeCommit(KEY_ACCOUNT_HASH) and
            store.removeCommit(KEY_SERVER_HOST_HASH) and
            store.removeCommit(KEY_SCHEMA_VERSION) and
            store.removeCommit(KEY_APP_VERSION_CODE) and
            store.removeCommit(KEY_APP_VERSION_NAME) and
            store.removeCommit(KEY_DESKTOP_VERSION_CODE) and
            store.removeCommit(KEY_DESKTOP_VERSION_NAME) and
            store.removeCommit(KEY_LAST_ACCEPTED_AT_MS) and
            store.removeCommit(KEY_LAST_VERIFIED_AT_MS) and
            store.removeCommit(KEY_LAST_KEEP_ALIVE_AT_MS)
    }

    /**
     * Null when no identity can be derived from userInfo; otherwise the SHA-256 hex of the
     * prefixed identity string.
     */
    fun accountIdentityHash(userInfo: IUserInfoCompatible?): String? {
        val identity = accountIdentity(userInfo) ?: return null
        return stableHash(identity)
    }

    /**
     * Hashes the normalized form of the configured HTTPS server URL, so URLs that differ only in
     * letter case or path give the same hash.
     */
    fun currentServerHostHash(): String? {
        val host = normalizeEffectiveHost(ServerAddressStorage.getQm2HttpsServerUrl()) ?: return null
        return stableHash(host)
    }

    /**
     * Picks the first usable identifier in priority order: a positive user id, then the trimmed
     * device serial, then the trimmed phone number with its trimmed country code. Each value
     * carries a prefix for its kind, so id 42 gives "user_id:42" and never equals a serial "42".
     * An empty country code gives a value like "user_tel::123".
     */
    internal fun accountIdentity(userInfo: IUserInfoCompatible?): String? {
        if (userInfo == null) return null
        return when {
            userInfo.id > 0L -> "user_id:${userInfo.id}"
            !userInfo.device_serial_num?.trim().isNullOrBlank() -> "device_serial:${userInfo.device_serial_num!!.trim()}"
            !userInfo.user_tel?.trim().isNullOrBlank() -> {
                val country = userInfo.countryCode?.trim().orEmpty()
                val tel = userInfo.user_tel!!.trim()
                "user_tel:$country:$tel"
            }
            else -> null
        }
    }

    internal fun normalizeEffectiveHost(serverUrlOrHost: String?): String? {
        val raw = serverUrlOrHost?.trim().orEmpty()
        if (raw.isBlank()) return null
        val forUri = if (raw.contains("://")) raw else "http://$raw"
        // If parsing throws or yields no host (URI returns a null host for names with underscores,
        // for example), the host is cut from the text by hand; the scheme is then empty and the
        // port -1, giving "://host:-1".
        val uri = runCatching { URI(forUri) }.getOrNull()
        val host = uri?.host
            ?.takeIf { it.isNotBlank() }
            ?: forUri.substringAfter("://").substringBefore("/").substringBefore(":")
        if (host.isBlank()) return null
        val scheme = uri?.scheme?.lowercase(Locale.US).orEmpty()
        val port = uri?.port ?: -1
        return "$scheme://${host.lowercase(Locale.US)}:$port"
    }

    /**
     * Lowercase hex of the SHA-256 digest of the UTF-8 bytes, always 64 characters.
     */
    internal fun stableHash(value: String): String {
        val bytes = value.toByteArray(Charsets.UTF_8)
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        return digest.joinToString(separator = "") { byte -> "%02x".format(byte) }
    }

    /**
     * The first 8 hex characters of stableHash, used as a log tag and to compare session ids; null
     * or blank input gives the literal "empty".
     */
    fun shortHash(value: String?): String {
        if (value.isNullOrBlank()) return "empty"
        return stableHash(value).take(8)
    }

    // Deterministic 31-multiplier string hash over a 64-bit seed.
    internal fun stableLong(seed: String): Long {
        var hash = 1125899906842597L
        // Overflow wraps silently, so the result can be any Long, including negative values;
        // callers reduce it with Math.floorMod.
        seed.forEach { hash = 31L * hash + it.code }
        return hash
    }
}

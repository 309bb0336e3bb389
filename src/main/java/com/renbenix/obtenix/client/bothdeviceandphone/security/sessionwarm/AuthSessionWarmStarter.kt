/*
 * Runs the warm-start life cycle of a saved login session. A successful login saves a snapshot,
 * and the next launch copies its session id back into QmSessionStorage as unverified. A rebind
 * plus test-connect then accepts it, while a rejection clears it. restoreIfPossible moves the
 * state from NONE to RESTORED_UNVERIFIED; acceptance or the three-minute timeout moves it on, and
 * rejection, clear or a new login end it. A restored session is trusted only while the session id
 * in storage still hashes to the restored one. Fields are @Volatile and the public transitions run
 * in @Synchronized methods, while the gate wait reads them without the lock so it can poll. Seeded
 * jitter delays spread fallback logins over time.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

import android.os.SystemClock

import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.launcher.LauncherHelper
import com.renbenix.obtenix.log.Logger

import kotlinx.coroutines.delay

object AuthSessionWarmStarter {

    /**
     * Set when restore skips because the saved or current version fingerprint is missing or
     * differs; consumeWarmStartupFallbackReason hands it out once.
     */
    enum class StartupFallbackReason {
        VERSION_CHANGED,
    }

    /**
     * RESTORED_UNVERIFIED: session id copied back but not yet confirmed; ACCEPTED: confirmed by
     * rebind and test-connect; EXPIRED: the window ran out before confirmation; REJECTED: refused,
     * with snapshot and live id cleared.
     */
    enum class WarmState {
        NONE,
        RESTORED_UNVERIFIED,
        ACCEPTED,
        REJECTED,
        EXPIRED,
    }

    /**
     * 3 × 60 000 = 180 000 ms after restore, during which an unconfirmed session may still be
     * used.
     */
    const val RESTORED_UNVERIFIED_WINDOW_MS = 3 * 60_000L
    const val FALLBACK_JITTER_MAX_MS = 5_000L
    const val STARTUP_REBIND_JITTER_MAX_MS = 30_000L
    /**
     * Storm-shed delays fall in 60 000–600 000 ms inclusive, against 0–5 000 ms for the fast
     * jitter.
     */
    const val FALLBACK_STORM_SHED_MIN_MS = 60_000L
    const val FALLBACK_STORM_SHED_MAX_MS = 600_000L

    /**
     * Replaceable so resetForTest can inject a fake; every read, save and clear goes through it,
     * while the hashing helpers still call AuthSessionSnapshotStore directly.
     */
    internal var snapshotStore: AuthSessionSnapshotStorage = AuthSessionSnapshotStore

    @Volatile
    private var state: WarmState = WarmState.NONE

    /**
     * Elapsed-realtime time of the restore; 0 means nothing was restored, which makes the window
     * check fail.
     */
    @Volatile
    private var restoredAtElapsedMs: Long = 0L

    /**
     * Short hash of the restored session id, compared against whatever QmSessionStorage holds now
     * to tell whether the live session still came from the snapshot.
     */
    @Volatile
    private var restoredSessionShortHash: String? = null

    @Volatile
    private var acceptedAtElapsedMs: Long = 0L

    /**
     * Cached "accountHash:serverHostHash" seed; when set, it wins over a freshly built seed in
     * every jitter computation.
     */
    @Volatile
    private var fallbackSeed: String? = null

    /**
     * Makes rejectAndClear act once per restore; reset by a successful restore, a login and clear.
     */
    @Volatile
    private var rejectHandled: Boolean = false

    /**
     * Set on a version-change skip and consumed once.
     */
    @Volatile
    private var startupFallbackPendingReason: StartupFallbackReason? = null

    /**
     * Latest deadline from markStartupRebindDelayed; awaitWarmRecoveryGate waits at least until
     * this time.
     */
    @Volatile
    private var startupRebindGateDeadlineElapsedMs: Long = 0L

    /**
     * Keeps the host-change callback from being registered more than once.
     */
    @Volatile
    private var serverHostChangedHookInstalled: Boolean = false

    /**
     * Wall-clock time is used for stored timestamps and elapsed realtime for windows and
     * deadlines, so a change of the device clock does not stretch or shrink them.
     */
    internal var nowProvider: () -> Long = { System.currentTimeMillis() }
    internal var elapsedRealtimeProvider: () -> Long = { SystemClock.elapsedRealtime() }
    internal var accountIdentityHashProvider: () -> String? =
        { AuthSessionSnapshotStore.accountIdentityHash(AppUserContext.getUserMe()) }
    internal var serverHostHashProvider: () -> String? =
        { AuthSessionSnapshotStore.currentServerHostHash() }
    /**
     * Version codes that cannot be read or parsed become 0 and names become empty, which
     * isSameVersion then treats as unknown instead of failing.
     */
    internal var versionFingerprintProvider: () -> AuthSessionVersionFingerprint = {
        AuthSessionVersionFingerprint(
            appVersionCode = AppInfoContext.appVersionCode.toLongOrNull() ?: 0L,
            appVersionName = AppInfoContext.appVersionName,
            desktopVersionCode = runCatching {
                LauncherHelper.getLauncherVersionCode().toLong()
            }.getOrNull() ?: 0L,
            desktopVersionName = runCatching {
                LauncherHelper.getLauncherVersionName()
            }.getOrNull().orEmpty(),
        )
    }

    val currentState: WarmState
        get() = state

    /**
     * Saves only on the device app end outside unified login; the logged skip reason names which
     * condition failed.
     */
    @Synchronized
    fun onLoginSuccessSaveSnapshotIfTarget(
        sessionId: String?,
        userInfo: IUserInfoCompatible?,
        isDeviceAppEnd: Boolean,
        isUnifiedLogin: Boolean,
    ) {
        if (!shouldSaveSnapshotForLogin(isDeviceAppEnd, isUnifiedLogin)) {
            logSnapshotSaved(
                result = "skip",
                reason = if (isDeviceAppEnd) "unified_login" else "app_end_not_device",
                snapshot = null,
            )
            return
        }
        onLoginSuccessSaveSnapshot(sessionId, userInfo)
    }

    /**
     * Each missing input (blank session, no identity, no server host, no app version) skips with
     * its own logged reason and leaves any existing snapshot as it is.
     */
    @Synchronized
    fun onLoginSuccessSaveSnapshot(
        sessionId: String?,
        userInfo: IUserInfoCompatible?,
    ) {
        val safeSessionId = sessionId?.trim()
        if (safeSessionId.isNullOrBlank()) {
            logSnapshotSaved(result = "skip", reason = "session_missing", snapshot = null)
            return
        }
        val accountHash = AuthSessionSnapshotStore.accountIdentityHash(userInfo)
        if (accountHash.isNullOrBlank()) {
            logSnapshotSaved(result = "skip", reason = "identity_missing", snapshot = null)
            return
        }
        val serverHostHash = serverHostHashProvider()
        if (serverHostHash.isNullOrBlank()) {
            logSnapshotSaved(result = "skip", reason = "server_host_missing", snapshot = null)
            return
        }
        val versionFingerprint = versionFingerprintProvider()
        if (!versionFingerprint.hasAppVersionFingerprint) {
            logSnapshotSaved(
                result = "skip",
                reason = "app_version_fingerprint_missing",
                snapshot = null,
            )
            return
        }
        val nowWallClockMs = nowProvider()
        // savedAtMs and lastAcceptedAtMs share one wall-clock read; schemaVersion and the verified
        // and keep-alive times take the AuthSessionSnapshot defaults.
        val snapshot = AuthSessionSnapshot(
            sessionId = safeSessionId,
            savedAtMs = nowWallClockMs,
            accountIdentityHash = accountHash,
            serverHostHash = serverHostHash,
            versionFingerprintPresent = true,
            appVersionCode = versionFingerprint.appVersionCode,
            appVersionName = normalizeVersionName(versionFingerprint.appVersionName) ?: "",
            desktopVersionCode = versionFingerprint.desktopVersionCode,
            desktopVersionName = normalizeVersionName(versionFingerprint.desktopVersionName) ?: "",
            lastAcceptedAtMs = nowWallClockMs,
        )
        // A store that throws counts as a failed save.
        val saved = runCatching { snapshotStore.save(snapshot) }.getOrDefault(false)
        if (saved) {
            // A fresh login ends any earlier warm state, so an old restored hash can no longer
            // match, and the new account and host seed the fallback jitter.
            resetWarmRuntimeStateAfterLogin(accountHash, serverHostHash)
            logSnapshotSaved(result = "success", reason = null, snapshot = snapshot)
        } else {
            logSnapshotSaved(result = "fail", reason = "store_commit_failed", snapshot = snapshot)
        }
    }

    /**
     * Returns true only when a snapshot passes every check and its session id is placed in
     * QmSessionStorage. Checks run in order: feature flag, readable snapshot, then
     * validateSnapshot; each failure resets the runtime fields and logs its reason.
     */
    @Synchronized
    fun restoreIfPossible(): Boolean {
        // Installed on every call, even with the feature off, so a later manual server change
        // clears the snapshot.
        installServerHostChangedClearHook()
        logWarmRestore(result = "entry", reason = null, snapshot = null)
        if (!AuthWarmConfig.authWarmRecoveryV2Enabled) {
            state = WarmState.NONE
            restoredAtElapsedMs = 0L
            restoredSessionShortHash = null
            acceptedAtElapsedMs = 0L
            fallbackSeed = null
            startupFallbackPendingReason = null
            startupRebindGateDeadlineElapsedMs = 0L
            logWarmRestore(result = "skip", reason = "recovery_disabled", snapshot = null)
            return false
        }

        val snapshot = runCatching { snapshotStore.read() }.getOrElse {
            state = WarmState.NONE
            restoredAtElapsedMs = 0L
            restoredSessionShortHash = null
            acceptedAtElapsedMs = 0L
            fallbackSeed = null
            startupFallbackPendingReason = null
            startupRebindGateDeadlineElapsedMs = 0L
            logWarmRestore(result = "skip", reason = "read_failed", snapshot = null)
            return false
        }
        if (snapshot == null) {
            state = WarmState.NONE
            restoredAtElapsedMs = 0L
            restoredSessionShortHash = null
            acceptedAtElapsedMs = 0L
            fallbackSeed = null
            startupFallbackPendingReason = null
            startupRebindGateDeadlineElapsedMs = 0L
            logWarmRestore(result = "skip", reason = "snapshot_missing", snapshot = null)
            return false
        }
        logWarmRestore(result = "read_success", reason = null, snapshot = snapshot)

        val skipReason = validateSnapshot(snapshot)
        if (skipReason != null) {
            val versionChangedSkipReason = isVersionChangedSkipReason(skipReason)
            // Only a blank session or a version change deletes the stored snapshot; schema,
            // identity or host mismatches keep it, so it can still restore if the same account and
            // host return.
            if (skipReason == "session_missing" || versionChangedSkipReason) {
                runCatching { snapshotStore.clear() }
            }
            state = WarmState.NONE
            restoredAtElapsedMs = 0L
            restoredSessionShortHash = null
            acceptedAtElapsedMs = 0L
            // On a version change, the snapshot's own account and host seed the fallback jitter,
            // and VERSION_CHANGED is left for consumeWarmStartupFallbackReason; other skips set
            // neither.
            fallbackSeed = if (versionChangedSkipReason) {
                buildFallbackSeed(snapshot.accountIdentityHash, snapshot.serverHostHash)
            } else {
                null
            }
            startupFallbackPendingReason = if (versionChangedSkipReason) {
                StartupFallbackReason.VERSION_CHANGED
            } else {
                null
            }
            startupRebindGateDeadlineElapsedMs = 0L
            logWarmRestore(result = "skip", reason = skipReason, snapshot = snapshot)
            return false
        }

        // The restored id goes live before anything verifies it; RESTORED_UNVERIFIED plus the
        // elapsed restore time start the three-minute window.
        QmSessionStorage.sessionId = snapshot.sessionId
        state = WarmState.RESTORED_UNVERIFIED
        restoredAtElapsedMs = elapsedRealtimeProvider()
        restoredSessionShortHash = snapshot.sessionShortHash
        acceptedAtElapsedMs = 0L
        fallbackSeed = buildFallbackSeed(snapshot.accountIdentityHash, snapshot.serverHostHash)
        rejectHandled = false
        startupFallbackPendingReason = null
        startupRebindGateDeadlineElapsedMs = 0L
        logWarmRestore(result = "restored", reason = null, snapshot = snapshot)
        return true
    }

    /**
     * Past the window, the state becomes EXPIRED, so later calls return false at the first check.
     */
    @Synchronized
    fun isWarmSessionUsableNow(): Boolean {
        if (state != WarmState.RESTORED_UNVERIFIED) return false
        if (!isRestoredSessionStillInWindow()) {
            expireRestoredSession(reason = "window_expired")
            return false
        }
        return isCurrentSessionFromWarm()
    }

    @Synchronized
    fun isAcceptedWarmSessionMatchingCurrent(): Boolean {
        if (state != WarmState.ACCEPTED) return false
        return isCurrentSessionFromWarm()
    }

    /**
     * Returns the live session id only while it is unverified, inside the window and still the
     * restored one; a blank id gives null.
     */
    @Synchronized
    fun restoredSessionIdForWarmRebind(): String? {
        if (state != WarmState.RESTORED_UNVERIFIED) return null
        if (!isRestoredSessionStillInWindow()) {
            expireRestoredSession(reason = "rebind_window_expired")
            return null
        }
        if (!isCurrentSessionFromWarm()) return null
        return QmSessionStorage.sessionId.takeIf { it.isNotBlank() }
    }

    /**
     * Does nothing unless the session is unverified; if the window has passed or the live session
     * changed, it expires the session instead of accepting it. Acceptance also rewrites the stored
     * snapshot's times.
     */
    @Synchronized
    fun markAcceptedByRebindAndTestConnect(
        path: String?,
        rebindResult: String,
        testConnectResult: String,
    ) {
        if (state != WarmState.RESTORED_UNVERIFIED) return
        if (!isRestoredSessionStillInWindow() || !isCurrentSessionFromWarm()) {
            expireRestoredSession(reason = "testconnect_window_expired")
            return
        }
        state = WarmState.ACCEPTED
        val nowMs = elapsedRealtimeProvider()
        acceptedAtElapsedMs = nowMs
        startupRebindGateDeadlineElapsedMs = 0L
        refreshAcceptedSnapshot(path)
        Logger.info(
            "auth_session_warm_verify result=accepted " +
                "policy=rebind_and_app_testconnect " +
                "rebindResult=$rebindResult " +
                "testConnectResult=$testConnectResult " +
                "path=${path.orEmpty()} " +
                "sessionHash=${restoredSessionShortHash.orEmpty()} " +
                "promote=true",
        )
    }

    /**
     * Returns true only the first time per restore, and only when the live session is the restored
     * one or storage is already blank; it then clears both the snapshot and the live session id.
     */
    @Synchronized
    fun rejectAndClear(retCode: Int, path: String?): Boolean {
        if (!shouldRejectRestoredSession()) return false
        if (rejectHandled) return false
        rejectHandled = true
        state = WarmState.REJECTED
        startupRebindGateDeadlineElapsedMs = 0L
        runCatching { snapshotStore.clear() }
        QmSessionStorage.clearSessionId()
        Logger.info(
            "auth_session_warm_verify result=rejected retCode=$retCode path=${path.orEmpty()} " +
                "sessionHash=${restoredSessionShortHash.orEmpty()} action=clear_and_auto_login",
        )
        return true
    }

    /**
     * Same as the retCode overload, but logs a text reason instead.
     */
    @Synchronized
    fun rejectAndClear(reason: String, path: String?): Boolean {
        if (!shouldRejectRestoredSession()) return false
        if (rejectHandled) return false
        rejectHandled = true
        state = WarmState.REJECTED
        startupRebindGateDeadlineElapsedMs = 0L
        runCatching { snapshotStore.clear() }
        QmSessionStorage.clearSessionId()
        Logger.info(
            "auth_session_warm_verify result=rejected reason=$reason path=${path.orEmpty()} " +
                "sessionHash=${restoredSessionShortHash.orEmpty()} action=clear_and_auto_login",
        )
        return true
    }

    /**
     * Always wipes the stored snapshot, but clears the live session id only when it is still the
     * restored one, so a session from a newer login survives.
     */
    @Synchronized
    fun clear(reason: String) {
        runCatching { snapshotStore.clear() }
        // Must run before the fields below are reset, because the check needs
        // restoredSessionShortHash and the current state.
        if (isCurrentSessionFromWarm()) {
            QmSessionStorage.clearSessionId()
        }
        state = WarmState.NONE
        restoredAtElapsedMs = 0L
        restoredSessionShortHash = null
        acceptedAtElapsedMs = 0L
        fallbackSeed = null
        rejectHandled = false
        startupFallbackPendingReason = null
        startupRebindGateDeadlineElapsedMs = 0L
        Logger.info("auth_session_warm_verify result=cleared reason=$reason")
    }

    /**
     * The callback calls clear, which locks on this same object.
     */
    @Synchronized
    fun installServerHostChangedClearHook() {
        if (serverHostChangedHookInstalled) return
        ServerAddressStorage.setManualServerAddressChangedCallback {
            clear(reason = "server_host_changed")
        }
        serverHostChangedHookInstalled = true
    }

    /**
     * Same result as computeFastFallbackJitterMs.
     */
    fun computeFallbackJitterMs(seed: String? = null): Long {
        return computeFastFallbackJitterMs(seed)
    }

    /**
     * Gives each seed a fixed delay of 0–5 000 ms: stableLong is reduced with floorMod over 5 001
     * values, so negative hashes still land in range. With no seed available, the delay is 0.
     */
    fun computeFastFallbackJitterMs(seed: String? = null): Long {
        val normalizedSeed = seed?.takeIf { it.isNotBlank() } ?: buildCurrentFallbackSeed()
        if (normalizedSeed.isNullOrBlank()) return 0L
        return Math.floorMod(AuthSessionSnapshotStore.stableLong(normalizedSeed), FALLBACK_JITTER_MAX_MS + 1)
    }

    /**
     * With the storm-shed flag off, this falls back to the fast jitter. With it on, the delay is
     * 60 000 plus floorMod over 540 001 values, giving 60 000–600 000 ms. No seed gives the
     * minimum 60 000 ms, not 0.
     */
    fun computeStormShedFallbackJitterMs(seed: String? = null): Long {
        if (!AuthWarmConfig.authWarmFallbackStormShedEnabled) {
            return computeFastFallbackJitterMs(seed)
        }
        val normalizedSeed = seed?.takeIf { it.isNotBlank() } ?: buildCurrentFallbackSeed()
        if (normalizedSeed.isNullOrBlank()) return FALLBACK_STORM_SHED_MIN_MS
        val range = FALLBACK_STORM_SHED_MAX_MS - FALLBACK_STORM_SHED_MIN_MS + 1
        return FALLBACK_STORM_SHED_MIN_MS + Math.floorMod(AuthSessionSnapshotStore.stableLong(normalizedSeed), range)
    }

    /**
     * The prefix means the hashed string differs from the one the fallback jitter hashes for the
     * same seed; range 0–30 000 ms.
     */
    fun computeStartupRebindJitterMs(seed: String? = null): Long {
        val normalizedSeed = seed?.takeIf { it.isNotBlank() } ?: buildCurrentFallbackSeed()
        if (normalizedSeed.isNullOrBlank()) return 0L
        val value = AuthSessionSnapshotStore.stableLong("startup_rebind:$normalizedSeed")
        return Math.floorMod(value, STARTUP_REBIND_JITTER_MAX_MS + 1)
    }

    /**
     * Read-once: returns the pending reason and clears it, so a second call returns null.
     */
    @Synchronized
    fun consumeWarmStartupFallbackReason(): StartupFallbackReason? {
        val reason = startupFallbackPendingReason ?: return null
        startupFallbackPendingReason = null
        Logger.info(
            "auth_session_fallback_auto_login result=consume_pending " +
                "reason=warm_${reason.name.lowercase()}",
        )
        return reason
    }

    /**
     * The gate deadline is now + delay + 3 000 ms and only ever moves later; e.g. now 10 000 with
     * delay 20 000 gives 33 000 unless a later deadline is already set. Ignored for non-positive
     * delays or when no usable warm session exists.
     */
    @Synchronized
    fun markStartupRebindDelayed(delayMs: Long, path: String?) {
        if (delayMs <= 0L) return
        if (!isWarmSessionUsableNow()) return
        val deadline = elapsedRealtimeProvider() + delayMs + 3000L
        startupRebindGateDeadlineElapsedMs = maxOf(startupRebindGateDeadlineElapsedMs, deadline)
        Logger.info(
            "auth_session_warm_rebind result=startup_delay_scheduled " +
                "delayMs=$delayMs " +
                "gateDeadlineElapsedMs=$startupRebindGateDeadlineElapsedMs " +
                "path=${path.orEmpty()} " +
                "sessionHash=${restoredSessionShortHash.orEmpty()}",
        )
    }

    /**
     * Only logs; the gate deadline stays as set.
     */
    @Synchronized
    fun markStartupRebindStarted(path: String?) {
        Logger.info(
            "auth_session_warm_rebind result=startup_delay_finished " +
                "path=${path.orEmpty()} " +
                "sessionHash=${restoredSessionShortHash.orEmpty()}",
        )
    }

    /**
     * Polls every 50 ms, without holding the lock, until the restored session is accepted,
     * rejected, expired or replaced, or the deadline passes. The deadline is at least 3 000 ms
     * from now and extends to any later startup rebind deadline; e.g. now 1 000 with a stored
     * deadline of 20 000 waits until 20 000.
     */
    suspend fun awaitWarmRecoveryGate(path: String?, reason: String?): AuthWarmRecoveryGateResult {
        if (!AuthWarmConfig.authWarmRecoveryV2Enabled) return AuthWarmRecoveryGateResult.NOT_WARM
        if (!isWarmSessionUsableNow()) return AuthWarmRecoveryGateResult.NOT_WARM

        val now = elapsedRealtimeProvider()
        val deadline = maxOf(
            now + 3000L,
            startupRebindGateDeadlineElapsedMs.takeIf { it > now } ?: 0L,
        )
        // Captured once, so a change of live session during the wait ends it as NO_LONGER_WARM.
        val restoredHash = restoredSessionShortHash
        Logger.info(
            "auth_session_warm_gate result=wait_start " +
                "reason=$reason " +
                "path=${path.orEmpty()} " +
                "sessionHash=${restoredHash.orEmpty()} " +
                "deadlineElapsedMs=$deadline",
        )

        // The deadline itself still counts as in time.
        while (elapsedRealtimeProvider() <= deadline) {
            val result = currentGateResult(restoredHash)
            if (result != null) {
                logGateResult(result, reason, path)
                return result
            }
            delay(50L)
        }

        val timeout = AuthWarmRecoveryGateResult.TIMEOUT
        logGateResult(timeout, reason, path)
        return timeout
    }

    /**
     * True exactly when recovery is on and isWarmSessionUsableNow passes, which can also move an
     * out-of-window session to EXPIRED; the return code is only logged.
     */
    @JvmStatic
    fun shouldDeferLegacyWarmSpecialRetCode(retCode: Int, path: String?): Boolean {
        if (!AuthWarmConfig.authWarmRecoveryV2Enabled) return false
        if (!isWarmSessionUsableNow()) return false
        Logger.info(
            "auth_session_warm_gate result=legacy_defer " +
                "reason=special_ret_code " +
                "retCode=$retCode " +
                "path=${path.orEmpty()} " +
                "sessionHash=${restoredSessionShortHash.orEmpty()}",
        )
        return true
    }

    /**
     * Unlike isWarmSessionUsableNow, this never expires the session when the window has passed.
     */
    @Synchronized
    fun isWarmRecoveryPendingNow(): Boolean {
        return state == WarmState.RESTORED_UNVERIFIED &&
            isRestoredSessionStillInWindow() &&
            isCurrentSessionFromWarm()
    }

    /**
     * Suppresses while the session is unverified and usable, or for 60 000 ms after acceptance
     * while the accepted session is still live.
     */
    fun shouldSuppressBusinessNetworkTipNow(): Boolean {
        if (!AuthWarmConfig.authWarmNetworkTipSuppressEnabled) return false
        return when (state) {
            WarmState.RESTORED_UNVERIFIED -> isWarmSessionUsableNow()
            WarmState.ACCEPTED -> acceptedAtElapsedMs > 0L &&
                elapsedRealtimeProvider() - acceptedAtElapsedMs <= 60_000L &&
                isCurrentSessionFromWarm()
            else -> false
        }
    }

    /**
     * Returns the first failing reason, or null. restoreIfPossible clears the snapshot only for
     * session_missing and the version reasons, so schema, identity and host reasons leave it
     * stored.
     */
    private fun validateSnapshot(snapshot: AuthSessionSnapshot): String? {
        if (snapshot.schemaVersion !in 1..3) {
            return "schema_mismatch"
        }
        if (snapshot.sessionId.isNullOrBlank()) {
            return "session_missing"
        }
        val currentAccountHash = accountIdentityHashProvider()
        if (currentAccountHash.isNullOrBlank()) {
            return "identity_missing"
        }
        if (currentAccountHash != snapshot.accountIdentityHash) {
            return "identity_mismatch"
        }
        val currentServerHostHash = serverHostHashProvider()
        if (currentServerHostHash.isNullOrBlank()) {
            return "server_host_missing"
        }
        if (currentServerHostHash != snapshot.serverHostHash) {
            return "server_host_mismatch"
        }
        validateVersionFingerprint(snapshot)?.let { return it }
        return null
    }

    /**
     * Old-schema snapshots and builds without any app version both give
     * version_fingerprint_missing, which restore treats as a version change.
     */
    private fun validateVersionFingerprint(snapshot: AuthSessionSnapshot): String? {
        if (!snapshot.versionFingerprintPresent) {
            return "version_fingerprint_missing"
        }
        val currentVersion = versionFingerprintProvider()
        if (!currentVersion.hasAppVersionFingerprint) {
            return "version_fingerprint_missing"
        }
        if (!isSameVersion(
                savedCode = snapshot.appVersionCode,
                savedName = snapshot.appVersionName,
                currentCode = currentVersion.appVersionCode,
                currentName = currentVersion.appVersionName,
            )
        ) {
            return "app_version_changed"
        }
        if (!isSameVersion(
                savedCode = snapshot.desktopVersionCode,
                savedName = snapshot.desktopVersionName,
                currentCode = currentVersion.desktopVersionCode,
                currentName = currentVersion.desktopVersionName,
            )
        ) {
            return "desktop_version_changed"
        }
        return null
    }

    /**
     * A restoredAtElapsedMs of 0 means never restored; the bound is inclusive, so exactly 180 000
     * ms after restore still counts.
     */
    private fun isRestoredSessionStillInWindow(): Boolean {
        return restoredAtElapsedMs > 0L &&
            elapsedRealtimeProvider() - restoredAtElapsedMs <= RESTORED_UNVERIFIED_WINDOW_MS
    }

    /**
     * Only an unverified session can expire; the restored hash is kept, so rejectAndClear and
     * clear can still recognise the session.
     */
    private fun expireRestoredSession(reason: String) {
        if (state != WarmState.RESTORED_UNVERIFIED) return
        state = WarmState.EXPIRED
        startupRebindGateDeadlineElapsedMs = 0L
        Logger.info(
            "auth_session_warm_verify result=expired reason=$reason " +
                "sessionHash=${restoredSessionShortHash.orEmpty()} promote=false",
        )
    }

    /**
     * Also matches in ACCEPTED and EXPIRED, so clear and the network-tip rule can still recognise
     * the restored session after it moves on; a blank live id never matches.
     */
    private fun isCurrentSessionFromWarm(): Boolean {
        val expectedHash = restoredSessionShortHash ?: return false
        if (state != WarmState.RESTORED_UNVERIFIED &&
            state != WarmState.ACCEPTED &&
            state != WarmState.EXPIRED
        ) {
            return false
        }
        val currentSessionId = QmSessionStorage.sessionId
        if (currentSessionId.isBlank()) return false
        return AuthSessionSnapshotStore.shortHash(currentSessionId) == expectedHash
    }

    /**
     * Null means keep waiting. A missing or changed live session ends the wait as NO_LONGER_WARM
     * whatever the state, and EXPIRED is reported as REJECTED.
     */
    private fun currentGateResult(restoredHashAtStart: String?): AuthWarmRecoveryGateResult? {
        val currentHash = AuthSessionSnapshotStore.shortHash(QmSessionStorage.sessionId)
        if (restoredHashAtStart.isNullOrBlank() ||
            QmSessionStorage.sessionId.isBlank() ||
            currentHash != restoredHashAtStart
        ) {
            return AuthWarmRecoveryGateResult.NO_LONGER_WARM
        }
        return when (state) {
            WarmState.ACCEPTED -> AuthWarmRecoveryGateResult.ACCEPTED
            WarmState.REJECTED,
            WarmState.EXPIRED,
            -> AuthWarmRecoveryGateResult.REJECTED
            WarmState.NONE -> AuthWarmRecoveryGateResult.NO_LONGER_WARM
            WarmState.RESTORED_UNVERIFIED -> null
        }
    }

    private fun logGateResult(
        result: AuthWarmRecoveryGateResult,
        reason: String?,
        path: String?,
    ) {
        Logger.info(
            "auth_session_warm_gate result=$result " +
                "reason=$reason " +
                "path=${path.orEmpty()} " +
                "sessionHash=${restoredSessionShortHash.orEmpty()}",
        )
    }

    /**
     * Rewrites the stored snapshot only if it belongs to the restored session, bumping it to
     * schema 3 and setting saved, accepted and verified times from one wall-clock read. A missing
     * or different snapshot, or any exception, counts as failure and is logged as a warning.
     */
    private fun refreshAcceptedSnapshot(path: String?) {
        val expectedHash = restoredSessionShortHash ?: return
        val acceptedAtMs = nowProvider()
        val refreshed = runCatching {
            val snapshot = snapshotStore.read() ?: return@runCatching false
            if (snapshot.sessionShortHash != expectedHash) {
                Logger.info(
                    "auth_session_snapshot_refresh result=skip " +
                        "reason=session_mismatch " +
                        "path=${path.orEmpty()} " +
                        "sessionHash=$expectedHash " +
                        "storedHash=${snapshot.sessionShortHash}",
                )
                return@runCatching false
            }
            snapshotStore.save(
                snapshot.copy(
                    schemaVersion = 3,
                    savedAtMs = acceptedAtMs,
                    lastAcceptedAtMs = acceptedAtMs,
                    lastVerifiedAtMs = acceptedAtMs,
                ),
            )
        }.getOrDefault(false)

        if (refreshed) {
            Logger.info(
                "auth_session_snapshot_refresh result=success " +
                    "reason=warm_accepted " +
                    "path=${path.orEmpty()} " +
                    "sessionHash=$expectedHash " +
                    "acceptedAtMs=$acceptedAtMs " +
                    "verifiedAtMs=$acceptedAtMs",
            )
        } else {
            Logger.warn(
                "auth_session_snapshot_refresh result=fail " +
                    "reason=store_commit_failed " +
                    "path=${path.orEmpty()} " +
                    "sessionHash=$expectedHash",
            )
        }
    }

    /**
     * Like isCurrentSessionFromWarm, except that a blank live session counts as a match, so a
     * rejection after the id was already cleared still clears the snapshot.
     */
    private fun shouldRejectRestoredSession(): Boolean {
        val expectedHash = restoredSessionShortHash ?: return false
        if (state != WarmState.RESTORED_UNVERIFIED &&
            state != WarmState.ACCEPTED &&
            state != WarmState.EXPIRED
        ) {
            return false
        }
        val currentSessionId = QmSessionStorage.sessionId
        if (currentSessionId.isBlank()) return true
        return AuthSessionSnapshotStore.shortHash(currentSessionId) == expectedHash
    }

    /**
     * Prefers the cached seed. Otherwise it joins with ":" whichever of the account hash, host
     * hash and device-id hash exist, falling back from the live account to the saved identity
     * preference. Null only when all three are missing.
     */
    private fun buildCurrentFallbackSeed(): String? {
        fallbackSeed?.takeIf { it.isNotBlank() }?.let { return it }
        val accountHash = accountIdentityHashProvider() ?: runCatching { PreferenceUtil.getInstance().identity }
            .getOrNull()
            ?.takeIf { it.isNotBlank() }
            ?.let { AuthSessionSnapshotStore.stableHash("saved_identity:$it") }
        val serverHostHash = serverHostHashProvider()
        val deviceHash = runCatching { PreferenceUtil.getInstance().devID }
            .getOrNull()
            ?.takeIf { it.isNotBlank() }
            ?.let { AuthSessionSnapshotStore.stableHash("device_id:$it") }
        return listOfNotNull(accountHash, serverHostHash, deviceHash)
            .takeIf { it.isNotEmpty() }
            ?.joinToString(":")
    }

    /**
     * Same shape as the cached seed set at login, so a restore and a login for the same account
     * and host give equal jitter.
     */
    private fun buildFallbackSeed(accountHash: String, serverHostHash: String): String {
        return "$accountHash:$serverHostHash"
    }

    /**
     * Logs only the short session hash and 8-character prefixes of the account and host hashes.
     */
    private fun logSnapshotSaved(
        result: String,
        reason: String?,
        snapshot: AuthSessionSnapshot?,
    ) {
        val reasonPart = reason?.let { " reason=$it" }.orEmpty()
        val snapshotPart = snapshot?.let {
            " sessionHash=${it.sessionShortHash}" +
                " accountHash=${it.accountIdentityHash.take(8)}" +
                " serverHostHash=${it.serverHostHash.take(8)}"
        }.orEmpty()
        Logger.info("auth_session_snapshot_saved result=$result$reasonPart$snapshotPart")
    }

    private fun logWarmRestore(
        result: String,
        reason: String?,
        snapshot: AuthSessionSnapshot?,
    ) {
        val reasonPart = reason?.let { " reason=$it" }.orEmpty()
        val snapshotPart = snapshot?.let {
            " sessionHash=${it.sessionShortHash}" +
                " accountHash=${it.accountIdentityHash.take(8)}" +
                " serverHostHash=${it.serverHostHash.take(8)}"
        }.orEmpty()
        Logger.info("auth_session_warm_restore result=$result$reasonPart$snapshotPart")
    }

    private fun isVersionChangedSkipReason(reason: String): Boolean {
        return reason == "version_fingerprint_missing" ||
            reason == "app_version_changed" ||
            reason == "desktop_version_changed"
    }

    /**
     * Unlike clear, this leaves the stored snapshot and the live session id untouched.
     */
    private fun resetWarmRuntimeStateAfterLogin(accountHash: String, serverHostHash: String) {
        state = WarmState.NONE
        restoredAtElapsedMs = 0L
        restoredSessionShortHash = null
        acceptedAtElapsedMs = 0L
        fallbackSeed = buildFallbackSeed(accountHash, serverHostHash)
        rejectHandled = false
        startupFallbackPendingReason = null
        startupRebindGateDeadlineElapsedMs = 0L
    }

    /**
     * Codes decide when both are positive; otherwise trimmed names are compared, and two unknown
     * names count as equal. E.g. saved 0/"2.1" against current 57/"2.1" matches, while 57 against
     * 58 fails even with equal names.
     */
    private fun isSameVersion(
        savedCode: Long,
        savedName: String?,
        currentCode: Long,
        currentName: String?,
    ): Boolean {
        if (savedCode > 0L && currentCode > 0L) {
            return savedCode == currentCode
        }
        val savedNormalizedName = normalizeVersionName(savedName)
        val currentNormalizedName = normalizeVersionName(currentName)
        if (savedNormalizedName == null && currentNormalizedName == null) {
            return true
        }
        return savedNormalizedName == currentNormalizedName
    }

    fun shouldSaveSnapshotForLogin(
        isDeviceAppEnd: Boolean,
        isUnifiedLogin: Boolean,
    ): Boolean = isDeviceAppEnd && !isUnifiedLogin

    /**
     * Sets each provider back to its default unless overridden and resets every runtime field,
     * including the hook flag. It also forces the config flags to fixed values and clears the host
     * callback and the live session id.
     */
    internal fun resetForTest(
        store: AuthSessionSnapshotStorage = AuthSessionSnapshotStore,
        nowProvider: () -> Long = { System.currentTimeMillis() },
        elapsedRealtimeProvider: () -> Long = { SystemClock.elapsedRealtime() },
        accountIdentityHashProvider: () -> String? =
            { AuthSessionSnapshotStore.accountIdentityHash(AppUserContext.getUserMe()) },
        serverHostHashProvider: () -> String? =
            { AuthSessionSnapshotStore.currentServerHostHash() },
        versionFingerprintProvider: () -> AuthSessionVersionFingerprint = {
            AuthSessionVersionFingerprint(
                appVersionCode = AppInfoContext.appVersionCode.toLongOrNull() ?: 0L,
                appVersionName = AppInfoContext.appVersionName,
                desktopVersionCode = runCatching {
                    LauncherHelper.getLauncherVersionCode().toLong()
                }.getOrNull() ?: 0L,
                desktopVersionName = runCatching {
                    LauncherHelper.getLauncherVersionName()
                }.getOrNull().orEmpty(),
            )
        },
    ) {
        snapshotStore = store
        this.nowProvider = nowProvider
        this.elapsedRealtimeProvider = elapsedRealtimeProvider
        this.accountIdentityHashProvider = accountIdentityHashProvider
        this.serverHostHashProvider = serverHostHashProvider
        this.versionFingerprintProvider = versionFingerprintProvider
        state = WarmState.NONE
        restoredAtElapsedMs = 0L
        restoredSessionShortHash = null
        acceptedAtElapsedMs = 0L
        fallbackSeed = null
        rejectHandled = false
        startupFallbackPendingReason = null
        startupRebindGateDeadlineElapsedMs = 0L
        serverHostChangedHookInstalled = false
        AuthWarmConfig.authWarmRecoveryV2Enabled = true
        AuthWarmConfig.authWarmFallbackStormShedEnabled = true
        AuthWarmConfig.authWarmNetworkTipSuppressEnabled = true
        AuthWarmConfig.authWarmKeepAliveEnabled = false
        AuthWarmConfig.authWarmSecureSnapshotEnabled = false
        ServerAddressStorage.setManualServerAddressChangedCallback(null)
        QmSessionStorage.clearSessionId()
    }
}


/**
 * Trims, and turns blank into null, so empty and whitespace-only names compare equal.
 */
internal fun normalizeVersionName(value: String?): String? = value?.trim()?.takeIf { it.isNotBlank() }

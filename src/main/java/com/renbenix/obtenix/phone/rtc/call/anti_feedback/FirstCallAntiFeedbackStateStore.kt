/*
 * Keeps anti-feedback state as long values under prefixed keys: a cached install-cohort flag, a
 * bind-success start time per account, and candidate and completion times per account and device.
 * Freshness checks compare stored times with now and the configured windows, and they delete an
 * entry once it has expired so it is not read again. Keys embed the account and device IDs, which
 * keeps each account's state separate.
 */
package com.renbenix.obtenix.phone.rtc.call.anti_feedback

class FirstCallAntiFeedbackStateStore(
    private val storage: FirstCallAntiFeedbackKeyValueStorage,
    private val nowProvider: () -> Long,
    private val bindPendingTtlMs: Long,
    private val candidateTtlMs: Long
) {

    companion object {
        private const val PREF_PREFIX = "qm.pref.first_call_anti_feedback"
        /**
         * The cohort is stored in three states: 0 (or an absent key) means not yet computed, 1
         * means a fresh install, and -1 means not fresh.
         */
        private const val COHORT_UNKNOWN = 0L
        private const val COHORT_FRESH_INSTALL = 1L
        private const val COHORT_NOT_FRESH_INSTALL = -1L
    }

    fun getPersistedFreshInstallCohort(): Boolean? {
        return when (storage.getLong(freshInstallCohortKey(), COHORT_UNKNOWN)) {
            COHORT_FRESH_INSTALL -> true
            COHORT_NOT_FRESH_INSTALL -> false
            else -> null
        }
    }

    fun persistFreshInstallCohort(isFreshInstall: Boolean) {
        storage.putLong(
            freshInstallCohortKey(),
            if (isFreshInstall) COHORT_FRESH_INSTALL else COHORT_NOT_FRESH_INSTALL
        )
    }

    fun markBindSuccessPending(accountId: Long, nowMs: Long = nowProvider()) {
        // Non-positive account IDs are ignored, so no key is written for a missing user.
        if (accountId <= 0L) return
        storage.putLong(bindPendingKey(accountId), nowMs)
    }

    fun hasFreshBindSuccessPending(accountId: Long, nowMs: Long = nowProvider()): Boolean {
        val startMs = storage.getLong(bindPendingKey(accountId), 0L)
        val fresh = FirstCallAntiFeedbackRules.isFreshTimestamp(startMs, nowMs, bindPendingTtlMs)
        // Only an existing expired entry is removed. A missing key reads as 0, which is never
        // fresh, and needs no removal.
        if (!fresh && startMs > 0L) {
            storage.remove(bindPendingKey(accountId))
        }
        return fresh
    }

    fun recordRecentlyBoundCandidate(
        accountId: Long,
        deviceFriendId: Long,
        nowMs: Long = nowProvider()
    ) {
        if (accountId <= 0L || deviceFriendId <= 0L) return
        storage.putLong(candidateKey(accountId, deviceFriendId), nowMs)
    }

    fun hasFreshCandidate(
        accountId: Long,
        deviceFriendId: Long,
        nowMs: Long = nowProvider()
    ): Boolean {
        val boundMs = storage.getLong(candidateKey(accountId, deviceFriendId), 0L)
        val fresh = FirstCallAntiFeedbackRules.isFreshTimestamp(boundMs, nowMs, candidateTtlMs)
        // Example: with a 24-hour window, an entry bound 25 hours ago is deleted and the check
        // returns false.
        if (!fresh && boundMs > 0L) {
            storage.remove(candidateKey(accountId, deviceFriendId))
        }
        return fresh
    }

    fun markProtectionCompleted(accountId: Long, deviceFriendId: Long, nowMs: Long = nowProvider()) {
        if (accountId <= 0L || deviceFriendId <= 0L) return
        storage.putLong(completedKey(accountId, deviceFriendId), nowMs)
    }

    fun isProtectionCompleted(accountId: Long, deviceFriendId: Long): Boolean {
        // Completion has no time window: any positive stored time counts as done.
        return storage.getLong(completedKey(accountId, deviceFriendId), 0L) > 0L
    }

    private fun bindPendingKey(accountId: Long): String {
        return "$PREF_PREFIX.bind_pending.$accountId"
    }

    private fun candidateKey(accountId: Long, deviceFriendId: Long): String {
        return "$PREF_PREFIX.candidate.$accountId.$deviceFriendId"
    }

    private fun completedKey(accountId: Long, deviceFriendId: Long): String {
        return "$PREF_PREFIX.completed.$accountId.$deviceFriendId"
    }

    private fun freshInstallCohortKey(): String {
        return "$PREF_PREFIX.fresh_install_cohort"
    }
}

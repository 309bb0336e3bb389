/*
 * Holds ledger sync progress for one user, friend and filter key.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

/**
 * All timestamps default to 0L; the cursor and error kind default to null, and both flags to
 * false.
 */
data class DeviceBehaviorLedgerSyncState(
    val userId: Long,
    val friendId: Long,
    val filterKey: String,
    val lastSuccessAt: Long = 0L,
    val lastAttemptAt: Long = 0L,
    val newerSyncAnchorTs: Long = 0L,
    val olderPageCursor: String? = null,
    val hasUnfilledOlderPage: Boolean = false,
    val lastErrorKind: String? = null,
    val displayDisabled: Boolean = false,
)

/*
 * Holds a one-shot, process-wide flag that a login should resume a contact-invite QR flow.
 * markPending records it with an elapsed-realtime timestamp and source, and consumeIfFresh reads
 * it and resets it.
 */
package com.renbenix.obtenix.phone.ui.navigation

import android.os.SystemClock

object ContactInviteLoginResumeState {

    enum class Source {
        CONTACT_INVITE_QR,
    }

    /**
     * TTL of 600,000 ms (ten minutes). For example, a mark at 1,000 is still fresh at 601,000 and
     * stale at 601,001.
     */
    private const val PENDING_LOGIN_RESUME_TTL_MS = 10 * 60 * 1000L

    private var pending: Boolean = false
    private var createdAtElapsedRealtime: Long = 0L
    private var pendingSource: Source? = null

    fun markPending(
        source: Source = Source.CONTACT_INVITE_QR,
        now: Long = SystemClock.elapsedRealtime(),
    ) {
        pending = true
        createdAtElapsedRealtime = now
        pendingSource = source
    }

    // 返回 true 仅当 pending 存在且未超过 TTL。
    // Return true only when pending exists and is within the TTL window.
    fun consumeIfFresh(now: Long = SystemClock.elapsedRealtime()): Boolean {
        if (!pending) {
            return false
        }

        val elapsed = now - createdAtElapsedRealtime
        // A negative elapsed time, as when now is earlier than the mark, falls outside the range
        // and counts as stale.
        val isFresh = pendingSource == Source.CONTACT_INVITE_QR &&
            elapsed in 0..PENDING_LOGIN_RESUME_TTL_MS
        // Cleared whether fresh or not, so a second call returns false until markPending runs
        // again.
        clear()
        return isFresh
    }

    fun clear() {
        pending = false
        createdAtElapsedRealtime = 0L
        pendingSource = null
    }
}

/*
 * Tracks which peer a remote-control call was requested for and which outgoing call has claimed
 * that request, with every public method locked on this object. tryMarkNewRequest records a
 * pending peer and a time, and refuses while a pending or active peer exists. A pending mark
 * expires after FRESH_TIMEOUT_MS and is dropped only when a later check reads it. The isMarked…
 * checks match an outgoing call against the pending peer and promote it to the active slot, while
 * an incoming call for that peer wipes both. The clear methods free the slots, and the failed-call
 * variants also reset a screen-sharing callOutWay.
 */
package com.renbenix.obtenix.phone.remotecontrol

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.Logger

object PhoneNativeRemoteControlCallIntent {
    /** 呼叫请求标记的有效时长。 */
    const val FRESH_TIMEOUT_MS = 60_000L
    /**
     * Any id at or below this means "no peer"; a null peerInfo maps to it.
     */
    private const val INVALID_PEER_ID = 0L

    private var requestedPeerId: Long = INVALID_PEER_ID
    private var requestedAtMs: Long = 0L
    /**
     * Peer whose outgoing call claimed the request; it has no timeout, survives clearPendingFor,
     * and is cleared by the clear methods or by an incoming call for that peer.
     */
    private var activeCallOutPeerId: Long = INVALID_PEER_ID

    internal var nowProvider: () -> Long = { System.currentTimeMillis() }

    @Synchronized
    fun mark(peerInfo: IPeerInfo) {
        requestedPeerId = peerInfo.peerId
        requestedAtMs = nowProvider()
    }

    @Synchronized
    fun tryMarkNewRequest(peerInfo: IPeerInfo, source: String): Boolean {
        val peerId = validPeerIdOrInvalid(peerInfo)
        if (peerId <= INVALID_PEER_ID) {
            Logger.warn("remote_control request mark skipped, source:$source, reason:invalid_peer")
            return false
        }
        val now = nowProvider()
        // A stale mark is dropped first so it cannot block; for example, marked at 1_000 and
        // checked at 62_000 gives elapsed 61_000 > 60_000, so the mark is cleared.
        if (requestedPeerId > INVALID_PEER_ID && !isFreshLocked(now)) {
            clearPendingLocked()
        }
        // Either slot blocks, even for the same peer, so a repeat request within the window
        // returns false.
        val blockingPeerId = activeCallOutPeerId.takeIf { it > INVALID_PEER_ID }
            ?: requestedPeerId.takeIf { it > INVALID_PEER_ID }
        if (blockingPeerId != null) {
            Logger.info(
                "remote_control request ignored, source:$source, reason:already_starting, peerId:$peerId, blockingPeerId:$blockingPeerId"
            )
            return false
        }
        requestedPeerId = peerId
        requestedAtMs = now
        Logger.info("remote_control request marked, source:$source, peerId:$peerId")
        return true
    }

    @Synchronized
    fun clear() {
        clearLocked()
    }

    @Synchronized
    fun clearFor(peerInfo: IPeerInfo?) {
        val peerId = validPeerIdOrInvalid(peerInfo)
        // Clears only when this peer owns a slot, so a late clear for another peer leaves the
        // current state intact.
        if (peerId > INVALID_PEER_ID && (requestedPeerId == peerId || activeCallOutPeerId == peerId)) {
            clearLocked()
        }
    }

    /**
     * 只清理 pending 请求，保留 activeCallOutPeerId。
     */
    @Synchronized
    fun clearPendingFor(peerInfo: IPeerInfo?) {
        val peerId = validPeerIdOrInvalid(peerInfo)
        if (requestedPeerId == peerId) {
            clearPendingLocked()
        }
    }

    @Synchronized
    fun clearForFailedCallOut(peerInfo: IPeerInfo?, reason: String) {
        val peerId = validPeerIdOrInvalid(peerInfo)
        if (peerId > INVALID_PEER_ID && (requestedPeerId == peerId || activeCallOutPeerId == peerId)) {
            clearLocked()
        }
        // The call-out way is reset even when the peer did not match.
        resetScreenSharingCallOutWayIfNeeded(reason)
    }

    @Synchronized
    fun clearFailedCallOut(reason: String) {
        clearLocked()
        resetScreenSharingCallOutWayIfNeeded(reason)
    }

    @Synchronized
    fun markActiveForCurrentCallOut(peerInfo: IPeerInfo?, isCallOut: Boolean): Boolean {
        val peerId = validPeerIdOrInvalid(peerInfo)
        // Needs no pending mark, and it replaces any earlier active peer.
        if (!isCallOut || peerId <= INVALID_PEER_ID) {
            return false
        }
        activeCallOutPeerId = peerId
        return true
    }

    @Synchronized
    fun resetScreenSharingCallOutWayIfNeeded(reason: String) {
        // 4：屏幕共享呼出方式；0：无
        if (CallSessionManager.callOutWay == CallWayEnum.CALL_WAY_SCREEN_SHARING) {
            Logger.warn("remote_control screen sharing callOutWay reset, reason:$reason")
            CallSessionManager.callOutWay = CallWayEnum.CALL_WAY_UNDEFINED
        }
    }

    @Synchronized
    fun isMarkedForCurrentCallOut(peerInfo: IPeerInfo?, isCallOut: Boolean): Boolean {
        return isMarkedOrActiveForCurrentCallOut(peerInfo, isCallOut, includeActive = false)
    }

    @Synchronized
    fun isMarkedOrActiveForCurrentCallOut(peerInfo: IPeerInfo?, isCallOut: Boolean): Boolean {
        return isMarkedOrActiveForCurrentCallOut(peerInfo, isCallOut, includeActive = true)
    }

    private fun isMarkedOrActiveForCurrentCallOut(
        peerInfo: IPeerInfo?,
        isCallOut: Boolean,
        includeActive: Boolean
    ): Boolean {
        // Shared body; callers reach it only through the synchronized wrappers above.
        val peerId = validPeerIdOrInvalid(peerInfo)
        if (peerId <= INVALID_PEER_ID) {
            return false
        }
        val now = nowProvider()
        if (requestedPeerId > INVALID_PEER_ID && !isFreshLocked(now)) {
            clearPendingLocked()
        }
        // An incoming call for a marked or active peer cancels all remote-control state and never
        // matches.
        if (!isCallOut) {
            if (requestedPeerId == peerId || activeCallOutPeerId == peerId) {
                clearLocked()
            }
            return false
        }
        if (requestedPeerId == peerId) {
            // The pending mark stays set after promotion, so new requests stay blocked until a
            // clear runs.
            activeCallOutPeerId = peerId
            return true
        }
        // Only the active check survives expiry; for example, marked at 0, promoted, and checked
        // at 90_000, isMarkedForCurrentCallOut gives false and isMarkedOrActiveForCurrentCallOut
        // gives true.
        return includeActive && activeCallOutPeerId == peerId
    }

    @Synchronized
    internal fun resetForTest() {
        clearLocked()
        // Restores the clock and the call-out way as well as the marks.
        nowProvider = { System.currentTimeMillis() }
        CallSessionManager.callOutWay = CallWayEnum.CALL_WAY_UNDEFINED
    }

    private fun isFreshLocked(nowMs: Long): Boolean {
        val elapsed = nowMs - requestedAtMs
        // Elapsed must lie in 0..60_000 inclusive; a clock that moved backwards gives a negative
        // value, which counts as expired.
        return requestedPeerId > 0L && elapsed in 0..FRESH_TIMEOUT_MS
    }

    private fun clearLocked() {
        clearPendingLocked()
        activeCallOutPeerId = INVALID_PEER_ID
    }

    private fun clearPendingLocked() {
        requestedPeerId = INVALID_PEER_ID
        requestedAtMs = 0L
    }

    private fun validPeerIdOrInvalid(peerInfo: IPeerInfo?): Long {
        return peerInfo?.peerId ?: INVALID_PEER_ID
    }
}

/*
 * Keeps one process-wide registry of call contexts keyed by peerId in insertion order, so the
 * earliest entry counts as the main peer. Every method that touches the map is synchronized on the
 * object. Contexts are created on demand by lookup, replaced by id on update, and removed one by
 * one or all at once.
 */
package com.renbenix.obtenix.client.common.rtc.call

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.Logger

object CallPeerContextInfoManager {
    //LinkedHashMap 会按照插入顺序排序，因此取List、first时按插入顺序
    private val callPeerContextInfoMap = LinkedHashMap<Long, CallPeerContextInfo>()

    @Synchronized
    fun getCallPeerContextListCopy(): List<CallPeerContextInfo> {
        // Returns a snapshot, so callers can iterate while the map changes.
        return callPeerContextInfoMap.values.toList()
    }


    @Synchronized
    fun getPeerContextCount(): Int {
        return callPeerContextInfoMap.size
    }

    @Synchronized
    fun isPeerContextMapNotEmpty(): Boolean {
        return getPeerContextCount() > 0
    }

    @Synchronized
    fun getPeerContext(peerId: Long): CallPeerContextInfo? {
        return callPeerContextInfoMap.get(peerId)
    }
    @Synchronized
    fun getPeerContextWithCreateIfNotExist(peerInfo: IPeerInfo): CallPeerContextInfo {
        // Lookup and insert share one lock, so concurrent callers with the same peerId get the
        // same context.
        var callPeerContextInfo = getPeerContext(peerInfo.peerId)
        if (callPeerContextInfo == null) {
            callPeerContextInfo = CallPeerContextInfo(peerInfo)
            addPeerContext(callPeerContextInfo)
        }
        return callPeerContextInfo
    }

    @Synchronized
    fun addPeerContext(peerContextInfo: CallPeerContextInfo) {
        updatePeerContext(peerContextInfo)
    }

    @Synchronized
    fun updatePeerContext(peerContextInfo: CallPeerContextInfo) {
        // Re-putting an existing peerId replaces the value but keeps its original position, so the
        // main peer stays the same.
        callPeerContextInfoMap[peerContextInfo.peerInfo.peerId] = peerContextInfo
    }

    @Synchronized
    fun removePeerContext(peerId: Long): CallPeerContextInfo? {
        return callPeerContextInfoMap.remove(peerId)
    }

    @Synchronized
    fun clearAllContexts() {
        callPeerContextInfoMap.clear()
    }

    @Synchronized
    fun getFirstMainPeerContext(): CallPeerContextInfo? {
        return callPeerContextInfoMap.values.firstOrNull()
    }

    @Synchronized
    fun removeFirstMainPeerContext() {
        val peerId = callPeerContextInfoMap.keys.firstOrNull()
        if (peerId == null) {
            Logger.error("peer size =0, can not remove")
            return
        }
        callPeerContextInfoMap.remove(peerId)
    }

    fun getPeerOfferGroupId(peerId: Long): String {
        // Returns an empty string when there is no context or offer for this peer.
        return getPeerContext(peerId)?.offer?.groupId ?: ""
    }

    //提供兼容Java的单例
    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): CallPeerContextInfoManager {
        return CallPeerContextInfoManager
    }
}

/*
 * Keeps a process-wide registry of call peer contexts keyed by peerId, in insertion order. Every
 * method is @Synchronized on the object. Nested calls such as getPeerContextWithCreateIfNotExist,
 * which calls getPeerContext and then addPeerContext, re-enter the same monitor, so a lookup and
 * its insert happen as one step. The earliest-inserted entry is treated as the main peer by
 * getFirstMainPeerContext and removeFirstMainPeerContext.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.rtc.IPeerInfo

//call context
object CallPeerContextInfoManager {
    /**
     * Insertion-ordered. Putting a peerId that is already present replaces the value but keeps its
     * original position, so the first peer changes only on removal.
     */
    private val callPeerContextInfoMap = LinkedHashMap<Long, CallPeerContextInfo>()  //peerId与CallPeerContextInfo的映射

    @Synchronized
    fun getCallPeerContextListCopy() : List<CallPeerContextInfo>{
        // Returns a new list, so callers can iterate outside the lock; the context objects in it
        // are the same shared instances.
        return callPeerContextInfoMap.values.toList()
    }
    @Synchronized
    fun getPeerContextCount() : Int {
        return callPeerContextInfoMap.size
    }
    @Synchronized
    fun isPeerContextMapNotEmpty() : Boolean {
        return getPeerContextCount() > 0
    }
    @Synchronized
    fun getPeerContext(peerId:Long) : CallPeerContextInfo? {
        return  callPeerContextInfoMap[peerId]
    }
    @Synchronized
    fun getPeerContextWithCreateIfNotExist(peerInfo: IPeerInfo): CallPeerContextInfo? {
        var peerContextInfo = getPeerContext(peerInfo.peerId)
        // The check and the create run under one lock, so two callers with the same peerId get the
        // same context.
        if (peerContextInfo == null) {
            peerContextInfo = CallPeerContextInfo(peerInfo)
            addPeerContext(peerContextInfo)
        }
        return peerContextInfo
    }
    @Synchronized
    fun addPeerContext(peerContextInfo: CallPeerContextInfo){
        updatePeerContext(peerContextInfo)
    }
    @Synchronized
    fun updatePeerContext(peerContextInfo: CallPeerContextInfo){
        val peerId = peerContextInfo.peerInfo.peerId
        // Overwrites any context already stored for this peerId.
        callPeerContextInfoMap[peerId] = peerContextInfo
    }

    @Synchronized
    fun removePeerContext(peerId:Long):CallPeerContextInfo?{
        // Returns the removed context, or null if the peerId was absent.
        return callPeerContextInfoMap.remove(peerId)
    }

    @Synchronized
    fun clearAllContexts(){
        callPeerContextInfoMap.clear()
    }
    @Synchronized
    fun getFirstMainPeerContext():CallPeerContextInfo? {
        // Returns the earliest-inserted context still present, or null when the map is empty.
        return callPeerContextInfoMap.values.firstOrNull()
    }
    @Synchronized
    fun removeFirstMainPeerContext() {
        val firstPeerId = callPeerContextInfoMap.keys.firstOrNull()
        // On an empty map this logs an error instead of throwing.
        if (firstPeerId != null) {
            callPeerContextInfoMap.remove(firstPeerId)
        } else {
            Logger.error("peer size =0, can not remove")
        }
    }
    /**
     * 请使用kotlin的单例访问，这是老的java方法
     */
    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): CallPeerContextInfoManager {
        return CallPeerContextInfoManager
    }
}

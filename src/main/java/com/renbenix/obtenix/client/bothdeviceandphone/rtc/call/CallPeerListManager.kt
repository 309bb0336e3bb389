/*
 * Keeps the call's participant list by delegating to CallPeerContextInfoManager and presenting
 * each context's peer info as FriendInfo. Readers work on copies of the context list, while add,
 * remove and clear change the contexts directly. Most methods are @Synchronized on this object,
 * which serializes them against each other. getDeviceUserIdInPeerList and the two setters are not,
 * and the setters write the FriendInfo after the lock is released.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfo
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.userrelation.CommonRelationHelper
import com.renbenix.obtenix.userrelation.UIFriendManager

/**
 * 通话人员列表管理
 */
object CallPeerListManager{

    @Synchronized
    fun getPeerInfoList(): List<FriendInfo> {
        // Every context must hold a FriendInfo, or the cast throws ClassCastException.
        return CallPeerContextInfoManager.getCallPeerContextListCopy().map { it.peerInfo as FriendInfo }
    }

    @Synchronized
    fun getPeerTokenList(): List<String> {
        return CallPeerContextInfoManager.getCallPeerContextListCopy().let {
            it.map {
                // A missing token becomes "", which keeps exactly one entry per context, in list
                // order.
                it.peerInfo.peerToken ?: ""
            }.toList()
        }
    }

    @Synchronized
    fun getPeerListCount() = CallPeerContextInfoManager.getPeerContextCount()

    @Synchronized
    fun isPeerListNotEmpty(): Boolean {
        return getPeerListCount() > 0
    }

    @Synchronized
    fun getPeerInfoById(friendId: Long): FriendInfo? {
        return CallPeerContextInfoManager.getPeerContext(friendId)?.peerInfo as FriendInfo?
    }

    @Synchronized
    fun addPeerInfo(peerInfo: FriendInfo) {
        // An existing context with the same peerId keeps its object and only gets the new info, so
        // adding a duplicate acts as an update.
        val peerContext = CallPeerContextInfoManager.getPeerContext(peerInfo.peerId)
        if (peerContext == null){
            CallPeerContextInfoManager.addPeerContext(CallPeerContextInfo(
                peerInfo as IPeerInfo
            ))
        } else {
            peerContext.peerInfo = peerInfo as IPeerInfo
            CallPeerContextInfoManager.updatePeerContext(peerContext)
        }
    }

    @Synchronized
    fun removePeerInfo(peerId: Long) {
        Logger.info("removePeerInfo:" + peerId+",${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        // The elvis branch logs only when removePeerContext returns null.
        CallPeerContextInfoManager.removePeerContext(peerId) ?: Logger.error("peerContext not exist to remove:$peerId")
    }

    @Synchronized
    fun clearAllPeerInfo() {
        Logger.info("clearAllPeerInfo,${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        CallPeerContextInfoManager.clearAllContexts()
    }

    @Synchronized
    fun getFirstMainPeerInfo(): FriendInfo? {
        return CallPeerContextInfoManager.getFirstMainPeerContext()?.peerInfo as FriendInfo?
    }

    @Synchronized
    fun removeFirstMainPeerInfo() {
        Logger.info("removeFirstMainPeerInfo,${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        CallPeerContextInfoManager.removeFirstMainPeerContext()
    }

    /**
     * 从peer 列表中找到 相家宝设备的用户id ,不是pad/ pc
     * 若没找到 则返回groupId中的第一个id，groupId为空时返回0
     */
    fun getDeviceUserIdInPeerList(): Long {
        val friUtil = CommonRelationHelper()
        // Peers are checked in list order, and the first one that CommonRelationHelper accepts is
        // returned.
        for (peer in CallPeerContextInfoManager.getCallPeerContextListCopy()) {
           val ele = peer.peerInfo as FriendInfo
           if(friUtil.isFriendTypeXjbDevice(ele)){
               return ele.friend_id
           }
        }
        Logger.error("device user id not found, fallback to groupId")

        // The fallback takes the first comma-separated part of groupId: "123,456" gives 123, and a
        // blank groupId gives 0. A non-numeric first part makes toLong throw
        // NumberFormatException.
        return (CallSessionManager.groupId.takeIf { it.isNotBlank() }
            ?.let { it.split(",").first().toLong() }) ?: 0
    }

    @Deprecated("不知道为什么要有基于topic的辅助方法，后续考虑理清后移除")
    @Synchronized
    fun getFriendNameById(token: String): String {
        var friendName = ""
        for (itemPeer in CallPeerContextInfoManager.getCallPeerContextListCopy()) {
            // The first context whose token matches wins. With no match, the result stays "".
            if (itemPeer.peerInfo.peerToken == token) {
                friendName = UIFriendManager.getPeerDisplayNameWithDefault(itemPeer.peerInfo)
                break
            }
        }
        return friendName
    }


    fun setDev_state(uid: Long,dev_state: String){
        // Does nothing when the id is unknown. Otherwise it writes the field on the FriendInfo
        // returned by getPeerInfoById, outside the lock.
        getPeerInfoById(uid)?.let {
            it.dev_status = dev_state;
        }
    }
    fun setDev_rotation(uid: Long,dev_rotation: String){
        getPeerInfoById(uid)?.let {
            it.dev_rotation = dev_rotation;
        }
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): CallPeerListManager {
        // Returns the object itself, so Java callers reach the singleton through a static method.
        return this
    }

}

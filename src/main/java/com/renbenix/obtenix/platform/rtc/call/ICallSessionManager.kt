/*
 * Describes the per-call session state an implementation keeps: ICE servers, SDPs and attendants
 * keyed by Long ids, peer info, local video size, call direction and connection flags, calling and
 * waiting uid lists, and a group id. initSessionBeforeCall is meant to clear earlier state before
 * a new call, and resetSessionAfterCall resets it once the call ends. The TURN probe summary
 * getters default to null or -1, and markLocalCallSessionStarter defaults to doing nothing.
 * Implementations therefore override these only if they track those values.
 */
package com.renbenix.obtenix.platform.rtc.call

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant
import com.obtenix.qmsdk.apprtc.CallUtils

import org.webrtc.SessionDescription

/**
 * 平台层抽象的会话管理接口
 */
interface ICallSessionManager {

    var iceServers: MutableList<IceServer>

    val sdpMap: MutableMap<Long, SessionDescription>

    /**
     * Exposed read-only, so callers change it through clearAttendantsMap and putAttendantsMap,
     * unlike the merge-call map, which is replaceable and mutable.
     */
    val attendantsMap: Map<Long, List<Attendant>>

    var attendantsMapForMergeCall: MutableMap<Long, List<Attendant>>

    fun clearAttendantsMap()

    fun putAttendantsMap(friendId: Long, atts: MutableList<Attendant>)

    fun clearAllPeerInfo()

    fun removePeerInfo(peerId: Long)

    fun getPeerInfoById(peerId: Long): FriendInfo?

    fun addPeerInfo(peerInfo: FriendInfo)

    fun getPeerInfoCount(): Int

    fun getPeerInfoListCopy(): List<FriendInfo>

    var localVideoHeight: Int

    var localVideoWidth: Int

    var lanOrport: String?

    fun setHangUp()

    /**
     * 新的会话开始，都需要清除之前的会话信息
     */
    fun initSessionBeforeCall()

    /**
     * 结束后，需要重置下状态
     */
    fun resetSessionAfterCall()

    val isHungUp: Boolean


    var isCallOut: Boolean


    var isCallConnected: Boolean

    var isSending: Boolean

    fun clearIceServers()

    val isLatestCallConnected: Boolean

    fun isCurrentCallEmergencyCall(): Boolean

    fun getTurnProbeSelectedHostForSummary(): String? {
        return null
    }

    fun getTurnProbeFailureKindForSummary(): String? {
        return null
    }

    /**
     * Without an override this is -1, never a real duration, so summaries can tell it apart from a
     * measured value.
     */
    fun getTurnProbeElapsedMsForSummary(): Long {
        return -1L
    }

    fun markLocalCallSessionStarter(source: String) {
    }

    /**
     * callingUids and waitingUids are mutable, so callers may edit them in place.
     */
    val callingUids: MutableList<Long>

    val waitingUids: MutableList<Long>

    fun getGroupIdOrCreateIfNeeded(friendId: Long): String?

    fun createGroupIdIfNotExist(friendId: Long)

    var groupId: String

    fun clearGroupId()

    var callOutWay: Int

    var callInWay: Int

    fun addToCallNameList(name: String?)

    val revAttendants: List<Attendant>?

    val revOfferUids: MutableList<Long>

    var agencyCallListener: CallUtils.AgencyCallListener?

    var emergentCallListener: CallUtils.EmergentCallListener?
}

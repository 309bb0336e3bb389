/*
 * Adds extra fields to outgoing WebRTC offer and answer signaling messages before they are sent,
 * as one process-wide object. Each builder gathers values from the host global map, the call
 * session manager, the feature flag builders and per-peer one-shot markers into a map. It then
 * copies every entry into the given JSON and stores the result as the notification message. A mark
 * followed by a consume makes the next offer or answer to a peer carry iceRestartRelay=1, and a
 * frozen call way, when present, overrides the session's callOutWay for offers. Candidate messages
 * get nothing added.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

import android.util.Log

import com.google.gson.Gson
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum
import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.rtc.call.ICallSessionManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.screenorientation.ScreenOrientationSetting
import com.obtenix.qmsdk.SdkContext

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONArray
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

object CallSignalingContextManager : ICallSignalingContextManager {
    /**
     * Backed by a ConcurrentHashMap so that marks and consumes on different threads need no outer
     * lock; holds peers whose next offer carries the relay flag.
     */
    private val nextIceRestartRelayOfferPeerIds: MutableSet<Long> =
        Collections.newSetFromMap(ConcurrentHashMap())
    private val nextIceRestartRelayAnswerPeerIds: MutableSet<Long> =
        Collections.newSetFromMap(ConcurrentHashMap())
    /**
     * Each freeze writes the same value under a "peerId|groupId" key and a "peerId|" key; entries
     * are removed only by clearIceRestartRelayMarkers.
     */
    private val frozenOutgoingOfferCallWays = ConcurrentHashMap<String, FrozenOutgoingOfferCallWay>()
    /**
     * createdAtMs is read only to log the entry's age when it is resolved.
     */
    private data class FrozenOutgoingOfferCallWay(
        val peerId: Long,
        val groupId: String,
        val callWay: Int,
        val source: String,
        val createdAtMs: Long = System.currentTimeMillis()
    )

    /**
     * When null, the answer sends ftFlags as an empty string; the offer builder below uses the
     * offer-side builder the same way.
     */
    var ftFlagsBuilderForAnswer: IFeatureFlagsBuilder? = null
    var ftFlagsBuilderForOffer: IFeatureFlagsBuilder? = null

    /**
     * Marking twice before a consume has the same effect as marking once, because the set holds
     * each peer once.
     */
    fun markNextIceRestartRelayOffer(peerId: Long) {
        nextIceRestartRelayOfferPeerIds.add(peerId)
        Logger.info("ice_restart_signal direction=mark type=offer peerId=$peerId value=1")
    }

    fun markNextIceRestartRelayAnswer(peerId: Long) {
        nextIceRestartRelayAnswerPeerIds.add(peerId)
        Logger.info("ice_restart_signal direction=mark type=answer peerId=$peerId value=1")
    }

    /**
     * Returns true only for the first call after a mark, so the flag rides on exactly one offer;
     * later calls return false until the peer is marked again.
     */
    fun consumeNextIceRestartRelayOffer(peerId: Long, groupId: String?): Boolean {
        val removed = nextIceRestartRelayOfferPeerIds.remove(peerId)
        if (removed) {
            Logger.info("ice_restart_signal direction=send type=offer peerId=$peerId groupId=$groupId value=1")
        }
        return removed
    }

    fun consumeNextIceRestartRelayAnswer(peerId: Long, groupId: String?): Boolean {
        val removed = nextIceRestartRelayAnswerPeerIds.remove(peerId)
        if (removed) {
            Logger.info("ice_restart_signal direction=send type=answer peerId=$peerId groupId=$groupId value=1")
        }
        return removed
    }

    /**
     * Also drops every frozen call way, so one reset clears all per-peer offer state; the marker
     * log line appears only when a marker set was non-empty.
     */
    fun clearIceRestartRelayMarkers(reason: String) {
        val offerCount = nextIceRestartRelayOfferPeerIds.size
        val answerCount = nextIceRestartRelayAnswerPeerIds.size
        nextIceRestartRelayOfferPeerIds.clear()
        nextIceRestartRelayAnswerPeerIds.clear()
        clearFrozenOutgoingOfferCallWays(reason)
        if (offerCount > 0 || answerCount > 0) {
            Logger.info("ice_restart_signal direction=clear reason=$reason offerCount=$offerCount answerCount=$answerCount")
        }
    }

    fun freezeOutgoingOfferCallWay(
        peerId: Long,
        groupId: String?,
        callWay: Int,
        source: String
    ) {
        // Non-positive peer ids store nothing, so a later resolve for them falls back to the
        // caller's value.
        if (peerId <= 0L) {
            Logger.warn(
                "outgoing_offer_call_way_freeze_skipped reason=invalid_peer source=$source peerId=$peerId callWay=$callWay"
            )
            return
        }
        // The call way is normalized once here, and resolve returns it without normalizing again;
        // a null groupId is stored as "".
        val normalizedCallWay = CallWayEnum.getCallWayRobustly(callWay)
        val normalizedGroupId = groupId.orEmpty()
        val value = FrozenOutgoingOfferCallWay(
            peerId = peerId,
            groupId = normalizedGroupId,
            callWay = normalizedCallWay,
            source = source
        )
        // Stored under both the peer+group key and the peer-only key, so lookups can fall back to the peer
        frozenOutgoingOfferCallWays[outgoingOfferCallWayKey(peerId, normalizedGroupId)] = value
        // A later freeze for the same peer in another group replaces this peer-only entry. For
        // example, freezing peer 7 in "g1" and then in "g2" leaves "7|" holding the g2 value, so a
        // resolve for 7 in "g3" returns it.
        frozenOutgoingOfferCallWays[outgoingOfferCallWayPeerKey(peerId)] = value
        Logger.info(
            "outgoing_offer_call_way_frozen source=$source peerId=$peerId groupId=$normalizedGroupId callWay=$normalizedCallWay"
        )
    }

    /**
     * Looks up the exact peer and group first, then the peer-only entry, and otherwise normalizes
     * the fallback; with a null or empty groupId both keys are "7|" for peer 7, so the two lookups
     * match.
     */
    fun resolveOutgoingOfferCallWay(
        peerId: Long,
        groupId: String?,
        fallbackCallOutWay: Int
    ): Int {
        val normalizedGroupId = groupId.orEmpty()
        val frozen = frozenOutgoingOfferCallWays[outgoingOfferCallWayKey(peerId, normalizedGroupId)]
            ?: frozenOutgoingOfferCallWays[outgoingOfferCallWayPeerKey(peerId)]
        if (frozen != null) {
            Logger.info(
                "outgoing_offer_call_way_resolved source:${frozen.source} peerId:$peerId groupId:$normalizedGroupId callWay:${frozen.callWay} fallback:$fallbackCallOutWay ageMs:${System.currentTimeMillis() - frozen.createdAtMs}"
            )
            return frozen.callWay
        }
        return CallWayEnum.getCallWayRobustly(fallbackCallOutWay)
    }

    private fun clearFrozenOutgoingOfferCallWays(reason: String) {
        val count = frozenOutgoingOfferCallWays.size
        frozenOutgoingOfferCallWays.clear()
        if (count > 0) {
            Logger.info("outgoing_offer_call_way_clear reason=$reason count=$count")
        }
    }

    /**
     * Peer 42 in group "abc" gives "42|abc"; with an empty group it gives "42|", which equals the
     * peer-only key.
     */
    private fun outgoingOfferCallWayKey(peerId: Long, groupId: String): String =
        "$peerId|$groupId"

    private fun outgoingOfferCallWayPeerKey(peerId: Long): String =
        "$peerId|"


    override fun getExtraOfferParamsToSend(
        friendInfo: FriendInfo,
        notification: WebRtcIIExpNotification,
        json: JSONObject,
        desc: SessionDescription
    ) {

        val paramsToPut = mutableMapOf<String, Any>()

        // A one-shot host flag: it is removed after use, so only this offer carries
        // offertype=cellphone.
        val cellphone =
            SdkInterfaceManager.getHostApplicationItf().globalMap.get("iscellphone")
        if (cellphone != null) {
            Logger.info("offertype=cellphone")
            paramsToPut.put("offertype", "cellphone")
            SdkInterfaceManager.getHostApplicationItf().globalMap.remove("iscellphone")
        }

        // A session orientation value wins; otherwise the stored screen orientation setting is
        // sent.
        val lanOrportValue =
            getCallSessionManager().lanOrport
        if (lanOrportValue != null) {
            Logger.info("orientation=" + lanOrportValue)
            paramsToPut.put("orientation", lanOrportValue)
        } else {
            paramsToPut.put("orientation", ScreenOrientationSetting.getScreenOrientationSetting())
        }

        val productIdValue =
            SdkInterfaceManager.getHostApplicationItf().globalMap.get("productId")
        // Unlike the cellphone and service flags, productId stays in the global map, so every
        // offer carries it while it is set.
        if (productIdValue != null) {
            Logger.info("productId=" + productIdValue)
            paramsToPut.put("productId", productIdValue as String)
        }
        val serivcecallValue =
            SdkInterfaceManager.getHostApplicationItf().globalMap.get("serivcecall")
        // Sent only when non-empty, then removed so that it applies to a single offer.
        if (serivcecallValue != null && serivcecallValue as String != "") {
            Log.d("sub", "serivcecall=" + serivcecallValue)
            Logger.info("serivcecall")
            paramsToPut.put("serivcecall", serivcecallValue)
            SdkInterfaceManager.getHostApplicationItf().globalMap.remove("serivcecall")
        }

        // This one group id drives the call way lookup, the relay marker log and the groupId
        // field; null is sent as "".
        val callGroupId = getCallSessionManager().getGroupIdOrCreateIfNeeded(friendInfo.friend_id)

        val localVideoWidth = getCallSessionManager().localVideoWidth
        val localVideoHeight = getCallSessionManager().localVideoHeight

        val actualCallWay = resolveOutgoingOfferCallWay(
            peerId = friendInfo.friend_id,
            groupId = callGroupId,
            fallbackCallOutWay = getCallSessionManager().callOutWay
        )

        paramsToPut.put("groupId", callGroupId ?: "")
        paramsToPut.put("callWay", actualCallWay.toString())
        paramsToPut.put("videoRes", CommaSeparatorStringHelper().joinValues(arrayOf(localVideoWidth, localVideoHeight)))

        // Checks the resolved call way, so a frozen monitor call way marks the offer even when the
        // session's callOutWay differs.
        if (actualCallWay == CallWayEnum.CALL_WAY_MONITOR) {
            Logger.info("Monitor call")
            paramsToPut.put("isMcall", "1")
        }

        val audioCallValue = SdkInterfaceManager.getHostApplicationItf().globalMap.get("isAudioCall")
        // A nullable copy kept for the delivery id decision below; the "1" check beside it decides
        // the isAudioCall field.
        val isAudioCall = audioCallValue as? String
        if (audioCallValue != null && audioCallValue as String == "1") {
            Logger.info("AudioCall")
            paramsToPut.put("isAudioCall", "1")
        }

        paramsToPut.put("ftFlags", ftFlagsBuilderForOffer?.buildFeatureFlags("") ?: "")

        CallSignalingAppVersionParam.putIfPresent(paramsToPut, AppInfoContext.appVersionName)

        // The marker is spent as soon as these params are built.
        val shouldAttachIceRestartRelay = consumeNextIceRestartRelayOffer(
            friendInfo.friend_id,
            callGroupId
        )
        if (shouldAttachIceRestartRelay) {
            paramsToPut["iceRestartRelay"] = "1"
        }

        // Whether a delivery id is added depends on the call way, the audio flag and whether this
        // offer is an ICE restart relay.
        CallOfferDeliveryParam.putDeliveryIdIfOrdinaryVideoOffer(
            paramsToPut,
            actualCallWay,
            isAudioCall,
            shouldAttachIceRestartRelay
        )

        // JSONObject.put replaces any key the JSON already had with the same name, so these params
        // override those values.
        paramsToPut.forEach { (key, value) -> json.put(key, value) }
        notification.msg = json.toString()

    }

    /**
     * Unlike the offer, reads the session's current groupId without creating one, and keys
     * everything by friendInfo.peerId.
     */
    override fun getExtraAnswerParamsToSend(
        friendInfo: FriendInfo,
        notification: WebRtcIIExpNotification,
        json: JSONObject,
        desc: SessionDescription
    ) {

        val peerId = friendInfo.peerId

        val paramsToPut = mutableMapOf<String, Any>()

        val lanOrportValue =
            getCallSessionManager().lanOrport
        if (lanOrportValue != null) {
            Logger.info("orientation=" + lanOrportValue)
            paramsToPut.put("orientation", lanOrportValue)
        } else {
            paramsToPut.put("orientation", ScreenOrientationSetting.getScreenOrientationSetting())
        }

        val callGroupId = getCallSessionManager().groupId

        val localVideoWidth = getCallSessionManager().localVideoWidth
        val localVideoHeight = getCallSessionManager().localVideoHeight

        paramsToPut.put("groupId", callGroupId ?: "")
        paramsToPut.put("videoRes", CommaSeparatorStringHelper().joinValues(arrayOf(localVideoWidth, localVideoHeight)))

        paramsToPut.put("ftFlags", ftFlagsBuilderForAnswer?.buildFeatureFlags("") ?: "")

        CallSignalingAppVersionParam.putIfPresent(paramsToPut, AppInfoContext.appVersionName)

        val shouldAttachIceRestartRelay = consumeNextIceRestartRelayAnswer(
            peerId,
            callGroupId
        )
        if (shouldAttachIceRestartRelay) {
            paramsToPut["iceRestartRelay"] = "1"
        }

        val attendantList: List<Attendant>? = getCallSessionManager().attendantsMapForMergeCall.get(peerId)

        // Merge fields are added only for a non-empty attendant list; Gson output is parsed into a
        // JSONArray so it nests as an array and not as a quoted string.
        if (attendantList != null && attendantList.isNotEmpty()) {
            val attendantsJsonArray = JSONArray(Gson().toJson(attendantList))

            paramsToPut.put("attendants", attendantsJsonArray)

            // For merge calls, the session's own group id is sent as mergeGroupId.
            paramsToPut.put("mergeGroupId", callGroupId)

            // For merge calls the groupId sent back is the one cached when the peer's offer arrived
            val mergeCallGroupId = CallPeerContextInfoManager.getPeerOfferGroupId(peerId)
            // This replaces the groupId put earlier in this method.
            paramsToPut.put("groupId", mergeCallGroupId)
        }

        paramsToPut.forEach { (key, value) -> json.put(key, value) }
        notification.msg = json.toString()
    }

    /**
     * Adds no fields and leaves the JSON and the notification as they were given.
     */
    override fun getExtraCandidateParamsToSend(
        friendInfo: FriendInfo,
        notification: WebRtcIIExpNotification,
        json: JSONObject,
        candidate: IceCandidate
    ) {

    }


    /**
     * Fetched from SdkContext on each call rather than cached, so each message uses the current
     * session manager.
     */
    private fun getCallSessionManager(): ICallSessionManager {
        return SdkContext.getCallSessionManager()
    }
}

/*
 * Singleton call controller that layers app-specific starting, accepting, ending, multiparty
 * invitation, relay fallback and stats handling over DefaultXjbCallManager. An outgoing call goes
 * from callpeer to an ICE server source, either local config or IceServerRetriever, then to
 * continueCallOutAfterPingServers, which drops stale callbacks, picks servers and calls
 * legacyStartCallWrapper. Stats reports are parsed off the caller in coroutines and republished as
 * CALL_STATS_AVAILABLE events. Shared call state lives in CallSessionManager and
 * CallPeerListManager, while connection-loss hooks drive CallDisconnectRecoveryGuard.
 * refactorDelegate must be assigned before onLegacyBye runs.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import android.content.Context
import android.text.TextUtils
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.VideoCallHistoryRecordManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callsession.EmergencyCallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.CallMonitorMultipartyRouteStore
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.CallMonitorRouteSnapshot
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.CallStatsBean
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality.CallQualityLogManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality.CallRouteQualityEvaluator
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality.RelayFallbackResult
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.CommonNotificationBuilder
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.MultiPartyCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall.CallTimeOutTimerManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.CallAudioVolumeOptimizerWrapper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.iceserver.LocalIceServerStorage
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.stats.ExtraStatsPrinter
import com.renbenix.obtenix.client.common.rtc.call.DefaultXjbCallManager
import com.renbenix.obtenix.client.common.rtc.callping.CallServerSortManager
import com.renbenix.obtenix.client.common.rtc.callping.CallTurnProbeConfig
import com.renbenix.obtenix.client.common.rtc.callping.CallTurnProbeSelector
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.client.common.rtc.webrtc.iceserver.IceServerRetriever
import com.renbenix.obtenix.config.GlobalMapContainer
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.apprtc.PeerConnectionParametersBeanBuilder
import com.renbenix.obtenix.qmsdk.network.networdspeed.QmCallNetworkSpeedManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.qmsdk.rtc.call.DefaultXjbCallEventType
import com.renbenix.obtenix.qmsdk.webrtc.stats.MultipartyPeerStatsMetadata
import com.renbenix.obtenix.qmsdk.webrtc.stats.MultipartyVideoStatsFormatter
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParseManager
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportPrinter
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsRouteSafety
import com.renbenix.obtenix.qmsdk.webrtc.util.MediaStreamTrackPrinter
import com.renbenix.obtenix.rtc.callring.CallRingManager
import com.obtenix.qmsdk.SdkContext
import com.obtenix.qmsdk.apprtc.CallUtils
import com.obtenix.qmsdk.apprtc.PeerConnectionClient
import com.obtenix.qmsdk.apprtc.RemoteVideoReceiveRenderNudgeResult
import kotlinx.coroutines.launch
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsReport
import org.webrtc.StatsReport
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSink
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.Locale

/**
 * The base class receives CallSessionManager and the WebRTC config storage singleton at
 * construction; callSession further down returns the same CallSessionManager object, so both views
 * share one session state.
 */
object XjbCallManager : DefaultXjbCallManager(
        CallSessionManager,
        WebrtcConfigXjbStorageImpl.getInstance()

){
    /**
     * Intent action and extra keys for a debug disconnect-guard trigger; in this object
     * debugTriggerCallDisconnectGuard ignores its arguments and returns false, so these constants
     * have no effect here.
     */
    const val DEBUG_DISCONNECT_GUARD_ACTION = "com.renbenix.obtenix.DEBUG_CALL_DISCONNECT_GUARD"
    const val DEBUG_DISCONNECT_GUARD_EXTRA_ACTION = "action"
    const val DEBUG_DISCONNECT_GUARD_EXTRA_PEER_ID = "peerId"

    /**
     * Call group that lowFrameNudgeLogGuardCount belongs to; when
     * CallSessionManager.latestCallGroupId differs, the counter restarts, so duplicates are
     * counted per call group rather than over the process lifetime.
     */
    private var lowFrameNudgeLogGuardCallGroupId: String? = null
    /**
     * Number of low-frame nudge requests seen for the guarded group; a value above 1 makes
     * nudgeRemoteVideoReceiveRenderForLowFrame log a duplicate warning.
     */
    private var lowFrameNudgeLogGuardCount = 0

    /**
     * Must be set before onLegacyBye is called, which dereferences it directly and would throw
     * UninitializedPropertyAccessException; ensureInitialOutgoingAudioPrepared instead checks
     * isInitialized and treats an unset delegate as audio pre-preparation disabled.
     */
    lateinit var refactorDelegate: com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.IRefactorDelegate
    private val callSignalingNotificationDispatcher = CallSignalingNotificationDispatcher()

    /**
     * Runs once when the object is first accessed, installing the signaling listener, heartbeat
     * manager and server-ping sorter on the base class before any call method here can use them.
     */
    init {
        callSignalingListener = CallSignalingListenerDefault()
        callHeartBeatManager = CallHeartBeatManager
        callServerPing = CallServerSortManager
    }

    /**
     * Returns the dispatcher created together with this object; the instance is held in a private
     * val and is never replaced.
     */
    fun getCallSignalingNotificationDispatcher(): CallSignalingNotificationDispatcher {
        return callSignalingNotificationDispatcher
    }

    /**
     * Runs the base receive-only initialization inside executeCallTaskInFlow under the task name
     * "initCallRemoteControlReceiveOnly" instead of calling it directly on the caller's thread.
     */
    override fun initCallContextForRemoteControlReceiveOnly(context: Context) {
        executeCallTaskInFlow("initCallRemoteControlReceiveOnly") {
            super.initCallContextForRemoteControlReceiveOnly(context)
        }
    }

    /**
     * CALL_STATS_AVAILABLE is triggered for every processed stats report by
     * commonTriggerCallStatsProcedure and handleMultipartyStats, so its event log is suppressed
     * here; other event types keep the base decision.
     */
    override fun isPrintExecuteEventLog(eventType: String, data: Any?): Boolean {
        if (DefaultXjbCallEventType.CALL_STATS_AVAILABLE.toString() == eventType) {
            return false
        }
        return super.isPrintExecuteEventLog(eventType, data)
    }

    /**
     * Checks in order: a first main peer exists, the call is not hung up, the peer supports the
     * fallback, and relay ICE servers exist for the current group. The first three failures return
     * skipped, a missing relay server returns failed. After logging and recording the decision it
     * configures the relay servers on the peer connection and asks for an ICE restart offer;
     * requested is returned when the offer call reports true, failed otherwise.
     */
    fun requestP2pBadRelayFallbackForCurrentCall(
        decision: CallRouteQualityEvaluator.Decision,
    ): RelayFallbackResult {
        val peerInfo = CallPeerListManager.getFirstMainPeerInfo()
        if (peerInfo == null) {
            logRelayFallbackEvent("relay_fallback_skip", reason = "peer_not_found", extraFields = relayFallbackDecisionFields(decision))
            return RelayFallbackResult.skipped("peer_not_found")
        }
        if (CallSessionManager.isHungUp) {
            logRelayFallbackEvent("relay_fallback_skip", peerId = peerInfo.peerId, reason = "hanging_up", extraFields = relayFallbackDecisionFields(decision))
            return RelayFallbackResult.skipped("hanging_up")
        }
        val peerSupport = P2pBadRelayFallbackPeerSupport.decide(peerInfo)
        if (!peerSupport.supported) {
            logRelayFallbackEvent(
                "relay_fallback_skip",
                peerId = peerInfo.peerId,
                reason = peerSupport.reason,
                extraFields = relayFallbackDecisionFields(decision) + mapOf(
                    "peerSupported" to peerSupport.supported.toString()
                )
            )
            return RelayFallbackResult.skipped(peerSupport.reason)
        }

        // orEmpty maps a null lookup to an empty list, so both null and empty results take the
        // no_turn_ice_server failure path with turnCount "0".
        val relayIceServers = CallSessionManager.getRelayFallbackIceServers(CallSessionManager.groupId).orEmpty()
        if (relayIceServers.isEmpty()) {
            logRelayFallbackEvent(
                "relay_fallback_failed",
                peerId = peerInfo.peerId,
                reason = "no_turn_ice_server",
                extraFields = relayFallbackDecisionFields(decision) + mapOf("turnCount" to "0")
            )
            return RelayFallbackResult.failed("no_turn_ice_server")
        }
        val anchorSource = CallSessionManager.getRelayFallbackAnchorSource(CallSessionManager.groupId)
        // The sequence is lazy, so extraction stops at the first server whose URI yields a node
        // from StatsRouteSafety.extractSafeTurnNode; if no URI yields one, selectedTurn is logged
        // as "-" and null is passed to the quality log.
        val selectedTurnSummary = relayIceServers.asSequence()
            .mapNotNull { StatsRouteSafety.extractSafeTurnNode(it.uri) }
            .firstOrNull()
        // Shared by the decision, configured and offer-result log events. With two relay servers
        // and no extractable node, turnCount is "2" and selectedTurn is "-"; because the decision
        // fields come first in the + merge, a duplicate key would take the right-hand value.
        val relayExtraFields = relayFallbackDecisionFields(decision) + mapOf(
            "anchorSource" to anchorSource,
            "turnCount" to relayIceServers.size.toString(),
            "selectedTurn" to (selectedTurnSummary ?: "-"),
            "peerSupported" to peerSupport.supported.toString()
        )
        logRelayFallbackEvent(
            "relay_fallback_request_decision",
            peerId = peerInfo.peerId,
            reason = decision.reason,
            extraFields = relayExtraFields
        )
        // A new CallQualityLogManager instance is created for each request; the call passes the
        // ICE count and group id as they are at this moment.
        CallQualityLogManager().logFallbackRequest(
            decision = decision,
            anchorSource = anchorSource,
            selectedTurn = selectedTurnSummary,
            iceCount = relayIceServers.size,
            groupId = CallSessionManager.groupId,
            peerId = peerInfo.peerId,
        )

        // Converts the app IceServer list to WebRTC IceServer objects; a null username or password
        // becomes an empty string. This configuration is applied before the ICE restart offer
        // below is requested.
        PeerConnectionClient.getInstance().configureRelayFallbackIceServers(
            peerInfo.peerId,
            relayIceServers.map { iceServer ->
                PeerConnection.IceServer(iceServer.uri, iceServer.username.orEmpty(), iceServer.password.orEmpty())
            }.toMutableList()
        )
        logRelayFallbackEvent(
            "relay_fallback_configured",
            peerId = peerInfo.peerId,
            result = "configured",
            extraFields = relayExtraFields
        )

        // A false return still leaves the relay servers configured on the peer, and the method
        // then reports failed("offer_request_failed").
        val offerRequested = PeerConnectionClient.getInstance().createRelayIceRestartOffer(peerInfo.peerId)
        logRelayFallbackEvent(
            "relay_fallback_offer_result",
            peerId = peerInfo.peerId,
            result = offerRequested.toString(),
            reason = decision.reason,
            extraFields = relayExtraFields
        )
        return if (offerRequested) {
            RelayFallbackResult.requested("offer_requested")
        } else {
            RelayFallbackResult.failed("offer_request_failed")
        }
    }

    /**
     * Builds a structured trace event stamped with the current CallSessionManager.groupId at log
     * time; omitted result, peerId and reason arguments stay null and are passed through
     * unchanged.
     */
    private fun logRelayFallbackEvent(
        event: String,
        result: String? = null,
        peerId: Long? = null,
        reason: String? = null,
        extraFields: Map<String, String> = emptyMap(),
    ) {
        Logger.info(
            CallTraceLogHelper.buildEvent(
                event = event,
                groupId = CallSessionManager.groupId,
                peerId = peerId,
                result = result,
                reason = reason,
                extraFields = extraFields,
            )
        )
    }

    /**
     * Flattens the evaluator decision into four string fields via toString, which callers merge
     * with event-specific maps so every relay fallback log carries the triggering decision.
     */
    private fun relayFallbackDecisionFields(decision: CallRouteQualityEvaluator.Decision): Map<String, String> {
        return mapOf(
            "decisionReason" to decision.reason,
            "state" to decision.state.toString(),
            "suggestion" to decision.suggestion.toString(),
            "route" to decision.route.toString()
        )
    }

    /**
     * Screen sharing calls need the data channel, so it is switched on in the shared
     * PeerConnectionClient singleton before the call proceeds.
     */
    override fun initConfigForScreenSharingCall() {
        logger.info("initConfigForScreenSharingCall")
        PeerConnectionClient.getInstance().setDataChannelEnabled(true)
    }

    /**
     * Forwards the degradation preference and reason unchanged to the PeerConnectionClient
     * singleton; no validation of the preference string happens here.
     */
    fun updateLocalVideoSenderDegradationPreference(
        preference: String,
        reason: String
    ) {
        PeerConnectionClient.getInstance()
                .updateLocalVideoSenderDegradationPreference(
                    preference,
                    reason
                )
    }

    /**
     * Forwards bitrate and frame rate limits with the reason to the PeerConnectionClient singleton
     * without range checks.
     */
    fun updateLocalVideoSenderSendLimits(
        maxKbps: Int,
        maxFps: Int,
        reason: String
    ) {
        PeerConnectionClient.getInstance()
                .updateLocalVideoSenderSendLimits(maxKbps, maxFps, reason)
    }

    /**
     * Override that forwards only the maximum bitrate and frame rate limits to the
     * PeerConnectionClient singleton.
     */
    override fun updateLocalVideoSenderMaxLimitsOnly(
        maxKbps: Int,
        maxFps: Int,
        reason: String
    ) {
        PeerConnectionClient.getInstance()
                .updateLocalVideoSenderMaxLimitsOnly(maxKbps, maxFps, reason)
    }

    /**
     * Forwards the max frame rate and degradation preference together while leaving other sender
     * limits as PeerConnectionClient has them.
     */
    fun updateLocalVideoSenderMaxFpsAndDegradationPreferenceOnly(
        maxFps: Int,
        degradationPreference: String,
        reason: String
    ) {
        PeerConnectionClient.getInstance()
                .updateLocalVideoSenderMaxFpsAndDegradationPreferenceOnly(
                    maxFps,
                    degradationPreference,
                    reason
                )
    }

    /**
     * The counter is bumped before any check, so skipped attempts count too: a third request in
     * one group logs count=3 even if the earlier two returned peer_not_found. A nudge is then
     * forwarded to PeerConnectionClient only for a live two-party call with a first main peer;
     * otherwise a failure with false and a reason string is returned.
     */
    override fun nudgeRemoteVideoReceiveRenderForLowFrame(reason: String): RemoteVideoReceiveRenderNudgeResult {
        val currentGroupId = CallSessionManager.latestCallGroupId
        if (lowFrameNudgeLogGuardCallGroupId != currentGroupId) {
            lowFrameNudgeLogGuardCallGroupId = currentGroupId
            lowFrameNudgeLogGuardCount = 0
        }
        lowFrameNudgeLogGuardCount++
        if (lowFrameNudgeLogGuardCount > 1) {
            Logger.warn(
                "low-frame remote render nudge duplicate callGroupId=$currentGroupId" +
                    " count=$lowFrameNudgeLogGuardCount reason=$reason"
            )
        }
        val peerInfo = CallPeerListManager.getFirstMainPeerInfo()
        if (peerInfo == null) {
            Logger.warn("low-frame remote render nudge skip peer_not_found reason=$reason")
            return RemoteVideoReceiveRenderNudgeResult.failure(false, "peer_not_found")
        }
        if (CallSessionManager.isHungUp) {
            return RemoteVideoReceiveRenderNudgeResult.failure(false, "hanging_up")
        }
        // Two-party means the multiparty flag is off and exactly one peer is registered; a peer
        // count of 0 or 2 both return not_two_party.
        if (CallSessionManager.isMultipartyCall() || CallSessionManager.getPeerInfoCount() != 1) {
            return RemoteVideoReceiveRenderNudgeResult.failure(false, "not_two_party")
        }
        return PeerConnectionClient.getInstance()
                .nudgeRemoteVideoReceiveRenderForLowFrame(peerInfo.peerId, reason)
    }

    /**
     * Order matters: the peer is registered first, monitor state is marked ended, outgoing audio
     * may be prepared before WebRTC capture, then startCall runs; only outgoing calls get their
     * volume lowered to the minimum at call start.
     */
    fun legacyStartCallWrapper(
        remoteRenderer: VideoSink?,
        friendInfo: FriendInfo,
        isCallout: Boolean
    ) {
        Logger.info("legacyStartCallWrapper:$isCallout,${CalledByLogMsgHelper().upperLevelCalledByLog}")
        CallPeerListManager.addPeerInfo(friendInfo)
        setMonitorStateAsEnded()
        ensureInitialOutgoingAudioPrepared(isCallout, "before_webrtc_capture")
        startCall(remoteRenderer, friendInfo, isCallout)
        if (isCallout) {
            CallAudioVolumeOptimizerWrapper.adjustVolumeToMinAtCallStart()
        }
    }

    /**
     * Public entry for inviting an extra participant into the current call; it delegates to
     * callOther with the same arguments.
     */
    fun inviteOtherCall(renderer: VideoSink, info: FriendInfo, friendInfos: List<FriendInfo>?) {
        callOther(renderer, info, friendInfos)
    }


    /**
     * When the invitee is not yet a peer and a wait list is given, builds the invitee's attendant
     * list from current peers and waiting friends, stores it in CallSessionManager, then starts
     * the invitee with a copied FriendInfo after ICE selection inside executeCallTaskInFlow. If
     * the invitee is already a peer or no list is given, an error is logged but the start still
     * proceeds.
     */
    private fun callOther(renderer: VideoSink, info: FriendInfo, friendInfos: List<FriendInfo>?) {
        Logger.info("callOther,${CalledByLogMsgHelper().getUpperLevelCalledByLogPlus(1)}")
        val friendId: Long
        // If reading friend_id throws, the method returns before touching any call state.
        try {
            friendId = info.friend_id
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // f1 non-null means the invitee is already in the peer list, which sends control to the
        // error log branch instead of building attendants.
        val f1: FriendInfo? = CallPeerListManager.getPeerInfoById(friendId)

        if (f1 == null && friendInfos != null) {
            Logger.info("f1 empty, friendInfos exist")
            val attendantsModel = mutableListOf<Attendant>()
            // Current peers become attendants with an empty flag, except the invitee itself, so
            // participants already in the call are listed before waiting ones.
            for (curPeerInfo in CallPeerListManager.getPeerInfoList()) {
                val attendant1 = Attendant(curPeerInfo.friend_id, curPeerInfo.topic_tome, "")
                attendant1.name = curPeerInfo.user_name
                if (attendant1.uid != info.friend_id) {
                    attendantsModel.add(attendant1)
                }
            }

            // startIndex becomes the invitee's position in friendInfos. With friendInfos [A, B, C]
            // and invitee B it is 1, so only A is added as a wait attendant; if the invitee is
            // absent it stays 0 and only the first entry is considered.
            var startIndex = 0
            for (i in friendInfos.indices) {
                val wait_friend_id: Long
                try {
                    wait_friend_id = friendInfos[i].friend_id
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                //等待组，不应包括被叫方（他是新加的）
                //没有相同的话，会是0的
                if (wait_friend_id == friendId) {
                    startIndex = i
                    break
                }
            }
            // Only entries at index startIndex or earlier are considered; the invitee entry itself
            // yields no attendant because of the friendId check.
            for (i in friendInfos.indices) {
                if (i <= startIndex) {
                    val wait_friend_id: Long
                    try {
                        wait_friend_id = friendInfos[i].friend_id
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    var attendant: Attendant? = null
                    if (friendId != wait_friend_id) {
                        attendant = Attendant(wait_friend_id, friendInfos[i].topic_tome, "wait")
                        attendant.name = friendInfos[i].user_name
                    }
                    //若重复，则不加了
                    if (attendant != null) {
                        if (attendant.uid != info.friend_id) {
                            attendantsModel.add(attendant)
                        }
                    }
                }
            }

            // The sorted set orders by the uid string concatenated with the topic and drops
            // entries that compare equal, keeping the one added first, so an existing peer with an
            // empty flag wins over a wait entry with the same uid and topic.
            val sortedSet1 =
                attendantsModel.toSortedSet(Comparator { o1: Attendant, o2: Attendant -> (o1.uid.toString() + o1.topic).compareTo(o2.uid.toString() + o2.topic) })
            attendantsModel.clear()
            attendantsModel.addAll(sortedSet1)
            for (i in attendantsModel.indices) {
                Logger.info("attendants info.friend_id=${info.friend_id},${attendantsModel[i].uid},${attendantsModel[i].flag}")
            }
            // The list is keyed by the invitee's friend_id, replacing whatever CallSessionManager
            // held for that id.
            CallSessionManager.putAttendantsMap(info.friend_id, attendantsModel)
        } else {
            Logger.error("this SHOULD NOT happen:${friendId},${f1 != null},${friendInfos != null}")
        }
        // A fresh FriendInfo with only id, name and topic is used as the start peer, while the
        // original info is still passed as the invitee for ICE selection.
        val friendInfo = FriendInfo()
        try {
            friendInfo.friend_id = info.friend_id
        } catch (e: Exception) {
            e.printStackTrace()
        }
        friendInfo.user_name = info.user_name
        friendInfo.topic_tome = info.topic_tome
        // Marks the session as sending before the asynchronous ICE selection;
        // continueCallOtherAfterIceSelection resets it to false only when the legacy refetch
        // fails.
        CallSessionManager.isSending = true

        executeCallTaskInFlow("multipart turn anchor select") {
            continueCallOtherAfterIceSelection(renderer, friendInfo, info)
        }
    }

    /**
     * Takes the friend id from the second slash-separated token part: "a/42/b" yields 42. A token
     * with no slash or a non-numeric part is logged and the call continues with friend_id left at
     * its default; the whole token becomes topic_tome and a placeholder name is used.
     */
    fun inviteCall(token: String, renderer: SurfaceViewRenderer) {
        Logger.info("inviteCall,${CalledByLogMsgHelper().upperLevelCalledByLog}")
        val info = FriendInfo()
        try {
            info.friend_id = (token.split("/").toTypedArray()[1]).toLong()
        } catch (e: Exception) {
            Logger.error("ex:${e.message}")
            e.printStackTrace()
        }

        info.topic_tome = token
        info.user_name = "用户"
        callpeer(info, renderer)
    }

    /**
     * Logs a trace event with MQTT health and the current call way, then starts the outgoing call
     * through callpeer.
     */
    fun inviteCall(friendInfo: FriendInfo, renderer: VideoSink) {
        Logger.info("inviteCall,${CalledByLogMsgHelper().upperLevelCalledByLog}")
        Logger.info(
            CallTraceLogHelper.buildEvent(
                event = "invite_call_start",
                groupId = CallSessionManager.groupId,
                peerId = friendInfo.friend_id,
                sendMethod = "xjb_call_manager",
                mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                extraFields = mapOf("callWay" to CallSessionManager.getCurrentCallWay().toString())
            )
        )
        callpeer(friendInfo, renderer)
    }

    /**
     * The local-accepted flag is set before starting so later logic sees the incoming call as
     * accepted; passing false as isCallout means no volume minimizing.
     */
    fun acceptCall(friendInfo: FriendInfo, remoteRenderer: VideoSink?) {
        Logger.info("acceptCall,${CalledByLogMsgHelper().upperLevelCalledByLog}")
        CallSessionManager.callInLocalAccepted = true
        legacyStartCallWrapper(remoteRenderer, friendInfo, false)
    }

    /**
     * Sets missedCallReasonType to 2 before tearing down with reason "rejected";
     * rejectPendingInviteCall sets the same value.
     */
    fun rejectIncomingCall() {
        Logger.info("rejectIncomingCall,${CalledByLogMsgHelper().upperLevelCalledByLog}")
        CallSessionManager.missedCallReasonType = 2
        byeAll("rejected")
    }

    /**
     * Sets missedCallReasonType to 3 before tearing down with reason "cancelled".
     */
    fun cancelOutgoingCall() {
        Logger.info("cancelOutgoingCall,${CalledByLogMsgHelper().upperLevelCalledByLog}")
        CallSessionManager.missedCallReasonType = 3
        byeAll("cancelled")
    }

    /**
     * Leaves missedCallReasonType unchanged and tears down with reason "normal".
     */
    fun hangupConnectedCall() {
        Logger.info("hangupConnectedCall,${CalledByLogMsgHelper().upperLevelCalledByLog}")
        byeAll("normal")
    }

    /**
     * Inside executeCallTaskInFlow: sets missedCallReasonType to 2, sends a busy notification
     * carrying reasonToPeer over MQTT, and for a main device also sends a "reject_pending" hang-up
     * when a first main peer exists and the remote id is positive. Hang-up exceptions are logged,
     * not rethrown, and byeAll() without a reason still runs.
     */
    fun rejectPendingInviteCall(peerInfo: FriendInfo, reasonToPeer: String = "rejected") {
        Logger.info("rejectPendingInviteCall:${peerInfo.peerId}, reason:$reasonToPeer")
        executeCallTaskInFlow("rejectPendingInviteCall:${peerInfo.peerId}") {
            callSession.missedCallReasonType = 2

            val callBusyNotification = CommonNotificationBuilder.buildCallBusyNotification(reasonToPeer)
            val notification = MqttPeerInfo.from(peerInfo)
            RtcNotificationManager.sendNotification(notification, callBusyNotification)

            if (peerInfo.isMainDevice) {
                val callerPluginId = CallPeerListManager.getFirstMainPeerInfo()?.peerId
                val remotePeerId = peerInfo.peerId
                if (callerPluginId != null && remotePeerId > 0) {
                    runCatching {
                        logger.info("sendHangUpAllByDialing:byeAll1 plugin=${callerPluginId}, remote=$remotePeerId, reason=reject_pending")
                        PeerConnectionClient.getInstance().sendHangUp(callerPluginId, remotePeerId, "reject_pending")
                    }.onFailure { throwable ->
                        logger.warn("sendHangUp(byeAll1) failed:${Logger.getErr(throwable)}")
                    }
                } else {
                    logger.info("sendHangUp(byeAll1) skipped, missing caller=$callerPluginId, remote=$remotePeerId")
                }
            }
            byeAll()
        }
    }

    /**
     * A null peer is logged and ignored; otherwise the busy notification with the given reason is
     * sent through RtcNotificationManager.
     */
    fun sendBusy(peerInfo: IPeerInfo?, reason: String?) {
        if (peerInfo == null) {
            Logger.error("peerInfo null")
            return
        }
        val notification = CommonNotificationBuilder.buildCallBusyNotification(reason)
        RtcNotificationManager.sendNotification(MqttPeerInfo.from(peerInfo), notification)
    }

    /**
     * Equivalent to byeAll(null) with the default tag 4.
     */
    @Deprecated("优先使用带reason，明确挂断含义的版本")
    fun byeAll() {
        byeAll(null)
    }

    /**
     * JvmOverloads lets Java callers omit tag, which defaults to 4; the caller chain is logged
     * before the override below runs.
     */
    @JvmOverloads
    fun byeAll(reason: String?, tag: Int = 4) {
        Logger.info("byeAll:$reason,${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")

        byeAll(tag, reason)
    }

    /**
     * Cancels CallDisconnectRecoveryGuard for every peer with source "byeAll" before running the
     * base teardown with the same tag and reason.
     */
    override fun byeAll(tag: Int, byeReason: String?) {
        CallDisconnectRecoveryGuard.cancelAll("byeAll")
        super.byeAll(tag, byeReason)
    }

    /**
     * A connection interruption starts the disconnect recovery guard for that peer, tagged with
     * the source reported by the base class.
     */
    override fun onPeerConnectionInterrupted(peerInfo: FriendInfo, source: String) {
        CallDisconnectRecoveryGuard.start(peerInfo, source)
    }

    /**
     * Recovery clears the guard by the peer's friend_id with the reported source.
     */
    override fun onPeerConnectionRecovered(peerInfo: FriendInfo, source: String) {
        CallDisconnectRecoveryGuard.recover(peerInfo.friend_id, source)
    }

    /**
     * A failure is logged with a summarized description and then handled the same way as an
     * interruption, by starting the recovery guard for the peer.
     */
    override fun onPeerConnectionFailed(peerInfo: FriendInfo, source: String, description: String?) {
        Logger.warn(
            CallTraceLogHelper.buildEvent(
                event = "call_disconnect_guard_peer_connection_failed",
                groupId = CallSessionManager.groupId,
                peerId = peerInfo.friend_id,
                reason = source,
                extraFields = mapOf(
                    "source" to source,
                    "descriptionSummary" to CallTraceLogHelper.valueSummary(description),
                )
            )
        )
        CallDisconnectRecoveryGuard.start(peerInfo, source)
    }

    /**
     * A recovered heartbeat clears the guard for the peer with source "heartbeat-reset", the same
     * path as a recovered connection.
     */
    fun onPeerHeartBeatRecovered(peerId: Long) {
        CallDisconnectRecoveryGuard.recover(peerId, "heartbeat-reset")
    }

    /**
     * Release behavior: both arguments are ignored and false is returned after logging.
     */
    fun debugTriggerCallDisconnectGuard(action: String?, peerId: Long): Boolean {
        Logger.info("call-disconnect-guard debug ignored for release build")
        return false
    }

    /**
     * Fallback order: a positive peerId looked up in CallSessionManager, then the first main peer,
     * then the first entry of the peer list copy; null if none is found.
     */
    private fun resolveDebugPeer(peerId: Long): FriendInfo? {
        if (peerId > 0) {
            CallSessionManager.getPeerInfoById(peerId)?.let { return it }
        }
        val firstMainPeer = CallPeerListManager.getFirstMainPeerInfo()
        if (firstMainPeer != null) {
            return firstMainPeer
        }
        return CallSessionManager.getPeerInfoListCopy().firstOrNull()
    }

    /**
     * Inside executeCallTaskInFlow, a main device is first sent a "bye" hang-up when a caller
     * plugin id exists and the remote id is positive; send failures are logged. The channel is
     * then closed through this object's onChannelCloseInternal, which also cancels the peer's
     * guard and marks the invitee completed. Default tag is 0x8.
     */
    fun byeSpecifiedPeer(friendInfo: FriendInfo, tag: Int = 0x8) {
        Logger.info("byeSpecifiedPeer:$tag,${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        executeCallTaskInFlow("byeSpecifiedPeer") {
            if (friendInfo.isMainDevice) {
                // 主设备-发送bye
                val callerPluginId = CallPeerListManager.getFirstMainPeerInfo()?.peerId
                val remotePeerId = friendInfo.peerId
                if (callerPluginId != null && remotePeerId > 0) {
                    runCatching {
                        PeerConnectionClient.getInstance().sendHangUp(callerPluginId, remotePeerId, "bye")
                    }.onFailure { throwable ->
                        logger.warn("sendHangUp(byeSpecifiedPeer) failed:${Logger.getErr(throwable)}")
                    }
                } else {
                    logger.info("sendHangUp(byeSpecifiedPeer) skipped, missing caller=$callerPluginId, remote=$remotePeerId")
                }
            }
            onChannelCloseInternal(friendInfo.peerId, tag)
        }
    }

    /**
     * Sends a hang-up to each peer in CallPeerListManager's list, then tears down with byeAll()
     * and a null reason.
     */
    fun sendHangUp2All() {
        Logger.info("sendHangUp2All,${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        for (peerInfo in CallPeerListManager.getPeerInfoList()) {
            sendHangUpAll(peerInfo)
        }
        byeAll()
    }

    /**
     * Returns at once; parsing runs in a coroutine on ThreadPoolExecutorManager's default scope so
     * the stats callback is not blocked by formatting and parsing.
     */
    override fun triggerCallStats(rtcStatsReport: RTCStatsReport?, netWorkSpeedUtils: Any?) {
        ThreadPoolExecutorManager.getDefaultScope().launch {
            commonTriggerCallStatsProcedure(rtcStatsReport, netWorkSpeedUtils)
        }
    }

    /**
     * Peer registration is redirected to CallPeerListManager rather than the base class storage.
     */
    override fun addPeerInfo(peer_info: FriendInfo) {
        CallPeerListManager.addPeerInfo(peer_info)
    }

    /**
     * Delegates the bye handling to refactorDelegate; this throws if refactorDelegate was never
     * assigned.
     */
    override fun onLegacyBye(
        peerInfo: IPeerInfo?
    ) {
        Logger.info("onLegacyBye:${peerInfo?.peerId}, ${CalledByLogMsgHelper().upperLevelCalledByLog}")
        refactorDelegate.onLegacyBye(peerInfo)
    }

    /**
     * A null peerInfo marks the final end of the call. When VideoCallHistoryEndGuard allows it,
     * history is recorded with caller and callee assigned by direction. Global map keys,
     * multiparty route data, emergency session state and invite selection are then cleared; the
     * ring and timeout timer are stopped only on final end.
     */
    override fun onLegacyByeCommonProcedure(
        peerInfo: IPeerInfo?
    ) {
        Logger.info("onLegacyByeCommonProcedure:${peerInfo?.peerId}")
        val isPeerInfoNull = peerInfo == null
        val friendInfo = CallPeerListManager.getFirstMainPeerInfo()
        if (friendInfo != null) {
            val screenSharingCall = CallSessionManager.isScreenSharingCall()
            val monitorScreenSharingCall = CallSessionManager.isMonitoringCall()
			// Both the current and latest screen-sharing and monitoring flags are handed to the
			// guard; when it declines on a final end the skip is logged, while non-final ends that
			// are declined produce no log.
			if (VideoCallHistoryEndGuard.shouldRecordAtCallEnd(
                    isCallFinalEnd = isPeerInfoNull,
                    currentScreenSharing = screenSharingCall,
                    latestScreenSharing = CallSessionManager.isLatestCallScreenSharing(),
                    currentMonitoring = monitorScreenSharingCall,
                    latestMonitoring = CallSessionManager.isLatestCallMonitor(),
                )
			) {
                // For outgoing calls the local user is caller and the first main peer is callee;
                // for incoming calls the roles are swapped.
                if (CallSessionManager.isCallOut) {
                    VideoCallHistoryRecordManager.callerId = SdkInterfaceManager.getHostApplicationItf().get_me().id
                    VideoCallHistoryRecordManager.calleeId = friendInfo.peerId
                } else {
                    VideoCallHistoryRecordManager.callerId = friendInfo.peerId
                    VideoCallHistoryRecordManager.calleeId = SdkInterfaceManager.getHostApplicationItf().get_me().id

                }
                VideoCallHistoryRecordManager.recordHistoryAtCallEnd(friendInfo)
			} else if (isPeerInfoNull) {
                Logger.info(
					"skip video call history at final end" +
						", screenSharing=$screenSharingCall" +
                        ", latestScreenSharing=${CallSessionManager.isLatestCallScreenSharing()}" +
                        ", monitoring=${CallSessionManager.isMonitoringCall()}" +
                        ", latestMonitoring=${CallSessionManager.isLatestCallMonitor()}"
                )
            }
        } else {
            Logger.warn("firstMainPeerInfo null")
        }

        CallAudioVolumeOptimizerWrapper.recoverCallVolumeAtCallEnd()// 恢复通话前音量
        GlobalMapContainer.getInstance().globalMap.remove("ogServices")
        CallMonitorMultipartyRouteStore.clear()

        EmergencyCallSessionManager.clearInEmergencyCallSession()
        EmergencyCallSessionManager.removeCallList()
        GlobalMapContainer.getInstance().globalMap.remove("iostimeout")
        MultiPartyCallManager.getInstance().clearSelectedToCallCurrentInfo()
        GlobalMapContainer.getInstance().globalMap.remove("isAudioCall")
        // agencyCall is reset to "0"; callerTurnProbeDisabledReason compares this key against "1",
        // so the next call is not treated as an agency call unless it is set again.
        GlobalMapContainer.getInstance().globalMap["agencyCall"] = "0"
        if(isPeerInfoNull) {
            CallRingManager.getInstance().stopCallRing()
            CallTimeOutTimerManager.cancelCountTimer()
        }
    }

    /**
     * Overload for the older StatsReport array; it is launched the same way, but
     * commonTriggerCallStatsProcedure accepts only RTCStatsReport and logs an error for this type.
     */
    override fun triggerCallStats(reports: Array<out StatsReport>?, netWorkSpeedUtils: Any?) {
        ThreadPoolExecutorManager.getDefaultScope().launch {
            commonTriggerCallStatsProcedure(reports, netWorkSpeedUtils)
        }
    }


    /**
     * 根据Stats报告，为当前通话，获取、设置1v1通话最新网络速度状态，更新通话质量状态
     */
    fun commonTriggerCallStatsProcedure(reports: Any?, netWorkSpeedUtils: Any?) {
        // Only RTCStatsReport is processed; for a hung-up call the report is dropped without an
        // event.
        if (reports is RTCStatsReport) {
            if (callSession.isHungUp) {
                return
            }
            // Multiparty reports take a separate path and return before the route store clear
            // below, so multiparty route snapshots persist while the call stays multiparty.
            if (CallSessionManager.isMultipartyCall()) {
                handleMultipartyStats(reports, netWorkSpeedUtils)
                return
            }

            // 非多路会话调用了该方法，说明多路会话已经结束
            CallMonitorMultipartyRouteStore.clear()

            // Printing is wrapped on its own so a formatting exception cannot stop parsing; with
            // the event log enabled the report and each transceiver are logged at info level,
            // otherwise only the report at debug.
            try {
                if (PeerConnectionParametersBeanBuilder().getEnableEventLog(this.peerConnectionParametersStorage)) {
                    logger.info(StatsReportPrinter().formatList(reports))

                    PeerConnectionClient.getInstance().peerConnection?.transceivers?.forEach { transceiver ->
                        logger.info(MediaStreamTrackPrinter().formatTransceiverInfo(transceiver))
                    }
                } else {
                    logger.debug(StatsReportPrinter().formatList(reports))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The relay node resolver input is refreshed before parseStats so parsing sees the
            // current TURN URIs and anchors; a parse exception is logged and processing continues
            // with the last parser.
            try {
                val statsManager = StatsReportParseManager.getInstance()
                updateCallMonitorRelayNodeResolverInput(statsManager)
                val videoCallEnabled = isVideoCallEnabled
                statsManager.parseStats(reports, videoCallEnabled)
                // 更新网络速度
                QmCallNetworkSpeedManager.getInstance().updateNetSpeed()
            } catch (e: Exception) {
                Logger.error("ex:${e.message}")
                e.printStackTrace()
            }

            // Without a parser from this or an earlier parse there is nothing to display, so no
            // CALL_STATS_AVAILABLE event is sent.
            val baseParser = StatsReportParseManager.getInstance().lastBaseParser
            baseParser ?: run {
                return
            }

            // An empty candidate type keeps the previous session value; the codec pair is stored
            // only when both send and receive codecs are non-empty.
            val activeCandidatePairType = baseParser.activeConnectionCandidateType
            if (!TextUtils.isEmpty(activeCandidatePairType)) {
                callSession.latestActiveConnectionCandidateType = activeCandidatePairType
            }
            val videoCodecSend = baseParser.videoCodecSend
            val videoCodecRecv = baseParser.videoCodecRecv
            if (!TextUtils.isEmpty(videoCodecRecv) && !TextUtils.isEmpty(videoCodecSend)) {
                callSession.latestVideoCodecRecv = videoCodecRecv
                callSession.latestVideoCodecSend = videoCodecSend
            }

            // 打印扩展状态数据
            ExtraStatsPrinter.getInstance().printExtra(baseParser)

            // 构建回调的网络统计信息
            val bean = CallStatsBean()
            // The display text has four parts: network speed, the monitor buffer, an rtt line with
            // candidate type, QP averages and video codecs, and an audio line with codecs, clock
            // rates, bitrates and target.
            bean.setWebrtcStats(reports)
            val sb = StringBuffer()
            sb.append(QmCallNetworkSpeedManager.getInstance().netSpeedDisplayString)
            sb.append("\n")
            sb.append(StatsReportParseManager.getInstance().monitorStrBuffer)
            sb.append("\nrtt:")
            sb.append(baseParser.remoteInboundVideoRtt)
            sb.append(",rtt-s:").append(baseParser.activeConnectionRtt)
            sb.append(";type:").append(activeCandidatePairType)
            sb.append(";qp-tx:").append(StatsReportParseManager.getInstance().avgQpSend)
                .append(",qp-rx:").append(StatsReportParseManager.getInstance().avgQpRecv)
            sb.append(";").append(videoCodecSend).append("-").append(videoCodecRecv)
            sb.append("\n")
            sb.append(baseParser.audioCodecSend).append("/").append(baseParser.audioClockSend)
            sb.append("-")
            sb.append(baseParser.audioCodecRecv).append("/").append(baseParser.audioClockRecv)
            sb.append(";bps:")
            // Values are truncated with toInt and formatted with the default locale: send 32000.9,
            // receive 28000.2 and retransmit 0.0 give "32000-28000,0".
            val duration = String.format(
                Locale.getDefault(), "%d-%d,%d",
                StatsReportParseManager.getInstance().audioBpsSend.toInt(),
                StatsReportParseManager.getInstance().audioBpsRecv.toInt(),
                StatsReportParseManager.getInstance().audioBpsRetransSend.toInt()
            )
            sb.append(duration)
            sb.append(";target:").append(baseParser.audioTargetBitrateSend)

            bean.setDisplayStatsText(sb.toString())

            // 推送网络统计事件
            trigger(DefaultXjbCallEventType.CALL_STATS_AVAILABLE, bean)
        } else {
            Logger.error("only support new stats object now")
        }
    }

    /**
     * Runs only when the event log flag enables multiparty monitoring. Metadata is taken from
     * extra by safe cast, null for other types, which skips the route snapshot. Formatted log
     * lines are written one by one and net speed is updated; the event carries raw stats without
     * display text. Exceptions are logged and swallowed.
     */
    private fun handleMultipartyStats(reports: RTCStatsReport, extra: Any?) {
        try {
            if (!shouldEnableMultipartyStatsMonitor()) {
                return
            }
            val metadata = extra as? MultipartyPeerStatsMetadata
            updateMultipartyRouteSnapshot(reports, metadata)
            val packageName = SdkContext.getContext()?.packageName ?: "-"
            val logs = MultipartyVideoStatsFormatter.getInstance().format(
                reports,
                metadata,
                packageName,
                callSession.getPeerInfoCount(),
                System.currentTimeMillis()
            )
            logs.forEach(logger::info)
            QmCallNetworkSpeedManager.getInstance().updateNetSpeed()

            val bean = CallStatsBean()
            bean.setWebrtcStats(reports)
            trigger(DefaultXjbCallEventType.CALL_STATS_AVAILABLE, bean)
        } catch (e: Exception) {
            Logger.error("multiparty stats parse error:${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Skips when reports or metadata are null or when instant parsing returns null. updatedAt uses
     * the parser timestamp when positive and the current time otherwise, so a 0 timestamp becomes
     * now; the same value stamps both the snapshot and the store entry.
     */
    private fun updateMultipartyRouteSnapshot(
        reports: RTCStatsReport?,
        metadata: MultipartyPeerStatsMetadata?
    ) {
        if (reports == null || metadata == null) {
            return
        }
        val statsManager = StatsReportParseManager.getInstance()
        updateCallMonitorRelayNodeResolverInput(statsManager)
        val parser = statsManager.parseStatsForInstant(reports, isVideoCallEnabled) ?: return
        val updatedAt = parser.activeConnectionRouteUpdatedAtMs?.takeIf { it > 0 } ?: System.currentTimeMillis()
        CallMonitorMultipartyRouteStore.update(
            peerConnectionKey = metadata.peerConnectionKey,
            peerId = metadata.peerId,
            peerName = metadata.peerName,
            routeSnapshot = CallMonitorRouteSnapshot(
                localCandidateType = parser.activeConnectionLocalCandidateType,
                remoteCandidateType = parser.activeConnectionRemoteCandidateType,
                localRelayNode = parser.activeConnectionLocalRelayNode,
                remoteRelayNode = parser.activeConnectionRemoteRelayNode,
                selectedPairId = parser.activeConnectionSelectedPairId,
                updatedAtMs = updatedAt,
                unknownReason = parser.activeConnectionRouteUnknownReason,
            ),
            updatedAtMs = updatedAt,
        )
    }

    /**
     * Feeds the parser both the broad TURN URI list and the narrower selected anchor list,
     * recomputed from session state on every call.
     */
    private fun updateCallMonitorRelayNodeResolverInput(statsManager: StatsReportParseManager) {
        statsManager.setRelayNodeResolverInput(
            collectCallMonitorTurnUris(),
            collectCallMonitorSelectedTurnAnchors(),
        )
    }

    /**
     * Collects distinct TURN URIs in insertion order: the selected anchor first, then strict probe
     * servers, session servers and raw or legacy sorted servers. Values are trimmed and kept only
     * when non-empty and starting with "turn" ignoring case, so "TURNS:x" passes and "stun:x" is
     * dropped.
     */
    private fun collectCallMonitorTurnUris(): List<String> {
        val uris = LinkedHashSet<String>()
        fun add(uri: String?) {
            uri?.trim()?.takeIf { it.isNotEmpty() && it.startsWith("turn", ignoreCase = true) }?.let(uris::add)
        }
        CallSessionManager.turnAnchorState?.let { anchorState ->
            add(anchorState.selectedTurnUri)
        }
        CallSessionManager.strictCallerProbeIceServers.forEach { add(it.uri) }
        CallSessionManager.iceServers.forEach { add(it.uri) }
        CallSessionManager.rawOrLegacySortedIceServers.forEach { add(it.uri) }
        return uris.toList()
    }

    /**
     * Anchors are the selected anchor URI plus the unique caller-probe-selected TURN if the
     * selector finds one, using the same trim and "turn" prefix filter as the URI list.
     */
    private fun collectCallMonitorSelectedTurnAnchors(): List<String> {
        val anchors = LinkedHashSet<String>()
        fun add(uri: String?) {
            uri?.trim()?.takeIf { it.isNotEmpty() && it.startsWith("turn", ignoreCase = true) }?.let(anchors::add)
        }
        CallSessionManager.turnAnchorState?.let { anchorState ->
            add(anchorState.selectedTurnUri)
        }
        val uniqueProbeSelectedTurn = CallTurnProbeSelector.findUniqueCallerProbeSelectedTurn(
            CallSessionManager.strictCallerProbeIceServers
        )
        add(uniqueProbeSelectedTurn?.uri)
        return anchors.toList()
    }

    /**
     * Multiparty stats monitoring follows the same event log flag that switches
     * commonTriggerCallStatsProcedure to info-level printing.
     */
    override fun shouldEnableMultipartyStatsMonitor(): Boolean {
        return PeerConnectionParametersBeanBuilder().getEnableEventLog(this.peerConnectionParametersStorage)
    }

    /**
     * 心跳超时或异常时挂断对端
     *
     * @param peerId Long 对端ID
     * @param byeTag Int 具体原因
     * @return true 已发起挂断；false 跳过挂断（未接通的机构呼叫或紧急呼叫）
     */
    fun triggerHeartBeatHangUpEvent(peerId: Long, byeTag: Int): Boolean {
        // Delegates to toByePeerDueTuTimeOutOrError with the same arguments and returns its result
        // unchanged.
        return toByePeerDueTuTimeOutOrError(peerId, byeTag)
    }

    /**
     * Returns false without hanging up when ogServices is non-empty, an agency service exists for
     * the peer and the call is not connected, or when an emergency call is not connected.
     * Otherwise it triggers CALL_HEART_BEAT_TO_HANG_UP, queues the channel close in
     * executeCallTaskInFlow, and returns true without waiting for that task.
     */
    private fun toByePeerDueTuTimeOutOrError(peerId: Long, byeTag: Int): Boolean {
        // The global map entry is cast to a nullable list; a null or empty list skips the agency
        // check entirely.
        val ogServices =
            SdkInterfaceManager.getHostApplicationItf()
                .globalMap["ogServices"] as List<*>?
        if (ogServices != null && ogServices.isNotEmpty()) {
            val callService = getAgencyService(peerId)
            if (callService != null && !callSession.isCallConnected) {
                return false
            }
        }
        // 紧急呼叫，最后的超时机制，最终未应答就没有应答，不应由本地挂断
        if (CallSessionManager.isCurrentCallEmergencyCall() && !callSession.isCallConnected) {
            Logger.info("skip time out for not connected emergency call")
            return false
        }

        // The event is triggered before the close task is queued; tags other than 0x6 also set
        // missedCallReasonType to 1 inside that task before closing.
        trigger(DefaultXjbCallEventType.CALL_HEART_BEAT_TO_HANG_UP)
        executeCallTaskInFlow("heart timeout to bye:$peerId") {
            //特殊情况的时候，来这里挂断
            if (byeTag == 0x6) {
                //正常关闭，包括点击手动挂断，正常做就可以了
                onChannelCloseInternal(peerId, byeTag)
            } else {
                // 这里的代码无是为了异常挂断才设置值
                // 异常挂断会引起app显示“通话已结束”这种提示，
                //所以这是为了在app层显示"重试"，"联系服务员"按钮
                callSession.missedCallReasonType = 1
                onChannelCloseInternal(peerId, byeTag)
            }
        }
        return true
    }


    fun addAgencyCallListener(listener: CallUtils.AgencyCallListener?) {
        // Stores the listener on the session, replacing any earlier one; passing null clears it.
        callSession.agencyCallListener = listener
    }


    fun addeEmergentCallListener(listener: CallUtils.EmergentCallListener?) {
        // Stores the emergent call listener on the session, replacing any earlier one; null clears
        // it.
        callSession.emergentCallListener = listener
    }


    /**
     * isFirstEnterCallPeer is computed before the peer is added: true for an empty list, or for
     * one peer in an outgoing call that is this same friend. With peer B registered in an outgoing
     * call, calling B gives true and calling C gives false. An empty list also sets isCallOut to
     * true.
     */
    private fun callpeer(friendInfo: FriendInfo, renderer: VideoSink) {
        Logger.info("callpeer")
        Logger.info(
            CallTraceLogHelper.buildEvent(
                event = "callpeer_start",
                groupId = CallSessionManager.groupId,
                peerId = friendInfo.friend_id,
                sendMethod = "xjb_call_manager",
                mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo()
            )
        )
        val peer_list_cnt = CallPeerListManager.getPeerListCount()
        val isFirstEnterCallPeer = peer_list_cnt <= 0 ||
                (peer_list_cnt == 1 && callSession.isCallOut &&
                        CallPeerListManager.getPeerInfoById(friendInfo.friend_id) != null)
        if (peer_list_cnt <= 0) {
            callSession.isCallOut = true
        }
        if (isFirstEnterCallPeer) {
            CallSessionManager.markLocalCallSessionStarter("XjbCallManager.callpeer_initial")
        }
        // The peer is registered before the group id is created from its friend_id; the generation
        // and group id captured next let continueCallOutAfterPingServers reject results that
        // arrive after the session changed.
        CallPeerListManager.addPeerInfo(friendInfo)

        val localConfigIceServer = LocalIceServerStorage.getLocalConfigIceServer()
        CallSessionManager.createGroupIdIfNotExist(friendInfo.friend_id)
        val startupSnapshot = CallSessionManager.startupRecoveryGeneration
        val currentGroupId = CallSessionManager.groupId
        Logger.info(
            CallTraceLogHelper.buildEvent(
                event = "callpeer_group_ready",
                groupId = currentGroupId,
                peerId = friendInfo.friend_id,
                sendMethod = "xjb_call_manager",
                mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo()
            )
        )
        // A local config ICE server is used alone and continues in executeCallTaskInFlow;
        // otherwise servers are fetched on the default scope, with a null result turned into an
        // empty list.
        if (localConfigIceServer != null) {

            Logger.info("iceServers: local")
            val iceServers = LinkedList<IceServer>()
            iceServers.add(localConfigIceServer)
            executeCallTaskInFlow("local config iceserver"){
                continueCallOutAfterPingServers(iceServers, renderer, friendInfo, currentGroupId, startupSnapshot)
            }
        } else {
            Logger.info("iceServers: server")
            ThreadPoolExecutorManager.getDefaultScope().launch {
                continueCallOutAfterPingServers(IceServerRetriever.retrieveIceServer(
                    IceServerRetriever.buildAppIceServerGetParam(friendInfo, AppUserContext.getUserMe(), CallSessionManager.getCurrentCallWay())).orEmpty(), renderer, friendInfo, currentGroupId, startupSnapshot)
            }
        }
    }


    /**
     * Check order: a callback whose generation, group or peer no longer matches is ignored;
     * servers are then prepared, which saves a selection for the group; a hung-up call or
     * conflicting group id aborts the startup session without notifying the remote; otherwise
     * servers are stored on the session and the outgoing call starts.
     */
    suspend fun continueCallOutAfterPingServers(
        iceServers: List<IceServer>,
        remoteRenderer: VideoSink?,
        curFriendInfo: FriendInfo,
        groupIdThisPing: String,
        startupGeneration: Long = CallSessionManager.startupRecoveryGeneration
    ) {
        if (RtcCallStartupRecoveryGuard.ignoreLateCallbackIfMismatch(
                reason = "callout_ice_continue",
                source = "xjb_call_manager_callpeer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupIdThisPing,
                expectedPeerId = curFriendInfo.friend_id
            )
        ) {
            return
        }
        val iceServersForSend = prepareInitialOutgoingIceServers(
            iceServers = iceServers,
            curFriendInfo = curFriendInfo,
            groupIdThisPing = groupIdThisPing,
            source = "normal_call_out"
        )
        if (CallSessionManager.isHungUp) {
            Logger.error("call already hung up after ping, abort calling")
            RtcCallStartupRecoveryGuard.abortStartupSession(
                reason = "call_hung_up",
                source = "xjb_call_manager_callpeer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupIdThisPing,
                expectedPeerId = curFriendInfo.friend_id,
                remoteVisible = false
            )
            return
        }
        if (callSession.isGroupIdConflictWithExistGroupId(groupIdThisPing)) {
            Logger.error("groupId changed during ping, abort previous call")
            RtcCallStartupRecoveryGuard.abortStartupSession(
                reason = "group_id_changed",
                source = "xjb_call_manager_callpeer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupIdThisPing,
                expectedPeerId = curFriendInfo.friend_id,
                remoteVisible = false
            )
            return
        }
        callSession.iceServers = iceServersForSend.toMutableList()
        Logger.info(
            CallTraceLogHelper.buildEvent(
                event = "callout_ice_ready",
                groupId = groupIdThisPing,
                peerId = curFriendInfo.friend_id,
                sendMethod = "xjb_call_manager",
                mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                extraFields = mapOf("iceCount" to iceServersForSend.size.toString())
            )
        )
        legacyStartCallWrapper(remoteRenderer, curFriendInfo, true)
    }

    /**
     * If caller TURN probing is disabled, servers are sorted with flag support, saved as legacy
     * fallback with the reason and returned; otherwise the probe selection is saved for the group
     * and its iceServersForSend list is returned.
     */
    suspend fun prepareInitialOutgoingIceServers(
        iceServers: List<IceServer>,
        curFriendInfo: FriendInfo,
        groupIdThisPing: String,
        source: String
    ): List<IceServer> {
        val disableReason = callerTurnProbeDisabledReason(curFriendInfo)
        if (disableReason != null) {
            val legacyIceServers = CallServerSortManager.sortIceServersWithFlagSupport(iceServers)
            CallSessionManager.saveLegacyFallbackIceServers(
                legacyIceServers,
                groupIdThisPing,
                disableReason,
                source
            )
            return legacyIceServers
        }

        val selection = CallServerSortManager.selectCallerProbeIceServers(iceServers)
        CallSessionManager.saveCallerTurnProbeSelection(selection, groupIdThisPing, source)
        return selection.iceServersForSend
    }

    /**
     * Static reasons are checked first from config, emergency, monitor way, service call, agency
     * and audio flags; only without one is the peer's pre-offer support consulted, with its
     * details logged when it disables probing. Null means probing stays enabled.
     */
    private fun callerTurnProbeDisabledReason(curFriendInfo: FriendInfo): String? {
        // A non-blank "serivcecall" global map value counts as a present service call; a missing
        // or blank value does not.
        val isVideoCall = SdkInterfaceManager.getHostApplicationItf().globalMap["serivcecall"]
            ?.toString()?.isNotBlank() == true
        // Only the string "1" counts as an agency call; a missing key or "0", as set at call end,
        // does not.
        val isCurrentAgencyCall = "1" == SdkInterfaceManager.getHostApplicationItf().globalMap["agencyCall"]?.toString()
        val staticReason = CallTurnProbeGate.callerStaticDisabledReason(
            strictEnabled = CallTurnProbeConfig.isStrictSelectionEnabled(),
            isEmergencyCall = CallSessionManager.isCurrentCallEmergencyCall(),
            isMonitorCall = CallSessionManager.isMonitoringCall() || CallSessionManager.callOutWay == CallWayEnum.CALL_WAY_MONITOR,
            serviceCallPresent = isVideoCall,
            agencyCallEnabled = isCurrentAgencyCall,
            isAudioCall = CallSessionManager.isAudioCall()
        )
        if (staticReason != null) {
            return staticReason
        }
        val preOfferSupportDecision = CallTurnProbePeerSupport.decidePeerSupportedBeforeOffer(curFriendInfo)
        val reason = CallTurnProbeGate.callerPeerDisabledReason(preOfferSupportDecision)
        if (reason != null) {
            Logger.info(
                "turn_probe_selector pre_offer_support_decision" +
                    " peerId=${curFriendInfo.friend_id}" +
                    ", reason=${preOfferSupportDecision.reason}" +
                    ", peerPresent=${preOfferSupportDecision.peerPresent}" +
                    ", peerIdValid=${preOfferSupportDecision.peerIdValid}" +
                    ", supportStrPresent=${preOfferSupportDecision.supportStrPresent}" +
                    ", supportStrCapabilitySupported=${preOfferSupportDecision.supportStrCapabilitySupported}" +
                    ", hasRecentSupport=${preOfferSupportDecision.hasRecentSupport}" +
                    ", hasRecentUnavailable=${preOfferSupportDecision.hasRecentUnavailable}" +
                    ", recentSupportExpired=${preOfferSupportDecision.recentSupportExpired}" +
                    ", recentUnavailableExpired=${preOfferSupportDecision.recentUnavailableExpired}"
            )
        }
        return reason
    }

    /**
     * StrictAnchor and SessionFallback replace the session servers with the decision's list, empty
     * if null; CurrentSession keeps the existing servers; RefetchLegacyRequired fetches legacy
     * servers and, if none come back, clears isSending and returns without starting. Every other
     * path starts the invitee as an outgoing call.
     */
    suspend fun continueCallOtherAfterIceSelection(
        renderer: VideoSink,
        peerForStart: FriendInfo,
        inviteeInfo: FriendInfo
    ) {
        val groupId = CallSessionManager.groupId
        val rawIceServers = CallSessionManager.iceServers
        val decision = CallTurnProbeMultipartyIceSelector.select(groupId, inviteeInfo, rawIceServers)
        when (decision.type) {
            CallTurnProbeMultipartyIceDecisionType.StrictAnchor -> {
                CallSessionManager.iceServers = decision.iceServers?.toMutableList() ?: arrayListOf()
                Logger.info(
                    "multipart_anchor_inherit" +
                        " peerId=${inviteeInfo.friend_id}" +
                        ", groupId=$groupId" +
                        ", candidate_count=${decision.candidateCount}"
                )
                legacyStartCallWrapper(renderer, peerForStart, true)
            }

            CallTurnProbeMultipartyIceDecisionType.SessionFallback -> {
                CallSessionManager.iceServers = decision.iceServers?.toMutableList() ?: arrayListOf()
                Logger.info(
                    "multipart_anchor_fallback" +
                        " peerId=${inviteeInfo.friend_id}" +
                        ", groupId=$groupId" +
                        ", fallback_reason=${decision.fallbackReason}" +
                        ", fallback_source=${decision.fallbackSource}" +
                        ", fallback_candidate_count=${decision.candidateCount}"
                )
                legacyStartCallWrapper(renderer, peerForStart, true)
            }

            CallTurnProbeMultipartyIceDecisionType.RefetchLegacyRequired -> {
                val legacyIceServers = refetchLegacyIceServersForMultiparty(inviteeInfo, groupId)
                if (legacyIceServers == null) {
                    Logger.error(
                        "multipart_anchor_fallback_failed" +
                            " peerId=${inviteeInfo.friend_id}" +
                            ", groupId=$groupId" +
                            ", fallback_reason=raw_missing_refetch_failed"
                    )
                    CallSessionManager.isSending = false
                    return
                }
                CallSessionManager.iceServers = legacyIceServers.toMutableList()
                legacyStartCallWrapper(renderer, peerForStart, true)
            }

            CallTurnProbeMultipartyIceDecisionType.CurrentSession -> {
                Logger.info(
                    "multipart_anchor_fallback" +
                        " peerId=${inviteeInfo.friend_id}" +
                        ", groupId=$groupId" +
                        ", fallback_reason=${decision.fallbackReason}" +
                        ", fallback_source=${decision.fallbackSource}" +
                        ", fallback_candidate_count=${decision.candidateCount}"
                )
                legacyStartCallWrapper(renderer, peerForStart, true)
            }
        }
    }

    /**
     * Uses the local config server when present, otherwise fetches from the server for the
     * invitee. A null or empty result returns null. The sorted list is saved as legacy fallback,
     * with an empty string when the group id is null and the final argument true.
     */
    private suspend fun refetchLegacyIceServersForMultiparty(
        inviteeInfo: FriendInfo,
        groupId: String?
    ): List<IceServer>? {
        val localConfigIceServer = LocalIceServerStorage.getLocalConfigIceServer()
        val rawIceServers = localConfigIceServer?.let { listOf(it) }
            ?: run {
                val param = IceServerRetriever.buildAppIceServerGetParam(
                    inviteeInfo,
                    AppUserContext.getUserMe(),
                    CallSessionManager.getCurrentCallWay()
                )
                IceServerRetriever.retrieveIceServer(param)
            }
        if (rawIceServers.isNullOrEmpty()) {
            return null
        }
        val legacyIceServers = CallServerSortManager.sortIceServersWithFlagSupport(rawIceServers)
        CallSessionManager.saveLegacyFallbackIceServers(
            legacyIceServers,
            groupId ?: "",
            "multipart_refetch_legacy",
            "multipart_invite",
            true
        )
        Logger.info(
            "multipart_anchor_fallback" +
                " peerId=${inviteeInfo.friend_id}" +
                ", groupId=$groupId" +
                ", fallback_reason=callee_unsupported_after_anchor" +
                ", fallback_source=refetch_legacy" +
                ", fallback_candidate_count=${legacyIceServers.size}"
        )
        return legacyIceServers
    }

    /**
     * Exposes the CallSessionManager object to the base class, the same instance given to the
     * constructor.
     */
    override val callSession: CallSessionManager
        get() = CallSessionManager


    fun prepareAudioForNewCallBeforeRtcAndRing() {
        // stopAudio also stops the ring, so any ringing from a previous call ends before audio is
        // prepared using the session's current isCallOut value.
        stopAudio()
        ensureInitialOutgoingAudioPrepared(CallSessionManager.isCallOut, "before_rtc_and_ring")
    }

    /**
     * Pre-preparation is enabled only when refactorDelegate is initialized and asks for it;
     * OutgoingAudioPreparationPolicy then decides from direction, peer count and multiparty,
     * monitoring and screen-sharing flags, and a positive answer starts the RTC audio manager if
     * needed.
     */
    private fun ensureInitialOutgoingAudioPrepared(isCallout: Boolean, source: String) {
        val prepareBeforeWebRtcCapture = ::refactorDelegate.isInitialized &&
            refactorDelegate.shouldPrepareOutgoingAudioBeforeWebRtcCapture

        val shouldPrepare = OutgoingAudioPreparationPolicy.shouldPrepare(
            enabledForCurrentApp = prepareBeforeWebRtcCapture,
            isCallout = isCallout,
            peerCount = CallPeerListManager.getPeerListCount(),
            isMultipartyCall = CallSessionManager.isMultipartyCall(),
            isMonitoringCall = CallSessionManager.isMonitoringCall(),
            isScreenSharingCall = CallSessionManager.isScreenSharingCall()
        )
        if (!shouldPrepare) {
            return
        }

        Logger.info(
            "ensure outgoing audio prepared, source=$source" +
                ", peerCount=${CallPeerListManager.getPeerListCount()}" +
                ", callOutWay=${CallSessionManager.callOutWay}"
        )
        startRtcAudioManagerIfNeeded()
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): XjbCallManager {
        // Returns the singleton itself for Java callers.
        return this
    }

    /**
     * 停止音频时同时停止通话铃声
     */
    override fun stopAudio() {
        // The ring is stopped before the base audio shutdown runs.
        CallRingManager.getInstance().stopCallRing()
        super.stopAudio()
    }

    /**
     * Cancels the recovery guard for this peer and marks the invitee completed before the base
     * close, so the close path through byeSpecifiedPeer and heartbeat timeouts updates both.
     */
    override fun onChannelCloseInternal(uid: Long, tag: Int) {
        CallDisconnectRecoveryGuard.cancelPeer(uid, "channel-close")
        MultiPartyCallManager.markInviteeCompleted(uid)
        super.onChannelCloseInternal(uid, tag)

    }
}

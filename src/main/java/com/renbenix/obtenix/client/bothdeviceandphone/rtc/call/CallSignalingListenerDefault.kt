/*
 * Turns call signaling messages into changes on shared call state. The message kinds are offer,
 * answer, bye, ICE candidate, alert, video-resolution update and hang-up-all. The state lives in
 * singletons such as CallSessionManager, CallPeerListManager and CallPeerContextInfoManager. Each
 * *Notification method casts its two Any arguments, checks the sender and group id, then passes
 * the message to the matching *Logical callback on XjbCallManager.callSignalingListener. In this
 * default listener that callback queues the *Internal work through executeCallTaskInFlow. An
 * incoming offer goes through conflict, renegotiation and duplicate checks, then session setup.
 * Its ICE servers come from the notification, from local config or from a server fetch, and may be
 * merged with local TURN servers. continueCallInAfterPingServers then stores the SDP and calls
 * onCallInLogical, using a startup generation captured earlier so that late asynchronous callbacks
 * from a replaced session are dropped.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import android.text.TextUtils

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.application.BackForeGroundManager
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.VideoCallHistoryRecordManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality.CallQualityLogManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.MultiPartyCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.CallAudioVolumeOptimizerWrapper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.iceserver.LocalIceServerStorage
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.client.common.rtc.callping.CallServerSortManager
import com.renbenix.obtenix.client.common.rtc.callping.CallTurnProbeConfig
import com.renbenix.obtenix.client.common.rtc.callping.CallTurnProbeSelector
import com.renbenix.obtenix.client.common.rtc.callping.CalleeTurnIceMergeResult
import com.renbenix.obtenix.client.common.rtc.callping.CalleeTurnIceMerger
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallOfferDeliveryTracker
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcFeatureType
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase
import com.renbenix.obtenix.client.common.rtc.webrtc.iceserver.IceServerRetriever
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.launcher.BackToLauncherFromBackgroundManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.rtc.call.ICallSignalingListener
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.qmsdk.rtc.call.DefaultXjbCallEventType
import com.renbenix.obtenix.qmsdk.rtc.call.underlying.UnderlyingCallEventType
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsRouteSafety
import com.renbenix.obtenix.ui.toast.ApplicationToastManager
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.userrelation.UIFriendManager
import com.obtenix.qmsdk.apprtc.PeerConnectionClient
import com.renbenix.plugin.substitute.entity.CallResNotification

import java.util.ArrayList
import java.util.LinkedList

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import org.apache.commons.lang3.StringUtils
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/**
 * Open so that subclasses can fill in the empty hooks, the empty override callbacks and
 * getUserMeId, while the signaling parsing and session bookkeeping stay here.
 */
open class CallSignalingListenerDefault : ICallSignalingListener {

    /**
     * Handles an incoming offer. Returns true when the offer was consumed, including
     * refused-as-busy, renegotiated and ignored duplicate offers. Returns false when it was
     * rejected (not a friend, blacklisted, group conflict) or when an exception was caught,
     * including a failed cast of msgBean or notificationObj. ICE server selection often finishes
     * in a coroutine or a queued call task after this returns, so true only means the offer was
     * accepted into the session, not that the call is running.
     */
    override fun onCallInNotification(msgBean: Any, notificationObj: Any?): Boolean {
        // The lock on this listener stops two offers from interleaving their conflict checks and
        // session writes. It covers only the synchronous part: the coroutines launched below run
        // after the lock is released.
        synchronized(this@CallSignalingListenerDefault) {
            try {
                Logger.info("offer process")
                val msg = msgBean as WebrtcIISubMsgBase
                val notification = notificationObj as WebRtcIIExpNotification

                val type = msg.type
                val orientation = msg.orientation
                val tempElem = msg.groupId
                // An offer without a group id gets an empty string here. The merge branch below
                // may replace it with the id of the session already running.
                var groupId: String = tempElem ?: ""

                val candidate = msg.sdp
                val isMcall = msg.isMcall
                val isAudioCall = msg.isAudioCall
                val serivcecall = msg.serivcecall
                val callWay = msg.callWay
                val ftFlags = msg.ftFlags
                val deliveryId = msg.deliveryId

                var senderFriendInfo = ContactListManager.getFriendById(notification.senderUid)

                // The fallback key built from sender and group lets this log line be matched with
                // delivery tracking even when the message carries no deliveryId.
                Logger.info(
                    CallTraceLogHelper.buildEvent(
                        "offer_process_start",
                        groupId,
                        senderUid = notification.senderUid,
                        notifyType = notification.notify_type,
                        message = candidate,
                        source = "call_signaling_listener",
                        healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo(),
                        metadata = mapOf(
                            "signalType" to type,
                            "callWay" to callWay,
                            "audioCall" to isAudioCall,
                            "monitorCall" to isMcall
                        ) + CallOfferDeliveryTracker.metadataFields(
                            deliveryId = deliveryId,
                            fallbackKey = CallOfferDeliveryTracker.buildFallbackKey(
                                senderUid = notification.senderUid,
                                groupId = groupId
                            )
                        )
                    )
                )

                val senderId = notification.senderUid
                // Runs before any early return, so the sender's feature flags are remembered even
                // for offers that are then refused as busy or dropped as duplicates.
                CallTurnProbePeerSupport.rememberSignalingFeatureSupport(
                    peerId = senderId,
                    ftFlags = ftFlags,
                    source = "offer"
                )

                // CallSessionManager.isGroupIdConflictWithExistGroupId decides whether this
                // offer's group clashes with the session already held. When it does, the offer is
                // either folded into the existing session as a merge call or refused with a busy
                // reply.
                if (CallSessionManager.isGroupIdConflictWithExistGroupId(groupId)) {
                    val groupIdConflictHandle = CallSignalingNotificationHelper.isDeviceToSupportBusyMergeCall(
                        ftFlags,
                        isMcall = isMcall,
                        callWay = callWay
                    )

                    // The first element of the pair chooses merge or refuse. The second is passed
                    // on as the busy reason when the call is refused.
                    if (groupIdConflictHandle.first) {
                        Logger.info("override groupId to merge call:" + groupId + " --> " + CallSessionManager.groupId)
                        // From here on, every step uses the existing session's id: the idempotency
                        // key, the session group id, the watchdog and the ICE abort checks. For
                        // that reason the second conflict check before session start does not fire
                        // for a merged offer.
                        groupId = CallSessionManager.groupId
                        val combineAttendants = MultiPartyCallManager.buildCurrentPeerListAsAttendantsForMergeCall(senderId)

                        // Keyed by sender. onConnectionInfoNotification reads this map so that
                        // candidates from this sender that still carry the old group id are logged
                        // as merge-call traffic.
                        CallSessionManager.attendantsMapForMergeCall[senderId] = combineAttendants
                    }
                    else {
                        // Returns true so the offer counts as handled even though it was refused.
                        busyToRefuseCallProcedure(notification, senderFriendInfo, groupIdConflictHandle.second)
                        return true
                    }
                }

                else if (CallSessionManager.isGroupIdMatchWithExistGroupId(groupId)) {
                    // peer already in the call: handle renegotiation offers, ignore duplicates
                    if (CallPeerListManager.getPeerInfoById(senderId) != null && CallSessionManager.isHungUp == false) {
                        // Covers a sender already in the peer list while the session is live.
                        // Relay ICE-restart offers are checked first, so an offer matching both
                        // tests goes down the relay path. Screen-sharing renegotiations come next.
                        // Anything else is a resend of the original offer.
                        if (isRelayRestartOffer(type, msg)) {
                            handleRelayRestartOffer(senderId, senderFriendInfo, msg, candidate, groupId)
                            return true
                        }
                        if (isScreenSharingRenegotiationOffer(type, callWay)) {
                            handleScreenSharingRenegotiationOffer(senderId, senderFriendInfo, msg, candidate)
                            return true
                        }
                        logDuplicateOfferIgnored(
                            groupId = groupId,
                            peerId = senderId,
                            senderUid = notification.senderUid,
                            notifyType = notification.notify_type,
                            message = notification.msg,
                            deliveryId = deliveryId,
                            key = IncomingOfferIdempotency.buildKey(
                                senderUid = notification.senderUid,
                                groupId = groupId,
                                deliveryId = deliveryId
                            ),
                            reason = "existing_peer"
                        )
                        // Returning without touching session state keeps a resent offer from
                        // resetting the call that is already running.
                        return true
                    }
                }

                // Only ordinary video offers go through the idempotency cache. Audio, monitor,
                // screen-sharing and relay-restart offers skip it, as do offers evaluated while
                // isCallOut is still set. Accepted records the key, and Duplicate ends processing
                // with true. Invalid is only logged as skipped, and the offer then continues
                // exactly as if accepted, so a key that cannot be checked never blocks a call.
                if (isOrdinaryIncomingVideoOffer(type, isAudioCall, isMcall, callWay, msg)) {
                    when (val result = IncomingOfferIdempotency.getShared().checkAndRecord(
                        senderUid = notification.senderUid,
                        groupId = groupId,
                        deliveryId = deliveryId
                    )) {
                        is IncomingOfferIdempotency.Result.Accepted -> {
                            Logger.info(
                                CallTraceLogHelper.buildEvent(
                                    "incoming_offer_idempotency_accepted",
                                    groupId = groupId,
                                    peerId = senderId,
                                    senderUid = notification.senderUid,
                                    notifyType = notification.notify_type,
                                    message = notification.msg,
                                    source = "call_signaling_listener",
                                    healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo(),
                                    metadata = IncomingOfferIdempotency.logFields(result.key) +
                                        CallOfferDeliveryTracker.metadataFields(
                                            deliveryId = deliveryId,
                                            fallbackKey = CallOfferDeliveryTracker.buildFallbackKey(
                                                senderUid = notification.senderUid,
                                                groupId = groupId
                                            )
                                        )
                                )
                            )
                        }
                        is IncomingOfferIdempotency.Result.Duplicate -> {
                            logDuplicateOfferIgnored(
                                groupId = groupId,
                                peerId = senderId,
                                senderUid = notification.senderUid,
                                notifyType = notification.notify_type,
                                message = notification.msg,
                                deliveryId = deliveryId,
                                key = result.key,
                                reason = "idempotency_cache"
                            )
                            return true
                        }
                        is IncomingOfferIdempotency.Result.Invalid -> {
                            Logger.info(
                                CallTraceLogHelper.buildEvent(
                                    "incoming_offer_idempotency_skipped",
                                    groupId = groupId,
                                    peerId = senderId,
                                    senderUid = notification.senderUid,
                                    notifyType = notification.notify_type,
                                    message = notification.msg,
                                    source = "call_signaling_listener",
                                    healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo(),
                                    result = "skipped",
                                    reason = result.reason,
                                    metadata = CallOfferDeliveryTracker.metadataFields(
                                        deliveryId = deliveryId,
                                        fallbackKey = CallOfferDeliveryTracker.buildFallbackKey(
                                            senderUid = notification.senderUid,
                                            groupId = groupId
                                        )
                                    )
                                )
                            )
                        }
                    }
                }

                // These two flags decide below whether the app is brought to the foreground;
                // monitor and screen-sharing calls stay in the background.
                val isMonitor = CallSignalingNotificationHelper.isMonitorCall(isMcall, callWay)
                val isSharing = CallSignalingNotificationHelper.isScreenSharingCall(callWay)

                val incomingCallWay =
                    CallSignalingNotificationHelper.resolveIncomingCallWay(isMcall, callWay)
                // Runs before any session state for this offer is written. It receives the
                // resolved call way and the expected peer.
                RtcCallStartupRecoveryGuard.preflightBeforeStartup(
                    source = "incoming_offer",
                    callWay = incomingCallWay,
                    expectedPeerId = senderId
                )

                // An empty group id leaves the session's current group id unchanged.
                if (groupId.isNotEmpty()) {
                    CallSessionManager.groupId = groupId
                }
                // Besides returning the attendants as FriendInfo objects, this stores the raw
                // attendant list in CallSessionManager. The returned list is added to the peer
                // list only after the sender has been added.
                val attendantsForInit = setAttentendantsIfExist(notification)

                CallSessionManager.resetHangUpStatus()

                // With a topic present, an unknown sender or one with a blank topic_tome gets a
                // FriendInfo built from the notification's fields, and that object is not saved to
                // the contact list. A known sender whose topic differs is updated and saved. With
                // no topic, the sender must already be a contact with a topic_tome, or the offer
                // is rejected.
                if (notification.topic != null) {
                    if (senderFriendInfo?.topic_tome.isNullOrBlank()) {
                        senderFriendInfo = FriendInfo()
                        senderFriendInfo.friend_id = notification.senderUid
                        senderFriendInfo.topic_tome = notification.topic
                        senderFriendInfo.user_online = 2
                        val mypiInfo = ContactListManager.getFriendById(-2)
                        if (mypiInfo != null) senderFriendInfo.user_photo = mypiInfo.user_photo
                        if (notification.name != null && notification.name != "") {
                            senderFriendInfo.user_name = (notification.name)
                        }
                    }
                    else if (senderFriendInfo.topic_tome != notification.topic) {
                        // senderFriendInfo is known to be non-null here, because a null value
                        // would have made isNullOrBlank true in the first branch.
                        senderFriendInfo.topic_tome = notification.topic
                        ContactListManager.getInstance().modifyFriendInfoByid(senderFriendInfo)
                    }
                }
                else if (senderFriendInfo == null || senderFriendInfo.topic_tome == null) {
                    // Returns false rather than true, so the caller sees this offer as not
                    // handled.
                    Logger.error("not friend for offer:" + notification.senderUid)
                    return false
                }

                // Each flag is removed before it may be set again, so a service-call or audio-call
                // marker left by an earlier call never carries over into this one.
                SdkInterfaceManager.getHostApplicationItf().globalMap.remove("isserivcecall")
                if (serivcecall != null && serivcecall != "") {
                    SdkInterfaceManager.getHostApplicationItf().globalMap["isserivcecall"] = "1"
                }
                SdkInterfaceManager.getHostApplicationItf().globalMap.remove("isAudioCall")
                if (isAudioCall == "1") {
                    SdkInterfaceManager.getHostApplicationItf().globalMap["isAudioCall"] = "1"
                }

                // Only the low six bits of friend_flag are compared. An offer carrying a
                // service-call marker skips this rejection.
                if (TextUtils.isEmpty(serivcecall) && (senderFriendInfo.friend_flag and 0x3F) == 50) { // friend_flag 50: peer is in the blacklist
                    Logger.error("black_list call")
                    return false
                }

                // Only applies while the session is not hung up. A merged offer already had its
                // groupId rewritten, so this catches conflicts that the earlier check did not
                // resolve, replying busy with reason "groupIdConflict" and returning false.
                if (CallSessionManager.isHungUp == false && CallSessionManager.isGroupIdConflictWithExistGroupId(groupId)) {
                    Logger.error("groupId not match, reply busy")
                    XjbCallManager.sendBusy(senderFriendInfo, "groupIdConflict")
                    return false
                }

                // The generation is read after ensureSessionStarted, so it belongs to this
                // session. The same value goes to the watchdog and to every ICE continuation,
                // which compare against it to discard work from a session that was replaced
                // meanwhile.
                CallSessionManager.ensureSessionStarted("incoming_offer")
                CallSessionManager.callInWay = incomingCallWay
                val startupRecoveryGeneration = CallSessionManager.startupRecoveryGeneration
                RtcCallStartupRecoveryGuard.startWatchdog(
                    source = "incoming_offer",
                    callWay = incomingCallWay,
                    expectedGeneration = startupRecoveryGeneration,
                    expectedGroupId = groupId,
                    expectedPeerId = senderId
                )

                // Only ever switches lanOrport to "landscape". An offer without the landscape
                // orientation leaves any earlier value in place, while
                // setLatestRemoteVideoOrientation always receives the raw value, null included.
                if (orientation != null && orientation == "landscape") {
                    CallSessionManager.lanOrport = "landscape"
                }
                CallSessionManager.getInstance().setLatestRemoteVideoOrientation(orientation)

                // The hook gets 0L as inviteTimestamp and runs before the launcher flag is set and
                // the app is brought to the foreground.
                if (isMonitor == false && isSharing == false) {
                    onBeforeCallInForeground(isAudioCall == "1", callWay, senderFriendInfo, groupId, notification.senderUid, 0L)
                    BackToLauncherFromBackgroundManager.setNeedBackToLauncherIfInBackgroundUnlessNotInstalled()
                    Logger.info("call toForeground")
                    BackForeGroundManager.toForeground()
                }

                // The sender is added to the peer list and to revOfferUids before its peer context
                // is fetched. If no context exists, the !! throws and the catch logs it and
                // returns false after these writes have been made.
                CallPeerListManager.getInstance().addPeerInfo(senderFriendInfo)
                CallSessionManager.getInstance().revOfferUids.add(notification.senderUid)

                val peerContext = CallPeerContextInfoManager.getPeerContext(senderId)!!
                peerContext.offer = msg
                CallPeerContextInfoManager.updatePeerContext(peerContext)

                // Marks this session as incoming. continueCallInAfterPingServers sets it to false
                // again just before onCallInLogical.
                CallSessionManager.isCallOut = (false)

                // multiparty call: also add the attendants into the peer list
                if (attendantsForInit.size > 0) {
                    // Attendants already in the peer list are skipped, so each friend_id is added
                    // at most once.
                    for (i in 0 until attendantsForInit.size) {
                        if (CallPeerListManager.getPeerInfoById(attendantsForInit[i].friend_id) == null) {
                            CallPeerListManager.getInstance().addPeerInfo(attendantsForInit[i])
                        }
                    }
                }
                // Called once the sender, its stored offer and the attendants are all in place,
                // and before any ICE servers are chosen.
                onIncomingOfferContextReady(peerContext.peerInfo, msg)
                Logger.info(
                    CallTraceLogHelper.buildEvent(
                        "offer_context_ready",
                        groupId = groupId,
                        peerId = peerContext.peerInfo.peerId,
                        senderUid = notification.senderUid,
                        notifyType = notification.notify_type,
                        source = "call_signaling_listener",
                        healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo()
                    )
                )

                // ICE servers come from one of three sources. Servers in the notification are used
                // either directly or after merging with local TURN servers. A locally configured
                // server is used alone. Otherwise the list is fetched from the server. Every path
                // ends in continueCallInAfterPingServers with the generation captured above.
                val iceServers = notification.iceServers
                if (iceServers != null && iceServers.size > 0) {
                    // Computed on the caller's raw list. Null means the caller's TURN probe
                    // selection is trusted, and CalleeTurnMergePolicy uses it with the offer kind
                    // to decide whether the callee adds its own TURN servers.
                    val callerProbeTrustDisabledReason = callerProbeTrustDisabledReason(iceServers, msg)
                    val shouldMergeLocalIce = CalleeTurnMergePolicy.shouldMergeLocalIce(
                        callerProbeTrustReason = callerProbeTrustDisabledReason,
                        isOrdinaryIncomingVideoOffer = isOrdinaryIncomingVideoOffer(type, isAudioCall, isMcall, callWay, msg)
                    )
                    if (shouldMergeLocalIce == false) {
                        XjbCallManager.executeCallTaskInFlow("iceServersFromNotification") {
                            continueCallInAfterPingServers(
                                iceServers,
                                peerContext.peerInfo,
                                groupId,
                                msg,
                                startupRecoveryGeneration
                            )
                        }
                    }
                    else {
                        // Runs outside the lock. No abort check is made after the local fetch,
                        // because continueCallInAfterPingServers first checks the startup
                        // generation itself.
                        ThreadPoolExecutorManager.defaultScope.launch {
                            val localIceResult = retrieveLocalIceServersForCalleeTurnMerge()
                            val mergeResult = CalleeTurnIceMerger.merge(
                                remoteIceServers = iceServers,
                                localIceServers = localIceResult.iceServers
                            )
                            // Fail-open: whatever the local retrieval or merge outcome,
                            // mergeResult.iceServers is still used. The reason only records why no
                            // local TURN server was added.
                            val failOpenReason = resolveCalleeTurnMergeFailOpenReason(localIceResult, mergeResult)
                            logIncomingCalleeTurnMerge(
                                mergeResult = mergeResult,
                                localSource = localIceResult.source,
                                failOpenReason = failOpenReason,
                                groupId = groupId,
                                peerId = peerContext.peerInfo.peerId,
                                senderUid = notification.senderUid,
                                notifyType = notification.notify_type,
                                message = notification.msg
                            )
                            // When caller-probe trust is disabled, preserveLegacyIceServerOrder
                            // keeps the merged order. Otherwise continueCallInAfterPingServers
                            // would re-sort the list through CallServerSortManager.
                            XjbCallManager.executeCallTaskInFlow("iceServersFromNotificationMerged") {
                                continueCallInAfterPingServers(
                                    mergeResult.iceServers,
                                    peerContext.peerInfo,
                                    groupId,
                                    msg,
                                    startupRecoveryGeneration,
                                    preserveLegacyIceServerOrder = callerProbeTrustDisabledReason != null
                                )
                            }
                        }
                    }
                }
                else {
                    // A locally configured server is used as a one-element list, without merging
                    // or fetching.
                    val localIceServer = LocalIceServerStorage.getLocalConfigIceServer()
                    if (localIceServer != null) {
                        val iceServers = LinkedList<IceServer>()
                        iceServers.add(localIceServer)
                        XjbCallManager.executeCallTaskInFlow("local config iceServers") {
                            continueCallInAfterPingServers(
                                iceServers,
                                peerContext.peerInfo,
                                groupId,
                                msg,
                                startupRecoveryGeneration
                            )
                        }
                    }
                    else {
                        // no ice servers in the offer and no local config: fetch them from the server
                        ThreadPoolExecutorManager.defaultScope.launch {
                            // The request uses the first main peer, the current user and the
                            // current call way. A null result becomes an empty list through
                            // orEmpty below, and the call still proceeds with no ICE servers.
                            val iceServersFromServer = IceServerRetriever.retrieveIceServer(
                                IceServerRetriever.buildAppIceServerGetParam(
                                    CallPeerListManager.getFirstMainPeerInfo(),
                                    AppUserContext.getInstance().getUserMe(),
                                    CallSessionManager.getInstance().getCurrentCallWay()
                                )
                            )
                            // Checked after the network round trip, because the session may have
                            // been hung up, replaced or moved to another group while the fetch was
                            // running.
                            if (shouldAbortIncomingOfferIceCallback(
                                    reason = "incoming_offer_ice_server",
                                    groupId = groupId,
                                    peerId = senderId,
                                    startupGeneration = startupRecoveryGeneration
                                )
                            ) {
                                return@launch
                            }
                            XjbCallManager.executeCallTaskInFlow("iceServersFromServer") {
                                continueCallInAfterPingServers(
                                    iceServersFromServer.orEmpty(),
                                    peerContext.peerInfo,
                                    groupId,
                                    msg,
                                    startupRecoveryGeneration
                                )
                            }
                        }
                    }
                }
                // The offer is accepted even though ICE selection and onCallInLogical may still be
                // pending.
                return true
            }
            catch (e: Exception) {
                // Also catches ClassCastException from the two casts at the top and the exception
                // thrown by a missing peer context.
                Logger.error("offer parsing error: " + e.stackTraceToString())
            }
            return false
        }
    }

    /**
     * True only for a case-insensitive "offer" type (a null type fails) that is not audio,
     * monitor, screen-sharing, relay restart or a screen-sharing renegotiation, while no call-out
     * is flagged. onCallInNotification calls this twice, once before and once after it sets
     * isCallOut to false, so the two answers can differ when a call-out was in progress.
     */
    private fun isOrdinaryIncomingVideoOffer(
        type: String?,
        isAudioCall: String?,
        isMcall: String?,
        callWay: String?,
        msg: WebrtcIISubMsgBase
    ): Boolean {
        if (type.equals("offer", ignoreCase = true) == false) {
            return false
        }
        if (CallSessionManager.isCallOut || isAudioCall == "1") {
            return false
        }
        if (CallSignalingNotificationHelper.isMonitorCall(isMcall, callWay)) {
            return false
        }
        if (CallSignalingNotificationHelper.isScreenSharingCall(callWay)) {
            return false
        }
        if (WebrtcIISubMsgBase.isIceRestartRelay(msg.iceRestartRelay)) {
            return false
        }
        return isScreenSharingRenegotiationOffer(type, callWay) == false
    }

    /**
     * Both duplicate paths share one log shape and differ only in reason: "existing_peer" for a
     * sender already in the call, "idempotency_cache" for a cache hit. The key may be null and is
     * passed to logFields as it is.
     */
    private fun logDuplicateOfferIgnored(
        groupId: String,
        peerId: Long,
        senderUid: Long,
        notifyType: Int,
        message: String?,
        deliveryId: String?,
        key: IncomingOfferIdempotency.Key?,
        reason: String
    ) {
        Logger.info(
            CallTraceLogHelper.buildEvent(
                "duplicate_offer_ignored",
                groupId = groupId,
                peerId = peerId,
                senderUid = senderUid,
                notifyType = notifyType,
                message = message,
                source = "call_signaling_listener",
                healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo(),
                result = "ignored",
                reason = reason,
                metadata = IncomingOfferIdempotency.logFields(key) +
                    CallOfferDeliveryTracker.metadataFields(
                        deliveryId = deliveryId,
                        fallbackKey = CallOfferDeliveryTracker.buildFallbackKey(
                            senderUid = senderUid,
                            groupId = groupId
                        )
                    )
            )
        )
    }

    /**
     * A renegotiation offer is recognised only while the session is already a connected
     * screen-sharing call. For example, an "offer" with a null callWay during a connected screen
     * share is true, while the same offer before the call connects is false.
     */
    private fun isScreenSharingRenegotiationOffer(sdpType: String?, callWay: String?): Boolean {
        // a renegotiation offer carries no call way, or the screen sharing one
        val isScreenSharingCallWay = callWay.isNullOrBlank() ||
            CallSignalingNotificationHelper.isScreenSharingCall(callWay)
        return sdpType.equals("offer", ignoreCase = true) &&
            CallSessionManager.isScreenSharingCall() &&
            CallSessionManager.isCallConnected &&
            isScreenSharingCallWay
    }

    /**
     * A relay ICE-restart offer is recognised only on a connected call, so a relay-flagged offer
     * before connection falls through to the normal checks.
     */
    private fun isRelayRestartOffer(sdpType: String?, msg: WebrtcIISubMsgBase): Boolean {
        return sdpType.equals("offer", ignoreCase = true) &&
            WebrtcIISubMsgBase.isIceRestartRelay(msg.iceRestartRelay) &&
            CallSessionManager.isCallConnected
    }

    /**
     * Answers a relay ICE-restart offer in place. Every early return only logs and leaves the peer
     * connection untouched. Once the peer is capable and relay servers exist, the servers are
     * installed on the peer connection, the connection is prepared for the remote restart, the
     * offer is stored in the peer context, and the remote description is passed on before an
     * answer is requested.
     */
    private fun handleRelayRestartOffer(
        peerId: Long,
        senderFriendInfoInput: FriendInfo?,
        msg: WebrtcIISubMsgBase,
        sdp: String?,
        groupId: String
    ) {
        // A sender that is not a contact falls back to its peer-list entry. The safe cast turns a
        // peer that is not a FriendInfo into null, which is then rejected as invalid.
        val senderFriendInfo = senderFriendInfoInput ?: CallPeerListManager.getPeerInfoById(peerId) as? FriendInfo
        if (senderFriendInfo == null || sdp.isNullOrBlank()) {
            Logger.error(
                CallTraceLogHelper.buildEvent(
                    "remote_relay_offer_invalid",
                    groupId = groupId,
                    peerId = peerId,
                    reason = "invalid_offer",
                    metadata = mapOf(
                        "senderFriendInfoPresent" to (senderFriendInfo != null).toString(),
                        "sdpPresent" to (sdp.isNullOrBlank() == false).toString(),
                        "sdpSummary" to CallTraceLogHelper.valueSummary(sdp)
                    )
                )
            )
            return
        }

        val peerSupportsByFeatureFlag = WebrtcFeatureType.isFeatureIncluded(msg.ftFlags, "p2pBadRelayFallback")
        val peerInfo: IPeerInfo = senderFriendInfo
        val supportDecision = P2pBadRelayFallbackPeerSupport.decide(peerInfo)
        // Either source of support is enough: the skip happens only when the offer's feature flags
        // lack "p2pBadRelayFallback" and P2pBadRelayFallbackPeerSupport also rejects the peer.
        if (peerSupportsByFeatureFlag == false && supportDecision.supported == false) {
            logRemoteRelayOfferEvent(
                "relay_fallback_skip",
                groupId,
                peerId,
                reason = "peer_capability_unsupported",
                extraFields = mapOf(
                    "featureFlagSupported" to peerSupportsByFeatureFlag.toString(),
                    "peerSupportResult" to supportDecision.supported.toString(),
                    "peerSupportReason" to supportDecision.reason
                )
            )
            return
        }

        // Relay fallback servers are looked up by this offer's group id. A null or empty result
        // ends the restart without an answer.
        val relayFallbackIceServers = CallSessionManager.getRelayFallbackIceServers(groupId)
        if (relayFallbackIceServers.isNullOrEmpty()) {
            logRemoteRelayOfferEvent(
                "relay_fallback_skip",
                groupId,
                peerId,
                reason = "no_turn_ice_server",
                extraFields = mapOf(
                    "turnCount" to "0",
                    "featureFlagSupported" to peerSupportsByFeatureFlag.toString(),
                    "peerSupportResult" to supportDecision.supported.toString()
                )
            )
            return
        }

        // Used only for logging: the first server whose uri yields a value from
        // StatsRouteSafety.extractSafeTurnNode, or "-" in the log when none does. All servers are
        // still installed below.
        val selectedTurn = relayFallbackIceServers.asSequence()
            .mapNotNull { StatsRouteSafety.extractSafeTurnNode(it.uri) }
            .firstOrNull()
        val logFields = mapOf(
            "turnCount" to relayFallbackIceServers.size.toString(),
            "selectedTurn" to (selectedTurn ?: "-"),
            "featureFlagSupported" to peerSupportsByFeatureFlag.toString(),
            "peerSupportResult" to supportDecision.supported.toString(),
            "peerSupportReason" to supportDecision.reason,
            "sdpSummary" to CallTraceLogHelper.valueSummary(sdp)
        )
        logRemoteRelayOfferEvent("remote_relay_offer_receive", groupId, peerId, result = "accepted", extraFields = logFields)

        // Converted into org.webrtc IceServer objects with the uri, username and password. A null
        // username or password becomes an empty string.
        val peerConnectionIceServers = relayFallbackIceServers
            .map { iceServer ->
                PeerConnection.IceServer(iceServer.uri, iceServer.username ?: "", iceServer.password ?: "")
            }
            .toMutableList()
        PeerConnectionClient.getInstance().configureRelayFallbackIceServers(peerId, peerConnectionIceServers)
        logRemoteRelayOfferEvent("remote_relay_offer_configured", groupId, peerId, result = "configured", extraFields = logFields)

        // Preparation must succeed before the remote offer is applied. When it fails, the result
        // is logged and no answer is sent.
        val prepared = PeerConnectionClient.getInstance().prepareForRemoteRelayIceRestartOffer(peerId)
        // Arguments here are positional, so reason gets "prepare_remote_relay_ready" or
        // "prepare_remote_relay_failed" and result gets "true" or "false".
        logRemoteRelayOfferEvent(
            "remote_relay_offer_prepare_result",
            groupId,
            peerId,
            if (prepared) "prepare_remote_relay_ready" else "prepare_remote_relay_failed",
            prepared.toString(),
            logFields
        )
        if (prepared == false) {
            return
        }

        // The peer context is created if missing and its stored offer replaced, so later steps see
        // the restart offer rather than the original one.
        val peerContext = CallPeerContextInfoManager.getPeerContextWithCreateIfNotExist(peerInfo)
        peerContext.offer = msg
        CallPeerContextInfoManager.updatePeerContext(peerContext)

        val sessionDescription = SessionDescription(SessionDescription.Type.OFFER, sdp)
        CallQualityLogManager().logIceRestartSignal(
            direction = "receive",
            type = "offer",
            peerId = peerId,
            groupId = groupId,
            value = "1"
        )
        // The remote offer is passed on before createAnswer is requested, the order WebRTC needs
        // to produce an answer.
        XjbCallManager.signalingChannelClient.events.onRemoteDescription(peerInfo, sessionDescription)
        PeerConnectionClient.getInstance().createAnswer(peerId)
        logRemoteRelayOfferEvent("remote_relay_offer_result", groupId, peerId, result = "answer_requested", extraFields = logFields)
    }

    /**
     * Wraps CallTraceLogHelper.buildEvent for the relay-restart events, so they all carry group,
     * peer, result, reason and the shared field map.
     */
    private fun logRemoteRelayOfferEvent(
        event: String,
        groupId: String,
        peerId: Long,
        reason: String? = null,
        result: String? = null,
        extraFields: Map<String, String> = emptyMap()
    ) {
        Logger.info(
            CallTraceLogHelper.buildEvent(
                event,
                groupId = groupId,
                peerId = peerId,
                result = result,
                reason = reason,
                metadata = extraFields
            )
        )
    }

    /**
     * Same flow as the relay restart, without the capability check or ICE server setup. It stores
     * the offer, passes it on as the remote description and requests an answer. A missing sender
     * or blank SDP is only logged.
     */
    private fun handleScreenSharingRenegotiationOffer(
        peerId: Long,
        senderFriendInfoInput: FriendInfo?,
        msg: WebrtcIISubMsgBase,
        sdp: String?
    ) {
        val senderFriendInfo = senderFriendInfoInput ?: CallPeerListManager.getPeerInfoById(peerId) as? FriendInfo
        if (senderFriendInfo == null || sdp.isNullOrBlank()) {
            Logger.error("remote_control voice_talk renegotiation offer invalid, peerId:" + peerId)
            return
        }
        val peerInfo: IPeerInfo = senderFriendInfo
        val peerContext = CallPeerContextInfoManager.getPeerContextWithCreateIfNotExist(peerInfo)
        peerContext.offer = msg
        CallPeerContextInfoManager.updatePeerContext(peerContext)

        val sessionDescription = SessionDescription(SessionDescription.Type.OFFER, sdp)
        Logger.info("remote_control voice_talk renegotiation offer, peerId:" + peerId)
        XjbCallManager.signalingChannelClient.events.onRemoteDescription(peerInfo, sessionDescription)
        PeerConnectionClient.getInstance().createAnswer(peerId)
    }

    /**
     * Empty by default. onCallInNotification calls it only for offers that are neither monitor nor
     * screen sharing, before bringing the app to the foreground, and always with 0L as
     * inviteTimestamp.
     */
    protected open fun onBeforeCallInForeground(
        isAudioCall: Boolean,
        callWay: String?,
        senderFriendInfo: FriendInfo?,
        groupId: String?,
        senderUid: Long,
        inviteTimestamp: Long
    ) {

    }

    /**
     * Empty by default. It runs once the peer list and the sender's stored offer are in place and
     * before the ICE source is chosen.
     */
    protected open fun onIncomingOfferContextReady(peerInfo: IPeerInfo, msg: WebrtcIISubMsgBase) {

    }

    /**
     * Queues the work on the call task flow, so its result is ignored and the caller returns at
     * once.
     */
    override fun onCallInLogical(peerInfo: IPeerInfo, extraData: Any?) {
        XjbCallManager.executeCallTaskInFlow("onCallIn") {
            onCallInLogicalInternal(peerInfo, extraData)
        }
    }

    /**
     * extraData must be a SessionDescription, and any other type throws ClassCastException. The
     * peer's heartbeat count is reset before the peer-list lookup, so it is reset even for a peer
     * that is then reported as not found. Volume is adjusted only once the session is live and the
     * peer is known.
     */
    protected fun onCallInLogicalInternal(peerInfo: IPeerInfo, extraData: Any?): Boolean {
        val sdp = extraData as SessionDescription
        Logger.info("onCallIn:" + peerInfo.peerId + ":" + sdp.type)
        if (CallSessionManager.isHungUp) {
            Logger.info("already hangUp")
            return false
        }
        val peerId = peerInfo.peerId
        CallHeartBeatManager.resetPeerHeartBeatCount(peerId)
        val peerInfoInList = CallPeerListManager.getPeerInfoById(peerId)
        if (peerInfoInList == null) {
            Logger.error("peerInfo not found: " + peerInfo.peerId)
            return false
        }

        CallAudioVolumeOptimizerWrapper.adjustVolumeToMinAtCallStart()

        return true
    }

    /**
     * Empty in the default listener. As an override it stays open, so subclasses may fill it in.
     */
    override fun onRefusedLogical(peerInfo: IPeerInfo, extraData: Any?) {
    }

    /**
     * Empty in the default listener, like onRefusedLogical.
     */
    override fun onWaitTimeout(peerInfo: IPeerInfo, extraData: Any?) {
    }

    /**
     * Handles an answer. Unlike offers it takes no lock. The sender is resolved from the contacts
     * and then from the peer list. A group conflict is rejected only while the session is not hung
     * up. Returns true once the answer is forwarded and false for an unknown sender, a conflict or
     * a caught exception.
     */
    override fun onAcceptedNotification(msgBean: Any, notificationObj: Any?): Boolean {
        try {
            Logger.info("answer process")
            val msg = msgBean as WebrtcIISubMsgBase
            val notification = notificationObj as WebRtcIIExpNotification

            val type = msg.type
            val orientation = msg.orientation
            val groupId = msg.groupId
            val candidate = msg.sdp

            var senderFriendInfo = ContactListManager.getInstance().getFriendById(notification.senderUid)
            senderFriendInfo = CallSignalingNotificationHelper.getSenderFriendInfoFromPeerListIfNeeded(senderFriendInfo, notification)
            if (senderFriendInfo == null) {
                Logger.info("not friend for answer:" + notification.senderUid)
                return false
            }
            if (CallSessionManager.isHungUp == false && CallSessionManager.isGroupIdConflictWithExistGroupId(groupId)) {
                Logger.error("rev accepted, but groupId conflicted")
                return false
            }

            if (orientation != null && orientation == "landscape") {
                CallSessionManager.lanOrport = "landscape"
            }
            CallSessionManager.getInstance().setLatestRemoteVideoOrientation(orientation)
            CallTurnProbePeerSupport.rememberSignalingFeatureSupport(
                peerId = notification.senderUid,
                ftFlags = msg.ftFlags,
                source = "answer"
            )

            // Dispatched through the listener installed on XjbCallManager rather than this one, so
            // a replacement listener handles the logical step.
            XjbCallManager.callSignalingListener.onAcceptedLogical(senderFriendInfo, msg)
            return true
        }
        catch (e: Exception) {
            Logger.error("answer parsing error: " + e.stackTraceToString())
        }
        return false
    }

    override fun onAcceptedLogical(peerInfo: IPeerInfo, extraData: Any?) {
        XjbCallManager.executeCallTaskInFlow("onAccepted") {
            onAcceptedInternal(peerInfo, extraData)
        }
    }

    /**
     * markInviteeCompleted runs before the hung-up check, so an invitee is marked done even when
     * the call has already ended. The answer is stored in the peer context before the
     * relay-restart and renegotiation checks, which only pass the SDP on and skip every step after
     * them.
     */
    protected fun onAcceptedInternal(peerInfo: IPeerInfo, extraData: Any?) {
        val peerId = peerInfo.peerId
        val msg = extraData as WebrtcIISubMsgBase
        val type = msg.type
        val sdpLine = msg.sdp
        val sdp = SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdpLine)
        Logger.info("onAccepted:" + peerId)

        MultiPartyCallManager.markInviteeCompleted(peerId)

        if (CallSessionManager.isHungUp) {
            Logger.info("already hangUp")
            return
        }

        val peerContext = CallPeerContextInfoManager.getPeerContextWithCreateIfNotExist(peerInfo)
        peerContext.answer = msg
        CallPeerContextInfoManager.updatePeerContext(peerContext)

        if (isRelayRestartAnswer(type, msg)) {
            CallQualityLogManager().logIceRestartSignal(
                direction = "receive",
                type = "answer",
                peerId = peerId,
                groupId = msg.groupId,
                value = "1"
            )
            XjbCallManager.signalingChannelClient.events.onRemoteDescription(peerInfo, sdp)
            return
        }
        if (isScreenSharingRenegotiationAnswer(type)) {
            Logger.info("remote_control voice_talk renegotiation answer, peerId:" + peerId)
            XjbCallManager.signalingChannelClient.events.onRemoteDescription(peerInfo, sdp)
            return
        }
        val peerListCount = CallPeerListManager.getPeerListCount()
        val isCallOut = CallSessionManager.isCallOut

        // A peer list of one or fewer is treated as a one-to-one call. There, an answer is
        // accepted only when this side called out, and screen-sharing calls skip audio
        // initialisation. Larger lists skip both audio and foregrounding.
        if (peerListCount <= 1) {
            if (isCallOut == false) {
                Logger.error("receive answer, but not 1v1 callOut:" + peerId)
                return
            }
            if (CallSessionManager.isScreenSharingCall()) {
                Logger.info("remote_control voice_talk skip initAudio on screen sharing answer, peerId:" + peerId)
            } else {
                XjbCallManager.initAudio()
            }
            Logger.info("call toForeground")
            BackForeGroundManager.toForeground()
        }
        else {
            Logger.info("receive answer for multiparty:" + peerId)
        }

        // Set only after the one-to-one checks pass. An answer dropped because this side did not
        // call out never sets it and never triggers CALL_OUT_ACCEPTED.
        CallSessionManager.callOutRemoteAccepted = true

        XjbCallManager.trigger(DefaultXjbCallEventType.CALL_OUT_ACCEPTED, peerInfo)

        // j ends as the index of the first attendant whose uid matches the answering peer, or -1
        // when none does.
        var j = -1
        for (i in 0 until CallSessionManager.revAttendants.size) {
            if (peerId == CallSessionManager.revAttendants[i].uid) {
                j = i
                break
            }
        }
        Logger.info(peerId.toString() + "," + j)
        // A peer not among the received attendants is announced to every other peer in the list
        // with a CallResNotification of notify_type 4010, carrying its id and the session group
        // id. A matched attendant is removed instead, so a later answer from the same peer is no
        // longer matched.
        if (j == -1) {
            val resNtfy = CallResNotification()
            resNtfy.senderUid = getUserMeId()
            resNtfy.notify_type = 4010
            resNtfy.friendId = peerId.toString() + ""
            resNtfy.groupId = CallSessionManager.groupId

            for (peer in CallPeerListManager.getPeerInfoList()) {
                if (peer.friend_id != peerId) {
                    val peerInfos = MqttPeerInfo.from(peer)
                    RtcNotificationManager.sendNotification(peerInfos, resNtfy)
                }
            }
        }
        else {
            Logger.info("remove found attendant")
            CallSessionManager.revAttendants.removeAt(j)
        }

        // The remote description is applied last, after the accepted event and the attendant
        // bookkeeping.
        XjbCallManager.signalingChannelClient.events.onRemoteDescription(peerInfo, sdp)
    }

    /**
     * Like isScreenSharingRenegotiationOffer but for "answer" and without the callWay test. The
     * session must already be a connected screen-sharing call.
     */
    private fun isScreenSharingRenegotiationAnswer(sdpType: String?): Boolean {
        return sdpType.equals("answer", ignoreCase = true) &&
            CallSessionManager.isScreenSharingCall() &&
            CallSessionManager.isCallConnected
    }

    /**
     * A relay ICE-restart answer is recognised only on a connected call. Otherwise it goes through
     * the normal answer handling.
     */
    private fun isRelayRestartAnswer(sdpType: String?, msg: WebrtcIISubMsgBase): Boolean {
        return sdpType.equals("answer", ignoreCase = true) &&
            WebrtcIISubMsgBase.isIceRestartRelay(msg.iceRestartRelay) &&
            CallSessionManager.isCallConnected
    }

    override fun onBusy(peerInfo: IPeerInfo, notificationObj: Any?) {
        XjbCallManager.executeCallTaskInFlow("onBusy") {
            onBusyInternal(peerInfo, notificationObj)
        }
    }

    /**
     * missedCallReasonType is set to 4 before the channel to this peer is closed with code 1004.
     */
    protected fun onBusyInternal(peerInfo: IPeerInfo, extraData: Any?) {
        Logger.info("getBusy")
        val peerId = peerInfo.peerId
        CallSessionManager.missedCallReasonType = 4
        XjbCallManager.onChannelCloseInternal(peerId, 1004)
    }

    override fun onCanceled(peerInfo: IPeerInfo, extraData: Any?) {
    }

    /**
     * Handles a bye. It returns true whenever the message was parsed, whether acted on or dropped,
     * and false only when an exception is caught. Checks run in this order: group match, sender
     * lookup, peer-list presence, the agency and emergent override hooks, the hung-up state. Only
     * then is the hangup forwarded and any reason toasts shown.
     */
    override fun onByeNotification(msgBean: Any, notificationObj: Any?): Boolean {
        try {
            Logger.info("bye process")
            val msg = msgBean as WebrtcIISubMsgBase
            val notification = notificationObj as WebRtcIIExpNotification

            val type = msg.type
            val groupId = msg.groupId

            val senderId = notification.senderUid
            var senderFriendInfo = ContactListManager.getInstance().getFriendById(senderId)

            // For example, with session group "A" and a bye carrying "B", the bye is kept only if
            // this sender's stored offer also had group "B", as after a merge call. Otherwise it
            // is dropped.
            if (CallSessionManager.isGroupIdConflictWithExistGroupId(groupId)) {
                val groupIdForPeer = CallPeerContextInfoManager.getPeerOfferGroupId(senderId)
                if (groupIdForPeer != groupId) {
                    Logger.error("drop for diff groupId:" + groupId + ", already exist:" + CallSessionManager.groupId)
                    return true
                }
                else {
                    Logger.info("peer offer groupId matched, seems like merge call bye, ignore session groupId conflict")
                }
            }

            senderFriendInfo = CallSignalingNotificationHelper.getSenderFriendInfoFromPeerListIfNeeded(senderFriendInfo, notification)
            if (senderFriendInfo == null) {
                Logger.error("not friend for bye:" + senderId)
                return true
            }

            val peerInfo = CallPeerListManager.getPeerInfoById(senderId)
            if (peerInfo == null) {
                Logger.error("bye, but not in peerinfoList:" + senderId)
                return true
            }

            // The agency listener is asked first, then the emergent listener. A hook returning
            // true ends handling. An exception from either is printed and counts as not handled,
            // so processing continues.
            var isHandledByCustomized = false
            try {
                if (CallSessionManager.agencyCallListener != null) {
                    isHandledByCustomized = CallSessionManager.agencyCallListener!!.perBye(senderId.toString() + "")
                }
            }
            catch (e: Exception) { e.printStackTrace() }
            if (isHandledByCustomized == true) {
                return true
            }

            try {
                if (CallSessionManager.emergentCallListener != null) {
                    isHandledByCustomized = CallSessionManager.emergentCallListener!!.perBye(senderId.toString() + "")
                }
            }
            catch (e: Exception) { e.printStackTrace() }
            if (isHandledByCustomized == true) {
                return true
            }


            // An already hung-up session only has its group id cleared. No hangup is forwarded and
            // no toast is shown.
            if (CallSessionManager.isHungUp) {
                CallSessionManager.clearGroupId()
                return true
            }
            XjbCallManager.callSignalingListener.onHangupLogical(senderFriendInfo, 4)

            // msg.reason is checked as a comma-separated list. A reason containing both
            // "autoAnswerDisabled" and "vipExpired" shows both toasts, one after the other.
            val commaSeparatorStringHelper = CommaSeparatorStringHelper()
            if (commaSeparatorStringHelper.isStrContainsValue(msg.reason, "autoAnswerDisabled")) {
                val info = ApplicationToastManager.ToastInfo(StringsValue.getStringByID(R.string.silent_call_disabled_tip)!!, 5000)
                ToastManager.showApplicationToast(info)

            }
            if (commaSeparatorStringHelper.isStrContainsValue(msg.reason, "vipExpired")) {
                val info = ApplicationToastManager.ToastInfo(StringsValue.getStringByID(R.string.subscription_expired_time_out_tip)!!, 5000)
                ToastManager.showApplicationToast(info)
            }
            return true
        }
        catch (e: Exception) {
            Logger.error("bye parsing error: " + e.stackTraceToString())
        }
        return false
    }

    /**
     * A non-Int extraData falls back to 0 as the close code. The task name includes the peer id.
     */
    override fun onHangupLogical(peerInfo: IPeerInfo, extraData: Any?) {
        XjbCallManager.executeCallTaskInFlow("onHangup:" + peerInfo.peerId) {
            XjbCallManager.onChannelCloseInternal(peerInfo.peerId, extraData as? Int ?: 0)
        }
    }

    /**
     * Handles an ICE candidate. A group conflict is only logged, and the candidate is still
     * forwarded. The merge-call map only chooses which message is logged. A sender that can be
     * found neither in the contacts nor in the peer list returns false.
     */
    override fun onConnectionInfoNotification(msgBean: Any, notificationObj: Any?): Boolean {
        try {
            Logger.info("candidate process")
            val msg = msgBean as WebrtcIISubMsgBase
            val notification = notificationObj as WebRtcIIExpNotification

            val type = msg.type
            val groupId = msg.groupId

            val id = msg.id
            val label = msg.label

            val sdp = msg.candidate

            val senderId = notification.senderUid

            if (CallSessionManager.isGroupIdConflictWithExistGroupId(groupId)) {
                val attendantsForMergeCall = CallSessionManager.attendantsMapForMergeCall[senderId]
                if (attendantsForMergeCall != null && attendantsForMergeCall.isNotEmpty()) {
                    Logger.info("candidate ignore groupId conflict for merge call")
                }
                else {
                    Logger.info("candidate ignore conflict, although diff groupId:" + groupId + ", already exist:" + CallSessionManager.groupId)
                }
            }

            var senderFriendInfo = ContactListManager.getInstance().getFriendById(senderId)
            senderFriendInfo = CallSignalingNotificationHelper.getSenderFriendInfoFromPeerListIfNeeded(senderFriendInfo, notification)
            if (senderFriendInfo == null) {
                Logger.info("not friend for candidate:" + senderId)
                return false
            }

            // In the org.webrtc constructor, msg.id is the sdpMid and msg.label the m-line index.
            val iceCandidate = IceCandidate(id, label, sdp)
            XjbCallManager.callSignalingListener.onConnectionInfoLogical(senderFriendInfo, iceCandidate)
            return true
        }
        catch (e: Exception) {
            Logger.error("candidate parsing error: " + e.stackTraceToString())
        }
        return false
    }

    override fun onConnectionInfoLogical(peerInfo: IPeerInfo, extraData: Any?) {
        XjbCallManager.executeCallTaskInFlow("onConnectionInfo:" + peerInfo.peerId) {
            onConnectionInfoInternal(peerInfo, extraData)
        }
    }

    /**
     * extraData must be an IceCandidate. It is passed straight to the signaling channel events as
     * a remote candidate.
     */
    protected fun onConnectionInfoInternal(peerInfo: IPeerInfo, extraData: Any?) {
        val iceCandidate = extraData as IceCandidate
        XjbCallManager.signalingChannelClient.events.onRemoteIceCandidate(peerInfo, iceCandidate)
    }

    /**
     * The default listener only logs the alert with the delivery elapsed time and the reason
     * "default_listener", then returns true. Subclasses override it to act on alerts. A caught
     * exception returns false.
     */
    override fun onAlertNotification(msgBean: Any, notificationObj: Any): Boolean {
        return try {
            val msg = msgBean as WebrtcIISubMsgBase
            val notification = notificationObj as WebRtcIIExpNotification
            val diagnostic = CallOfferDeliveryTracker.resolveElapsed(
                deliveryId = msg.deliveryId,
                fallbackKey = msg.deliveryFallbackKey
            )

            Logger.info(
                CallTraceLogHelper.buildEvent(
                    "call_alert_default_ignored",
                    groupId = msg.groupId,
                    senderUid = notification.senderUid,
                    notifyType = notification.notify_type,
                    message = notification.msg,
                    source = "call_signaling_listener",
                    healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    elapsedMs = diagnostic.elapsedMs,
                    result = "ignored",
                    reason = "default_listener",
                    metadata = mapOf(
                        "ftFlags" to CallTraceLogHelper.valueSummary(msg.ftFlags),
                        "autoAnswerSeconds" to msg.autoAnswerSeconds,
                        "elapsedUnavailableReason" to diagnostic.unavailableReason
                    ) + CallOfferDeliveryTracker.metadataFields(
                        deliveryId = msg.deliveryId,
                        fallbackKey = msg.deliveryFallbackKey
                    )
                )
            )
            true
        } catch (e: Exception) {
            Logger.error("call alert parsing error: " + e.stackTraceToString())
            false
        }
    }

    /**
     * A sender that cannot be found is logged and still returns true, so the update counts as
     * consumed. CallVideoResolutionUpdateSignaling.applyIncoming decides whether to apply it using
     * the call direction and the current group, and the peer event fires only when it did.
     */
    override fun onVideoResolutionUpdateNotification(msgBean: Any, notificationObj: Any): Boolean {
        try {
            val msg = msgBean as WebrtcIISubMsgBase
            val notification = notificationObj as WebRtcIIExpNotification
            val senderId = notification.senderUid
            val senderFriendInfo = ContactListManager.getInstance().getFriendById(senderId)
            val senderPeerInfo = CallSignalingNotificationHelper.getSenderFriendInfoFromPeerListIfNeeded(
                senderFriendInfo = senderFriendInfo,
                notification = notification
            )
            if (senderPeerInfo == null) {
                Logger.info("CJM212 videoRes update ignored, sender missing:$senderId")
                return true
            }

            val updateResult = CallVideoResolutionUpdateSignaling.applyIncoming(
                peerInfo = senderPeerInfo,
                msg = msg,
                isLocalCallOut = CallSessionManager.isCallOut,
                currentGroupId = CallSessionManager.groupId
            )
            Logger.info(
                "CJM212 videoRes update received, peerId=$senderId, applied=${updateResult.applied}, reason=${updateResult.reason}, videoRes=${updateResult.videoRes}, groupId=${msg.groupId}"
            )
            if (updateResult.applied) {
                XjbCallManager.trigger(DefaultXjbCallEventType.CALL_PEER_VIDEO_RES_UPDATED, senderPeerInfo)
            }
            return true
        }
        catch (e: Exception) {
            Logger.error("videoRes update parsing error: " + e.stackTraceToString())
        }
        return false
    }

    override fun onConnected(peerInfo: IPeerInfo, extraData: Any?) {
        XjbCallManager.executeCallTaskInFlow("ICE connected:" + peerInfo.peerId) {
            onConnectedInternal(peerInfo, extraData)
        }
    }

    /**
     * isCallConnected is only ever switched on here. VideoCallHistoryRecordManager.startTimeMillis
     * is overwritten on every connected callback, one per peer. A failure to remove the peer from
     * waitingUids is logged and does not stop the sequence.
     */
    protected fun onConnectedInternal(peerInfo: IPeerInfo, extraData: Any?): Boolean {
        if (CallSessionManager.isHungUp) {
            Logger.error("already hungUp")
            return false
        }
        if (CallSessionManager.isCallConnected == false) {
            CallSessionManager.isCallConnected = true
        }

        VideoCallHistoryRecordManager.startTimeMillis = System.currentTimeMillis()
        XjbCallManager.triggerCallEvent(UnderlyingCallEventType.TRIGGER_CALL_CONNECTED, peerInfo)
        XjbCallManager.enableMonitorAtCallConnected()

        try {
            CallSessionManager.getInstance().waitingUids.remove(peerInfo.peerId)
        }
        catch (e: Exception) {
            Logger.error("ex:" + e.message)
            e.printStackTrace()
        }
        // Re-checked after the connected event and the monitor call, so the call volume is
        // restored only if the session is still live at this point.
        if (CallSessionManager.isHungUp) {
            Logger.error("already hungUp")
            return false
        }
        CallAudioVolumeOptimizerWrapper.recoverCallVolumeAtCallConnected()
        return true
    }

    /**
     * Handles a hang-up-all message. HangupAllSessionPolicy decides from the session state, the
     * two group ids and whether the sender is an active peer. An ignored message still returns
     * true. An unknown sender returns false before byeAll runs.
     */
    override fun onHangupAllNotification(msgBean: Any, notificationObj: Any?): Boolean {
        try {
            Logger.info("hangup(all) process")
            val msg = msgBean as WebrtcIISubMsgBase
            val notification = notificationObj as WebRtcIIExpNotification

            val groupId = msg.groupId
            val senderIsActivePeer = CallPeerListManager.getPeerInfoById(notification.senderUid) != null
            val decision = HangupAllSessionPolicy.evaluate(
                isInCallSession = CallSessionManager.isInCallSession,
                isHungUp = CallSessionManager.isHungUp,
                currentGroupId = CallSessionManager.groupId,
                incomingGroupId = groupId,
                senderIsActivePeer = senderIsActivePeer
            )
            // Logs whether each group id is present rather than the ids themselves.
            Logger.info(
                "hangup_all_session_decision action=${if (decision.shouldEndSession) "end" else "ignore"} " +
                    "reason=${decision.reason} " +
                    "incomingGroupPresent=${groupId.isNullOrBlank() == false} " +
                    "currentGroupPresent=${CallSessionManager.groupId.isBlank() == false} " +
                    "senderIsActivePeer=$senderIsActivePeer"
            )
            if (decision.shouldEndSession == false) {
                return true
            }

            val senderId = notification.senderUid
            var senderFriendInfo = ContactListManager.getInstance().getFriendById(senderId)
            senderFriendInfo = CallSignalingNotificationHelper.getSenderFriendInfoFromPeerListIfNeeded(senderFriendInfo, notification)
            if (senderFriendInfo == null) {
                Logger.info("not friend for hangup:" + notification.senderUid)
                return false
            }

            XjbCallManager.byeAll(null, 5)
            return true
        }
        catch (e: Exception) {
            Logger.error("hangup parsing error: " + e.stackTraceToString())
        }
        return false
    }

    /**
     * Returns 0L when there is no current user. onAcceptedInternal uses it as the sender id of the
     * 4010 notification.
     */
    protected open fun getUserMeId(): Long {
        val mySelfInfo = AppUserContext.getInstance().getUserMe()
        return if (mySelfInfo != null) mySelfInfo.id else 0L
    }

    // ---- continue call-in ICE handling ---

    private data class CalleeLocalIceResult(
        val iceServers: List<IceServer>,
        val source: String,
        val failOpenReason: String?
    )

    /**
     * withTimeoutOrNull returns null on timeout, so wrapping the result lets a timeout be told
     * apart from a finished fetch whose list is null.
     */
    internal data class CalleeLocalIceRetrieveAttempt(
        val iceServers: List<IceServer>?,
        val error: Throwable?
    )

    /**
     * A locally configured server always wins and is returned alone. Otherwise the server list is
     * fetched within the timeout. A timeout gives an empty list with "retrieve_timeout" and an
     * empty fetch gives "retrieve_empty". The caller merges whatever comes back, so no outcome
     * here stops the call.
     */
    private suspend fun retrieveLocalIceServersForCalleeTurnMerge(): CalleeLocalIceResult {
        LocalIceServerStorage.getLocalConfigIceServer()?.let { localIceServer ->
            return CalleeLocalIceResult(
                iceServers = listOf(localIceServer),
                source = "local_config",
                failOpenReason = null
            )
        }
        val appIceServerGetParam = IceServerRetriever.buildAppIceServerGetParam(
            CallPeerListManager.getFirstMainPeerInfo(),
            AppUserContext.getInstance().getUserMe(),
            CallSessionManager.getInstance().getCurrentCallWay()
        )
        /**
         * With CALLEE_LOCAL_ICE_RETRIEVE_TIMEOUT_MS at 1_200L, a fetch still running after 1.2 s
         * is cancelled at its next suspension point and yields ("server", "retrieve_timeout").
         */
        val retrieveAttempt = withTimeoutOrNull(CALLEE_LOCAL_ICE_RETRIEVE_TIMEOUT_MS) {
            CalleeLocalIceRetrieveAttempt(
                iceServers = IceServerRetriever.retrieveIceServer(appIceServerGetParam),
                error = null
            )
        } ?: return CalleeLocalIceResult(emptyList(), "server", "retrieve_timeout")
        val retrieveError = retrieveAttempt.error
        if (retrieveError != null) {
            Logger.error(
                "incoming_callee_turn_merge local retrieve error:${retrieveError::class.java.simpleName}:${retrieveError.message}"
            )
            return CalleeLocalIceResult(emptyList(), "server", "retrieve_exception")
        }
        val localIceServers = retrieveAttempt.iceServers.orEmpty()
        val failReason = if (localIceServers.isEmpty()) "retrieve_empty" else null
        return CalleeLocalIceResult(localIceServers, "server", failReason)
    }

    /**
     * A local retrieval failure takes priority. Otherwise, a merge that appended no local TURN
     * server yields "no_appendable_local_turn". For example, three local servers with
     * appendedLocalTurnCount 0 give that reason, while any appended server gives null.
     */
    private fun resolveCalleeTurnMergeFailOpenReason(
        localIceResult: CalleeLocalIceResult,
        mergeResult: CalleeTurnIceMergeResult
    ): String? {
        if (localIceResult.failOpenReason != null) {
            return localIceResult.failOpenReason
        }
        if (mergeResult.appendedLocalTurnCount <= 0) {
            return "no_appendable_local_turn"
        }
        return null
    }

    /**
     * The reason carries the fail-open cause, or null when local TURN servers were added. The
     * counts and turnOrderSummary come straight from the merge result.
     */
    private fun logIncomingCalleeTurnMerge(
        mergeResult: CalleeTurnIceMergeResult,
        localSource: String,
        failOpenReason: String?,
        groupId: String?,
        peerId: Long,
        senderUid: Long,
        notifyType: Int,
        message: String?
    ) {
        Logger.info(
            CallTraceLogHelper.buildEvent(
                "incoming_callee_turn_merge",
                groupId = groupId,
                peerId = peerId,
                senderUid = senderUid,
                notifyType = notifyType,
                message = message,
                source = "call_signaling_listener",
                healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo(),
                reason = failOpenReason,
                metadata = mapOf(
                    "remoteTurnCount" to mergeResult.remoteTurnCount.toString(),
                    "localTurnCount" to mergeResult.localTurnCount.toString(),
                    "appendedLocalTurnCount" to mergeResult.appendedLocalTurnCount.toString(),
                    "mergedTurnCount" to mergeResult.mergedTurnCount.toString(),
                    "duplicateCount" to mergeResult.duplicateCount.toString(),
                    "localSource" to localSource,
                    "selectedFlagCount" to mergeResult.selectedFlagCount.toString(),
                    "turnOrder" to mergeResult.turnOrderSummary
                )
            )
        )
    }

    /**
     * Used after the server fetch in onCallInNotification. A generation, group or peer mismatch is
     * left to RtcCallStartupRecoveryGuard, which handles it without the abort calls here. A
     * hung-up session, or a session whose group now conflicts with this offer, is aborted with
     * "call_hung_up" or "group_id_changed". True means the caller must stop.
     */
    internal fun shouldAbortIncomingOfferIceCallback(
        reason: String,
        groupId: String?,
        peerId: Long,
        startupGeneration: Long
    ): Boolean {
        if (RtcCallStartupRecoveryGuard.ignoreLateCallbackIfMismatch(
                reason = reason,
                source = "incoming_offer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupId,
                expectedPeerId = peerId
            )
        ) {
            return true
        }
        if (CallSessionManager.isHungUp) {
            Logger.info(reason + ": isHungUp, abort")
            RtcCallStartupRecoveryGuard.abortStartupSession(
                reason = "call_hung_up",
                source = "incoming_offer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupId,
                expectedPeerId = peerId,
                remoteVisible = false
            )
            return true
        }
        if (CallSessionManager.isGroupIdConflictWithExistGroupId(groupId)) {
            Logger.error(reason + ": groupId changed during ice callback, abort")
            RtcCallStartupRecoveryGuard.abortStartupSession(
                reason = "group_id_changed",
                source = "incoming_offer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupId,
                expectedPeerId = peerId,
                remoteVisible = false
            )
            return true
        }
        return false
    }

    /**
     * Final step of incoming-offer setup. It checks the generation, then builds and saves the ICE
     * list the session will use. The list is saved either as the trusted caller-probe anchor or as
     * a legacy fallback with its reason. Next come the hung-up and group checks, then the offer
     * parameters are stored and onCallInLogical is called. The ICE list is saved before the
     * hung-up check, so an aborted session may still have it recorded.
     */
    internal suspend fun continueCallInAfterPingServers(
        iceServers: List<IceServer>,
        peerInfoForSender: IPeerInfo,
        groupIdThisPing: String?,
        msg: WebrtcIISubMsgBase,
        startupGeneration: Long = CallSessionManager.startupRecoveryGeneration,
        preserveLegacyIceServerOrder: Boolean = false
    ) {

        if (RtcCallStartupRecoveryGuard.ignoreLateCallbackIfMismatch(
                reason = "incoming_offer_ice_continue",
                source = "incoming_offer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupIdThisPing,
                expectedPeerId = peerInfoForSender.peerId
            )
        ) {
            return
        }

        // Recomputed on the list actually received, which for the merge path is the merged list,
        // so it can differ from the value computed on the caller's raw list in
        // onCallInNotification.
        val callerProbeTrustDisabledReason = callerProbeTrustDisabledReason(iceServers, msg)
        // Trusted: each server goes through cloneAsCopy in the caller's order, and the list is
        // saved as the caller-probe anchor for this group.
        val finalIceServers = if (callerProbeTrustDisabledReason == null) {
            iceServers
                .map { iceServer -> iceServer.cloneAsCopy() }
                .toMutableList()
                .also { selectedIceServers ->
                    CallSessionManager.saveIncomingCallerProbeAnchor(
                        strictIceServers = selectedIceServers,
                        groupId = groupIdThisPing.orEmpty(),
                        source = "call_in_offer"
                    )
                }
        } else {
            // With preserveLegacyIceServerOrder, the merged order is kept. Otherwise
            // CallServerSortManager reorders the list, and the result is saved as the legacy
            // fallback with the trust-disabled reason.
            if (preserveLegacyIceServerOrder) {
                iceServers
                    .map { iceServer -> iceServer.cloneAsCopy() }
                    .toMutableList()
            } else {
                CallServerSortManager.sortIceServersWithFlagSupport(iceServers)
            }.also { legacyFallbackIceServers ->
                CallSessionManager.saveLegacyFallbackIceServers(
                    fallbackIceServers = legacyFallbackIceServers,
                    groupId = groupIdThisPing.orEmpty(),
                    reason = callerProbeTrustDisabledReason,
                    source = "call_in_offer"
                )
            }
        }
        if (CallSessionManager.isHungUp) {
            Logger.error("call already hung up after ping, abort calling")
            RtcCallStartupRecoveryGuard.abortStartupSession(
                reason = "call_hung_up",
                source = "incoming_offer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupIdThisPing,
                expectedPeerId = peerInfoForSender.peerId,
                remoteVisible = false
            )
            return
        }
        if (CallSessionManager.isGroupIdConflictWithExistGroupId(groupIdThisPing)) {
            Logger.error("groupId changed during ping, abort previous call")
            RtcCallStartupRecoveryGuard.abortStartupSession(
                reason = "group_id_changed",
                source = "incoming_offer",
                expectedGeneration = startupGeneration,
                expectedGroupId = groupIdThisPing,
                expectedPeerId = peerInfoForSender.peerId,
                remoteVisible = false
            )
            return
        }

        val type = msg.type
        val candidate = msg.sdp
        val sdp = SessionDescription(SessionDescription.Type.fromCanonicalForm(type), candidate)

        // toMutableList builds a new list, so the saved map entry does not share finalIceServers
        // with the anchor or fallback saved above.
        CallSessionManager.saveOfferSignalingParametersInSdpMap(peerInfoForSender.peerId, finalIceServers.toMutableList(), sdp)
        CallSessionManager.isCallOut = (false)

        Logger.info(
            CallTraceLogHelper.buildEvent(
                "offer_ice_ready_before_call_in_logical",
                groupId = groupIdThisPing,
                peerId = peerInfoForSender.peerId,
                message = candidate,
                source = "call_signaling_listener",
                healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo(),
                metadata = mapOf(
                    "iceCount" to finalIceServers.size.toString()
                )
            )
        )
        // Goes through the installed listener. In this default listener it queues
        // onCallInLogicalInternal with the SDP built above.
        XjbCallManager.callSignalingListener.onCallInLogical(peerInfoForSender, sdp)
    }

    /**
     * Null means the caller's probe selection is trusted. CallTurnProbeGate decides from
     * strict-selection config, whether this is a monitor call, whether a non-blank service-call
     * marker is present, and whether the list holds several caller-probe-selected TURN servers or
     * exactly one.
     */
    private fun callerProbeTrustDisabledReason(iceServers: List<IceServer>, msg: WebrtcIISubMsgBase): String? {
        val isMonitorCall = CallSignalingNotificationHelper.isMonitorCall(msg.isMcall, msg.callWay)
        return CallTurnProbeGate.calleeTrustDisabledReason(
            strictEnabled = CallTurnProbeConfig.isStrictSelectionEnabled(),
            isMonitorCall = isMonitorCall,
            serviceCallPresent = msg.serivcecall.isNullOrBlank() == false,
            hasMultipleCallerProbeSelectedTurns = CallTurnProbeSelector.hasMultipleCallerProbeSelectedTurns(iceServers),
            hasUniqueCallerProbeSelectedTurn = CallTurnProbeSelector.findUniqueCallerProbeSelectedTurn(iceServers) != null
        )
    }

    // ---- helper logic ---

    private fun busyToRefuseCallProcedure(notification: WebRtcIIExpNotification, senderFriendInfo: FriendInfo?, changeDirectionMergeCallReason: String?) {
        // The busy reply goes to a new FriendInfo carrying only the chosen topic as peerToken and
        // the sender id, and is sent only when that topic is not blank. The toast needs a known
        // sender. The reply and the toast are independent, so either, both or neither can happen.
        val topic = CallSignalingNotificationHelper.getProperTopicToReplyForBusy(notification, senderFriendInfo)
        if (StringUtils.isNotBlank(topic)) {
            Logger.debug("busy reply to:" + topic)
            val senderFriendInfoForBusy = FriendInfo()
            senderFriendInfoForBusy.peerToken = (topic)
            senderFriendInfoForBusy.peerId = (notification.senderUid)
            XjbCallManager.sendBusy(senderFriendInfoForBusy, changeDirectionMergeCallReason)
        }

        if (senderFriendInfo != null) {
            Logger.info("busy now:" + senderFriendInfo.friend_id + "," + senderFriendInfo.user_tel)
            val tip = String.format(
                StringsValue.getStringByID(R.string.busy_call_for_callee_tip_formatter),
                UIFriendManager.getInstance().getFriendDisplayNameWithDefault(senderFriendInfo)
            )
            val busyTipInfo = ApplicationToastManager.ToastInfo(tip, 10000L)
            ToastManager.showApplicationToast(busyTipInfo)
        }
        else {
            Logger.warn("sender friend info not exist")
        }
    }

    /**
     * A null or empty attendant list returns an empty list and leaves the session's attendants
     * untouched. Otherwise the attendants are converted into the FriendInfo list returned to the
     * caller, and a new ArrayList copy of the raw list is stored as the session's received
     * attendants.
     */
    private fun setAttentendantsIfExist(notification: WebRtcIIExpNotification) : List<FriendInfo> {

        var retList = ArrayList<FriendInfo>()
        val recvAttendants = notification.attendants

        if (recvAttendants != null && recvAttendants.size > 0) {

            retList = MultiPartyCallManager.convertAttendantsToFriendList(recvAttendants, retList)

            Logger.info("setRev_attendants")
            CallSessionManager.setRecvAttendants(ArrayList(recvAttendants))
        }

        return retList
    }

    companion object {
        /**
         * Upper bound in milliseconds on the callee's own ICE fetch during a TURN merge. After it,
         * the merge proceeds with an empty local list.
         */
        private const val CALLEE_LOCAL_ICE_RETRIEVE_TIMEOUT_MS = 1_200L
    }
}

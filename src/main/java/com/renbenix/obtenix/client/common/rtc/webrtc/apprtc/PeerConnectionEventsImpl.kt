/*
 * Receives the callbacks of one WebRTC peer connection, tied to a single peer and call direction,
 * and forwards them to the call manager reached through SdkContext. Local SDPs and ICE candidates
 * go out over the signaling client, which is looked up again on each use. Connect, disconnect and
 * failure callbacks are reported to the manager as recovered, interrupted or failed, each with a
 * source tag. Stats reports are passed through unchanged. Failures are also logged as structured
 * trace events that carry the session's current group id.
 */
package com.renbenix.obtenix.client.common.rtc.webrtc.apprtc

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallSignalingContextManager
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.log.LoggerContext
import com.renbenix.obtenix.qmsdk.webrtc.stats.MultipartyPeerStatsMetadata
import com.obtenix.qmsdk.SdkContext
import com.obtenix.qmsdk.apprtc.PeerConnectionEvents

import org.appspot.apprtc.AppRTCClient
import org.webrtc.IceCandidate
import org.webrtc.RTCStatsReport
import org.webrtc.SessionDescription

class PeerConnectionEventsImpl(
    var peerInfo: FriendInfo,
    var isCallout: Boolean,
) : PeerConnectionEvents {

    /**
     * An OFFER or ANSWER type picks the matching send call. Any other type, including a null sdp,
     * falls back to the call direction: the caller sends it as an offer and the callee as an
     * answer, with the sdp forwarded as received.
     */
    override fun onLocalDescription(sdp: SessionDescription?) {
        when (sdp?.type) {
            SessionDescription.Type.OFFER -> appRTCClient.sendOfferSdp(sdp, peerInfo)
            SessionDescription.Type.ANSWER -> appRTCClient.sendAnswerSdp(sdp, peerInfo)
            else ->
            if (isCallout) {
                appRTCClient.sendOfferSdp(sdp, peerInfo)
            } else {
                appRTCClient.sendAnswerSdp(sdp, peerInfo)
            }
        }
    }

    /**
     * Only marks in CallSignalingContextManager that this peer's next offer or answer is a relay
     * ICE restart. Nothing is sent here, and any other type is ignored.
     */
    override fun onRelayIceRestartLocalDescription(type: SessionDescription.Type?) {
        when (type) {
            SessionDescription.Type.OFFER -> CallSignalingContextManager.markNextIceRestartRelayOffer(peerInfo.peerId)
            SessionDescription.Type.ANSWER -> CallSignalingContextManager.markNextIceRestartRelayAnswer(peerInfo.peerId)
            else -> {}
        }
    }

    override fun onIceCandidate(candidate: IceCandidate?) {
        // The argument is cast to a non-null IceCandidate, so a null candidate throws here instead
        // of being sent.
        appRTCClient.sendLocalIceCandidate(candidate as IceCandidate, peerInfo)
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>?) {
        // Joins the removed candidates into one log line, each followed by a semicolon; two
        // candidates a and b give "a;b;". A null or empty array logs an empty list.
        var str = ""
        if (candidates != null && candidates.isNotEmpty()) {
            candidates.forEach {
                str += "$it;"
            }
        }
        SdkContext.getLogger().info("onIceCandidatesRemoved:$str")
    }

    override fun onIceConnected() {
        SdkContext.getLogger().info("onIceConnected")
        SdkContext.getXjbCallManager().onPeerConnectionRecovered(peerInfo = peerInfo, source = SOURCE_ICE_CONNECTED)
    }

    override fun onIceDisconnected() {
        SdkContext.getLogger().info("onIceDisconnected")
        SdkContext.getXjbCallManager().onPeerConnectionInterrupted(peerInfo = peerInfo, source = SOURCE_ICE_DISCONNECTED)
    }

    override fun onIceFailed() {
        val description = "ice failed"
        // Logs the plain description, then a trace event, then reports the failure. Unlike the
        // error callback, this event carries no failure kind.
        logger.error(description)
        logger.error(buildPeerConnectionFailureEvent("peer_connection_failed_upstream", SOURCE_ICE_FAILED, description))
        SdkContext.getXjbCallManager().onPeerConnectionFailed(peerInfo = peerInfo, source = SOURCE_ICE_FAILED, description = description)
    }

    override fun onConnected() {
        // The signaling listener hears of the connection before the manager marks the peer
        // recovered. An ICE-level connect reports recovery as well, but under its own source tag.
        SdkContext.getXjbCallManager().callSignalingListener.onConnected(peerInfo, null)
        SdkContext.getXjbCallManager().onPeerConnectionRecovered(peerInfo = peerInfo, source = SOURCE_PEER_CONNECTED)
    }

    override fun onDisconnected() {
        SdkContext.getLogger().info("onDisconnected")
        SdkContext.getXjbCallManager().onPeerConnectionInterrupted(peerInfo = peerInfo, source = SOURCE_PEER_DISCONNECTED)
    }

    override fun onPeerConnectionClosed() {
        SdkContext.getLogger().info("onPeerConnectionClosed")
    }

    override fun onPeerConnectionStatsReady(reports: RTCStatsReport?) {
        SdkContext.getXjbCallManager().triggerCallStats(reports, null)
    }

    override fun onPeerConnectionStatsReady(reports: RTCStatsReport?, metadata: MultipartyPeerStatsMetadata?) {
        SdkContext.getXjbCallManager().triggerCallStats(reports, metadata)
    }

    override fun onPeerConnectionError(description: String) {
        SdkContext.getLogger().error("onPeerConnectionError descriptionSummary=${CallTraceLogHelper.valueSummary(description)}")
        // 仅 dtls 或 connection failed 错误按连接失败处理
        if (description.contains("dtls", true) ||
                description.contains("connection failed", true)) {
            // The check is case-insensitive, and dtls is tested first. For example, "DTLS
            // connection failed" is tagged dtls, and only text matching "connection failed" alone
            // gets connection_failed. An error matching neither is logged but not reported as a
            // failure.
            val dtlsFailure = description.contains("dtls", true)
            SdkContext.getLogger().error(buildPeerConnectionFailureEvent(
                    "peer_connection_failed_upstream",
                    SOURCE_PEER_CONNECTION_ERROR,
                    description,
                    if (dtlsFailure) {
                        "dtls"
                    } else {
                        "connection_failed"
                    }
            ))
            SdkContext.getXjbCallManager().onPeerConnectionFailed(peerInfo = peerInfo, source = SOURCE_PEER_CONNECTION_ERROR, description = description)
        }
    }

    private val logger: ILogger
        get() = LoggerContext.logger
    /**
     * Both values are resolved on every access rather than stored. The cast throws if the current
     * signaling client is not an AppRTCClient.
     */
    private val appRTCClient: AppRTCClient
        get() = SdkContext.getXjbCallManager().signalingChannelClient as AppRTCClient

    /**
     * Uses the session's current group id and this peer's id. The source appears both as a field
     * and in the metadata, the description is shortened by valueSummary, and failureKind stays
     * null unless given.
     */
    private fun buildPeerConnectionFailureEvent(
            event: String,
            source: String,
            description: String,
            failureKind: String? = null
    ): String {
        return CallTraceLogHelper.buildEvent(
                event = event,
                groupId = SdkContext.getCallSessionManager().groupId,
                peerId = peerInfo.peerId,
                source = source,
                metadata = mapOf(
                        "source" to source,
                        "failureKind" to failureKind,
                        "descriptionSummary" to CallTraceLogHelper.valueSummary(description)
                )
        )
    }

    /**
     * Tags sent with each report and trace event, naming which callback produced it.
     */
    companion object {
        private const val SOURCE_ICE_CONNECTED = "ice-connected"
        private const val SOURCE_ICE_DISCONNECTED = "ice-disconnected"
        private const val SOURCE_ICE_FAILED = "ice-failed"
        private const val SOURCE_PEER_CONNECTED = "peer-connected"
        private const val SOURCE_PEER_DISCONNECTED = "peer-disconnected"
        private const val SOURCE_PEER_CONNECTION_ERROR = "peer-connection-error"
    }
}

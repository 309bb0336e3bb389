/*
 * Decides whether a video call may switch to a reduced-load upload path, and records why it may
 * not. The decision requires a video call, landscape orientation, exactly three or four
 * participants and a known, sufficient capability for every remote peer. Callers pass raw peers to
 * evaluateForPeers, or prebuilt capabilities to evaluate, and get back an immutable Result. The
 * Result carries the reason code, the offending peer ids and a log line. The upload profile comes
 * from VideoCallUploadProfilePolicy keyed only by participant count.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall

import com.renbenix.common.bean.FriendInfo

/**
 * Shared gate for the landscape 3-4 person video-call low-load switch.
 *
 * This policy only evaluates whether the low-load path can be enabled.
 */
object LandscapeMultipartyLowLoadPolicy {
    /**
     * Upload profile for the given participant count.
     */
    fun uploadProfileForParticipantCount(participantCount: Int): VideoCallUploadProfile? {
        // When this returns null, toLogFields on an enabled result falls back to printing the
        // fixed TARGET_ width, height and fps.
        return VideoCallUploadProfilePolicy.multipartyProfileForParticipantCount(participantCount)
    }

    /**
     * Reason codes stored in Result.reason; shouldKeepAppliedUploadProfile and logSkipToken
     * compare against these exact strings.
     */
    const val REASON_ENABLED = "enabled"
    const val REASON_NOT_VIDEO = "notVideo"
    const val REASON_NOT_LANDSCAPE = "notLandscape"
    const val REASON_UNSUPPORTED_COUNT = "unsupportedCount"
    const val REASON_CAPABILITY_UNKNOWN = "capabilityUnknown"
    const val REASON_PEER_UNSUPPORTED = "peerUnsupported"

    const val MIN_SUPPORTED_VERSION = "3.9.2.2"
    const val TARGET_WIDTH = 480
    const val TARGET_HEIGHT = 360
    const val TARGET_FPS = 15

    /**
     * A peerId of zero or below is always treated as unknown, and supportsLowLoadFeature set to
     * true skips the version check entirely.
     */
    data class PeerCapability(
        val peerId: Long,
        val appVersion: String?,
        val supportsLowLoadFeature: Boolean = false
    )

    data class Result(
        val enabled: Boolean,
        val reason: String,
        val participantCount: Int,
        val unsupportedPeerIds: List<Long> = emptyList(),
        val unknownPeerIds: List<Long> = emptyList()
    ) {
        /**
         * Produces one comma-separated line; enabled results end with the profile fields or the
         * fixed target, and disabled ones end with logSkipToken.
         */
        fun toLogFields(): String = buildString {
            append("enabled=")
            append(enabled)
            append(", reason=")
            append(reason)
            append(", participantCount=")
            append(participantCount)
            append(", minVersion=")
            append(MIN_SUPPORTED_VERSION)
            append(", unsupportedPeers=")
            append(unsupportedPeerIds.joinToString(prefix = "[", postfix = "]"))
            append(", unknownPeers=")
            append(unknownPeerIds.joinToString(prefix = "[", postfix = "]"))
            if (enabled) {
                // The elvis fallback runs only when no profile exists, because append inside let
                // never yields null.
                uploadProfileForParticipantCount(participantCount)?.let { profile ->
                    append(", ")
                    append(profile.toLogFields())
                } ?: append(", target=")
                    .append(TARGET_WIDTH)
                    .append('x')
                    .append(TARGET_HEIGHT)
                    .append('@')
                    .append(TARGET_FPS)
            } else {
                append(", ")
                append(logSkipToken)
            }
        }

        /**
         * Every reason, including the two listed, yields lowLoadSkipped= followed by the reason
         * text.
         */
        val logSkipToken: String
            get() = when (reason) {
                REASON_PEER_UNSUPPORTED -> "lowLoadSkipped=peerUnsupported"
                REASON_CAPABILITY_UNKNOWN -> "lowLoadSkipped=capabilityUnknown"
                else -> "lowLoadSkipped=$reason"
            }

        /**
         * Looks up the profile by participant count alone, whether or not the result is enabled.
         */
        fun uploadProfile(): VideoCallUploadProfile? =
            uploadProfileForParticipantCount(participantCount)
    }

    /**
     * Keeps an already applied upload profile when the call is disabled only because it dropped to two participants.
     */
    fun shouldKeepAppliedUploadProfile(result: Result, isAlreadyApplied: Boolean): Boolean =
        isAlreadyApplied &&
            !result.enabled &&
            result.participantCount == 2 &&
            result.reason == REASON_UNSUPPORTED_COUNT

    /**
     * A lighter check with no orientation or peer test, so it only ever reports enabled, notVideo
     * or unsupportedCount.
     */
    fun evaluateUploadProfile(
        isVideoCall: Boolean,
        participantCount: Int
    ): Result {
        if (!isVideoCall) return disabled(REASON_NOT_VIDEO, participantCount)
        // Two participants lands here, which is the case shouldKeepAppliedUploadProfile lets
        // callers keep a profile for.
        if (participantCount != 3 && participantCount != 4) {
            return disabled(REASON_UNSUPPORTED_COUNT, participantCount)
        }
        return Result(
            enabled = true,
            reason = REASON_ENABLED,
            participantCount = participantCount
        )
    }

    fun evaluate(
        isVideoCall: Boolean,
        isLandscape: Boolean,
        participantCount: Int,
        activePeers: List<PeerCapability>
    ): Result {
        if (!isVideoCall) return disabled(REASON_NOT_VIDEO, participantCount)
        if (!isLandscape) return disabled(REASON_NOT_LANDSCAPE, participantCount)
        if (participantCount != 3 && participantCount != 4) {
            return disabled(REASON_UNSUPPORTED_COUNT, participantCount)
        }
        // The list must cover every other participant; for example, a count of 4 with only 2 peers
        // disables the path as capabilityUnknown and lists the 2 given ids.
        if (activePeers.size != participantCount - 1) {
            return disabled(
                reason = REASON_CAPABILITY_UNKNOWN,
                participantCount = participantCount,
                unknownPeerIds = activePeers.map { it.peerId }
            )
        }

        val unknownPeers = mutableListOf<Long>()
        val unsupportedPeers = mutableListOf<Long>()
        activePeers.forEach { peer ->
            val version = peer.appVersion?.trim()
            when {
                // Checks run in order: invalid id, then explicit feature flag, then parsed
                // version.
                peer.peerId <= 0L -> unknownPeers.add(peer.peerId)
                peer.supportsLowLoadFeature -> Unit
                else -> when (isVersionAtLeastMinSupported(version)) {
                    true -> Unit
                    false -> unsupportedPeers.add(peer.peerId)
                    null -> unknownPeers.add(peer.peerId)
                }
            }
        }

        // Unknown peers take precedence, so unsupported ids are dropped from the result whenever
        // any peer is unknown.
        if (unknownPeers.isNotEmpty()) {
            return disabled(REASON_CAPABILITY_UNKNOWN, participantCount, unknownPeerIds = unknownPeers)
        }
        if (unsupportedPeers.isNotEmpty()) {
            return disabled(REASON_PEER_UNSUPPORTED, participantCount, unsupportedPeerIds = unsupportedPeers)
        }

        return Result(
            enabled = true,
            reason = REASON_ENABLED,
            participantCount = participantCount
        )
    }

    /**
     * The count adds one for the local side, so the size check in evaluate always passes here, and
     * the default false flag leaves version alone to decide.
     */
    fun evaluateForPeers(
        isVideoCall: Boolean,
        isLandscape: Boolean,
        peers: List<FriendInfo>
    ): Result = evaluate(
        isVideoCall = isVideoCall,
        isLandscape = isLandscape,
        participantCount = peers.size + 1,
        activePeers = peers.map {
            PeerCapability(
                peerId = it.friend_id,
                appVersion = it.appVersion
            )
        }
    )

    private fun disabled(
        reason: String,
        participantCount: Int,
        unsupportedPeerIds: List<Long> = emptyList(),
        unknownPeerIds: List<Long> = emptyList()
    ) = Result(
        enabled = false,
        reason = reason,
        participantCount = participantCount,
        unsupportedPeerIds = unsupportedPeerIds,
        unknownPeerIds = unknownPeerIds
    )

    /** @return null when the version cannot be reliably compared */
    private fun isVersionAtLeastMinSupported(version: String?): Boolean? {
        val actual = parseNumericVersionFields(version) ?: return null
        val required = parseNumericVersionFields(MIN_SUPPORTED_VERSION)
            ?: return null

        required.forEachIndexed { index, expected ->
            val actualPart = actual.getOrNull(index) ?: return null
            when {
                actualPart > expected -> return true
                actualPart < expected -> return false
            }
        }
        return true
    }

    private fun parseNumericVersionFields(version: String?): List<Int>? {
        // Null, blank, fewer than three fields, or any non-integer field such as an empty one in
        // 3..9 all yield null.
        if (version.isNullOrBlank()) return null
        val fields = version.split(".")
        if (fields.size < 3) return null
        return fields.map { field ->
            field.toIntOrNull() ?: return null
        }
    }
}

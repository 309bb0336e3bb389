/*
 * Works out the video width and height a phone sends to a device peer in the current call,
 * together with a fullscreen decision and the data behind it. resolveForCurrentCall turns the live
 * call peers into candidates and builds a fullscreen gate context from call state. The public
 * resolve takes candidates and a resolution reader directly, with logging off. Both delegate to
 * the private resolve, which picks one device peer, reads its confirmed resolution and hands
 * everything to buildResult. buildResult combines a legacy size with the fullscreen gate outcome,
 * and any fullscreen target size replaces the legacy size.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution.PhoneToDeviceVideoSizePolicy
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution.TwoPartyPhoneToDeviceFullscreenPolicy
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.userrelation.CommonRelationHelper
import kotlin.jvm.JvmStatic

object PhoneToDeviceVideoSizeResolver {
    /**
     * Reads live call state on every call. isMonitorCall only forces isVideoCall to false in the
     * gate context. preferFullViewForPortraitLite turns fullscreen off with a fixed reason, so the
     * gate is never evaluated.
     */
    @JvmStatic
    fun resolveForCurrentCall(
        trigger: String = TRIGGER_UNSPECIFIED,
        isMonitorCall: Boolean = false,
        preferFullViewForPortraitLite: Boolean = false
    ): PhoneToDeviceVideoSizeResult {
        val relationHelper = CommonRelationHelper()
        // Every peer becomes a candidate, not just devices; picking the device is left to
        // selectDevicePeer. Feature flags come from the peer context's offer and answer and are
        // null when no context is stored for that friend_id.
        val candidates = CallPeerListManager.getPeerInfoList().map { peer ->
            val peerContext = CallPeerContextInfoManager.getPeerContext(peer.friend_id)
            DevicePeerCandidate(
                friendId = peer.friend_id,
                isDevice = relationHelper.isFriendTypeXjbDevice(peer),
                appVersion = peer.appVersion,
                offerFeatureFlags = peerContext?.offer?.ftFlags,
                answerFeatureFlags = peerContext?.answer?.ftFlags
            )
        }
        return resolve(
            candidates = candidates,
            confirmedVideoResolutionReader = RemoteDeviceVideoResolutionCache,
            fullscreenGateContext = PhoneToDeviceFullscreenGateContext(
                isVideoCall = !CallSessionManager.isAudioCall() && !isMonitorCall,
                participantCount = CallPeerListManager.getPeerInfoList().size + 1,
                phoneAppVersion = AppInfoContext.appVersionName,
                phoneFeatureFlags = "twoPartyPhoneToDeviceFullscreen"
            ),
            fullscreenDisabledReason = if (preferFullViewForPortraitLite) {
                REASON_PHONE_OUTGOING_PORTRAIT_LITE_FULL_VIEW
            } else {
                null
            },
            trigger = trigger,
            shouldLog = true
        )
    }

    /**
     * Entry point with no call-state lookups: it uses trigger "test" and never logs. If
     * fullscreenGateContext is left null and preferFullViewForPortraitLite is false, fullscreen
     * ends up disabled with reason fullscreenContextMissing.
     */
    fun resolve(
        candidates: List<DevicePeerCandidate>,
        confirmedVideoResolutionReader: ConfirmedVideoResolutionReader,
        fullscreenGateContext: PhoneToDeviceFullscreenGateContext? = null,
        preferFullViewForPortraitLite: Boolean = false
    ): PhoneToDeviceVideoSizeResult {
        return resolve(
            candidates = candidates,
            confirmedVideoResolutionReader = confirmedVideoResolutionReader,
            fullscreenGateContext = fullscreenGateContext,
            fullscreenDisabledReason = if (preferFullViewForPortraitLite) {
                REASON_PHONE_OUTGOING_PORTRAIT_LITE_FULL_VIEW
            } else {
                null
            },
            trigger = TRIGGER_TEST,
            shouldLog = false
        )
    }

    private fun resolve(
        candidates: List<DevicePeerCandidate>,
        confirmedVideoResolutionReader: ConfirmedVideoResolutionReader,
        fullscreenGateContext: PhoneToDeviceFullscreenGateContext?,
        fullscreenDisabledReason: String?,
        trigger: String,
        shouldLog: Boolean
    ): PhoneToDeviceVideoSizeResult {
        // A null selection means no usable device peer. The result then uses deviceUserId 0L and
        // no version, flags or resolution.
        val selectedCandidate = PhoneToDeviceVideoResolutionPolicy.selectDevicePeer(candidates)
        // deviceUserId is just the selected candidate's friendId, so it is null when nothing was
        // selected or that friendId is null.
        val deviceUserId = selectedCandidate?.friendId?.let { friendId ->
            friendId
        }
        if (selectedCandidate == null || deviceUserId == null) {
            return buildResult(
                deviceUserId = 0L,
                deviceAppVersion = null,
                deviceFeatureFlags = null,
                rawVideoResolution = null,
                source = "fallback_no_device_peer",
                fullscreenGateContext = fullscreenGateContext,
                fullscreenDisabledReason = fullscreenDisabledReason,
                trigger = trigger,
                shouldLog = shouldLog
            )
        }

        // Any Exception from the reader ends resolution here with a null resolution and source
        // fallback_read_failed. That source does not match the check in evaluateFullscreenGate, so
        // the standard-tier fallback is not tried after a read failure.
        val confirmedRawVideoResolution = try {
            confirmedVideoResolutionReader.getConfirmedVideoResolution(deviceUserId)
        } catch (ex: Exception) {
            if (shouldLog) {
                Logger.error(
                    "phone-to-device video resolution read failed" +
                            ", deviceUserId:" + deviceUserId +
                            ", ex:" + ex.message
                )
            }
            return buildResult(
                deviceUserId = deviceUserId,
                deviceAppVersion = selectedCandidate.appVersion,
                deviceFeatureFlags = selectedCandidate.fullscreenFeatureFlags(),
                rawVideoResolution = null,
                source = "fallback_read_failed",
                fullscreenGateContext = fullscreenGateContext,
                fullscreenDisabledReason = fullscreenDisabledReason,
                trigger = trigger,
                shouldLog = shouldLog
            )
        }
        val rawVideoResolution = confirmedRawVideoResolution
        // A successful read that returns null is labelled fallback_no_confirmed_resolution. This
        // is the only source that lets evaluateFullscreenGate try the standard-tier fallback.
        val source = if (rawVideoResolution == null) {
            "fallback_no_confirmed_resolution"
        } else {
            "confirmed_cache"
        }
        return buildResult(
            deviceUserId = deviceUserId,
            deviceAppVersion = selectedCandidate.appVersion,
            deviceFeatureFlags = selectedCandidate.fullscreenFeatureFlags(),
            rawVideoResolution = rawVideoResolution,
            source = source,
            fullscreenGateContext = fullscreenGateContext,
            fullscreenDisabledReason = fullscreenDisabledReason,
            trigger = trigger,
            shouldLog = shouldLog
        )
    }

    private fun buildResult(
        deviceUserId: Long,
        deviceAppVersion: String?,
        deviceFeatureFlags: String?,
        rawVideoResolution: String?,
        source: String,
        fullscreenGateContext: PhoneToDeviceFullscreenGateContext?,
        fullscreenDisabledReason: String?,
        trigger: String,
        shouldLog: Boolean
    ): PhoneToDeviceVideoSizeResult {
        // The legacy size is always computed, even from a null resolution. It is reported as
        // legacyWidth and legacyHeight even when a fullscreen size is chosen instead.
        val legacyVideoSize = PhoneToDeviceVideoSizePolicy.toVideoSize(rawVideoResolution)
        // An explicit disabled reason takes priority over the gate. The decision becomes enabled
        // false with that reason.
        val fullscreenDecision = if (fullscreenDisabledReason == null) {
            val evaluateFullscreenGate = evaluateFullscreenGate(
                fullscreenGateContext = fullscreenGateContext,
                deviceAppVersion = deviceAppVersion,
                deviceFeatureFlags = deviceFeatureFlags,
                rawVideoResolution = rawVideoResolution,
                source = source
            )
            evaluateFullscreenGate
        } else {
            TwoPartyPhoneToDeviceFullscreenPolicy.Result(
                enabled = false,
                reason = fullscreenDisabledReason
            )
        }
        val fullscreenVideoSize = PhoneToDeviceVideoSizePolicy.toFullscreenVideoSize(fullscreenDecision)
        // The fullscreen target size wins when present; otherwise the legacy size is used for
        // width and height.
        val selectedVideoSize = fullscreenVideoSize.targetSize ?: legacyVideoSize
        val result = PhoneToDeviceVideoSizeResult(
            deviceUserId = deviceUserId,
            trigger = trigger,
            rawVideoResolution = rawVideoResolution,
            source = source,
            legacyWidth = legacyVideoSize.width,
            legacyHeight = legacyVideoSize.height,
            width = selectedVideoSize.width,
            height = selectedVideoSize.height,
            fullscreenEnabled = fullscreenVideoSize.enabled,
            fullscreenReason = fullscreenVideoSize.reason,
            resolutionTier = fullscreenVideoSize.resolutionTier,
            highFallbackReason = fullscreenVideoSize.highFallbackReason,
            phoneAppVersion = fullscreenGateContext?.phoneAppVersion,
            deviceAppVersion = deviceAppVersion,
            phoneFeatureFlagsKnown = fullscreenGateContext?.phoneFeatureFlags != null,
            deviceFeatureFlagsKnown = deviceFeatureFlags != null,
            participantCount = fullscreenGateContext?.participantCount
        )
        // Logging is on only for the live-call path. It writes the whole result, including legacy
        // and target sizes, in one line.
        if (shouldLog) {
            Logger.info(
                "CJM212 phone-to-device video size resolved" +
                        ", trigger:" + result.trigger +
                        ", deviceUserId:" + result.deviceUserId +
                        ", rawVideoResolution:" + result.rawVideoResolution +
                        ", source:" + result.source +
                        ", participantCount:" + result.participantCount +
                        ", phoneVersion:" + result.phoneAppVersion +
                        ", deviceVersion:" + result.deviceAppVersion +
                        ", phoneCapabilityKnown:" + result.phoneFeatureFlagsKnown +
                        ", deviceCapabilityKnown:" + result.deviceFeatureFlagsKnown +
                        ", fullscreenEnabled:" + result.fullscreenEnabled +
                        ", fullscreenReason:" + result.fullscreenReason +
                        ", tier:" + result.resolutionTier +
                        ", legacy:" + result.legacyWidth + "x" + result.legacyHeight +
                        ", target:" + result.width + "x" + result.height +
                        ", highFallbackReason:" + result.highFallbackReason
            )
        }
        return result
    }

    /**
     * Without a gate context, fullscreen is disabled with reason fullscreenContextMissing.
     * Otherwise the policy is asked about sending from a PHONE to a DEVICE, using the device's
     * version, flags and raw resolution.
     */
    private fun evaluateFullscreenGate(
        fullscreenGateContext: PhoneToDeviceFullscreenGateContext?,
        deviceAppVersion: String?,
        deviceFeatureFlags: String?,
        rawVideoResolution: String?,
        source: String?
    ): TwoPartyPhoneToDeviceFullscreenPolicy.Result {
        if (fullscreenGateContext == null) {
            return TwoPartyPhoneToDeviceFullscreenPolicy.Result(
                enabled = false,
                reason = REASON_FULLSCREEN_CONTEXT_MISSING
            )
        }
        val gateResult = TwoPartyPhoneToDeviceFullscreenPolicy.evaluate(
            isVideoCall = fullscreenGateContext.isVideoCall,
            participantCount = fullscreenGateContext.participantCount,
            sourceRole = TwoPartyPhoneToDeviceFullscreenPolicy.EndpointRole.PHONE,
            targetRole = TwoPartyPhoneToDeviceFullscreenPolicy.EndpointRole.DEVICE,
            remoteVersion = deviceAppVersion,
            remoteFeatureFlags = deviceFeatureFlags,
            deviceVideoResolution = rawVideoResolution
        )
        // No confirmed resolution yet: allow fullscreen if the standard tier would pass.
        if (
            gateResult.reason == "resolutionUnknown" &&
            rawVideoResolution == null &&
            source == "fallback_no_confirmed_resolution"
        ) {
            // Re-runs the same evaluation with only the resolution changed to the fixed value "2".
            // All three conditions above must hold first: reason resolutionUnknown, null
            // resolution, and the no-confirmed source.
            val standardFallbackResult = TwoPartyPhoneToDeviceFullscreenPolicy.evaluate(
                isVideoCall = fullscreenGateContext.isVideoCall,
                participantCount = fullscreenGateContext.participantCount,
                sourceRole = TwoPartyPhoneToDeviceFullscreenPolicy.EndpointRole.PHONE,
                targetRole = TwoPartyPhoneToDeviceFullscreenPolicy.EndpointRole.DEVICE,
                remoteVersion = deviceAppVersion,
                remoteFeatureFlags = deviceFeatureFlags,
                deviceVideoResolution = "2"
            )
            // The fallback is accepted only if this second run is both enabled and in the STANDARD
            // tier. In every other case the original gateResult, still carrying resolutionUnknown,
            // is returned.
            if (
                standardFallbackResult.enabled &&
                standardFallbackResult.resolutionTier ==
                TwoPartyPhoneToDeviceFullscreenPolicy.ResolutionTier.STANDARD
            ) {
                // A new Result is built instead of reusing standardFallbackResult. The reason
                // therefore shows that the standard fallback was used rather than a confirmed
                // resolution, and no other fields from the second run are copied.
                return TwoPartyPhoneToDeviceFullscreenPolicy.Result(
                    enabled = true,
                    reason = REASON_RESOLUTION_UNKNOWN_STANDARD_FALLBACK,
                    resolutionTier = TwoPartyPhoneToDeviceFullscreenPolicy.ResolutionTier.STANDARD
                )
            }
        }
        return gateResult
    }

    /**
     * Passed as the disabled reason when the caller prefers the full view for portrait lite, and
     * it bypasses the gate.
     */
    const val REASON_PHONE_OUTGOING_PORTRAIT_LITE_FULL_VIEW =
        "phoneOutgoingPortraitLiteFullView"
    /**
     * Reason used when no gate context was supplied, so the device cannot be evaluated for
     * fullscreen.
     */
    const val REASON_FULLSCREEN_CONTEXT_MISSING = "fullscreenContextMissing"
    /**
     * Reason that marks fullscreen enabled at the STANDARD tier without a confirmed device
     * resolution.
     */
    const val REASON_RESOLUTION_UNKNOWN_STANDARD_FALLBACK =
        "resolutionUnknownStandardFallback"
    /**
     * Default trigger for live-call resolution. TRIGGER_TEST is fixed by the public resolve, so
     * results from that path can be told apart.
     */
    const val TRIGGER_UNSPECIFIED = "unspecified"
    const val TRIGGER_TEST = "test"
}

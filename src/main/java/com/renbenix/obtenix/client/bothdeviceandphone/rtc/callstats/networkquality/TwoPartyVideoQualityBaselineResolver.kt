/*
 * Picks the starting bitrate and frame-rate caps for a two-party video call from the connection
 * route and runtime settings. captureRuntimeInput snapshots the live frame rate, the stored
 * resolution and an optional phone-to-device relay profile. resolve works out the route from the
 * candidate types in the metrics and builds a baseline from that snapshot, or returns null. The
 * class keeps no state between calls.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.PhoneToDeviceRelayUploadPolicy
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.VideoCallUploadProfile
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.VideoCallUploadProfilePolicy
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution.VideoResolutionStorage
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.userrelation.CommonRelationHelper
import com.obtenix.qmsdk.apprtc.PeerConnectionClient

import java.util.Locale

internal class TwoPartyVideoQualityBaselineResolver {

    /**
     * The values are read once here, and resolve works only from the returned snapshot, so later
     * setting changes need a new capture.
     */
    fun captureRuntimeInput(): TwoPartyVideoQualityBaselineInput {
        val currentVideoFps = PeerConnectionClient.getInstance().getVideoFps()
        val videoResolution = VideoResolutionStorage.getInstance().getVideoResolution()
        val phoneToDeviceRelayUploadProfile = resolvePhoneToDeviceRelayUploadProfile()
        return TwoPartyVideoQualityBaselineInput(
            currentVideoFps = currentVideoFps,
            videoResolution = videoResolution,
            phoneToDeviceRelayUploadProfile = phoneToDeviceRelayUploadProfile
        )
    }

    fun resolve(
        metrics: CallRouteQualityMetrics,
        input: TwoPartyVideoQualityBaselineInput
    ): TwoPartyVideoQualityBaseline? {
        return when (classifyRoute(metrics)) {
            CallRouteType.P2P -> {
                // A zero or negative live frame rate gives no baseline. Otherwise P2P always caps
                // at 2500 kbps and the current fps.
                if (input.currentVideoFps <= 0) {
                    return null
                }
                TwoPartyVideoQualityBaseline(
                    route = CallRouteType.P2P,
                    maxKbps = 2500,
                    maxFps = input.currentVideoFps,
                    source = "p2p_default"
                )
            }

            CallRouteType.RELAY -> {
                // Prefer the phone-to-device relay profile; otherwise derive one from the resolution.
                val uploadProfile = input.phoneToDeviceRelayUploadProfile
                    ?: VideoCallUploadProfilePolicy.deviceRelayProfileForResolution(
                        input.videoResolution
                    )
                    ?: return null
                // If neither profile exists, the elvis return above yields null. The source is the
                // bare profile name for a phone-to-device profile, and relay_ plus the name for a
                // profile derived from the resolution.
                TwoPartyVideoQualityBaseline(
                    route = CallRouteType.RELAY,
                    maxKbps = uploadProfile.senderMaxKbps,
                    maxFps = uploadProfile.fps,
                    source = uploadProfile.name.takeIf {
                        input.phoneToDeviceRelayUploadProfile != null
                    } ?: "relay_${uploadProfile.name}"
                )
            }

            // Unknown routes give no baseline, so callers must handle null.
            CallRouteType.UNKNOWN -> null
        }
    }

    /**
     * Returns null unless the app runs on a phone, the call has exactly one peer, that peer passes
     * isFriendTypeXjbDevice, and the resolved relay upload config is enabled with a non-null max
     * kbps.
     */
    private fun resolvePhoneToDeviceRelayUploadProfile(): VideoCallUploadProfile? {
        if (!AppInfoContextHelper.isAppEndPhone()) {
            return null
        }
        // takeIf on a size of 1 rejects both empty and multi-peer lists before first() runs, so
        // first() cannot throw here.
        val peerInfo = CallPeerListManager.getPeerInfoList().takeIf { it.size == 1 }?.first()
            ?: return null
        if (!CommonRelationHelper().isFriendTypeXjbDevice(peerInfo)) {
            return null
        }
        val resolved = PhoneToDeviceRelayUploadPolicy.resolveConfig(
            rawConfig = AppConfig.phoneToDeviceRelayUploadMaxKbps,
            legacyRawConfig = AppConfig.phoneToDeviceRelayUploadExperimentMaxKbps
        )
        return resolved.maxKbps
            ?.takeIf { resolved.enabled }
            ?.let(VideoCallUploadProfilePolicy::phoneToDeviceRelayProfileForMaxKbps)
    }

    /**
     * Types are lowercased with Locale.US, so neither letter case nor device locale changes the
     * result. Relay on either side wins, so a local relay with a null remote is RELAY. P2P needs
     * both types non-blank, so a local host with a null remote is UNKNOWN.
     */
    private fun classifyRoute(metrics: CallRouteQualityMetrics): CallRouteType {
        val localCandidateType = metrics.localCandidateType?.lowercase(Locale.US)
        val remoteCandidateType = metrics.remoteCandidateType?.lowercase(Locale.US)
        return when {
            localCandidateType == "relay" || remoteCandidateType == "relay" -> CallRouteType.RELAY
            !localCandidateType.isNullOrBlank() && !remoteCandidateType.isNullOrBlank() -> CallRouteType.P2P
            else -> CallRouteType.UNKNOWN
        }
    }
}

/*
 * Checks whether a peer supports remote-control voice talk, either from feature flags in its
 * stored call context or from a comma-separated support string. Both checks look for the same
 * capability name.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcFeatureType
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo

internal object RemoteControlVoiceTalkPeerSupport {
  private const val REMOTE_CONTROL_VOICE_TALK_CAPABILITY = "remoteControlVoiceTalk"

  fun hasRemoteControlVoiceTalkFeature(
    peerInfo: IPeerInfo?,
    source: RemoteControlVoiceTalkFeatureSource,
  ): Boolean {
    // A null peer, a null peerId or a missing context returns false before any flags are read. A
    // missing offer or answer passes null flags on to isFeatureIncluded.
    val peerContext = peerInfo?.peerId
      ?.let(CallPeerContextInfoManager::getPeerContext)
      ?: return false
    val ftFlags = when (source) {
      RemoteControlVoiceTalkFeatureSource.Offer -> peerContext.offer?.ftFlags
      RemoteControlVoiceTalkFeatureSource.Answer -> peerContext.answer?.ftFlags
    }
    return WebrtcFeatureType.isFeatureIncluded(ftFlags, REMOTE_CONTROL_VOICE_TALK_CAPABILITY)
  }

  fun hasRemoteControlVoiceTalkCapability(supportStr: String?): Boolean {
    if (supportStr.isNullOrBlank()) return false
    // Each token is trimmed and compared case-insensitively, so "foo, RemoteControlVoiceTalk"
    // matches.
    return supportStr.split(",").any {
      it.trim().equals(REMOTE_CONTROL_VOICE_TALK_CAPABILITY, ignoreCase = true)
    }
  }
}

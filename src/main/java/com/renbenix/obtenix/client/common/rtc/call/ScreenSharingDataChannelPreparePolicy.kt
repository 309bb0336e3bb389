/*
 * Decides whether this side creates its own data channel for screen sharing.
 */
package com.renbenix.obtenix.client.common.rtc.call

object ScreenSharingDataChannelPreparePolicy {

    fun shouldCreateLocalDataChannel(
        isCallOut: Boolean,
        offerAppVersion: String?,
        offerFeatureFlags: String?,
        peerAppVersion: String?,
        peerSupportStr: String?,
    ): Boolean {
        return if (isCallOut) {
            true
        } else {
            // The callee creates one only when all four offer and peer values are null or blank;
            // any non-blank value gives false.
            offerAppVersion.isNullOrBlank() &&
                offerFeatureFlags.isNullOrBlank() &&
                peerAppVersion.isNullOrBlank() &&
                peerSupportStr.isNullOrBlank()
        }
    }

}

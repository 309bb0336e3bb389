/*
 * Decides whether a small video slot's renderer is released and its root hidden when a peer
 * leaves; in every Decision returned here the two flags are equal.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall

object CallSmallVideoReleasePolicy {
    data class Decision(
        val releaseRenderer: Boolean,
        val hideVideoItemRoot: Boolean
    )

    fun decide(
        leavingPeerHasOwnVideoItem: Boolean,
        targetIsInitialRenderer: Boolean,
        targetHasSmallVideoItemRoot: Boolean
    ): Decision {
        /**
         * With no small video item root there is nothing to release or hide, whatever the other
         * two inputs are.
         */
        if (!targetHasSmallVideoItemRoot) {
            return Decision(
                releaseRenderer = false,
                hideVideoItemRoot = false
            )
        }

        // Keep the initial renderer in place unless the leaving peer has its own video item.
        return if (leavingPeerHasOwnVideoItem || !targetIsInitialRenderer) {
            Decision(
                releaseRenderer = true,
                hideVideoItemRoot = true
            )
        } else {
            Decision(
                releaseRenderer = false,
                hideVideoItemRoot = false
            )
        }
    }
}

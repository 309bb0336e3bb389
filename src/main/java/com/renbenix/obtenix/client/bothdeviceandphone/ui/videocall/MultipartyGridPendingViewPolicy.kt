package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall

/**
 * Keeps the active 3-4 participant grid while there are fewer grid views
 * than current participants.
 */
object MultipartyGridPendingViewPolicy {

    fun shouldKeepActiveGridForMissingViews(
        isGridActive: Boolean,
        gateEnabled: Boolean,
        currentParticipantCount: Int,
        lastAppliedParticipantCount: Int,
        gridViewCount: Int
    ): Boolean {
        // Example: last applied 3, current 4, grid views 3 gives true. A shrinking count, or a
        // count outside 3..4, always gives false.
        return isGridActive &&
            gateEnabled &&
            currentParticipantCount in 3..4 &&
            lastAppliedParticipantCount in 3..4 &&
            currentParticipantCount >= lastAppliedParticipantCount &&
            gridViewCount < currentParticipantCount
    }
}

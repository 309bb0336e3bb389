/*
 * Decides whether a hang-up-all message ends the current call session, giving an end or ignore
 * decision with a reason. Group IDs must match exactly; a message with no group ID ends the
 * session only if its sender is the active peer.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

object HangupAllSessionPolicy {

    fun evaluate(
        isInCallSession: Boolean,
        isHungUp: Boolean,
        currentGroupId: String?,
        incomingGroupId: String?,
        senderIsActivePeer: Boolean,
    ): HangupAllSessionDecision {
        if (!isInCallSession || isHungUp) {
            return HangupAllSessionDecision.ignore("no_active_session")
        }
        // Null becomes empty, so null, empty and whitespace-only group IDs all fail the blank
        // checks below.
        val currentGroup = currentGroupId.orEmpty()
        val incomingGroup = incomingGroupId.orEmpty()
        if (incomingGroup.isBlank()) {
            return if (senderIsActivePeer) {
                HangupAllSessionDecision.end("legacy_group_missing_active_peer")
            } else {
                HangupAllSessionDecision.ignore("sender_not_in_session")
            }
        }
        if (currentGroup.isBlank()) {
            return HangupAllSessionDecision.ignore("current_group_missing")
        }
        return if (currentGroup == incomingGroup) {
            HangupAllSessionDecision.end("group_match")
        } else {
            HangupAllSessionDecision.ignore("group_mismatch")
        }
    }
}

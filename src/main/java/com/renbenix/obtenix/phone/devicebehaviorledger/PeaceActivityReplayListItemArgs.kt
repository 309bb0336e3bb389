/*
 * Holds one replay list entry's identifiers, time bounds and optional candidate video source. It
 * turns that entry into navigation arguments that also carry the whole replay list and the entry's
 * position in it.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

/**
 * displayStartTs and displayEndTs copy startTs and endTs when omitted, so a null start also gives
 * a null display start. The strict activity times and the three candidate video fields default to
 * null.
 */
data class PeaceActivityReplayListItemArgs(
    val friendId: Long,
    val recordId: String?,
    val category: String?,
    val type: String?,
    val startTs: Long?,
    val endTs: Long?,
    val displayStartTs: Long? = startTs,
    val displayEndTs: Long? = endTs,
    val activityStrictStartTs: Long? = null,
    val activityStrictEndTs: Long? = null,
    val activityId: String?,
    val clipId: String?,
    val sourceTitle: String,
    val candidateVideoUrl: String? = null,
    val candidateVideoSignType: String? = null,
    val candidateSourceIndex: Int? = null,
) {
    /**
     * Copies every field except the three candidate video fields into the navigation args.
     * replayIndex is passed through without being checked against replayItems, so for example
     * index 2 of a three-item list points at the last entry.
     */
    fun toNavigationArgs(
        replayItems: List<PeaceActivityReplayListItemArgs>,
        replayIndex: Int,
    ) = PeaceActivityReplayNavigationArgs(
        friendId = friendId,
        recordId = recordId,
        category = category,
        type = type,
        startTs = startTs,
        endTs = endTs,
        displayStartTs = displayStartTs,
        displayEndTs = displayEndTs,
        activityStrictStartTs = activityStrictStartTs,
        activityStrictEndTs = activityStrictEndTs,
        activityId = activityId,
        clipId = clipId,
        sourceTitle = sourceTitle,
        replayItems = replayItems,
        replayIndex = replayIndex,
    )
}

/*
 * Carries the arguments for opening a replay from an activity. replayItems together with
 * replayIndex mark a position in a replay list, and the helper methods read the current, previous
 * or next entry from that position. The default index of -1 means there is no current entry.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

/** 从活动进入录像回放时传入的参数。 */
data class PeaceActivityReplayNavigationArgs(
    val friendId: Long,
    val recordId: String?,
    val category: String?,
    val type: String?,
    val startTs: Long?,
    val endTs: Long?,
    /** 活动事件时间（用于回放定位和标题）；未传时回退 [startTs]。 */
    val displayStartTs: Long? = startTs,
    val displayEndTs: Long? = endTs,
    /** 活动事件严格时间窗，默认为空。 */
    val activityStrictStartTs: Long? = null,
    val activityStrictEndTs: Long? = null,
    val activityId: String?,
    val clipId: String?,
    val sourceTitle: String,
    val replayItems: List<PeaceActivityReplayListItemArgs> = emptyList(),
    val replayIndex: Int = -1,
) {
    fun currentReplayItem(): PeaceActivityReplayListItemArgs? = replayItems.getOrNull(replayIndex)

    fun previousReplayItem(): PeaceActivityReplayListItemArgs? {
        // With three items, index 0 gives null, index 2 gives item 1, and index 3 gives null.
        if (replayItems.isEmpty() || replayIndex <= 0 || replayIndex >= replayItems.size) {
            return null
        }
        return replayItems.getOrNull(replayIndex - 1)
    }

    fun nextReplayItem(): PeaceActivityReplayListItemArgs? {
        // With three items, index 1 gives item 2, while index 2 equals lastIndex and gives null.
        if (replayItems.isEmpty() || replayIndex < 0 || replayIndex >= replayItems.lastIndex) {
            return null
        }
        return replayItems.getOrNull(replayIndex + 1)
    }
}

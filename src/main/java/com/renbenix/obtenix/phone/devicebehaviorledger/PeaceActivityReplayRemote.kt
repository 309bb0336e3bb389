/*
 * Remote calls that fetch a friend's activity history over a duration and turn raw video info into
 * a playable URL.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

interface PeaceActivityReplayRemote {
    suspend fun requestActivityHistory(
        friendId: Long,
        durationMs: Long
    ): PeaceActivityReplayRemoteResult<List<PeaceActivityReplayCandidate>>

    suspend fun prefetchPlayableUrl(rawInfo: String): PeaceActivityReplayRemoteResult<String>
}

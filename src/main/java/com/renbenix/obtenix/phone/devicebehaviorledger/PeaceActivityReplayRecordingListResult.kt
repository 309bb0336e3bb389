/*
 * Outcome of listing recordings: list items on success, an error on failure, or the
 * DisplayDisabled case, which carries no data.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

sealed class PeaceActivityReplayRecordingListResult {
    data class Success(val items: List<PeaceActivityReplayListItemArgs>) : PeaceActivityReplayRecordingListResult()
    data class Failure(val error: PeaceActivityReplayError) : PeaceActivityReplayRecordingListResult()
    object DisplayDisabled : PeaceActivityReplayRecordingListResult()
}

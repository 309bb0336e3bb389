/*
 * Outcome of resolving one replay: a playable clip, plus an optional refreshed list item from a
 * fresh retry, or an error.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

sealed class PeaceActivityReplayResolveResult {
    data class Success(
        val clip: PeaceActivityReplayPlayableClip,
        val replacementItem: PeaceActivityReplayListItemArgs? = null
    ) : PeaceActivityReplayResolveResult()

    data class Failure(val error: PeaceActivityReplayError) : PeaceActivityReplayResolveResult()
}

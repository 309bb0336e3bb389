/*
 * Immutable pair of start and end timestamps with a derived length.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import kotlin.math.max

data class PeaceActivityReplayEventWindow(
    val startTs: Long,
    val endTs: Long,
) {
    /**
     * Clamped, so an end before the start gives 0.
     */
    val durationMs: Long
        get() = max(0L, endTs - startTs)
}

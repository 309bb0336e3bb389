/*
 * Turns ledger launch arguments and replay navigation arguments into a filter and time window for
 * a display-gate query. Activity segments keep the selected filter and the launch arguments' own
 * bounds. Otherwise, the window spans both replay ranges, widened by 30 seconds on each side.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol

object PeaceActivityReplayDisplayGateQuery {
    fun build(
        launchArgs: PeaceActivityLedgerLaunchArgs,
        replayArgs: PeaceActivityReplayNavigationArgs,
        selectedFilter: String
    ): PeaceActivityReplayDisplayGateQuerySpec {
        if (launchArgs.isActivitySegment) {
            return PeaceActivityReplayDisplayGateQuerySpec(
                filter = selectedFilter,
                fromTs = launchArgs.queryFromTs(),
                toTs = launchArgs.queryToTs()
            )
        }

        val assemblyPaddingMs = 30_000L.coerceAtLeast(0L)
        // Example: display start 100_000 and start 90_000 give fromTs 60_000. A result below 1 is
        // raised to 1, and when both starts are null, fromTs stays null.
        return PeaceActivityReplayDisplayGateQuerySpec(
            filter = replayArgs.category?.takeIf(DeviceBehaviorLedgerProtocol::isValidFilter) ?: selectedFilter,
            fromTs = listOfNotNull(replayArgs.displayStartTs, replayArgs.startTs).minOrNull()
                ?.minus(assemblyPaddingMs)
                ?.coerceAtLeast(1L),
            toTs = listOfNotNull(replayArgs.displayEndTs, replayArgs.endTs).maxOrNull()
                ?.plus(assemblyPaddingMs)
        )
    }
}

/*
 * Tap outcomes for a ledger row: replay or view events, each with navigation arguments, or a
 * no-replay message.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

sealed class PeaceActivityLedgerRowAction {
    data class Replay(val args: PeaceActivityReplayNavigationArgs) : PeaceActivityLedgerRowAction()

    data class ViewEvents(val args: PeaceActivityViewEventsNavigationArgs) : PeaceActivityLedgerRowAction()

    data class NoReplayInfo(val message: String) : PeaceActivityLedgerRowAction()
}

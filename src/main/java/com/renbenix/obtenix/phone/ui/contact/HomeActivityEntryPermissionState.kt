/*
 * Bundles a gate state with a flag; the overview is available only when the gate is ALLOWED.
 */
package com.renbenix.obtenix.phone.ui.contact

internal data class HomeActivityEntryPermissionState(
    val activityOverviewGateState: HomeActivityOverviewGateState,
    val peaceActivityAvailable: Boolean,
) {
    val activityOverviewAvailable: Boolean
        get() = activityOverviewGateState == HomeActivityOverviewGateState.ALLOWED
}

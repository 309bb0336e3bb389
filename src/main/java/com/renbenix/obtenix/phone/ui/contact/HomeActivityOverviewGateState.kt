/*
 * Two-valued gate; only ALLOWED makes the activity overview available.
 */
package com.renbenix.obtenix.phone.ui.contact

internal enum class HomeActivityOverviewGateState {
    ALLOWED,
    DENIED,
}

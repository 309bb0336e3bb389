/*
 * Flags choosing which home status-area indicators are shown.
 */
package com.renbenix.obtenix.phone.ui.contact

internal data class HomeMainStatusAreaState(
    val showPendingReminder: Boolean,
    val showNetworkStatus: Boolean,
    val showBoxAppLock: Boolean,
)

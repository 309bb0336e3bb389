/*
 * Carries the friend, time window, titles, filter and padding used when navigating to a view of
 * events.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityViewEventsNavigationArgs(
    val friendId: Long,
    val startTs: Long,
    val endTs: Long,
    val activityTitle: String,
    val deviceName: String,
    val filter: String,
    val windowPaddingMs: Long,
)

/*
 * Display text for one recent-status row, plus an optional chip and its colors.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

data class DeviceNetworkRecentPresentationRow(
    val titleText: String,
    val subtitleText: String,
    val chipText: String? = null,
    val chipColor: Int? = null,
    val chipBackgroundColor: Int? = null,
)

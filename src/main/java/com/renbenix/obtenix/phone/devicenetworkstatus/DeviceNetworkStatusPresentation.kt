/*
 * Bundles display-ready values for one device's network status, including colors, icon resource,
 * texts, rows and optional reasons.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

/**
 * Unless passed explicitly, entryText defaults to staleText if non-null, else statusText.
 */
data class DeviceNetworkStatusPresentation(
    val qualityLevel: String,
    val statusText: String,
    val statusColor: Int,
    val statusBackgroundColor: Int,
    val connectionIconResId: Int,
    val connectionTitle: String,
    val summaryText: String?,
    val infoRows: List<DeviceNetworkInfoRow>,
    val reasonTitle: String?,
    val reasonBullets: List<String>,
    val staleText: String?,
    val entryText: String = staleText ?: statusText
)

/*
 * Holds one quality verdict with the reason codes that led to it.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class DeviceNetworkStatusEvaluation(
    var qualityLevel: String = DeviceNetworkStatusProtocol.QUALITY_FAIR,
    var reasonCodes: List<String> = emptyList(),
)

package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

/**
 * Device network status payload: connection type, quality, Wi-Fi and mobile
 * signal details, SIM traffic and reason codes.
 */
data class DeviceNetworkStatusDto(
    var schemaVersion: Int = 1,
    var updatedAtMillis: Long = 0L,
    var connectionType: String? = null,
    var qualityLevel: String? = null,
    var wifiSsid: String? = null,
    var wifiBand: String? = null,
    var wifiFrequencyMhz: Int? = null,
    var wifiSignalDbm: Int? = null,
    var mobileCarrier: String? = null,
    var mobileSignalDbm: Int? = null,
    var simTrafficRemainingText: String? = null,
    var simTrafficRemainingMb: Double? = null,
    var trafficState: String? = null,
    var reasonCodes: List<String> = emptyList(),
)

/*
 * Pairs a received network status DTO with the time it was fetched, in milliseconds.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceNetworkStatusDto

data class DeviceNetworkRecentSnapshot(
    val dto: DeviceNetworkStatusDto,
    val fetchedAtMillis: Long,
)

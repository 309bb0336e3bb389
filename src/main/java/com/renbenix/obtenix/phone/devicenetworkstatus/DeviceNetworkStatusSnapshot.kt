/*
 * Holds a fetched device network status with its fetch time, a staleness flag and details of the
 * most recent failed refresh.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceNetworkStatusDto

data class DeviceNetworkStatusSnapshot(
    val dto: DeviceNetworkStatusDto,
    val fetchedAtMillis: Long,
    val possiblyStale: Boolean,
    val lastRefreshFailed: Boolean = false,
    val lastRefreshFailureKind: DeviceNetworkRefreshFailureKind? = null,
    val lastRefreshFailedAtMillis: Long? = null,
)

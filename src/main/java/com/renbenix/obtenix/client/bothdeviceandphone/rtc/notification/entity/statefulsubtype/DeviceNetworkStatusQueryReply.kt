/*
 * Reply to a network status query: status code, optional snapshot, generation time and message.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class DeviceNetworkStatusQueryReply(
    var status: String = DeviceNetworkStatusProtocol.STATUS_OK,
    var snapshot: DeviceNetworkStatusDto? = null,
    var generatedAtMs: Long = 0L,
    var message: String? = null,
)

/*
 * Models each outcome of one device network status query as a sealed hierarchy, so a `when` over
 * it can be exhaustive; only Success carries the reply.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceNetworkStatusQueryReply

sealed class DeviceNetworkStatusQueryResult {
    data class Success(val reply: DeviceNetworkStatusQueryReply) : DeviceNetworkStatusQueryResult()
    object Unsupported : DeviceNetworkStatusQueryResult()
    /**
     * NoData and Error hold a nullable message, so callers must allow for missing text.
     */
    data class NoData(val message: String?) : DeviceNetworkStatusQueryResult()
    object Timeout : DeviceNetworkStatusQueryResult()
    object Offline : DeviceNetworkStatusQueryResult()
    data class Error(val message: String?) : DeviceNetworkStatusQueryResult()
}

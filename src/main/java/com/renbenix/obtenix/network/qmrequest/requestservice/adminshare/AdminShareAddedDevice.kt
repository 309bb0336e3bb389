/*
 * Immutable value that pairs a device user id with a nullable deviceSn string.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.adminshare

data class AdminShareAddedDevice(
    val deviceUserId: Long,
    val deviceSn: String?,
)

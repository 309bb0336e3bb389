/*
 * Checksum algorithm label, defaulting to md5, with its optional value.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class RemoteApkChecksumDto(
    var algorithm: String = "md5",
    var value: String? = null,
)

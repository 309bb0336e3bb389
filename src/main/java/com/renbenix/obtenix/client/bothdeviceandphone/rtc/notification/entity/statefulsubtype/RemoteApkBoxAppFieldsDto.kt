/*
 * Placement and permission flags for a remotely installed app; every field has a default, so
 * no-argument construction works.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class RemoteApkBoxAppFieldsDto(
    var userUploadSource: String = "remote_apk_install",
    var category: String? = null,
    var sortToCategoryEnd: Boolean = true,
    var removable: Boolean = true,
    var hideAllowed: Boolean = true,
    var desktopDisplayAllowed: Boolean = true,
)

/*
 * Holds nullable, mutable summary fields of an APK, such as package, version, launcher activity
 * and size.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class RemoteApkSummaryDto(
    var apkName: String? = null,
    var packageName: String? = null,
    var versionName: String? = null,
    var versionCode: Long? = null,
    var launcherActivity: String? = null,
    var fileSizeBytes: Long? = null,
)

/*
 * Remote APK install request carrying a task id, file names, an uploader alias, and nested
 * checksum, stable file reference, summary and box-app DTOs.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestCommonNotification

class StatefulRequestRemoteApkInstall : StatefulRequestCommonNotification() {
    init {
        requestType = "remoteapkinstall"
    }

    var taskId: String? = null
    /**
     * operation and uploadSource start as fixed strings, so a request built without setting them
     * still has both.
     */
    var operation: String = "install_from_stable_ref"
    var uploadSource: String = "remote_apk_install"
    var originalFileName: String? = null
    var normalizedSaveName: String? = null
    var displayFileName: String? = null
    var uploaderPhoneAlias: String? = null
    var checksum: RemoteApkChecksumDto? = null
    var stableFileRef: RemoteApkStableFileRefDto? = null
    var apkSummary: RemoteApkSummaryDto? = null
    /**
     * boxAppFields is non-null and starts as a default-constructed DTO, unlike the other nested
     * objects, which start as null.
     */
    var boxAppFields: RemoteApkBoxAppFieldsDto = RemoteApkBoxAppFieldsDto()
}

/*
 * Result of the upload step: either the filled install request or a string failure code such as
 * upload_failed.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestRemoteApkInstall

sealed class RemoteApkInstallUploadResult {
    data class Success(
        val request: StatefulRequestRemoteApkInstall,
    ) : RemoteApkInstallUploadResult()

    data class Failure(
        val failureCode: String,
    ) : RemoteApkInstallUploadResult()
}

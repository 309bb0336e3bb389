/*
 * Builds a remote APK install request from an APK already prepared on the phone and a chosen
 * category. Scalar fields are copied straight over; blank strings become null in the summary, and
 * the task id comes from a provider that callers can swap out.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.RemoteApkBoxAppFieldsDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.RemoteApkSummaryDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestRemoteApkInstall
import java.util.UUID

object RemoteApkInstallRequestFactory {

    /**
     * taskIdProvider defaults to "phone-" plus a fresh random UUID, so each call gets a new id
     * unless a fixed lambda is passed.
     */
    fun build(
        preparedApk: RemoteApkInstallPreparedApk,
        category: RemoteApkInstallCategory,
        phoneAlias: String?,
        taskIdProvider: () -> String = { "phone-${UUID.randomUUID()}" }
    ): StatefulRequestRemoteApkInstall {
        val facts = preparedApk.archiveFacts
        return StatefulRequestRemoteApkInstall().apply {
            taskId = taskIdProvider()
            originalFileName = preparedApk.originalFileName
            displayFileName = preparedApk.displayFileName
            uploaderPhoneAlias = phoneAlias
            // A blank or null appLabel falls back to displayFileName, so a label of "  " shows the
            // file name instead. A null archiveFacts leaves package, version and launcher null.
            apkSummary = RemoteApkSummaryDto(
                preparedApk.appLabel?.takeIf(String::isNotBlank) ?: preparedApk.displayFileName,
                facts?.packageName?.takeIf(String::isNotBlank),
                facts?.versionName?.takeIf(String::isNotBlank),
                facts?.versionCode,
                facts?.launcherActivity?.takeIf(String::isNotBlank),
                preparedApk.fileSizeBytes
            )
            // The request type is "remote_apk_install" and the category name comes from the chosen
            // category. The four flags are always true.
            boxAppFields = RemoteApkBoxAppFieldsDto(
                "remote_apk_install",
                category.categoryName,
                true,
                true,
                true,
                true
            )
        }
    }
}

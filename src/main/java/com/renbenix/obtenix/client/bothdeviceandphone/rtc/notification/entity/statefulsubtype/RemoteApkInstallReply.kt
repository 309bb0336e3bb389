/*
 * Holds a mutable reply for one remote APK install task. Its status defaults to STATUS_FAILED, so
 * an unset reply reads as failed with no failureCode.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class RemoteApkInstallReply(
    var taskId: String? = null,
    var operation: String? = null,
    var status: String = RemoteApkInstallProtocol.STATUS_FAILED,
    var failureCode: String? = null,
    var riskCodes: List<String> = emptyList(),
    var installConfirmed: Boolean = false,
    var apkSummary: RemoteApkSummaryDto? = null,
    var message: String? = null,
)

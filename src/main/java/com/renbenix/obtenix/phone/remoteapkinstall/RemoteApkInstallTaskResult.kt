/*
 * This is the outcome of a remote APK install task. Success and Pending always carry a reply,
 * while Failed carries a code and a reply that defaults to null.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.RemoteApkInstallReply

sealed class RemoteApkInstallTaskResult {
    data class Success(val reply: RemoteApkInstallReply) : RemoteApkInstallTaskResult()
    data class Pending(val reply: RemoteApkInstallReply) : RemoteApkInstallTaskResult()
    data class Failed(
        val failureCode: String,
        val reply: RemoteApkInstallReply? = null
    ) : RemoteApkInstallTaskResult()
}

/*
 * This is the contract for starting a remote APK install task for a friend. Both calls suspend and
 * return a RemoteApkInstallTaskResult.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestRemoteApkInstall

interface RemoteApkInstallTaskStarter {
    /**
     * The upload arrives as a suspending lambda that returns the same result type, so the checks
     * can run before it is invoked.
     */
    suspend fun precheckBeforeUpload(
        friendInfo: FriendInfo,
        remoteTask: RemoteApkInstallRemoteTask,
        request: StatefulRequestRemoteApkInstall,
        uploadStarter: suspend () -> RemoteApkInstallTaskResult
    ): RemoteApkInstallTaskResult

    suspend fun start(
        friendInfo: FriendInfo,
        remoteTask: RemoteApkInstallRemoteTask,
        request: StatefulRequestRemoteApkInstall
    ): RemoteApkInstallTaskResult
}

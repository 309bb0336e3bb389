/*
 * Passes remote APK install requests straight to the given RemoteApkInstallRemoteTask and keeps no
 * state of its own, so one shared object can serve every call.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestRemoteApkInstall

internal object DefaultRemoteApkInstallTaskStarter : RemoteApkInstallTaskStarter {
    /**
     * The task, not this object, decides whether and when uploadStarter runs, and its result is
     * returned unchanged.
     */
    override suspend fun precheckBeforeUpload(
        friendInfo: FriendInfo,
        remoteTask: RemoteApkInstallRemoteTask,
        request: StatefulRequestRemoteApkInstall,
        uploadStarter: suspend () -> RemoteApkInstallTaskResult,
    ): RemoteApkInstallTaskResult {
        return remoteTask.precheckBeforeUpload(
            friendInfo = friendInfo,
            request = request,
            uploadStarter = uploadStarter,
        )
    }

    /**
     * Forwards friendInfo and request as given and returns the task's result.
     */
    override suspend fun start(
        friendInfo: FriendInfo,
        remoteTask: RemoteApkInstallRemoteTask,
        request: StatefulRequestRemoteApkInstall,
    ): RemoteApkInstallTaskResult {
        return remoteTask.start(
            friendInfo = friendInfo,
            request = request,
        )
    }
}

/*
 * Holds a deferred video call for one friend while camera and audio permission is pending. grant
 * starts the call, cancel shows the denial message, and proceed asks again under the same code.
 * Each does nothing once the weakly held fragment is gone.
 */
package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.common.bean.FriendInfo
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class HistoryFragmentStartVideoCallPermissionRequest(
    target: HistoryFragment,
    private val friendInfo: FriendInfo
) : GrantableRequest {
    private val weakTarget: WeakReference<HistoryFragment> = WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.requestPermissions(PERMISSION_STARTVIDEOCALL, REQUEST_STARTVIDEOCALL)
    }

    override fun cancel() {
        weakTarget.get()?.showCameraOrRecordCameraDenied()
    }

    override fun grant() {
        weakTarget.get()?.startVideoCall(friendInfo)
    }
}

/*
 * Holds a deferred M call for one friend while camera and audio permission is pending. The
 * fragment is held only weakly, so once it has been collected, proceed, cancel and grant do
 * nothing.
 */
package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.common.bean.FriendInfo
import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class HistoryFragmentStartMCallPermissionRequest(
    target: HistoryFragment,
    private val friendInfo: FriendInfo
) : GrantableRequest {
    private val weakTarget: WeakReference<HistoryFragment> = WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.requestPermissions(PERMISSION_STARTMCALL, REQUEST_STARTMCALL)
    }

    override fun cancel() {
        weakTarget.get()?.showCameraOrRecordCameraDenied()
    }

    override fun grant() {
        weakTarget.get()?.startMCall(friendInfo)
    }
}

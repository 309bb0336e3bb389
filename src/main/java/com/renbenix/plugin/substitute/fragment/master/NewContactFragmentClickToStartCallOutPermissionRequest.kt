package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.common.bean.FriendInfo
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

/**
 * Carries friendInfo (possibly null) across the permission dialog so clickToStartCallOut runs once
 * camera and audio recording are granted.
 */
internal class NewContactFragmentClickToStartCallOutPermissionRequest(
        target: NewContactFragment,
        private val friendInfo: FriendInfo?
) : GrantableRequest {
    private val weakTarget: WeakReference<NewContactFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_CLICKTOSTARTCALLOUT, REQUEST_CLICKTOSTARTCALLOUT)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showCameraOrRecordCameraDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.clickToStartCallOut(friendInfo)
    }
}

/*
 * Holds a deferred silent-watch start for one friend, which the dispatcher creates when camera or
 * audio permission is missing. The fragment is held only weakly, so each callback does nothing
 * once the fragment has been collected.
 */
package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.common.bean.FriendInfo
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class NewContactFragmentStartHomeSilentWatchPermissionRequest(
        target: NewContactFragment,
        private val friendInfo: FriendInfo
) : GrantableRequest {
    private val weakTarget: WeakReference<NewContactFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // Asks again under the same code, so the result reaches the same dispatcher branch.
        target.requestPermissions(PERMISSION_STARTHOMESILENTWATCH, REQUEST_STARTHOMESILENTWATCH)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showCameraOrRecordCameraDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.startHomeSilentWatch(friendInfo)
    }
}

/*
 * Holds a deferred legacy remote-control start for one friend, which the dispatcher creates when
 * audio permission is missing. Because the fragment reference is weak, each callback returns
 * without effect once the fragment has been collected.
 */
package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.common.bean.FriendInfo
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class NewContactFragmentStartLegacyHomeRemoteControlPermissionRequest(
        target: NewContactFragment,
        private val friendInfo: FriendInfo
) : GrantableRequest {
    private val weakTarget: WeakReference<NewContactFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // Reuses the original code so that onRequestPermissionsResult routes the answer back here.
        target.requestPermissions(PERMISSION_STARTLEGACYHOMEREMOTECONTROL, REQUEST_STARTLEGACYHOMEREMOTECONTROL)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showRecordAudioDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.startLegacyHomeRemoteControl(friendInfo)
    }
}

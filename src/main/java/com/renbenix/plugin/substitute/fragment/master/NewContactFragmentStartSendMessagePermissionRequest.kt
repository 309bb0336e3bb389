/*
 * Holds a deferred send-message start for one friend, which the dispatcher creates when audio
 * permission is missing. The fragment is referenced weakly, so each callback returns quietly if
 * the fragment has been collected.
 */
package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.common.bean.FriendInfo
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

internal class NewContactFragmentStartSendMessagePermissionRequest(
        target: NewContactFragment,
        private val friendInfo: FriendInfo
) : GrantableRequest {
    private val weakTarget: WeakReference<NewContactFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // Repeats the request under the same code, so the dispatcher's send-message branch handles
        // the answer.
        target.requestPermissions(PERMISSION_STARTSENDMESSAGE, REQUEST_STARTSENDMESSAGE)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showRecordAudioDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.startSendMessage(friendInfo)
    }
}

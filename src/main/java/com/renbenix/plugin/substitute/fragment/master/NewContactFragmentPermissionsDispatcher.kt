/*
 * Guards four NewContactFragment actions behind runtime permission checks. Each
 * ...WithPermissionCheck extension runs its action at once if every permission in its array is
 * already held. Otherwise it stores a GrantableRequest in that action's pending slot and asks for
 * the permissions under the action's request code. onRequestPermissionsResult later matches the
 * code, either grants the stored request or shows a denial message, and clears the slot. The slots
 * are file-level, so every fragment instance shares them.
 */
@file:JvmName("NewContactFragmentPermissionsDispatcher")

package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.common.bean.FriendInfo
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 10, 8, 9 and 7 must stay distinct, because onRequestPermissionsResult uses them
 * alone to pick the branch for a result.
 */
internal const val REQUEST_STARTSENDMESSAGE = 10

internal val PERMISSION_STARTSENDMESSAGE = arrayOf("android.permission.RECORD_AUDIO")

/**
 * Holds at most one waiting request. A second call before the result arrives replaces the first,
 * so only the latest friendInfo is started when permission is granted.
 */
private var PENDING_STARTSENDMESSAGE: GrantableRequest? = null

fun NewContactFragment.startSendMessageWithPermissionCheck(friendInfo: FriendInfo) {
    // requireActivity throws if the fragment is not attached, so this must be called while it is.
    val ctx = requireActivity()
    if (PermissionUtils.hasSelfPermissions(ctx, *PERMISSION_STARTSENDMESSAGE)) {
        startSendMessage(friendInfo)
    } else {
        PENDING_STARTSENDMESSAGE = NewContactFragmentStartSendMessagePermissionRequest(this, friendInfo)
        requestPermissions(PERMISSION_STARTSENDMESSAGE, REQUEST_STARTSENDMESSAGE)
    }
}

internal const val REQUEST_STARTHOMESILENTWATCH = 8

internal val PERMISSION_STARTHOMESILENTWATCH = arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")

private var PENDING_STARTHOMESILENTWATCH: GrantableRequest? = null

fun NewContactFragment.startHomeSilentWatchWithPermissionCheck(friendInfo: FriendInfo) {
    val ctx = requireActivity()
    if (PermissionUtils.hasSelfPermissions(ctx, *PERMISSION_STARTHOMESILENTWATCH)) {
        startHomeSilentWatch(friendInfo)
    } else {
        PENDING_STARTHOMESILENTWATCH = NewContactFragmentStartHomeSilentWatchPermissionRequest(this, friendInfo)
        requestPermissions(PERMISSION_STARTHOMESILENTWATCH, REQUEST_STARTHOMESILENTWATCH)
    }
}

internal const val REQUEST_STARTLEGACYHOMEREMOTECONTROL = 9

internal val PERMISSION_STARTLEGACYHOMEREMOTECONTROL = arrayOf("android.permission.RECORD_AUDIO")

private var PENDING_STARTLEGACYHOMEREMOTECONTROL: GrantableRequest? = null

fun NewContactFragment.startLegacyHomeRemoteControlWithPermissionCheck(friendInfo: FriendInfo) {
    val ctx = requireActivity()
    if (PermissionUtils.hasSelfPermissions(ctx, *PERMISSION_STARTLEGACYHOMEREMOTECONTROL)) {
        startLegacyHomeRemoteControl(friendInfo)
    } else {
        PENDING_STARTLEGACYHOMEREMOTECONTROL = NewContactFragmentStartLegacyHomeRemoteControlPermissionRequest(this, friendInfo)
        requestPermissions(PERMISSION_STARTLEGACYHOMEREMOTECONTROL, REQUEST_STARTLEGACYHOMEREMOTECONTROL)
    }
}

internal const val REQUEST_CLICKTOSTARTCALLOUT = 7

internal val PERMISSION_CLICKTOSTARTCALLOUT = arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")

private var PENDING_CLICKTOSTARTCALLOUT: GrantableRequest? = null

/**
 * Unlike the other three actions, friendInfo is nullable here and is passed through unchanged.
 */
fun NewContactFragment.clickToStartCallOutWithPermissionCheck(friendInfo: FriendInfo?) {
    val ctx = requireActivity()
    if (PermissionUtils.hasSelfPermissions(ctx, *PERMISSION_CLICKTOSTARTCALLOUT)) {
        clickToStartCallOut(friendInfo)
    } else {
        PENDING_CLICKTOSTARTCALLOUT = NewContactFragmentClickToStartCallOutPermissionRequest(this, friendInfo)
        requestPermissions(PERMISSION_CLICKTOSTARTCALLOUT, REQUEST_CLICKTOSTARTCALLOUT)
    }
}

/**
 * The system does not call this extension. The fragment's own result callback must pass
 * requestCode and grantResults here. A code other than the four known ones matches no branch and
 * is ignored.
 */
fun NewContactFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTSENDMESSAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // If the slot is already empty, the safe call skips grant and nothing starts.
                PENDING_STARTSENDMESSAGE?.grant()
            } else {
                showRecordAudioDenied()
            }
            // The slot is cleared after both grant and denial, so a later result with the same
            // code cannot start a stale request.
            PENDING_STARTSENDMESSAGE = null
        }
        REQUEST_STARTHOMESILENTWATCH -> {
            // Success needs every result to be granted. For example, camera allowed but audio
            // refused takes the denial branch.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_STARTHOMESILENTWATCH?.grant()
            } else {
                showCameraOrRecordCameraDenied()
            }
            PENDING_STARTHOMESILENTWATCH = null
        }
        REQUEST_STARTLEGACYHOMEREMOTECONTROL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_STARTLEGACYHOMEREMOTECONTROL?.grant()
            } else {
                showRecordAudioDenied()
            }
            PENDING_STARTLEGACYHOMEREMOTECONTROL = null
        }
        REQUEST_CLICKTOSTARTCALLOUT -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CLICKTOSTARTCALLOUT?.grant()
            } else {
                showCameraOrRecordCameraDenied()
            }
            PENDING_CLICKTOSTARTCALLOUT = null
        }
    }
}

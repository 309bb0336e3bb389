/*
 * Gates four HistoryFragment actions behind Android runtime permissions. Each
 * ...WithPermissionCheck extension runs its action at once if every listed permission is already
 * held; otherwise it asks the fragment to request them under a distinct code. The fragment must
 * pass its permission result to onRequestPermissionsResult here, which matches the code and either
 * runs the action or shows a denial message. The two call actions need a FriendInfo, which is kept
 * in a top-level pending request until the result arrives.
 */
@file:JvmName("HistoryFragmentPermissionsDispatcher")

package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.common.bean.FriendInfo
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * The codes 3 to 6 differ, so the result handler can tell the four requests apart.
 */
private const val REQUEST_STARTLEGACYUSERREMOTECONTROL = 4

private val PERMISSION_STARTLEGACYUSERREMOTECONTROL = arrayOf("android.permission.RECORD_AUDIO")

fun HistoryFragment.startLegacyUserRemoteControlWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_STARTLEGACYUSERREMOTECONTROL)) {
        startLegacyUserRemoteControl()
    } else {
        requestPermissions(PERMISSION_STARTLEGACYUSERREMOTECONTROL, REQUEST_STARTLEGACYUSERREMOTECONTROL)
    }
}

private const val REQUEST_SENDMESSAGE = 3

private val PERMISSION_SENDMESSAGE = arrayOf("android.permission.RECORD_AUDIO")

fun HistoryFragment.sendMessageWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_SENDMESSAGE)) {
        sendMessage()
    } else {
        requestPermissions(PERMISSION_SENDMESSAGE, REQUEST_SENDMESSAGE)
    }
}

internal const val REQUEST_STARTVIDEOCALL = 6

internal val PERMISSION_STARTVIDEOCALL = arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")

/**
 * This is top-level, so every HistoryFragment instance shares it and only one pending video call
 * is held; a second request before the result overwrites the first.
 */
private var PENDING_STARTVIDEOCALL: GrantableRequest? = null

fun HistoryFragment.startVideoCallWithPermissionCheck(friendInfo: FriendInfo) {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_STARTVIDEOCALL)) {
        startVideoCall(friendInfo)
    } else {
        // The pending request keeps friendInfo, so the call starts with the same friend once the
        // permission dialog returns.
        PENDING_STARTVIDEOCALL = HistoryFragmentStartVideoCallPermissionRequest(this, friendInfo)
        requestPermissions(PERMISSION_STARTVIDEOCALL, REQUEST_STARTVIDEOCALL)
    }
}

internal const val REQUEST_STARTMCALL = 5

internal val PERMISSION_STARTMCALL = arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")

private var PENDING_STARTMCALL: GrantableRequest? = null

fun HistoryFragment.startMCallWithPermissionCheck(friendInfo: FriendInfo) {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_STARTMCALL)) {
        startMCall(friendInfo)
    } else {
        PENDING_STARTMCALL = HistoryFragmentStartMCallPermissionRequest(this, friendInfo)
        requestPermissions(PERMISSION_STARTMCALL, REQUEST_STARTMCALL)
    }
}

/**
 * verifyPermissions is false if any result is denied or the array is empty, as when the request is
 * interrupted, so both cases show the denial message; unknown codes are ignored.
 */
fun HistoryFragment.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_STARTLEGACYUSERREMOTECONTROL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startLegacyUserRemoteControl()
            } else {
                showRecordAudioDenied()
            }
        }
        REQUEST_SENDMESSAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                sendMessage()
            } else {
                showRecordAudioDenied()
            }
        }
        REQUEST_STARTVIDEOCALL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_STARTVIDEOCALL?.grant()
            } else {
                showCameraOrRecordCameraDenied()
            }
            // This is cleared on both grant and denial, so a later result cannot replay a stale
            // call.
            PENDING_STARTVIDEOCALL = null
        }
        REQUEST_STARTMCALL -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_STARTMCALL?.grant()
            } else {
                showCameraOrRecordCameraDenied()
            }
            PENDING_STARTMCALL = null
        }
    }
}

/*
 * Gates CallFragment.initCallAfterPermission behind camera and microphone permissions. If both are
 * already granted it runs at once. Otherwise the fragment asks for them with request code 1. The
 * result handler runs the initialisation only for that code and only when every requested
 * permission was granted; in all other cases it does nothing.
 */
package com.renbenix.plugin.substitute.fragment.base

import android.Manifest
import permissions.dispatcher.PermissionUtils

// region Constants

private val REQUEST_INITCALLAFTERPERMISSION = 1

// endregion

private val PERMISSION_INITCALLAFTERPERMISSION = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

fun CallFragment.initCallAfterPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_INITCALLAFTERPERMISSION)) {
        initCallAfterPermission()
    } else {
        requestPermissions(PERMISSION_INITCALLAFTERPERMISSION,
            REQUEST_INITCALLAFTERPERMISSION)
    }
}

/**
 * The fragment's own permission-result callback must forward results here, or initialisation never
 * happens after the user grants access.
 */
fun CallFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_INITCALLAFTERPERMISSION -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            initCallAfterPermission()
        } else {
        }
        else -> {
        }
    }
}

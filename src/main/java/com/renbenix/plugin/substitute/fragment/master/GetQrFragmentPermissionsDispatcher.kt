/*
 * Extension functions on GetQrFragment run initPermission only once the camera permission is
 * granted. They call it at once if the permission is already held, or otherwise request it with
 * code 2. The fragment has to forward its permission results to onRequestPermissionsResult here.
 */
@file:JvmName("GetQrFragmentPermissionsDispatcher")

package com.renbenix.plugin.substitute.fragment.master

import permissions.dispatcher.PermissionUtils

private const val REQUEST_INITPERMISSION = 2

private val PERMISSION_INITPERMISSION = arrayOf("android.permission.CAMERA")

fun GetQrFragment.initPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_INITPERMISSION)) {
        initPermission()
    } else {
        requestPermissions(PERMISSION_INITPERMISSION, REQUEST_INITPERMISSION)
    }
}

fun GetQrFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Other request codes are ignored.
    when (requestCode) {
        REQUEST_INITPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                initPermission()
            } else {
                // A denial with no rationale to show is treated as never ask again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_INITPERMISSION)) {
                    onCameraPermissionNeverAskAgain()
                } else {
                    onCameraPermissionDenied()
                }
            }
        }
    }
}

/*
 * Runs the camera permission check for the avatar photo. takeAvatarPhotoWithPermissionCheck takes
 * the photo at once if CAMERA is held, otherwise it requests it under code 11.
 * onRequestPermissionsResult maps the answer for that code to the photo, the never-ask tip or the
 * plain denial tip.
 */
package com.renbenix.plugin.substitute.fragment.base

import android.Manifest

import permissions.dispatcher.PermissionUtils

private const val REQUEST_TAKEAVATARPHOTO = 11

private val PERMISSION_TAKEAVATARPHOTO = arrayOf(Manifest.permission.CAMERA)

fun UserInfoFragment.takeAvatarPhotoWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_TAKEAVATARPHOTO)) {
        takeAvatarPhoto()
    } else {
        requestPermissions(PERMISSION_TAKEAVATARPHOTO, REQUEST_TAKEAVATARPHOTO)
    }
}

fun UserInfoFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_TAKEAVATARPHOTO -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                takeAvatarPhoto()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this,
                    *PERMISSION_TAKEAVATARPHOTO)) {
                neverAskPermissionAgain()
            } else {
                noPermission()
            }
        }
    }
}

/*
 * Checks camera and audio recording permissions before running the fragment's
 * showAllPermissionSuccess, and asks for them if any is missing. The answer comes back through
 * onRequestPermissionsResult under request code 0, and the grant outcome picks one of three
 * fragment callbacks.
 */
@file:JvmName("AllowPermissionFragmentPermissionsDispatcher")

package com.renbenix.obtenix.phone.ui.fragment

import android.content.Context

import androidx.fragment.app.Fragment

import permissions.dispatcher.PermissionUtils

private const val REQUEST_SHOWALLPERMISSIONSUCCESS = 0

private val PERMISSION_SHOWALLPERMISSIONSUCCESS = arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")

fun AllowPermissionFragment.showAllPermissionSuccessWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity() as Context, *PERMISSION_SHOWALLPERMISSIONSUCCESS)) {
        showAllPermissionSuccess()
    } else {
        requestPermissions(PERMISSION_SHOWALLPERMISSIONSUCCESS, REQUEST_SHOWALLPERMISSIONSUCCESS)
    }
}

/**
 * Any request code other than 0 falls through the when and is ignored.
 */
fun AllowPermissionFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWALLPERMISSIONSUCCESS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showAllPermissionSuccess()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this as Fragment, *PERMISSION_SHOWALLPERMISSIONSUCCESS)) {
                neverAskPermissionAgain()
            } else {
                noPermission()
            }
        }
    }
}

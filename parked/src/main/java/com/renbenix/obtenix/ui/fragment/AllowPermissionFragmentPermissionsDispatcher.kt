/*
 * Pairs a check-then-request for storage, camera and audio permissions with the handler for its
 * result. Request code 0 links the two. The fragment must forward onRequestPermissionsResult for
 * the result step to run.
 */
package com.renbenix.obtenix.ui.fragment

import android.Manifest

import permissions.dispatcher.PermissionUtils

/**
 * The same array is used for the check, the request and the rationale test, so they must stay in
 * step.
 */
private val PERMISSION_SHOWALLPERMISSIONSUCCESS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

private const val REQUEST_SHOWALLPERMISSIONSUCCESS = 0

/**
 * 检查并获取文件，相机，录音权限
 *
 */
fun AllowPermissionFragment.showAllPermissionSuccessWithPermissionCheck() {
    // requireActivity throws if the fragment is not attached.
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SHOWALLPERMISSIONSUCCESS)) {
        showAllPermissionSuccess()
    } else {
        requestPermissions(PERMISSION_SHOWALLPERMISSIONSUCCESS, REQUEST_SHOWALLPERMISSIONSUCCESS)
    }
}

/**
 * Results with any other request code are ignored.
 */
fun AllowPermissionFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWALLPERMISSIONSUCCESS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showAllPermissionSuccess()
            } else {
                // No rationale after a denial means the user chose not to be asked again, so the
                // never-ask tips are shown. Otherwise the normal denial tips are shown.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWALLPERMISSIONSUCCESS)) {
                    neverAskPermissionAgain()
                } else {
                    noPermission()
                }
            }
        }
    }
}

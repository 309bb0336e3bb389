/*
 * Callback that reports camera failures, one for opening the camera and one for starting the
 * preview.
 */
package com.renbenix.obtenix.ui.fragment.camera.listener

interface CameraCallback {
    fun onOpenCameraError(e: Exception)
    fun startPreviewFailed(e: Exception)
}

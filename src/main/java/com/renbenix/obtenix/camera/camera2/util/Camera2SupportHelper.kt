package com.renbenix.obtenix.camera.camera2.util

import android.content.Context

import androidx.camera.lifecycle.ProcessCameraProvider

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Counts the cameras that CameraX lists as available, by obtaining the ProcessCameraProvider and
 * reading its availableCameraInfos.
 */
object Camera2SupportHelper {

    suspend fun getCameraCount(context: Context): Int {
        val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
            ProcessCameraProvider.getInstance(context)

        val size = withContext(Dispatchers.IO) {
            // get() blocks until the provider is initialized, so it runs on Dispatchers.IO; if
            // initialization fails, the exception propagates out of this suspend call.
            val cameraInfos = cameraProviderFuture.get().availableCameraInfos
            cameraInfos.size
        }

        return size
    }
}

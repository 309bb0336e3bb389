/*
 * Receives each preview frame's bytes along with the Camera that produced them.
 */
package com.renbenix.obtenix.camera

import android.hardware.Camera

interface CameraDataListener {
    fun onDataListen(data: ByteArray, camera: Camera)
}

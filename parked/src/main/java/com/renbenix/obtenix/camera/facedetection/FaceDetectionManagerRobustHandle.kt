/*
 * Wraps a FaceDetectionManager so face detection on a legacy Camera can be started and stopped
 * without exceptions reaching the caller. Every start first tears down any earlier manager, then
 * installs a listener that forwards each detection callback to FaceDetectionObserver. Exceptions
 * from either path are logged and swallowed.
 */
package com.renbenix.obtenix.camera.facedetection

import android.hardware.Camera

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.platform.log.LoggerFactory

class FaceDetectionManagerRobustHandle {
    var faceDetectionManager: FaceDetectionManager? = null

    fun startFaceDetectionRobustly(mCamera: Camera?) {
        try {
            // Stopping first means a second start replaces the old manager and listener rather
            // than running two at once.
            stopFaceDetectionRobustly()
            faceDetectionManager = FaceDetectionManager(mCamera)
            faceDetectionManager!!.setFaceDetectionListener { faces, camera ->
                val eventData = FaceDetectionObserver.EventData().also {
                    it.faces = faces
                    it.camera = camera
                }
                FaceDetectionObserver
                    .trigger(FaceDetectionEventType.FACE_DETECTION_TRIGGERED, eventData)
                // With an empty array only FACE_DETECTION_TRIGGERED goes out. With, say, 2 faces,
                // both events are sent with the same eventData.
                if (faces.isEmpty()) {
                    logger.debug("no face detected")
                } else {
                    logger.debug(faces.size.toString() + " Face Detected :) ")
                    FaceDetectionObserver
                        .trigger(FaceDetectionEventType.FACE_DETECTED, eventData)
                }
            }
            faceDetectionManager!!.startFaceDetection()
        } catch (ex: Exception) {
            logger.error("startFaceDetectionRobustly ex:" + ex.message)
            ex.printStackTrace()
        }
    }

    fun stopFaceDetectionRobustly() {
        try {
            // Does nothing when no manager exists. The field is cleared only after
            // stopFaceDetection returns, so if that call throws, the manager stays referenced.
            faceDetectionManager?.also { faceDetectionManager!!.stopFaceDetection()
                faceDetectionManager = null }
        } catch (ex: Exception) {
            logger.error("stopFaceDetectionRobustly ex:" + ex.message)
            ex.printStackTrace()
        }
    }

    /**
     * Fetched from LoggerFactory on each access rather than cached.
     */
    protected val logger: ILogger
        protected get() = LoggerFactory.getLogger()
}

/*
 * Holds at most one FaceDetectionManager at a time and turns its face callbacks into
 * FaceDetectionObserver events. Starting first stops any previous manager, then creates a new one
 * for the given camera. Exceptions from starting or stopping are logged and swallowed, so callers
 * never see them.
 */
package com.renbenix.obtenix.qmsdk.camera.facedetection;

import android.hardware.Camera;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.platform.log.LoggerFactory;

public class FaceDetectionManagerRobustHandle {

    public FaceDetectionManager faceDetectionManager;

    public void startFaceDetectionRobustly(Camera camera) {
        try {
            // The old manager is stopped first, so two managers never run at once from this
            // handle.
            stopFaceDetectionRobustly();
            faceDetectionManager = new FaceDetectionManager(camera);
            faceDetectionManager.setFaceDetectionListener(new Camera.FaceDetectionListener(){

                @Override
                public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                    FaceDetectionObserver.EventData eventData = new FaceDetectionObserver.EventData();
                    eventData.setFaces(faces);
                    eventData.setCamera(camera);
                    // FACE_DETECTION_TRIGGERED fires on every callback, including empty ones.
                    // FACE_DETECTED follows only when at least one face was found. Both events
                    // share the same EventData.
                    FaceDetectionObserver.getInstance().trigger(FaceDetectionEventType.FACE_DETECTION_TRIGGERED,eventData);
                    if (faces.length == 0) {
                        getLogger().debug("no face detected");
                        return;
                    }
                    getLogger().debug(faces.length + " Face Detected :) ");
                    FaceDetectionObserver.getInstance().trigger(FaceDetectionEventType.FACE_DETECTED,eventData);
                }
            });
            faceDetectionManager.startFaceDetection();
        } catch (Exception e) {
           getLogger().error("startFaceDetectionRobustly ex:" + e.getMessage());
           e.printStackTrace();
        }
    }

    public void stopFaceDetectionRobustly() {
        try {
            if (faceDetectionManager != null) {
                faceDetectionManager.stopFaceDetection();
                // Clearing the field makes the next stop call a no-op.
                faceDetectionManager = null;
            }
        } catch (Exception e) {
            getLogger().error("stopFaceDetectionRobustly ex:" + e.getMessage());
            e.printStackTrace();
        }
    }

    protected ILogger getLogger() {
        return LoggerFactory.getLogger();
    }

}

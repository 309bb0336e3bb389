/*
 * Wraps one Camera and starts or stops its face detection with a listener. A started flag makes
 * repeated start or stop calls no-ops.
 */
package com.renbenix.obtenix.qmsdk.camera.facedetection;

import android.hardware.Camera;

public class FaceDetectionManager {

    private Camera.Parameters mParameters;
    protected Camera mCameraDevice;
    private boolean mFaceDetectionStarted = false;

    private Camera.FaceDetectionListener faceDetectionListener = new DefaultFaceDetectionListener();

    public FaceDetectionManager(Camera camera) {
        this.mCameraDevice = camera;
        // Parameters are read once here, so the face limit checked later comes from construction
        // time.
        mParameters = mCameraDevice.getParameters();
    }

    public void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        this.faceDetectionListener = listener;
    }

    /**
     * Synchronized so the flag check and the camera calls cannot interleave between threads.
     */
    public synchronized void startFaceDetection() {
        if (mFaceDetectionStarted) {
            return;
        }
        int faces = mParameters.getMaxNumDetectedFaces();
        // Detection starts only when the camera reports room for at least one face. If not, the
        // flag stays false, so a later call checks again.
        if (faces > 0) {
            mFaceDetectionStarted = true;
            mCameraDevice.setFaceDetectionListener(faceDetectionListener);
            mCameraDevice.startFaceDetection();
        }
    }

    public synchronized void stopFaceDetection() {
        if (!mFaceDetectionStarted) {
            return;
        }
        int faces = mParameters.getMaxNumDetectedFaces();
        if (faces > 0) {
            mFaceDetectionStarted = false;
            // The listener is detached before detection stops.
            mCameraDevice.setFaceDetectionListener(null);
            mCameraDevice.stopFaceDetection();
        }
    }

}

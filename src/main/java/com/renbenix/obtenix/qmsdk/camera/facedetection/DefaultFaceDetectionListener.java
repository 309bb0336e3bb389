/*
 * Camera face-detection callback that logs how many faces were found and keeps the latest
 * non-empty face array. An empty result is logged only and does not overwrite the faces kept from
 * an earlier callback.
 */
package com.renbenix.obtenix.qmsdk.camera.facedetection;

import android.hardware.Camera;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.platform.log.LoggerFactory;

public class DefaultFaceDetectionListener implements Camera.FaceDetectionListener{

    private Camera.Face[] detectedFaces;

    public DefaultFaceDetectionListener(){

    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        if (faces.length == 0) {
           getLogger().debug("no face detected");
           return;
        }
        getLogger().debug(faces.length + " Face Detected :) ");
        detectedFaces = faces;
    }

    protected ILogger getLogger() {
        return LoggerFactory.getLogger();
    }
}

/*
 * Names the two events FaceDetectionObserver raises.
 */
package com.renbenix.obtenix.qmsdk.camera.facedetection;

public enum FaceDetectionEventType {
    FACE_DETECTION_TRIGGERED, FACE_DETECTED
}

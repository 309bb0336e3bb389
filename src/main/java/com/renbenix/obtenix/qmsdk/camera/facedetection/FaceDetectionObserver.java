/*
 * Eager singleton event hub for face-detection events, with a switch for logging each executed
 * event. EventData carries the face array and camera from one callback to subscribers.
 */
package com.renbenix.obtenix.qmsdk.camera.facedetection;

import android.hardware.Camera;

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;

public class FaceDetectionObserver extends BaseEventObserverWithTrigger<FaceDetectionEventType> {
    private static final FaceDetectionObserver ourInstance = new FaceDetectionObserver();

    private boolean isPrintFaceDetectionEventTriggerLog = false;

    private FaceDetectionObserver() {
    }

    public static FaceDetectionObserver getInstance() {
        return ourInstance;
    }

    @Override
    protected boolean isPrintExecuteEventLog(String eventName, Object eventData) {
        // The switch defaults to false, so event execution is not logged until
        // setPrintFaceDetectionEventTriggerLog(true) is called.
        return isPrintFaceDetectionEventTriggerLog;
    }

    public void setPrintFaceDetectionEventTriggerLog(boolean printFaceDetectionEventTriggerLog) {
        isPrintFaceDetectionEventTriggerLog = printFaceDetectionEventTriggerLog;
    }

    public static class EventData {
        private Camera.Face[] faces;
        private Camera camera;

        public Camera.Face[] getFaces() {
            return faces;
        }

        public void setFaces(Camera.Face[] faces) {
            this.faces = faces;
        }

        public Camera getCamera() {
            return camera;
        }

        public void setCamera(Camera camera) {
            this.camera = camera;
        }
    }
}

/*
 * Keeps the timestamp of the latest face detection in one shared instance, starting at zero until
 * set. Both static accessors return the same object.
 */
package com.renbenix.obtenix.rtc.facedetection;

/**
 * 本类用于封装 人脸侦测 相关的信息管理.
 *
 */
public class FaceDetectionInfoManager {

    // ==============================================================
    // singleton
    // ==============================================================

    private static final FaceDetectionInfoManager ourInstance = new FaceDetectionInfoManager();

    public static FaceDetectionInfoManager getInstance() {
        return ourInstance;
    }

    public static FaceDetectionInfoManager getOurInstance() {
        return ourInstance;
    }

    private FaceDetectionInfoManager() {
        latestFaceDetectionTimestamp = 0;
    }

    /**
     * 用于封装最后一次人脸侦测时间戳
     */
    private long latestFaceDetectionTimestamp;

    public long getLatestFaceDetectionTimestamp() {
        return latestFaceDetectionTimestamp;
    }

    /**
     * Stores the value as given, with no check that it is newer than the current one.
     */
    public void setLatestFaceDetectionTimestamp(long latestFaceDetectionTimestamp) {
        this.latestFaceDetectionTimestamp = latestFaceDetectionTimestamp;
    }
}

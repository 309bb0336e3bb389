/*
 * Singleton event hub for face detection, built on BaseEventObserverWithTrigger and keyed by
 * FaceDetectionEventType. Listeners receive EventData. Logging of triggered events is off by
 * default and is switched by setPrintFaceDetectionEventTriggerLog.
 */
package com.renbenix.obtenix.camera.facedetection

import android.hardware.Camera
import android.hardware.camera2.params.Face

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger

import kotlin.jvm.JvmStatic

/**
 * 事件管理器。单例模式
 *
 */
object FaceDetectionObserver : BaseEventObserverWithTrigger<FaceDetectionEventType>() {
    /**
     * 是否打印事件trigger出来的日志
     */
    private var isPrintFaceDetectionEventTriggerLog = false

    /**
     * Ignores the event type and data, so one flag governs logging for every event.
     */
    override fun isPrintExecuteEventLog(eventType: String, data: Any): Boolean {
        return isPrintFaceDetectionEventTriggerLog
    }

    fun setPrintFaceDetectionEventTriggerLog(printFaceDetectionEventTriggerLog: Boolean) {
        isPrintFaceDetectionEventTriggerLog = printFaceDetectionEventTriggerLog
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): FaceDetectionObserver {
        return this
    }

    //事件信息
    class EventData {
        /**
         * Holds either legacy Camera.Face results or camera2 Face results; the robust handle fills
         * only faces and camera.
         */
        var faces: Array<Camera.Face>? = null
        var camera2Faces: Array<Face>? = null
        var camera: Camera? = null
    }
}

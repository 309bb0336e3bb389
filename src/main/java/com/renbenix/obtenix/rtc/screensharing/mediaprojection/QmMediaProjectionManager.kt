/*
 * Keeps the app-wide screen capture permission result. It asks an activity to open the system
 * screen-capture consent screen, then stores the result code and intent that are passed back
 * through setActivityResultData. A TaskTimeLock makes a second launch skip while a request is
 * pending, and the lock is released when the result arrives. The state-changing methods are
 * synchronized on this object.
 */
package com.renbenix.obtenix.rtc.screensharing.mediaprojection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import kotlin.jvm.JvmStatic

object QmMediaProjectionManager {
    private val projectionManager: MediaProjectionManager
    private val mMediaProjection: MediaProjection? = null

    /**
     * A launch is refused while this lock reports a request in progress, and only
     * setActivityResultData releases it; the constructor is given 10000.
     */
    private val requestPermissionTaskLock = TaskTimeLock(10000)

    init{
        projectionManager = ApplicationContext.getContext().getSystemService(
            Context.MEDIA_PROJECTION_SERVICE
        ) as MediaProjectionManager
    }

    private var mediaProjectionPermissionResultCode = 0

    var mediaProjectionPermissionResultData:Intent? = null
        private set

    fun createScreenCaptureIntentIfNeeded(activity: Activity, requestCode:Int){
        // Any stored intent skips the prompt. The prompt runs only while the value is null: at
        // start, after a null result, or after clearing.
        if(mediaProjectionPermissionResultData != null){
            return
        }

        Logger.info("data null, need to createScreenCaptureIntent")
        createScreenCaptureIntent(activity, requestCode)
    }

    @Synchronized
    fun createScreenCaptureIntent(activity: Activity, requestCode:Int) {
        if (!requestPermissionTaskLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.info("createScreenCaptureIntent in processing, skip")
            return
        }
        Logger.info("createScreenCaptureIntent:"+ requestCode)
        val intent = projectionManager.createScreenCaptureIntent()
        activity.startActivityForResult(intent, requestCode)
    }

    @Synchronized
    fun setActivityResultData(resultCode: Int, data: Intent?) {
        Logger.info("resultCode:${resultCode},data:${data}")
        // The lock is released before the null check, so an empty or cancelled result still lets
        // the next request start.
        requestPermissionTaskLock.setTaskEnd()
        if(data == null){
            Logger.info("data null, skip set")
        }
        mediaProjectionPermissionResultCode = resultCode
        mediaProjectionPermissionResultData = data

    }

    @Synchronized
    fun clearMediaProjectionPermissionData() {
        Logger.info("clearMediaProjectionPermissionData," + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        // The cleared code is set to Int.MAX_VALUE, which differs from the initial 0.
        mediaProjectionPermissionResultCode = Int.MAX_VALUE
        mediaProjectionPermissionResultData = null
    }


    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance():QmMediaProjectionManager{
        return this
    }
}

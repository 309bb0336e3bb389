/*
 * Sets an activity's requested screen orientation, using the passed activity or else the context
 * manager's current one. When neither exists, it logs an error naming the caller instead of
 * throwing. Every method is synchronized on this object, so orientation requests from different
 * threads run one at a time.
 */
package com.renbenix.obtenix.ui.activity

import android.app.Activity
import android.content.pm.ActivityInfo

import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger

object ActivityOrientationHelper {
    @Synchronized
    fun setOrientationSensorLandscape(activity: Activity? = null) {
        (activity ?: ActivityContextManager.getActivityContext())?.apply {
            // Sensor landscape follows the device sensor between the two landscape directions.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } ?: Logger.error("setOrientationSensorLandscape: activity is null:" + CalledByLogMsgHelper()
                .getUpperLevelCalledByLog())
    }

    @Synchronized
    fun recoverOrientationToPortrait(activity: Activity? = null) {
        (activity ?: ActivityContextManager.getActivityContext())?.apply {
            // UNSPECIFIED does not force portrait: it leaves the choice of orientation to the
            // system.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } ?: Logger.error("recoverOrientationToPortrait: activity is null:" + CalledByLogMsgHelper()
                .getUpperLevelCalledByLog())
    }

    @Synchronized
    fun setOrientationLandscape(activity: Activity? = null) {
        (activity ?: ActivityContextManager.getActivityContext())?.apply {
            // Fixed landscape holds one landscape direction whatever the sensor reports.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } ?: Logger.error("setOrientationLandscape: activity is null:" + CalledByLogMsgHelper()
                .getUpperLevelCalledByLog())
    }

    @Synchronized
    fun setOrientationPortrait(activity: Activity? = null) {
        (activity ?: ActivityContextManager.getActivityContext())?.apply {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } ?: Logger.error("setOrientationPortrait: activity is null:" + CalledByLogMsgHelper()
                .getUpperLevelCalledByLog())
    }
}

/*
 * Turns touch gestures during a connected call into rotate commands sent to a remote peer. A
 * GestureDetector calls onDown, onScroll and onFling. onDown and onScroll trace the finger on the
 * optional path view. onFling passes the start and end events to convertMotionEventToRotateCmd,
 * and sendControlCmd sends the resulting text as a notification. The isFling flag is cleared on
 * each down and set by the first scroll, so callers can ask whether the current gesture has moved.
 * An interceptor, when set, can veto a fling before any command is built.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callmotioncontrol

import android.view.GestureDetector
import android.view.MotionEvent

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2c.WebRtcNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall.VideoRenderManager
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.rtc.callmotioncontrol.CallGestureInterceptor
import com.renbenix.obtenix.rtc.callmotioncontrol.CallMotionControlSettingStorage
import com.renbenix.obtenix.rtc.callmotioncontrol.GesturePathDrawView
import kotlin.math.abs

class CallGestureDetectorListener: GestureDetector.OnGestureListener {

    private var gesturePathDrawView: GesturePathDrawView? = null
    private var flingGestureInterceptor: CallGestureInterceptor? = null

    private var isFling = false
    fun isFling() = isFling

    fun getGesturePathDrawView(): GesturePathDrawView? = gesturePathDrawView

    fun setGesturePathDrawView(gesturePathDrawView: GesturePathDrawView?) {
        this.gesturePathDrawView = gesturePathDrawView
    }

    fun setFlingGestureInterceptor(flingGestureInterceptor: CallGestureInterceptor?) {
        this.flingGestureInterceptor = flingGestureInterceptor
    }

    override fun onDown(e: MotionEvent): Boolean {
        Logger.debug("onDown:" + e.x + "," + e.y)
        // Clearing before starting keeps one traced path per gesture.
        gesturePathDrawView?.resetPath()
        gesturePathDrawView?.startPath(e.x, e.y)
        isFling = false
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        Logger.debug("onScroll:" + e2.x + ", " + e2.y)
        gesturePathDrawView?.addPoint(e2.x, e2.y)
        if (!isFling)
            isFling = true
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        Logger.debug("onFling:" + e2.x + ", " + e2.y)
        gesturePathDrawView?.addPoint(e2.x, e2.y)
        // The path is reset after its final point, so the trace disappears once the fling ends.
        gesturePathDrawView?.resetPath()
        if (e1 == null) {
            Logger.error("e1 null")
            return false
        }
        // A fling outside a connected call is consumed but sends nothing.
        if (!CallSessionManager.isCallConnected)
            return true
        Logger.info("onFling;" + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        if (flingGestureInterceptor?.intercept() == true) {
            Logger.info("call fling motion intercepted")
            return true
        }
        // The target is the peer shown full screen, otherwise the first main peer. With neither,
        // the fling is consumed without sending.
        val friendInfo = VideoRenderManager.friendVideoBeanInFullScreenPosition?.friendInfo
            ?: CallPeerListManager.getFirstMainPeerInfo()
            ?: return true
        controlDeviceRotate(friendInfo, e1, e2)
        return true
    }

    private fun controlDeviceRotate(peerInfo: FriendInfo, e1: MotionEvent, e2: MotionEvent) {
        val strRotateSend: String? = convertMotionEventToRotateCmd(e1, e2)

        if (strRotateSend.isNullOrEmpty())
            return

        sendControlCmd(peerInfo, strRotateSend)
    }

    private fun convertMotionEventToRotateCmd(e1: MotionEvent, e2: MotionEvent): String? {
        val deltaX = e1.x - e2.x
        val deltaY = e1.y - e2.y
        // A drag under 100 pixels on both axes yields no command. MotionMinDistanceChecker uses
        // the same threshold.
        if (abs(deltaX) < 100f && abs(deltaY) < 100f) {
            return null
        }
        val ratio = if (CallMotionControlSettingStorage.isRotateDirecitonChangedForControlSide()) -1.0 else 1.0
        // Only the dominant axis carries a value, and deltas are start minus end. For example,
        // start (500,300) and end (200,320) give deltaX 300 and deltaY -20, so the command is
        // "Rotate;300.0;0.0", or "Rotate;-300.0;0.0" when the direction setting is flipped.
        return "Rotate;" + (if (abs(deltaX) > abs(deltaY)) "${deltaX * ratio}" else "0.0") + ";" +
                (if (abs(deltaX) > abs(deltaY)) "0.0" else "${deltaY * ratio}")
    }

    private fun sendControlCmd(peerInfo: FriendInfo, strSend: String) {
        val webRtcNotification = WebRtcNotification().also {
            // The friend id is sent as text.
            it.peer_uid = peerInfo.friend_id.toString()
            it.msg = strSend
            it.notify_type = 1011
        }

        val mqttPeer = MqttPeerInfo.from(peerInfo)
        RtcNotificationManager.sendNotification(mqttPeer, webRtcNotification)
    }


    override fun onLongPress(e: MotionEvent) {
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

}

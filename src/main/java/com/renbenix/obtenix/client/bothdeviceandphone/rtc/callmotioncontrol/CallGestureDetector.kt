/*
 * Turns touches on a call's video view into rotation commands for the remote peer's device.
 * onTouchEvent records the down point and feeds move points both to the path drawing view and to
 * the magnitude observer, whose callback set up in init shows the direction indicator. On up it
 * clears that feedback and calls onFling with only the down and up points. onFling picks the
 * target peer and checks the call state and the interceptors, then controlDeviceRotate and
 * sendControlCmd turn the two points into a "Rotate;x;y" notification. The nested listener, handed
 * to the GestureDetector base, only records whether a scroll happened, and isFling exposes it.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callmotioncontrol

import android.content.Context
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2c.WebRtcNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall.VideoRenderManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.entity.FriendVideoBean
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.client.phone.rtc.callmotioncontrol.CallMotionDistanceNormalizeHelper
import com.renbenix.obtenix.kmp.client.phone.rtc.callmotioncontrol.GestureMagnitudeChangeObserver
import com.renbenix.obtenix.kmp.client.phone.rtc.callmotioncontrol.PointF
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.rtc.callmotioncontrol.CallGestureInterceptor
import com.renbenix.obtenix.rtc.callmotioncontrol.CallMotionControlSettingStorage
import com.renbenix.obtenix.rtc.callmotioncontrol.GesturePathDrawView

/**
 * 视频通话过程中的手势处理类：
 * 绘制手势路径、显示转动指示，并在抬起时向对端发送旋转控制命令。
 */
class CallGestureDetector(
    context: Context?,
    val listener: CallGestureDetectorListener = CallGestureDetectorListener()
) : GestureDetector(context, listener) {

    // 这个用于评估手势滑动的像素距离百分比
    private val gestureMagnitudeChangeObserver: GestureMagnitudeChangeObserver =
        GestureMagnitudeChangeObserver()

    // 手势的演示绘制界面
    var gesturePathDrawView: GesturePathDrawView? = null

    // 手势的进度展示界面
    var gestureIndicatorContainer: RelativeLayout? = null
    /**
     * Its text is set to the vertical or horizontal label on each magnitude change that passes the
     * minimum distance check.
     */
    var gestureIndicatorTextView: TextView? = null
    /**
     * Its width and start or end alignment follow the signed percent of the current gesture.
     */
    var gestureIndicatorProgressView: View? = null

    // 用于归一化滑动距离的屏幕长边和短边
    private val screenMax: Float = AndroidSystemHelper.getScreenMax(ApplicationContext.getContext())
    /**
     * Both sizes are read once at construction. Horizontal differences are normalized against the
     * long side and vertical ones against the short side.
     */
    private val screenMin: Float = AndroidSystemHelper.getScreenMin(ApplicationContext.getContext())

    /**
     * Set on every ACTION_DOWN, even when drawing is off, so the command on ACTION_UP still has a
     * start point. It is null until the first down, and then onFling logs and returns false.
     */
    private var downEventPoint: PointF? = null
    private var downEventTimestamp: Long = 0

    // 拦截时不发送旋转控制命令
    var flingGestureInterceptor: CallGestureInterceptor? = null
    // 拦截时不绘制手势、不发送控制命令
    var touchEventInterceptor: CallGestureInterceptor? = null
    /**
     * When this returns true, nothing is drawn and leftovers are cleared on down, but the rotate
     * command is still sent on up. A null provider counts as not suppressed.
     */
    var visibleGestureFeedbackSuppressedProvider: (() -> Boolean)? = null

    /**
     * True once the base detector has reported a scroll since its last onDown.
     */
    val isFling: Boolean
        get() = listener.isScrollTriggered

    init {
        this.gestureMagnitudeChangeObserver.onGestureMagnitudeChangeListener =
            object: GestureMagnitudeChangeObserver.OnGestureMagnitudeChangeListener {
                // One checker is created for this callback and reused for every magnitude change.
                val motionMinDistanceChecker =
                    MotionMinDistanceChecker()

                override fun onGestureMagnitudeChange(magnitudeChangeEvent: GestureMagnitudeChangeObserver.GestureMagnitudeChangeEvent) {
                    if (gestureIndicatorContainer != null) {
                        if (gesturePathDrawView != null) {
                            // The percent base is recomputed on each change as 75% of the draw
                            // view's current size, so resizes take effect. If no draw view is set,
                            // the observer keeps its previous base.
                            gestureMagnitudeChangeObserver.percentBaseX =
                                gesturePathDrawView!!.width * 0.75f
                            gestureMagnitudeChangeObserver.percentBaseY =
                                gesturePathDrawView!!.height * 0.75f
                        }

                        // 滑动距离比较短的滑动，不触发旋转
                        if (!motionMinDistanceChecker.isMinDistanceCheckOk(
                                magnitudeChangeEvent.startPoint,
                                magnitudeChangeEvent.lastPoint
                            )
                        ) {
                            // A short movement hides the indicator and skips the progress update,
                            // matching the check that later stops the command.
                            gestureIndicatorContainer!!.visibility = View.GONE
                            return
                        }

                        gestureIndicatorContainer!!.visibility = View.VISIBLE
                        if (gestureIndicatorTextView != null) {
                            gestureIndicatorTextView!!.text =
                                if (magnitudeChangeEvent.isVertical) "上下转动" else "左右转动"
                        }
                        // For example, a container 400 px wide with percent -0.5 gives a 200 px
                        // bar aligned to the end side.
                        val realProgressWidth: Int =
                            (gestureIndicatorContainer!!.width * Math.abs(magnitudeChangeEvent.percent)).toInt()
                        if (gestureIndicatorProgressView != null) {
                            (gestureIndicatorProgressView!!.layoutParams as RelativeLayout.LayoutParams).apply {
                                width = realProgressWidth
                                // 需要动态切换对齐模式, 默认是靠左
                                if (magnitudeChangeEvent.percent >= 0) {
                                    // 要明确清除老的对齐模式
                                    removeRule(RelativeLayout.ALIGN_PARENT_END)
                                    addRule(RelativeLayout.ALIGN_PARENT_START)
                                } else {
                                    // 要明确清除老的对齐模式
                                    removeRule(RelativeLayout.ALIGN_PARENT_START)
                                    addRule(RelativeLayout.ALIGN_PARENT_END)
                                }
                                // Assigning the params back is what makes the view apply the new
                                // width and rules.
                                gestureIndicatorProgressView!!.layoutParams = this
                            }
                        }
                    }
                }
            }
    }

    fun onTouchEvent(v: View, event: MotionEvent): Boolean {
        // While intercepted, the event still reaches the base detector so scroll tracking
        // continues, but nothing is drawn and no command is sent.
        if (touchEventInterceptor != null && touchEventInterceptor!!.intercept()) {
            Logger.info("call touch for gesture intercepted(disabled)")
            return super.onTouchEvent(event)
        }

        // Visible feedback needs both the setting to allow drawing and the provider not to
        // suppress it.
        val isGestureDrawDisabledForControlSide =
            CallMotionControlSettingStorage.isGestureDrawDisabledForControlSide
        val isGestureFeedbackSuppressed = visibleGestureFeedbackSuppressedProvider?.invoke() == true
        val shouldTrackVisibleGesture =
            !isGestureDrawDisabledForControlSide && !isGestureFeedbackSuppressed

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.debug("ACTION_DOWN:${event.x},${event.y}");
                if (shouldTrackVisibleGesture) {
                    gesturePathDrawView?.resetPath()
                    gesturePathDrawView?.startPath(event.x, event.y)
                    gestureMagnitudeChangeObserver.resetPath()
                    gestureMagnitudeChangeObserver.startPath(event.x, event.y)
                } else if (isGestureFeedbackSuppressed) {
                    gesturePathDrawView?.resetPath()
                    gestureMagnitudeChangeObserver.resetPath()
                    gestureIndicatorContainer?.visibility = View.GONE
                }
                downEventPoint = PointF(event.x, event.y)
                downEventTimestamp = event.downTime // 手势手势timestamp
            }
            MotionEvent.ACTION_MOVE -> {
                Logger.debug("ACTION_MOVE:${event.x}, ${event.y}");
                if (shouldTrackVisibleGesture) {
                    gesturePathDrawView?.addPoint(event.x, event.y)
                    gestureMagnitudeChangeObserver.addPoint(event.x, event.y)
                }
            }
            // Up always clears the path and indicator, drawn or not. The command then uses only
            // the down and up points, so the moves in between do not change it. ACTION_CANCEL
            // matches no branch, so a cancelled gesture sends nothing.
            MotionEvent.ACTION_UP -> {
                Logger.debug("ACTION_UP:${event.x},${event.y}");
                gesturePathDrawView?.resetPath()
                gestureMagnitudeChangeObserver.resetPath()

                gestureIndicatorContainer?.visibility = View.GONE

                onFling(downEventPoint, PointF(event.x, event.y))
            }
        }

        // Every event, whatever the branch, is passed to the base detector so the listener keeps
        // its scroll state current.
        return super.onTouchEvent(event)

    }

    /**
     * 向对端发送旋转命令
     * @param e1 均是相对gesturePathDrawView的坐标
     */
    private fun onFling(e1: PointF?, e2: PointF): Boolean {
        // Returns false only when there is no down point. Every other path returns true, including
        // those that send nothing. onTouchEvent ignores the value.
        Logger.debug("onFling:" + e2.x + ", " + e2.y);

        if (e1 == null) {
            Logger.error("e1 null")
            return false
        }

        // No command is sent until the call is connected.
        if (!CallSessionManager.isCallConnected) {
            return true
        }

        Logger.info("onFling;" + CalledByLogMsgHelper().getUpperLevelCalledByLog())

        if (flingGestureInterceptor != null && flingGestureInterceptor!!.intercept()) {
            Logger.info("call fling motion intercepted")
            return true
        }

        // The target is the peer rendered full screen, else the first main peer; with neither,
        // nothing is sent.
        val friendVideoBeanInFullScreenPosition: FriendVideoBean? =
            VideoRenderManager.friendVideoBeanInFullScreenPosition
        val mainPeerInfo: FriendInfo = friendVideoBeanInFullScreenPosition?.friendInfo ?:
        CallPeerListManager.getFirstMainPeerInfo() ?: return true

        // 目标对端版本不低于 3.7.0 时使用新的 5 度刻度
        val isNewScaleCtrlSide = UserDisplayConditionChecker().isVersionGreaterEqualThan(
            mainPeerInfo.appVersion, 3, 7, 0
        )
        controlDeviceRotate(mainPeerInfo, e1, e2, isNewScaleCtrlSide)
        return true
    }

    /**
     * 两个相对坐标点，反推出X的像素距离和Y轴的像素距离，然后使用这2个像素距离生成相对角度，并以通知发送给对端，控制对端设备的旋转
     */
    private fun controlDeviceRotate(
        peerInfo: FriendInfo, e1: PointF, e2: PointF,
        isNew5DegreeScale: Boolean
    ) {
        // A null or empty result means the swipe was too short, so nothing is sent.
        var strSend: String? = convertMotionEventToRotateCmd(e1, e2, isNew5DegreeScale)
        if (TextUtils.isEmpty(strSend)) {
            return
        }

        sendControlCmd(peerInfo, strSend)

    }

    private fun convertMotionEventToRotateCmd(
        e1: PointF, e2: PointF,
        isNew5DegreeScale: Boolean
    ): String? {
        // Differences are down minus up, so a swipe to the left or upward gives positive values
        // before the direction setting is applied.
        val diffX = e1.x - e2.x
        val diffY = e1.y - e2.y

        // 滑动距离比较短的滑动，不触发旋转
        if (!MotionMinDistanceChecker().isMinDistanceCheckOk(e1, e2)) {
            return null
        }

        // 是否反转旋转方向
        val reverseFactor =
            if (CallMotionControlSettingStorage.isRotateDirecitonChangedForControlSide()) -1.0 else 1.0

        var resultX = "0.0"
        var resultY = "0.0"
        // Only the dominant axis gets a value, and a tie goes to the vertical axis. For example,
        // down (500,300) and up (200,320) give diffX 300 and diffY -20. X is normalized and Y
        // stays "0.0".
        if (Math.abs(diffX) > Math.abs(diffY)) {
            resultX = "" + CallMotionDistanceNormalizeHelper.normalizeX(
                (diffX * reverseFactor).toFloat(),
                screenMax, isNew5DegreeScale
            )
        } else {
            resultY = "" + CallMotionDistanceNormalizeHelper.normalizeY(
                (diffY * reverseFactor).toFloat(),
                screenMin, isNew5DegreeScale
            )
        }
        // Produces "Rotate;<x>;0.0" for a horizontal swipe or "Rotate;0.0;<y>" for a vertical one.
        return "Rotate;$resultX;$resultY"
    }

    private fun sendControlCmd(peerInfo: FriendInfo, strSend: String?) {
        // The peer uid comes from peerId, and the MQTT routing info is built from the same
        // FriendInfo. The message is the rotate command with notify_type 1011.
        val notification = WebRtcNotification()
        notification.setPeer_uid(peerInfo.peerId.toString())

        notification.msg = strSend
        notification.notify_type = 1011
        val mqttPeerInfo = MqttPeerInfo.from(peerInfo)
        RtcNotificationManager.sendNotification(mqttPeerInfo, notification)
    }

    // 记录是否发生过滚动的手势监听
    class CallGestureDetectorListener : SimpleOnGestureListener() {
        /**
         * Reset on each onDown and set by onScroll. Only the listener can write it.
         */
        var isScrollTriggered: Boolean = false
            private set

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            Logger.debug("onScroll:$e1,$e2,$distanceX,$distanceY");
            this.isScrollTriggered = true
            return true
        }

        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float
        ): Boolean {
            Logger.debug("onFling:$e1,$e2,$velocityX,$velocityY");
            // Only logs. The command is built from the down and up points in
            // CallGestureDetector.onFling, and velocity is not used.
            return true
        }

        /**
         * Clearing the flag here makes isFling describe only the current gesture.
         */
        override fun onDown(e: MotionEvent): Boolean {
            this.isScrollTriggered = false
            return super.onDown(e)
        }
    }
}

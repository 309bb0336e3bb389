/*
 * Turns a fling on the call view into a remote camera rotate command. Once a call is connected and
 * no interceptor objects, the drag vector is reduced to its dominant axis, formatted as a Rotate
 * text command and published over MQTT to the peer's topic. The peer topic comes from the
 * controller's background friend bean, falling back to the first entry of the SDK peer list.
 * onDown clears a flag and onScroll sets it, so callers can read isFling to tell a drag from a
 * tap.
 */
package com.renbenix.obtenix.rtc.callmotioncontrol;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.WebRtcNotification;
import com.renbenix.obtenix.entity.FriendVideoBean;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.ui.controller.CallFragmentController;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;

public class CallGestureDetectorListener implements GestureDetector.OnGestureListener{
    private boolean isFling = false;
    private FlingGestureInterceptor flingGestureInterceptor;

    public boolean isFling() {
        return isFling;
    }

    public void setFlingGestureInterceptor(FlingGestureInterceptor flingGestureInterceptor) {
        this.flingGestureInterceptor = flingGestureInterceptor;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        isFling = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if(!isFling){
            isFling = true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float xVelocity, float yVelocity){
        // Returning true consumes the fling even when nothing is sent, here and in the other early
        // exits below.
        if(!CallSessionManager.getInstance().isCallConnected()){
            return true;
        }
        Logger.info("onFling;" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        if(flingGestureInterceptor != null){
            if(flingGestureInterceptor.intercept()){
                Logger.info("call fling motion intercepted");
                return true;
            }
        }
        String peerTopic;
        FriendVideoBean friendVideoBean;
        friendVideoBean = CallFragmentController.bgFriendVideoBean;
        if (friendVideoBean != null && friendVideoBean.getFriendInfo() != null) {
            peerTopic = friendVideoBean.getFriendInfo().getTopic_tome();
        } else {
            // Fallback when no background friend bean is set; with an empty peer list there is no
            // destination and the fling is dropped.
            if(CallUtils.getInst().getPeer_info_list().size() > 0){
                peerTopic = ((FriendInfo) CallUtils.getInst().getPeer_info_list().get(0)).getTopic_tome();
            }else{
                return true;
            }
        }
        controlDeviceRotate(peerTopic, motionEvent, motionEvent1);
        return true;
    }

    private void controlDeviceRotate(String peerTopic, MotionEvent motionEvent, MotionEvent motionEvent1){
        String cmd = convertMotionEventToRotateCmd(motionEvent, motionEvent1);
        if(TextUtils.isEmpty(cmd)){
            return;
        }
        sendControlCmd(peerTopic, cmd);
    }

    private String convertMotionEventToRotateCmd(MotionEvent motionEvent, MotionEvent motionEvent1){
        String cmd = null;
        // Movement is start minus end, so a drag from x 500 to x 350 gives +150, i.e. the sign is
        // opposite to the finger direction.
        float xMovement = motionEvent.getX() - motionEvent1.getX();
        float yMovement = motionEvent.getY() - motionEvent1.getY();
        // Flings shorter than 100 pixels on both axes yield a null command, which
        // controlDeviceRotate treats as nothing to send.
        if(Math.abs(xMovement) >= 100 || Math.abs(yMovement) >= 100){
            double rotateDirection;
            if(CallMotionControlSettingStorage.getInstance().isRotateDirecitonChangedForControlSide()){
                rotateDirection = -1;
            }else{
                rotateDirection = 1;
            }
            String x = "0.0";
            String y = "0.0";
            float absX = Math.abs(xMovement);
            float absY = Math.abs(yMovement);
            // Only the larger axis is sent, and on a tie the y axis wins. E.g. x +150 and y +20
            // give Rotate;150.0;0.0, or Rotate;-150.0;0.0 when the control-side direction is
            // reversed.
            if(absX > absY){
                x = xMovement * rotateDirection + "";
            }else{
                y = yMovement * rotateDirection + "";
            }
            cmd = "Rotate;" + x + ";" + y;
        }
        return cmd;
    }

    private void sendControlCmd(String destTopic, String cmd){
        WebRtcNotification webRtcNotification = new WebRtcNotification();
        try{
            // Takes the second slash-separated segment of the topic as the peer uid; if that
            // throws, the error is logged, peer uid stays unset and the message is still sent.
            webRtcNotification.setPeer_uid(destTopic.split("/")[1] + "");
        }catch (Exception e){
            Logger.error("split topic failed:" + destTopic);
            e.printStackTrace();
        }
        webRtcNotification.setMsg(cmd);
        webRtcNotification.setNotify_type(1011);
        MqttMessageUtil.sendmsgbytopic(destTopic, webRtcNotification);
    }

    /**
     * Lets callers veto a fling; when intercept returns true nothing is sent.
     */
    public static abstract class FlingGestureInterceptor{
        public abstract boolean intercept();
    }
}

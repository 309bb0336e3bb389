/*
 * Sends call invites to a friend and answers invites received from others, checking their
 * timestamps first. For outgoing calls, sendPushInviteMsg picks at most one push sender (iOS,
 * Android or Velladex) and then always sends an MQTT invite; each sender builds its payload and
 * passes it to the host net interface, and failures are only logged. For incoming calls,
 * replyCallInviteMsgIfCheckValid drops duplicate or out-of-order invites, schedules a delayed
 * expiry toast for stale ones and records the newest timestamp seen. It then starts
 * replyCallInviteMsg, which retries the MQTT reply on a background thread. The expiry task, its
 * toast and the newest timestamp are shared by the synchronized methods and the UI-thread toast
 * callback, and subclasses supply how the background loading display is shown and hidden.
 */
package com.renbenix.obtenix.rtc;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2s.UserMsg;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.obtenix.api.PlugInC2SApi;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.schedule.LastOverrideScheduleTask;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.mqtt.MqttHelper;
import com.renbenix.obtenix.rtc.notification.entity.CallPushInviteRequestNotification;
import com.renbenix.obtenix.rtc.notification.entity.CallPushInviteResponseNotification;
import com.renbenix.obtenix.rtc.push.helper.PushHelper;
import com.renbenix.obtenix.rtc.push.model.PushMessageInfo;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userinfo.UserInfoUiDisplay;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;
import com.obtenix.qmsdk.mqtt.MqttUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CommonCallPushChannelManager
{

    /**
     * Delays the expiry-tip toast; cancelExpiredTipTask invalidates whatever it has scheduled.
     */
    private LastOverrideScheduleTask timestampInvalidTipLastOverrideScheduleTask = new LastOverrideScheduleTask();
    /**
     * Set on the UI thread when the delayed tip is shown and kept so cancelExpiredTipTask can
     * close it; null when no tip is showing.
     */
    private Toast timestampInvalidTipToast = null;

    /**
     * Builds an APNs-style JSON payload by string concatenation, with the caller's display name
     * plus the "calling" text as the alert, and sends it as message type 1 with the session id in
     * app_platform_type; errors and exceptions are only logged.
     */
    protected void sendIosCallInviteMsg(FriendInfo friendInfo, String session_id)
    {
        try {
            UserMsg userMsg = new UserMsg();
            userMsg.setUid(friendInfo.getFriend_id());
            userMsg.setMsg_type(1);
            userMsg.setApp_platform_type(session_id);
            UserInfoUiDisplay userInfoUiDisplay = new UserInfoUiDisplay();
            String invitedUerName = userInfoUiDisplay.getPhoneUserDisplayName(AppUserContext.getInstance().getUserMe());
            String msgInfo = invitedUerName + StringsValue.getStringByID(R.string.someone_calling);
            // Type 2011 is the same notify type the Android and MQTT invites use, and the topic is
            // the caller's own topic_tome, which the receiver answers on.
            userMsg.setMsginfo("{\"aps\":{\"alert\":\""+msgInfo+"\",\"badge\":0,\"sound\": \"default\"}, \"type\":\"2011\", \"topic\":\"" + SdkInterfaceManager.getHostApplicationItf().get_me().getTopic_tome()+"\"}");
            SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/sendmsg", "usermsg", userMsg, new ResultCallback() {
                @Override
                public void processMessage(String s)
                {

                }

                @Override
                public void onError(int i)
                {
                    Log.d("sub", "error=" + i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no body; the friend's topic and the caller's own topic (as the msg parameter) are
     * appended to the PUSH_MSG_ANDROID prefix to form the request URL.
     */
    protected void sendAndroidVelladexInviteMsg(FriendInfo friendInfo)
    {
        try {
            String url = PlugInC2SApi.PUSH_MSG_ANDROID+
                    friendInfo.getTopic_tome()+
                    "&msg="+
                    SdkInterfaceManager.getHostApplicationItf().get_me().getTopic_tome();
            Log.d("sub", "url=" + url);
            SdkInterfaceManager.getHostNetItf().c2s_cmd(url, null,null, new ResultCallback() {
                @Override
                public void processMessage(String s)
                {
                    Log.i("sub", "processMessage=" + s);
                }

                @Override
                public void onError(int i)
                {
                    Log.d("sub", "error=" + i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the invite as message type 2 whose text is a JSON PushMessageInfo. The session begin
     * time lets the reply be matched to a session, and the invite time is what the receiver
     * prefers when it validates the invite.
     */
    protected void sendAndroidCallInviteMsg(FriendInfo friendInfo, String session_id) {
        try {
            UserMsg userMsg = new UserMsg();
            userMsg.setUid(friendInfo.getFriend_id());
            userMsg.setMsg_type(2);
            PushMessageInfo pushMessageInfo = new PushMessageInfo();
            pushMessageInfo.setType(2011);
            pushMessageInfo.setNotify_type(2011);
            pushMessageInfo.setTopic(SdkInterfaceManager.getHostApplicationItf().get_me().getTopic_tome());
            pushMessageInfo.setSenderUid(SdkInterfaceManager.getHostApplicationItf().get_me().getId());
            pushMessageInfo.setSessionTimeStamp(CallSessionManager.getInstance().getLatestCallSessionBeginTime()) ;
            pushMessageInfo.setInviteTimeStamp(System.currentTimeMillis());
            pushMessageInfo.setRingPath("/raw/dududu.mp3");
            userMsg.setMsginfo(new Gson().toJson(pushMessageInfo));
            userMsg.setApp_platform_type(session_id);
            userMsg.setName(SdkInterfaceManager.getHostApplicationItf().get_me().getUser_name());
            Logger.info("send invite:" + new Gson().toJson(userMsg));
            SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/sendmsg", "usermsg", userMsg, new ResultCallback() {
                @Override
                public void processMessage(String s) {

                }

                @Override
                public void onError(int i) {
                    Log.d("sub", "error=" + i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes straight to the friend's topic with the same notify type, sender and timestamps as
     * the Android push, but without a ring path or session id.
     */
    protected void sendMqttCallInviteMsg(FriendInfo friendInfo) {

        try {
            CallPushInviteRequestNotification notification = new CallPushInviteRequestNotification() ;
            notification.setNotify_type(2011);
            notification.setTopic(SdkInterfaceManager.getHostApplicationItf().get_me().getTopic_tome());
            notification.setSenderUid(SdkInterfaceManager.getHostApplicationItf().get_me().getId());
            notification.setSessionTimeStamp(CallSessionManager.getInstance().getLatestCallSessionBeginTime());
            notification.setInviteTimeStamp(System.currentTimeMillis());
            SdkInterfaceManager.getHostNetItf().c2c_cmd_bytopic(friendInfo.getTopic_tome(), notification) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with a request session timestamp of 0.
     */
    public void replyCallInviteMsg(String atTopic) {
        replyCallInviteMsg(atTopic, 0) ;
    }

    /**
     * Returns at once after queuing the reply; an empty topic is logged and nothing is sent.
     */
    public void replyCallInviteMsg(String atTopic, long sessionTimeStampInRequest) {
        if(TextUtils.isEmpty(atTopic)){
            Logger.error("replyCallInviteMsg topic empty");
            return;
        }
        Logger.info("replyCallInviteMsg:" + atTopic);
        // A new single-thread executor is created on each call, so concurrent replies each get
        // their own thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, before the first attempt.
                showBackgroundCallLoadingDisplayUnlessNotNeed();
                int i = 0;
                // Allows up to 101 passes (i from 0 to 100) about 100 ms apart, roughly ten
                // seconds. Each pass restarts MQTT if needed and sends only while it is connected;
                // a pass that throws still advances i.
                while (i <= 100) {
                    try {
                        MqttHelper.startMqttIfUserExist();
                        if (MqttUtil.getInstance().isConnected()) {
                            CallPushInviteResponseNotification notification = new CallPushInviteResponseNotification();
                            notification.setNotify_type(2012);
                            notification.setSenderUid(SdkInterfaceManager.getHostApplicationItf().get_me().getId());
                            notification.setSesssionTimeStampInReq(sessionTimeStampInRequest);
                            notification.setSessionTimeStampInReq(sessionTimeStampInRequest);
                            if (MqttMessageUtil.sendmsgbytopic(atTopic, notification, true)) {
                                Logger.info("mqtt reply invite finished");
                                break;
                            } else {
                                Logger.error("mqtt reply invite failed, retry later");
                            }
                        }
                        Thread.sleep(100);
                        i++;
                    } catch (Exception ex) {
                        Logger.error("ex:" + ex.getMessage());
                        ex.printStackTrace();
                        SystemClock.sleep(100);
                        i++;
                    }
                }
                // Reached when every pass failed (i ends at 101), and also when the send succeeds
                // on the last pass, because break leaves i at 100. An earlier success leaves the
                // loading display for other code to hide.
                if (i >= 100) {
                    Logger.info("hide loading after time out");
                    hideBackgroundCallLoadingDisplay();
                }
            }
        });
        // The thread ends once the reply task is done.
        executorService.shutdown();
    }

    /*check if this call invite is not the newest session which may display expired tip toast
     *  CAUTION must synchronize the next function before!!!*/
    private long latestTimestampForNoToast ;

    /**
     * Invalidates the pending expiry-tip task and closes the tip if it is already showing; a fresh
     * valid invite calls it so an old tip does not appear over the new call.
     */
    public synchronized void cancelExpiredTipTask() {
        Logger.info("invalidate possible expired-tip toast task");
        timestampInvalidTipLastOverrideScheduleTask.invalidateScheduleTask() ;
        if (timestampInvalidTipToast != null) {
            ToastManager.closeUiToast(timestampInvalidTipToast);
            timestampInvalidTipToast = null;
        }
    }

    /**
     * Returns false, without replying, when the per-sender check rejects the timestamp, or when an
     * expired invite is older than the newest one seen. Otherwise it starts the reply and returns
     * true. The invite time is used when positive, otherwise the session time: invite 0 and
     * session 1000 give 1000.
     */
    public synchronized boolean replyCallInviteMsgIfCheckValid(CallPushInviteRequestNotification callPushInviteRequestNotification) {
        long currentCallInviteTimeStamp = callPushInviteRequestNotification.getInviteTimeStamp() > 0 ? callPushInviteRequestNotification.getInviteTimeStamp() : callPushInviteRequestNotification.getSessionTimeStamp() ;
        if(!CallPushInviteMsgChecker.checkCallInviteRequestTimeStampToLastCallInviteTimeThenUpdate(callPushInviteRequestNotification.getSenderUid(), currentCallInviteTimeStamp)) {
            Logger.warn("call invite timestamp invalid, might duplicate");
            return false ;
        }
        boolean expired = !CallPushInviteMsgChecker.checkCallInviteRequestTimeStampComparedToNow(currentCallInviteTimeStamp);
        if (expired) {
            Logger.error("call invite might expired");
            // With 2000 as the newest seen, an expired invite stamped 1500 is dropped with neither
            // a tip nor a reply.
            if(currentCallInviteTimeStamp < latestTimestampForNoToast){
                Logger.error("old push msg invite after new msg");
                return false ;
            }
            // An expired but newest invite is still answered, and the tip shows 5000 ms later
            // unless a valid invite cancels it first; the tip also hides the loading display.
            timestampInvalidTipLastOverrideScheduleTask.triggerScheduleTaskDelayed(5000, () -> {
                Logger.info("show toast");
                ApplicationContext.runOnUiThread(() -> {
                    timestampInvalidTipToast = ToastManager.showUiToastCurrentThread(StringsValue.getStringByID(R.string.call_invite_timestamp_invalid_tip), Toast.LENGTH_LONG);
                    hideBackgroundCallLoadingDisplay();
                }) ;
            });
        }
        if(!expired) {
            cancelExpiredTipTask();
        }
        // Keeps only the maximum, so an older-stamped invite arriving later cannot lower it.
        if(currentCallInviteTimeStamp > latestTimestampForNoToast) {
            latestTimestampForNoToast = currentCallInviteTimeStamp ;
        }
        // Echoes the session timestamp rather than the invite timestamp, so the caller can match
        // the reply to its session.
        replyCallInviteMsg(callPushInviteRequestNotification.getTopic(), callPushInviteRequestNotification.getSessionTimeStamp());
        return true ;
    }

    /**
     * At most one of iOS, Android and Velladex is used, in that order of priority. MQTT is always
     * sent as well.
     */
    public void sendPushInviteMsg(FriendInfo friendInfo, String session_id)
    {
        if (PushHelper.isFriendSupportIosPush(friendInfo)) {
            sendIosCallInviteMsg(friendInfo, session_id);
        } else if (PushHelper.isFriendSupportAndroidPush(friendInfo)) {
            sendAndroidCallInviteMsg(friendInfo, session_id);
        } else if (PushHelper.isFriendSupportVelladex(friendInfo)) {
            sendAndroidVelladexInviteMsg(friendInfo);
        }
        sendMqttCallInviteMsg(friendInfo);
    }

    /**
     * Called on the reply worker thread before the retry loop starts.
     */
    protected abstract void showBackgroundCallLoadingDisplayUnlessNotNeed();

    /**
     * Called from the reply thread when the retries run out, and on the UI thread after the expiry
     * tip is shown.
     */
    protected abstract void hideBackgroundCallLoadingDisplay();

}

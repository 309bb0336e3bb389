/*
 * Sends chat messages from the current user to a receiver uid through the host network interface.
 * Photo and voice sends are two steps: the upload callback builds a MsgInfo from the upload result
 * and pushes it to /app/user/pushmsg, and the push callback then sends a type 1024 notification on
 * videotopicId and passes the message to uploadComplete. Text skips the upload and pushes at once.
 * Upload failures reach the listener as the fixed code 33, while push failures pass the host's
 * reason through.
 */
package com.renbenix.obtenix.qmsdk.plugin;

import android.graphics.Bitmap;

import com.renbenix.common.bean.MsgInfo;
import com.renbenix.common.bean.VoiceInfo;
import com.renbenix.common.c2s.UploadFileResult;
import com.renbenix.common.notification.Notification;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.util.JsonUtils;
import com.obtenix.qmsdk.SdkContext;
import com.renbenix.obtenix.phone.common.FileURLBean;
import com.obtenix.qmsdk.listener.Conversation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConversationMethod {
    private static FileURLBean fileURLBean;
    private static VoiceInfo voiceInfo;
    /**
     * Not filled by the sends below; each send fills and reports its own message, so overlapping
     * sends do not overwrite one another.
     */
    static MsgInfo msg = new MsgInfo();

    /**
     * Calls uploadStart before the upload begins, so the listener sees the start before any
     * completion or failure.
     */
    public static void sendPhoto(final long uid, final String videotopicId, Bitmap bitmap, final Conversation.sendMsgListener listener) {
        // Created on each call and captured by both callbacks: the upload callback fills it, and
        // the push callback hands that same object to the listener.
        final MsgInfo msg = new MsgInfo();

        // Declared before the upload callback because that callback refers to it when pushing.
        ResultCallback send_pic_msg_call = new ResultCallback() {

            @Override
            public void processMessage(String msgdata) {
                Notification notification = new Notification();
                notification.setNotify_type(1024);
                // The topic notification goes out with no callback of its own, before the listener
                // is told of success.
                SdkInterfaceManager.getHostNetItf().c2c_cmd_bytopic(videotopicId, notification);
                SdkContext.getLogger().info("send photo suc");
                listener.uploadComplete(msg);
            }

            @Override
            public void onError(int reason) {
                SdkContext.getLogger().error("send photo fail");
                listener.uploadFailure(reason);
            }
        };

        ResultCallback callback = new ResultCallback() {

            @Override
            public void processMessage(String msgdata) {
                UploadFileResult result = JsonUtils.jsonToBean(msgdata, UploadFileResult.class);
                // Photo content is the bare URL from the upload result, with message type 3.
                msg.setMsg_content(result.getUrl());
                msg.setMsg_type(3);
                // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
                // thread-safe; the timestamp is the device's local time.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                msg.setTime(formatter.format(new Date()));
                msg.setSender_uid(SdkInterfaceManager.getHostApplicationItf().get_me().getId());
                try {
                    msg.setReceiver_uid(uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/pushmsg", "pushinfo", msg, send_pic_msg_call);
            }

            @Override
            public void onError(int reason) {
                SdkContext.getLogger().error("send photo fail");
                // Reports 33 rather than the upload's reason, so this case is distinct from the
                // push failure above.
                listener.uploadFailure(33);
            }
        };
        listener.uploadStart();
        SdkInterfaceManager.getHostNetItf().c2s_uploadFile(bitmap, callback, "/app/uploadphoto");
        SdkContext.getLogger().info("send photo");
    }

    /**
     * Follows the same two steps as sendPhoto, but uploads a File with "sendVoice" as the last
     * argument and pushes message type 2.
     */
    public static void sendVoice(final long uid, final String videotopicId, File path, final int time, final Conversation.sendMsgListener listener) {
        final MsgInfo msg = new MsgInfo();

        ResultCallback send_voice_msg_call = new ResultCallback() {

            @Override
            public void processMessage(String msgdata) {
                Notification notification = new Notification();
                notification.setNotify_type(1024);
                SdkInterfaceManager.getHostNetItf().c2c_cmd_bytopic(videotopicId, notification);
                listener.uploadComplete(msg);
                SdkContext.getLogger().info("send voice suc");
            }

            @Override
            public void onError(int reason) {
                listener.uploadFailure(reason);
                SdkContext.getLogger().error("send voice fail");
            }
        };
        ResultCallback callback = new ResultCallback() {

            @Override
            public void processMessage(String msgdata) {
                // Held in locals, so concurrent voice sends do not share them.
                FileURLBean fileURLBean = JsonUtils.jsonToBean(msgdata, FileURLBean.class);
                VoiceInfo voiceInfo = new VoiceInfo();
                voiceInfo.setPath(fileURLBean.getUrl());
                voiceInfo.setTime(time);
                // Content is the JSON of a VoiceInfo holding the uploaded URL and the time
                // argument, not the bare URL used for photos.
                msg.setMsg_content(JsonUtils.objectToJson(voiceInfo));
                msg.setMsg_type(2);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                msg.setTime(formatter.format(new Date()));
                msg.setSender_uid(SdkInterfaceManager.getHostApplicationItf().get_me().getId());
                try {
                    msg.setReceiver_uid(uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/pushmsg", "pushinfo", msg, send_voice_msg_call);
            }

            @Override
            public void onError(int reason) {
                SdkContext.getLogger().error("send voice fail");
                listener.uploadFailure(33);
            }
        };
        listener.uploadStart();
        SdkInterfaceManager.getHostNetItf().c2s_uploadFile(path, callback, "sendVoice");
        SdkContext.getLogger().info("send voice");
    }

    /**
     * Has one step and never calls uploadStart, so the listener sees only a completion or a
     * failure.
     */
    public static void sendText(final long uid, final String videotopicId, final String msgStr, final Conversation.sendMsgListener uploadListener) {
        final MsgInfo msg = new MsgInfo();
        ResultCallback callback = new ResultCallback() {

            @Override
            public void processMessage(String msgdata) {
                SdkContext.getLogger().info("send txt suc");
                Notification notification = new Notification();
                notification.setNotify_type(1024);
                SdkInterfaceManager.getHostNetItf().c2c_cmd_bytopic(videotopicId, notification);
                uploadListener.uploadComplete(msg);
            }

            @Override
            public void onError(int reason) {
                SdkContext.getLogger().error("send txt fail");
                uploadListener.uploadFailure(reason);

            }
        };
        // Filled before the push, so the message is complete when the callback hands it to
        // uploadComplete.
        msg.setMsg_content(msgStr);
        msg.setMsg_type(1);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        msg.setTime(formatter.format(new Date()));
        msg.setSender_uid(SdkInterfaceManager.getHostApplicationItf().get_me().getId());
        try {
            msg.setReceiver_uid(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkInterfaceManager.getHostNetItf().c2s_cmd("/app/user/pushmsg", "pushinfo", msg, callback);
    }
}

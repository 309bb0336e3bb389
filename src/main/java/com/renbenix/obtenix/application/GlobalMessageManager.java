/*
 * Routes app-wide events, identified by the integer codes below, to one Android Handler held in a
 * static field. setGlobalMessageHandler must be called before sendMsg; until then, or after it is
 * set to null, each message is logged and dropped.
 */
package com.renbenix.obtenix.application;

import android.os.Handler;
import android.os.Message;

import com.renbenix.obtenix.log.Logger;

public class GlobalMessageManager {

    public static final int G_BE_KICKED_OFF_MSG = 1;
    public static final int G_USER_NOT_EXIT_MSG = 2;
    public static final int G_INVALID_PASSWORD_MSG = 3;
    public static final int G_ACTION_MSG = 4;//暂时用在检测到发送消息,更新UI
    public static final int G_SHOWMSG_MSG = 5;
    @Deprecated
    public static final int G_BGCALL_MSG = 6;

    private static Handler globalMessageHandler;

    public static void setGlobalMessageHandler(Handler handler) {
        globalMessageHandler = handler;
    }


    public static void sendMsg(final int type, final Object obj) {
        handlerSendMessageProcedure(type, obj);
    }

    private static void handlerSendMessageProcedure(final int type, final Object obj) {
        Logger.info("type:" + type);
        if (globalMessageHandler != null) {
            Message msg = new Message();
            msg.what = type;
            msg.obj = obj;
            // Enqueues on the handler's Looper, so the receiver runs on that thread, not the
            // sender's.
            globalMessageHandler.sendMessage(msg);
        } else {
            Logger.error("globalMsgHandler null");
        }
    }
}

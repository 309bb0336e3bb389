/*
 * Singleton sender that reports float-window actions as broadcasts. Both private helpers send on
 * the same action string through a new IpcActionBroadcast: one with only a msg type value, the
 * other with a full payload bean. floatWindowClicked is the one interface method, and it uses the
 * msg type form.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender;

import android.content.Context;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IFromFloatWindowIpcBroadcastAction;
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IpcActionBroadcast;
import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean;

/**
 * @ClassName QmFromFloatWindowIpc
 * @Description 作为ipc sender发送悬浮窗相关广播的类
 */
public class QmFromFloatWindowIpc implements IFromFloatWindowIpc, IFromFloatWindowIpcBroadcastAction {
    private static final QmFromFloatWindowIpc ourInstance = new QmFromFloatWindowIpc();

    private QmFromFloatWindowIpc() {

    }

    /**
     * Every event from this class shares one action, so the msg type value is what tells the
     * events apart.
     */
    private void sendFloatWindowBroadcastWithMsgTypeValue(Context ctx, String msgTypeValue) {
        new IpcActionBroadcast().sendBroadcastWithMsgType(ctx, "action.com.renbenix.qmipc.fromfloatwindow",
                msgTypeValue);
    }

    private void sendFloatWindowBroadcastWithPayload(Context ctx, BasePayloadBean payloadBean) {
        new IpcActionBroadcast().sendBroadcastWithPayloadObject(ctx, "action.com.renbenix.qmipc.fromfloatwindow",
                payloadBean);
    }


    // IFromFloatWindowIpc的实现函数

    @Override
    public void floatWindowClicked(Context ctx) {
        Logger.info("floatWindowClicked");
        // "floatwindowclicked" is the msg type value that identifies this event to a receiver.
        sendFloatWindowBroadcastWithMsgTypeValue(ctx, "floatwindowclicked");
    }

    public static QmFromFloatWindowIpc getInstance() {
        return ourInstance;
    }
}

/*
 * Wraps a Result in a fresh Message with the given what code and sends it to the handler; a null
 * handler makes the call a no-op.
 */
package com.renbenix.obtenix.network.qmsdk.http;

import android.os.Handler;
import android.os.Message;

import com.renbenix.common.c2s.Result;

public class SendResultHandlerHelper {
    public static void sendMessageToResultHandler(int msgType, Result msgObject, Handler resultHandler) {
        if (resultHandler == null) {
            return;
        }
        Message msg = new Message();
        msg.obj = msgObject;
        msg.what = msgType;
        resultHandler.sendMessage(msg);
    }
}

/*
 * Groups two callback interfaces: one reports a message upload's start, failure with a reason
 * code, or the completed message; the other delivers received content.
 */
package com.renbenix.obtenix.qmsdk.listener;

import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo;

public class Conversation {
    public interface sendMsgListener {
        void uploadStart();

        void uploadFailure(int reasonCode);

        void uploadComplete(MsgInfo msg);
    }

    public interface getMsgListener {
        void getMessage(String content);
    }
}

// A stand-in for the Honor push SDK (not served): a data message as the push service gets it.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private String msgId;
    private int type;
    private String data;

    public HonorPushDataMsg(String msgId, int type, String data) {
        this.msgId = msgId;
        this.type = type;
        this.data = data;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}

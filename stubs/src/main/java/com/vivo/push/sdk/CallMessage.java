// A stand-in for the vivo push SDK (not served). There is no vivo push service on this host: a
// call-type message as the receiver gets it.
package com.vivo.push.sdk;

public class CallMessage {
    private long msgId;
    private String message;

    public CallMessage(long msgId, String message) {
        this.msgId = msgId;
        this.message = message;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMessage() {
        return message;
    }
}

// A stand-in for the vivo push SDK (not served). There is no vivo push service on this host: a
// pass-through message as the receiver gets it.
package com.vivo.push.model;

import java.util.Map;

public class UnvarnishedMessage {
    private long msgId;
    private String message;
    private Map<String, String> params;
    private boolean callMessage;

    public UnvarnishedMessage(long msgId, String message, Map<String, String> params, boolean callMessage) {
        this.msgId = msgId;
        this.message = message;
        this.params = params;
        this.callMessage = callMessage;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isCallMessage() {
        return callMessage;
    }
}

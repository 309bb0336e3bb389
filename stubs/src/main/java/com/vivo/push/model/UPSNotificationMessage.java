// A stand-in for the vivo push SDK (not served). There is no vivo push service on this host: a
// notification-bar message as the receiver gets it.
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {
    private long msgId;
    private String title;
    private String content;
    private String skipContent;
    private int skipType;
    private int targetType;
    private String customValue;
    private Map<String, String> params;

    public UPSNotificationMessage(long msgId, String title, String content, String skipContent, int skipType,
                                  int targetType, String customValue, Map<String, String> params) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.skipContent = skipContent;
        this.skipType = skipType;
        this.targetType = targetType;
        this.customValue = customValue;
        this.params = params;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public int getSkipType() {
        return skipType;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getCustomValue() {
        return customValue;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

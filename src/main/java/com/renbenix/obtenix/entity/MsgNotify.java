/*
 * Carries the sender and receiver user IDs of a notification; both are plain strings with no
 * checks and start null.
 */
package com.renbenix.obtenix.entity;

public class MsgNotify {
    private String senderUID;
    private String revUID;

    public String getRevUID() {
        return revUID;
    }

    public void setRevUID(String revUID) {
        this.revUID = revUID;
    }

    public String getSenderUID() {
        return senderUID;
    }

    public void setSenderUID(String senderUID) {
        this.senderUID = senderUID;
    }
}

package com.renbenix.obtenix.qmsdk.entity;

import android.graphics.Bitmap;

/**
 * A message to send to a friend through QMCoreApi.sendMessage: the receiver's uid and messaging
 * token (topic), the message type (1 text, 3 photo) and its content (the text, or the photo
 * bitmap).
 */
public class MessageBean {
    private long uid;
    private String token;
    private int msg_type;
    private String msg_content;
    private Bitmap share_pic;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public Bitmap getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(Bitmap share_pic) {
        this.share_pic = share_pic;
    }
}
